/*
 * Shows balance history rows from DataBean entries. Each row shows a date, the balance after the
 * entry and the entry's amount. The amount goes into at most one of three columns, chosen by
 * matching the type string. Data comes in through fnotifyDataSetChanged, which must run before
 * RecyclerView asks for the item count because the list is lateinit.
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

class The_balanceofmyAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Set only by fnotifyDataSetChanged to the caller's list; getItemCount throws until that has
     * run once.
     */
    private lateinit var listBeans: List<The_balanceofmyJavabean.InfosBean.DataBean>
    private var ordermanagementtupianadapter: Order_managementTupianAdapter? = null
    /**
     * Replaces the list, then rebinds every visible row.
     */
    fun fnotifyDataSetChanged(listBeans: List<The_balanceofmyJavabean.InfosBean.DataBean>) {
        this.listBeans = listBeans
        super.notifyDataSetChanged()
    }

    private var onClicGonggyueAdapter: OnClicGonggyueAdapter? = null
    /**
     * Keeps one callback; calling again replaces it.
     */
    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
        this.onClicGonggyueAdapter = onClicGonggyueAdapter
    }

    interface OnClicGonggyueAdapter {
        fun onClicxuanzhong(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            mInflater.inflate(R.layout.mingxiyuge_buju, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Each position is its own view type, so a holder only ever comes back to the row it was made
     * for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is MyViewHolder) {
            holder.riqiTextView.text = listBeans.get(position).adsummoneydate
            // Balance after this entry, shown with a ¥ prefix.
            holder.jieyuTextView.text = "¥" + listBeans.get(position).afterUserCapital
            // The type string picks which one column shows the amount; the others are emptied, as
            // a rebound holder still shows this position's earlier amounts.
            holder.zengsongTextView.text = ""
            holder.chongzhiTextView.text = ""
            holder.xiaofeiTextView.text = ""
            // The literal is the receiver of each comparison, so a null or unknown type matches no
            // branch and leaves all three columns blank without throwing. For example, type "充值"
            // with amount 50 puts ¥50 in the chongzhi column only.
            when {
                "赠送" == listBeans.get(position).type -> holder.zengsongTextView.text = "¥" + listBeans.get(position).adsummoney
                "充值" == listBeans.get(position).type -> holder.chongzhiTextView.text = "¥" + listBeans.get(position).adsummoney
                "消费" == listBeans.get(position).type -> holder.xiaofeiTextView.text = "¥" + listBeans.get(position).adsummoney
            }
        }
    }

    /**
     * Row count is the list size; an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return listBeans.size
    }

    /**
     * Views are found by id lazily, on first read, through kotterknife's bindView.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val riqiTextView: TextView by bindView(R.id.riqi_TextView)
        val chongzhiTextView: TextView by bindView(R.id.chongzhi_TextView)
        val xiaofeiTextView: TextView by bindView(R.id.xiaofei_TextView)
        val zengsongTextView: TextView by bindView(R.id.zengsong_TextView)
        val jieyuTextView: TextView by bindView(R.id.jieyu_TextView)
    }

}
