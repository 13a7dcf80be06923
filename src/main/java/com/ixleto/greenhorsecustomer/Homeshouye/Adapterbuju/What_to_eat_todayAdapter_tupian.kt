/*
 * Fills the inner two-column grid of one today's-eat section. Each cell shows a product's title
 * and an image that Glide loads from imagesAddress. The outer adapter supplies the products
 * through fnotifyDataSetChanged and registers an OnClictupiaAdapter. Tapping a cell's LinearLayout
 * reports the cell position together with the product's title, image address and linkUrl.
 */
package com.ixleto.greenhorsecustomer.Homeshouye.Adapterbuju

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.Gongjulei.RoundImageView
import com.ixleto.greenhorsecustomer.R
import com.bumptech.glide.Glide

import kotterknife.bindView

class What_to_eat_todayAdapter_tupian(private val context: Context) : RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Uninitialised until fnotifyDataSetChanged runs, so it must be called before the grid is laid
     * out.
     */
    private lateinit var listBeans: List<What_to_eat_todayJavabean.InfosBean.TodayeatsBean.ProductsBean>
    fun fnotifyDataSetChanged(listBeans: List<What_to_eat_todayJavabean.InfosBean.TodayeatsBean.ProductsBean>) {
        this.listBeans = listBeans
        super.notifyDataSetChanged()
    }

    //    下面为点击事件的提供步骤
    ////1、定义借口
    interface OnClictupiaAdapter {
        /**
         * Arguments arrive in the order name, image address, link, and the outer adapter forwards
         * them in that same order.
         */
        fun onClicshipintiao(position: Int ,shipinming:String,shipintu:String,shipin:String)
    }

    /////2、声明需要用到的借口
    private var onclictupiaadapter: OnClictupiaAdapter? = null
    ////3、获取点击事件状态（返回）
    fun setOnClictupiaAdapter(onclictupiaadapter: OnClictupiaAdapter) {
        this.onclictupiaadapter = onclictupiaadapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.jintianchisha_buju, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder ) {
            holder.changpingMing.text=listBeans.get(position).title
            val manager = Glide.with(context)
            // Glide.with(context) ties the load to that context, and the image goes into this
            // holder's RoundImageView.
            manager.load(listBeans.get(position).imagesAddress).into(holder.tupianRoundImageView)
            holder.shipingidLinearLayout.setOnClickListener {
                // The listener must be set before any tap or the !! throws; the outer adapter sets
                // it right after creating this adapter and before feeding it products.
                onclictupiaadapter!!.onClicshipintiao(position ,listBeans.get(position).title,listBeans.get(position).imagesAddress,listBeans.get(position).linkUrl)
            }
        }
    }



    override fun getItemCount(): Int {
        return listBeans.size
    }


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
          val tupianRoundImageView: RoundImageView by bindView(R.id.tupian_RoundImageView)
         val changpingMing: TextView by bindView(R.id.changping_ming)
         val shipingidLinearLayout: LinearLayout by bindView(R.id.shipingid_LinearLayout)
    }

    override fun getItemViewType(position: Int): Int {
        // Uses the same per-position view type as the outer adapter, so holders are reused only at
        // their own position.
        return position
    }
}
