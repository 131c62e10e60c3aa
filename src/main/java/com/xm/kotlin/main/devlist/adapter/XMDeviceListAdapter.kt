/*
 * Binds a list of device IDs to RecyclerView rows; each row looks up its device in DevDataCenter
 * by ID and shows name, ID and online state. A click on a row reports the view, ID and position
 * back to the list view. setData has to run before the RecyclerView asks for a count, because
 * devList starts null and getItemCount dereferences it with !!.
 */
package com.xm.kotlin.main.devlist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.manager.db.DevDataCenter
import com.xm.kotlin.main.devlist.contract.XMDeviceListContract
import com.xm.ui.widget.ListSelectItem

import demo.xm.com.libxmfunsdk.R

class XMDeviceListAdapter(private val ixmDeviceListView: XMDeviceListContract.IXMDeviceListView):RecyclerView.Adapter<XMDeviceListAdapter.ViewHolder>() {

    private var devList:List<String>? = null

    override fun onBindViewHolder(holder:ViewHolder, position:Int) {
        val devId = devList!![position]
        val xmDevInfo = DevDataCenter.getInstance().getDevInfo(devId)
        // When DevDataCenter has no entry for the ID, none of the row's texts are set.
        if (xmDevInfo != null) {
            holder.lsiDevInfo.setTitle(xmDevInfo.devName)
            holder.lsiDevInfo.setTip(xmDevInfo.devId)
            holder.lsiDevInfo.setRightText("在线状态:${xmDevInfo.devState}")
        }
    }

    override fun getItemCount() = devList!!.size

    override fun onCreateViewHolder(parent:ViewGroup, viewType:Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.funsdk_xm_adapter_dev_list, parent, false)
        return ViewHolder(view)
    }

    fun setData(devList:List<String>) {
        this.devList = devList
        // The adapter keeps the caller's list reference, and every row is redrawn.
        notifyDataSetChanged()
    }

inner class ViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView) {

var lsiDevInfo: ListSelectItem<*, *>

init {
this.lsiDevInfo = itemView.findViewById<View>(R.id.lsi_dev_info) as ListSelectItem<*, *>
lsiDevInfo.setOnClickListener(View.OnClickListener {v:View->
val pos = adapterPosition
// adapterPosition is NO_POSITION while the row has no valid place in the data, so the click is
// dropped instead of indexing devList with -1.
if (pos == RecyclerView.NO_POSITION) return@OnClickListener
val devId = devList!![pos]
ixmDeviceListView.onDevItemClick(v, devId, pos)
})
}
}
}
