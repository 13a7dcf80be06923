/*
 * Shows a list of erweimabean.InfosBean entries in a RecyclerView, one row per entry, with each
 * row's two text views filled from the entry's title and info. setListData supplies the list and
 * redraws every row. onCreateViewHolder inflates scan_the_member_buju for each row, and
 * onBindViewHolder fills it by position.
 */
package com.ixleto.greenhorsecustomer.erweima

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.R

import kotterknife.bindView

class Scan_the_memberAdapter(// 上下文
    private val context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // 布局加载器
    private val mInflater: LayoutInflater
    /**
     * Must be set through setListData before the RecyclerView asks for the item count, because
     * reading an uninitialised lateinit property throws.
     */
    private lateinit var listBeans: List<erweimabean.InfosBean>
    private var onClicGonggyueAdapter: OnClicGonggyueAdapter? = null

    /**
     * 重写getItemViewType，否则 onCreateViewHolder(ViewGroup parent, int viewType)的 viewType = 0
     */
    override fun getItemViewType(position: Int): Int {
        // Each position becomes its own view type, e.g. a list of three rows yields types 0, 1 and
        // 2. onCreateViewHolder ignores the type and inflates the same layout for each.
        return position
    }

    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
        this.onClicGonggyueAdapter = onClicGonggyueAdapter
    }

    inner class MyViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val tileTextView: TextView by bindView(R.id.tile_TextView)
        val tileTextView1: TextView by bindView(R.id.tile_TextView1)

    }

    // Item的点击事件
    interface OnClicGonggyueAdapter {
        fun onClicxuanzhong(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.scan_the_member_buju, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns MyViewHolder, so this check just narrows the type
        // for the property access.
        if (holder is MyViewHolder) {
            holder.tileTextView.text = listBeans[position].getTitle()
            holder.tileTextView1.text = listBeans[position].getInfo()

        }

    }

    override fun getItemCount(): Int {
        return listBeans.size
    }

    /**
     * 初始化展示Item项内容
     */

    fun setListData(listBeans: List<erweimabean.InfosBean>) {
        this.listBeans = listBeans
        // Redraws every row because the whole list reference is replaced rather than edited in
        // place.
        notifyDataSetChanged()
    }

    init {

        mInflater = LayoutInflater.from(context)
    }
}
