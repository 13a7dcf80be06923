/*
 * Shows a list of type entries in a RecyclerView, one row per entry with its name, introduction
 * and image. The host hands over the list through setListData, which stores it and rebinds
 * everything, and registers a click callback through setOnClicHomeAdapter. Tapping a row's
 * clickable area reports that row's position to the callback. The first two rows get highlighted
 * titles, and every position has its own view type.
 */
package com.ixleto.greenhorsecustomer.Homeshouye.Adapterbuju

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.greenhorsecustomer.Gongjulei.RoundImageView
import com.ixleto.greenhorsecustomer.Homeshouye.Javabean.BlankFragmentJavabean
import com.ixleto.greenhorsecustomer.R
import com.bumptech.glide.Glide
import kotterknife.bindView

class BlankFragmentAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Has no initial value, so setListData must run before the list is measured, because
     * getItemCount reads it.
     */
    private lateinit var listBeans: List<BlankFragmentJavabean.InfosBean.TypesBean>
    /**
     * Must be registered before any row is tapped, since the click handler dereferences it with
     * !!.
     */
    private var onClicGonggyueAdapter: OnClicGonggyueAdapter? = null


    interface OnClicGonggyueAdapter {
        fun onClicxuanzhong(position: Int)
    }

    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
        this.onClicGonggyueAdapter = onClicGonggyueAdapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.shouyeblank_buju, parent, false)

        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        if (holder is MyViewHolder) {
            holder.shouyeTile.text = listBeans[position].name
            holder.shouyeJianjie.text = listBeans[position].introduce

            val imgurl = listBeans[position].imgurl

            // Relative image paths are resolved against the API host
            if (imgurl.contains("http")) {
                Glide.with(context).load(imgurl).into(holder.shoyeTupian)
            } else {

                Glide.with(context).load("https://api.company.example/" + imgurl).into(holder.shoyeTupian)
            }
            // Only positions 0 and 1 get white text on a coloured background with 5 px side
            // padding. Any other position only resets its padding, which is enough because
            // getItemViewType gives each position its own holders.
            when (position) {
                0 -> {
                    holder.shouyeTile.setTextColor(ContextCompat.getColor(context, R.color.Baise))
                    holder.shouyeTile.setBackgroundResource(R.drawable.lanse_shouye)
                    holder.shouyeTile.setPadding(5, 0, 5, 0)

                }1->{
                    holder.shouyeTile.setTextColor(ContextCompat.getColor(context, R.color.Baise))
                    holder.shouyeTile.setBackgroundResource(R.drawable.chengse_shouye)
                    holder.shouyeTile.setPadding(5, 0, 5, 0)
                }
                else -> holder.shouyeTile.setPadding(0, 0, 0, 0)

            }

            // The bound position is captured in the listener, so tapping row 3 calls
            // onClicxuanzhong(3).
            holder.TIAOZHUANDIERYE.setOnClickListener { onClicGonggyueAdapter!!.onClicxuanzhong(position) }

        }
    }

    override fun getItemCount(): Int {
        return listBeans.size
    }

    fun setListData(listBeans: List<BlankFragmentJavabean.InfosBean.TypesBean>) {
        this.listBeans = listBeans
        notifyDataSetChanged()
    }

    inner class MyViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val shoyeTupian: RoundImageView by bindView(R.id.shoye_tupian)
        val shouyeTile: TextView by bindView(R.id.shouye_tile)
        val shouyeJianjie: TextView by bindView(R.id.shouye_jianjie)
        val TIAOZHUANDIERYE: RelativeLayout by bindView(R.id.TIAOZHUAN_DIERYE)


    }

    /**
     * Returning the position makes each row its own view type, so a holder is only recycled for
     * the same position and the title styling of rows 0 and 1 never reaches other rows.
     */
    override fun getItemViewType(position: Int): Int {


        return position

    }
}
