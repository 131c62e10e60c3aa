/*
 * Hands the account manager's device ID list to the view and asks the manager to refresh the state
 * of each listed device from the server. It tells the view once, when the whole update completes.
 */
package com.xm.kotlin.main.devlist.presenter

import com.manager.account.BaseAccountManager
import com.manager.account.XMAccountManager
import com.xm.kotlin.base.XMBasePresenter
import com.xm.kotlin.main.devlist.contract.XMDeviceListContract

class XMDeviceListPresenter(val ixmDeviceListView: XMDeviceListContract.IXMDeviceListView): XMBasePresenter<XMAccountManager>(), XMDeviceListContract.IXMDeviceListPresenter {

    /**
     * This is read once at construction, so manager must be non-null by then or !! throws.
     */
    private val devList: List<String> = manager!!.devList

    override fun getDevList():List<String> {
        return devList
    }

    override fun updateDevState() {
        manager!!.updateAllDevStateFromServer(getDevList(),
            object : BaseAccountManager.OnDevStateListener {
                // Per-device results are ignored; the view only reacts to completion.
                override fun onUpdateDevState(devId: String) {
                }

                override fun onUpdateCompleted() {
                    ixmDeviceListView.onUpdateDevStateResult()
                }
            }
        )
    }

    override fun createManager(): XMAccountManager {
        return XMAccountManager.getInstance()
    }
}
