/*
 * Feeds a RecyclerView of product thumbnails on the order confirmation, with one queren_buju row
 * per DataBean. The caller must hand in the list through fnotifyDataSetChanged before the
 * RecyclerView asks for a count, because listBeans is lateinit and reading it earlier throws.
 * onBindViewHolder loads each product image with Glide and shows a placeholder while it loads.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3.querendingdan

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.Gongjulei.RoundImageView
import com.ixleto.greenhorsecustomer.Homeshouye3.BlankFragment3Jvabean
import com.ixleto.greenhorsecustomer.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotterknife.bindView

class confirm_an_orderAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var listBeans: ArrayList<BlankFragment3Jvabean.InfosBean.DataBean>
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var jiayuzhen = false
    private var onClicGonggyueAdapter: OnClicGonggyueAdapter? = null

    fun fnotifyDataSetChanged(listBeans: ArrayList<BlankFragment3Jvabean.InfosBean.DataBean>) {
        // Keeps a reference to the caller's list, so later changes to that list appear after the
        // next notify.
        this.listBeans = listBeans
        super.notifyDataSetChanged()
    }

    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
        this.onClicGonggyueAdapter = onClicGonggyueAdapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.queren_buju, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            // Any value that contains "http" anywhere is loaded as-is. Anything else, such as
            // "img/a.jpg", is treated as a relative path and appended to the fixed server prefix.
            if (listBeans[position].pro_Images.contains("http")) {
                Glide.with(context)
                    .load(listBeans[position].pro_Images)
                    .apply(RequestOptions().placeholder(R.mipmap.zhengzaijia))
                    .into(holder.tijiaoTupian)
            } else {
                // 相对路径时拼接服务器地址
                Glide.with(context)
                    .load("https://api.shop-images.example/" + listBeans[position].pro_Images)
                    .apply(RequestOptions().placeholder(R.mipmap.zhengzaijia))
                    .into(holder.tijiaoTupian)
            }

        }
    }

    override fun getItemCount(): Int {
        return listBeans.size
    }

    interface OnClicGonggyueAdapter {
        fun onClicxuanzhong(position: Int, zhongbuzhong: Boolean)
    }

    fun shuaxin(zhenjia: Boolean) {
        jiayuzhen = zhenjia
        this.notifyDataSetChanged()
    }


    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tijiaoTupian: RoundImageView by bindView(R.id.tijiao_tupian)//商品图片
    }


}
