/*
 * Shows a list of AMap POI results, one row each with the title and a location line, and reports a
 * tapped row's position to a registered listener. Callers swap in a whole new list through
 * fnotifyDataSetChanged, which redraws every row.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.R
import com.amap.api.services.core.PoiItemV2

import kotterknife.bindView

class AddrMapInfoAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listBeans: ArrayList<PoiItemV2> = ArrayList()
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var onClicGonggyueAdapter: OnClicGonggyueAdapter? = null

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvInfo: TextView by bindView(R.id.tvInfo)
        val tvDesc: TextView by bindView(R.id.tvDesc)
        val llLayout: LinearLayout by bindView(R.id.llLayout)
    }

    fun fnotifyDataSetChanged(listBeans: List<PoiItemV2>) {
        // The argument must be an ArrayList at runtime because of this cast, and the caller's list
        // object itself becomes the backing list.
        this.listBeans = listBeans as ArrayList<PoiItemV2>
        super.notifyDataSetChanged()
    }

    interface OnClicGonggyueAdapter {
        fun onClicxuanzhong(position: Int)
    }

    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
        this.onClicGonggyueAdapter = onClicGonggyueAdapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_addr_add_map_info, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // Returning the position makes every row its own view type, so a holder is reused only for
        // the same position.
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            holder.tvInfo.text = listBeans[position].title
            // Parts are joined with no separator, so cityName "A", adName "B", snippet "C" shows
            // "ABC".
            holder.tvDesc.text = listBeans[position].cityName + listBeans[position].adName + listBeans[position].snippet

            // A listener must be set before any row is tapped, since the handler dereferences it
            // with !!.
            holder.llLayout.setOnClickListener { onClicGonggyueAdapter!!.onClicxuanzhong(position) }
        }
    }

    override fun getItemCount(): Int {
        return listBeans.size
    }

}
