/*
 * Feeds a RecyclerView of delivery time slots on the order confirmation, with one
 * tishijiesuan_shijianbuju row per SpacesBean. The caller must supply the slots through
 * fnotifyDataSetChanged before the first count, because listBeans is lateinit. It must also
 * register a listener with setOnClicHomeAdapter. Each bound row shows the slot text and marks the
 * slot as selected when isFirst is "1". Taps go back to the listener with the row index and the
 * whole list, which leaves the new selection to the caller.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3.querendingdan

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.R

import kotterknife.bindView

class confirm_an_orderTishiAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var listBeans: List<confirm_an_orderJavabean.InfosBean.DataBean.SpacesBean>
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var jiayuzhen = 1
    private var onClicGonggyueAdapter: OnClicGonggyueAdapter? = null

    fun fnotifyDataSetChanged(listBeans: List<confirm_an_orderJavabean.InfosBean.DataBean.SpacesBean>, zhenjia: Int) {
        this.jiayuzhen = zhenjia
        this.listBeans = listBeans
        super.notifyDataSetChanged()
    }

    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
        this.onClicGonggyueAdapter = onClicGonggyueAdapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.tishijiesuan_shijianbuju, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            holder.shijianduanTextView.text = listBeans[position].deliverySpace
            // Only the exact string "1" highlights a slot with the check mark and the accent
            // colour. Any other value gets grey text, and the check mark is set to GONE so it
            // takes no space.
            if (listBeans[position].isFirst.equals("1")) {
                holder.shijianduanTextView.setTextColor(Color.parseColor("#149f45"))
                holder.shijianduanImageView.visibility = View.VISIBLE
            } else {
                holder.shijianduanTextView.setTextColor(Color.parseColor("#999999"))
                holder.shijianduanImageView.visibility = View.GONE
            }
            holder.shijianduanLinearLayout.setOnClickListener {
                // The listener is asserted non-null with !!, so setOnClicHomeAdapter must be
                // called before any row is tapped. position is the index captured when the row was
                // bound.
                onClicGonggyueAdapter!!.onClicxuanzhong(position, listBeans)
            }
        }
    }

    override fun getItemCount(): Int {
        return listBeans.size
    }

    interface OnClicGonggyueAdapter {
        fun onClicxuanzhong(position: Int, listBeans: List<confirm_an_orderJavabean.InfosBean.DataBean.SpacesBean>)
    }

    fun shuaxin(zhenjia: Int) {
        jiayuzhen = zhenjia
        this.notifyDataSetChanged()
    }


    /**
     * As in the product adapter, each position gets its own view type, so holders are reused only
     * for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val shijianduanTextView: TextView by bindView(R.id.shijianduan_TextView)//时间段
        val shijianduanImageView: ImageView by bindView(R.id.shijianduan_ImageView)//对勾
        val shijianduanLinearLayout: LinearLayout by bindView(R.id.shijianduan_LinearLayout)//时间段点击区域
    }


}
