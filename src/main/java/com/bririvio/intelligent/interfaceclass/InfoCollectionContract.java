/*
 * Describes the three roles of a screen listing InfoCollectionBean entries: Model returns the
 * list, View receives it through initAdapter, and Presenter exposes load and teardown calls.
 */
package com.bririvio.intelligent.interfaceclass;

import com.bririvio.intelligent.bean.InfoCollectionBean;

import java.util.List;

public interface InfoCollectionContract {
    interface View {
        void initAdapter(List<InfoCollectionBean> list);
    }

    interface Presenter {
        void loadInfoCollectionData();
        void onDestroy();
    }

    interface Model {
        List<InfoCollectionBean> getInfoCollectionData();
    }
}
