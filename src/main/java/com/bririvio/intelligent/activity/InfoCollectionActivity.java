/*
 * Shows the list of collected personal information. onCreate binds the views, creates the
 * presenter with this screen as its view, and sets the list's layout manager before asking the
 * presenter to load data. The presenter hands the entries back through initAdapter and is released
 * in onDestroy.
 */
package com.bririvio.intelligent.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bririvio.intelligent.R;
import com.bririvio.intelligent.adapter.InfoCollectionAdapter;
import com.bririvio.intelligent.bean.InfoCollectionBean;
import com.bririvio.intelligent.interfaceclass.InfoCollectionContract;
import com.bririvio.intelligent.interfacepresenter.InfoCollectionPresenter;

import java.util.List;

public class InfoCollectionActivity extends BaseActivity implements InfoCollectionContract.View {

    private InfoCollectionContract.Presenter mPresenter;

    @BindView(R.id.rv_info_collection)
    RecyclerView rvInfoCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_collection);
        // Binding must run before initView(), which reads rvInfoCollection.
        ButterKnife.bind(this);
        initView(this, "收集个人信息清单");
        mPresenter = new InfoCollectionPresenter(this);
        // The layout manager is set before loading starts, so the list can lay out as soon as an
        // adapter arrives.
        initView();
        mPresenter.loadInfoCollectionData();
    }


    private void initView() {
        rvInfoCollection.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initAdapter(List<InfoCollectionBean> data) {
        // Each call builds a fresh adapter over the given list and replaces any earlier one.
        InfoCollectionAdapter infoCollectionAdapter = new InfoCollectionAdapter(this, data);
        rvInfoCollection.setAdapter(infoCollectionAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
