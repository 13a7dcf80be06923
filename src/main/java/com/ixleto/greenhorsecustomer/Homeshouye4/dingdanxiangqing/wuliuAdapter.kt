/*
 * Shows an order's delivery-tracking entries as rows of a RecyclerView, one item_wuliu layout per
 * wuliuBean. The activity sets the list through fnotifyDataSetChanged and registers an
 * OnClicGonggyueAdapter listener. onBindViewHolder fills each row from the list at that position.
 * Rows whose order_status is 3 also show the courier name and phone, and a tap on the phone
 * forwards dm_mobile to the listener.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.dingdanxiangqing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.Homeshouye4.BlankFragment4Javabean.wuliuBean
import com.ixleto.greenhorsecustomer.R

import kotterknife.bindView

class wuliuAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater

    /**
     * Stays null until fnotifyDataSetChanged runs. getItemCount reports 0 while it is null, so the
     * !! reads in onBindViewHolder are reached only after a list has been set.
     */
    var listBeans: List<wuliuBean>? =null

    /**
     * Stores the caller's list reference as is and redraws every row. The activity passes its own
     * databeans list, which it clears and refills before each call.
     */
    fun fnotifyDataSetChanged(listBeans: List<wuliuBean>) {
        this.listBeans = listBeans
        notifyDataSetChanged()
    }

    /**
     * The phone click handler reads this with !!, so setOnClicHomeAdapter has to be called before
     * a phone number can be tapped.
     */
    private var onClicGonggyueAdapter: OnClicGonggyueAdapter? = null

    interface OnClicGonggyueAdapter {
        fun onClickTelPhone(telStr: String)

    }

    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
        this.onClicGonggyueAdapter = onClicGonggyueAdapter
    }

    init {
        mInflater = LayoutInflater.from(context)
    }


    /**
     * Gives each position its own view type. onCreateViewHolder ignores viewType and always
     * inflates item_wuliu, so every row still uses the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View

            view = mInflater.inflate(R.layout.item_wuliu, parent, false)
            return MyViewHolder(view)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {

            holder.tvName.text = listBeans!![position].order_status_name
            holder.tvTime.text = listBeans!![position].createtime

            val order_status = listBeans!!.get(position).order_status
            // Visibility is set in both branches, so a bound holder never keeps a previous row's
            // state. For example, status 3 shows the description followed by the phone text, while
            // status 1 or null hides both views.
            if (order_status != null && order_status == 3) {
                holder.tvDes.visibility = View.VISIBLE
                holder.tvPhone.visibility = View.VISIBLE
                holder.tvDes.text =
                    "已取货  配送员：" + listBeans!![position].dm_name + "  电话："
                holder.tvPhone.text = listBeans!![position].dm_mobile
            } else {
                holder.tvDes.visibility = View.GONE
                holder.tvPhone.visibility = View.GONE
            }

            // Attached in every row. A GONE phone view cannot be tapped, so in practice only
            // status-3 rows call onClickTelPhone, with dm_mobile as a string.
            holder.tvPhone.setOnClickListener {
                onClicGonggyueAdapter!!.onClickTelPhone(listBeans!![position].dm_mobile.toString())
            }


        }
    }

    override fun getItemCount(): Int {
        return if (listBeans == null) 0 else listBeans!!.size
    }

    /**
     * Each TextView is looked up lazily by id from the inflated item_wuliu view.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView by bindView(R.id.tvName)
        val tvTime: TextView by bindView(R.id.tvTime)
        val tvDes: TextView by bindView(R.id.tvDes)
        val tvPhone: TextView by bindView(R.id.tvPhone)
    }
}
