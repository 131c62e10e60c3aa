/*
 * Pairs the device list view, which handles row clicks and refresh completion, with a presenter
 * that supplies IDs and starts refresh.
 */
package com.xm.kotlin.main.devlist.contract

import android.view.View

interface XMDeviceListContract {
    interface IXMDeviceListView {
        fun onUpdateDevStateResult()
        fun onDevItemClick(view: View, devId: String, position: Int)
    }

    interface IXMDeviceListPresenter {
        fun getDevList(): List<String>
        fun updateDevState()
    }
}
