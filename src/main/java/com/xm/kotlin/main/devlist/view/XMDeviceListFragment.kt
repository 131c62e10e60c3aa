/*
 * Runs the device list screen. It builds a presenter bound to itself and fills an adapter with the
 * presenter's device IDs. It then shows a loading dialog while the presenter refreshes device
 * states. On completion it hides the dialog and redraws every row. A row click stores the device
 * ID on the presenter and opens the device ability activity.
 */
package com.xm.kotlin.main.devlist.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xm.kotlin.base.XMBaseFragment
import com.xm.kotlin.device.devset.ability.view.XMDevAbilityActivity
import com.xm.kotlin.main.devlist.adapter.XMDeviceListAdapter
import com.xm.kotlin.main.devlist.contract.XMDeviceListContract
import com.xm.kotlin.main.devlist.presenter.XMDeviceListPresenter

import demo.xm.com.libxmfunsdk.R

class XMDeviceListFragment: XMBaseFragment<XMDeviceListPresenter>(), XMDeviceListContract.IXMDeviceListView {

    private var rvDevList:RecyclerView? = null
    private var xmDevListAdapter: XMDeviceListAdapter? = null

    override fun createPresenter(): XMDeviceListPresenter {
        return XMDeviceListPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootLayout must be set first, because initView and initData both read it.
        rootLayout = inflater.inflate(R.layout.funsdk_xm_fragment_dev_list, null)
        initView()
        initData()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun initView() {
        rvDevList = rootLayout!!.findViewById(R.id.rv_dev_list)
    }

    private fun initData() {
        xmDevListAdapter = XMDeviceListAdapter(this)
        rvDevList!!.layoutManager = LinearLayoutManager(context)
        rvDevList!!.adapter = xmDevListAdapter
        // Rows first show whatever state is known now; the refresh below ends in
        // onUpdateDevStateResult, which redraws them.
        xmDevListAdapter!!.setData(presenter!!.getDevList())
        // The dialog stays up until onUpdateDevStateResult hides it.
        showLoadingDlg()
        presenter!!.updateDevState()
    }

    override fun onDevItemClick(view: View, devId: String, position: Int) {
        // The ID is stored before the activity is started.
        presenter!!.devId = devId
        turnToActivity(XMDevAbilityActivity::class.java)
    }

    override fun onUpdateDevStateResult() {
        hideLoadingDlg()
        xmDevListAdapter!!.notifyDataSetChanged()
    }
}
