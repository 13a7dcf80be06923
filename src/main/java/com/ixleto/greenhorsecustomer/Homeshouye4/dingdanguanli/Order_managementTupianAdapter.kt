/*
 * Shows the product thumbnails of one order in a RecyclerView. The host passes the product list to
 * fnotifyDataSetChanged, which stores it and rebinds every row. onBindViewHolder then loads each
 * item's proimg with Glide into the row's RoundImageView. fnotifyDataSetChanged must run before
 * the list is laid out, because listBeans is lateinit and getItemCount reads it.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.dingdanguanli

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.Gongjulei.RoundImageView
import com.ixleto.greenhorsecustomer.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotterknife.bindView

class Order_managementTupianAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * fnotifyDataSetChanged replaces this list as a whole, and the adapter only reads it by
     * position.
     */
    private lateinit var listBeans: List<Order_mannageJavabean.InfosBean.DataBean.ProductsBean>//展示图片的集合
    private lateinit var onClicGonggyueAdapter: OnClicGonggyueAdapter

    private var zhuangtaissF: Int = 0
    fun fnotifyDataSetChanged(listBeans: List<Order_mannageJavabean.InfosBean.DataBean.ProductsBean>, zhuangtaiss: Int) {
        this.listBeans = listBeans
        zhuangtaissF = zhuangtaiss
        notifyDataSetChanged()
    }

    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
        this.onClicGonggyueAdapter = onClicGonggyueAdapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.dingdandeguanli_bujutupian, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            val shangpin = listBeans[position].proimg
            // Any value that contains "http" anywhere is treated as a full URL and loaded
            // unchanged, with no placeholder.
            if (shangpin.contains("http")) {
                Glide.with(context)
                        .load(shangpin)
                        .into(holder.roundImageViewTupian)
            } else {
                // Any other value is treated as a path on the server. For example, "a/b.jpg"
                // becomes the base URL followed by "a/b.jpg", and the placeholder image shows
                // while it loads.
                Glide.with(context).load("https://api.shop-server.example/" + listBeans[position].proimg)
                        .apply(RequestOptions().placeholder(R.mipmap.zhengzaijia))
                        .into(holder.roundImageViewTupian)
            }
        }
    }

    override fun getItemCount() =
            listBeans.size

    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses a
     * holder from one position at another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    interface OnClicGonggyueAdapter {
        fun onClicxuanzhong(position: Int)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * bindView looks up the view by id the first time it is accessed and keeps it after that.
         */
        val roundImageViewTupian: RoundImageView by bindView(R.id.RoundImageView_tupian)
    }
}
