/*
 * RecyclerView adapter that lists balance detail entries, one row per entry. Each row shows the
 * remitting bank in 【】 brackets, the date, and the amount with a sign chosen by the remit mode.
 * Rows come from the list passed to fnotifyDataSetChanged. That method must run before the
 * RecyclerView asks for rows.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.mingxiyue

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.Homeshouye4.dingdanguanli.Order_managementTupianAdapter
import com.ixleto.greenhorsecustomer.R

import kotterknife.bindView

class The_balanceofmyyueduAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mInflater: LayoutInflater
    /**
     * Set only in fnotifyDataSetChanged. Reading it earlier, for example from getItemCount, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listBeans: ArrayList<The_balanceofmyYueduJavabean.InfosBean.DetailsBean>
    private var ordermanagementtupianadapter: Order_managementTupianAdapter? = null


    init {
        mInflater = LayoutInflater.from(context)
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, then redraws every row.
     */
    fun fnotifyDataSetChanged(listBeans: ArrayList<The_balanceofmyYueduJavabean.InfosBean.DetailsBean>) {
        this.listBeans = listBeans
        super.notifyDataSetChanged()
    }

    // 定义接口
    interface OnClicGonggyueAdapter {
        fun onClicxuanzhong(position: Int)
    }

    /**
     * Must be set through setOnClicHomeAdapter before anything reads it, or access throws.
     */
    private lateinit var onClicGonggyueAdapter: OnClicGonggyueAdapter

    // 单击
    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
        this.onClicGonggyueAdapter = onClicGonggyueAdapter
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.mingxiyue_yuedubuju, parent, false)
        return MyViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            holder.yueduzhuangtaiTextView.text = "【" + listBeans[position].remitbank + '】'
            holder.yuedushijianTextView.text = listBeans[position].adsummoneydate
            // A remit mode of "1" gives a plus sign and any other value gives a minus, so
            // remitmode "1" with adsummoney "50" shows "+50".
            if (listBeans[position].remitmode.equals("1")) {
                holder.yuedujiajianTextView.text = "+" + listBeans[position].adsummoney
            } else {
                holder.yuedujiajianTextView.text = "-" + listBeans[position].adsummoney
            }


        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val yueduzhuangtaiTextView: TextView by bindView(R.id.yueduzhuangtai_TextView)
        val yuedushijianTextView: TextView by bindView(R.id.yuedushijian_TextView)

        val yuedujiajianTextView: TextView by bindView(R.id.yuedujiajian_TextView)

    }

    override fun getItemCount(): Int {
        return listBeans.size
    }

    /**
     * Each position reports its own view type, so a holder is reused only for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


}
