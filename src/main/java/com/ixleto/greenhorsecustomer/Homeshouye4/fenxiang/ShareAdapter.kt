/*
 * Shows share records in a RecyclerView, one row per record in the list given to
 * fnotifyDataSetChanged. Each row is inflated from fenxiang_buju and filled with the phone, the
 * time and two share results. The list is lateinit, so fnotifyDataSetChanged must run before
 * RecyclerView asks for the item count.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.fenxiang

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.R

import kotterknife.bindView

class ShareAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater
    private var onClicGonggyueAdapter: OnClicGonggyueAdapter? = null
    /**
     * Holds the caller's list reference and is replaced by each fnotifyDataSetChanged call;
     * reading it before the first call throws because it is lateinit.
     */
    private lateinit var listBeans: ArrayList<ShareActivityJavabean.InfosBean.ListBean>
    private var jiayuzhen: Boolean = false
    /**
     * Swaps in the new list, then tells RecyclerView that every row may have changed, so all
     * visible rows bind again.
     */
    fun fnotifyDataSetChanged(listBeans: ArrayList<ShareActivityJavabean.InfosBean.ListBean>) {
        this.listBeans = listBeans
        super.notifyDataSetChanged()
    }

    /**
     * Keeps one callback; a later call replaces the earlier one.
     */
    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
        this.onClicGonggyueAdapter = onClicGonggyueAdapter
    }

    interface OnClicGonggyueAdapter {
        fun onClicxuanzhong(position: Int, zhongbuzhong: Boolean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.fenxiang_buju, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Returning the position gives each row its own view type, so a holder is reused only for the
     * same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            holder.renmingTextView.text=listBeans.get(position).regMobilePhone
            holder.riqiTextView.text=listBeans.get(position).createTime
            holder.chongzhiTextView.text=listBeans.get(position).shareResultToMe
            // Only this field gets the ¥ prefix; the other three strings are shown as received.
            holder.xiaofeiTextView.text = "¥" + listBeans.get(position).shareResultToUser
        }
    }

    override fun getItemCount(): Int {
        return listBeans.size
    }

    /**
     * kotterknife's bindView finds each view by id lazily, the first time it is read.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val renmingTextView: TextView by bindView(R.id.renming_TextView)
        val riqiTextView: TextView by bindView(R.id.riqi_TextView)
        val chongzhiTextView: TextView by bindView(R.id.chongzhi_TextView)
        val xiaofeiTextView: TextView by bindView(R.id.xiaofei_TextView)

    }

    init {
        mInflater = LayoutInflater.from(context)
    }
}
