package com.bririvio.intelligent.interfacepresenter;

import com.bririvio.intelligent.bean.InfoCollectionBean;
import com.bririvio.intelligent.interfaceclass.InfoCollectionContract;
import com.bririvio.intelligent.interfacemodel.InfoCollectionModel;

import java.util.List;

/**
 * Presenter for the info collection screen; it builds its own model and hands the model's list to
 * the view.
 */
public class InfoCollectionPresenter implements InfoCollectionContract.Presenter {

    private InfoCollectionContract.View mView;

    private InfoCollectionContract.Model mModel;

    public InfoCollectionPresenter(InfoCollectionContract.View view) {
        this.mView = view;
        this.mModel = new InfoCollectionModel();
    }

    @Override
    public void loadInfoCollectionData() {
        if (mModel == null) return;
        List<InfoCollectionBean> arrayList = mModel.getInfoCollectionData();

        // The view is null after onDestroy, so a late load updates nothing.
        if (mView != null) mView.initAdapter(arrayList);
    }

    @Override
    public void onDestroy() {
        // Dropping both references ends the link to the view; any call after this on
        // loadInfoCollectionData returns without doing anything.
        mView = null;
        mModel = null;
    }
}
