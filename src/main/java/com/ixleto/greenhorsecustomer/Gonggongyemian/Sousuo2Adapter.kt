/*
 * Shows a list of product rows (image, name, intro, standard, price and cart quantity) and
 * forwards taps to a listener. The owner passes data through fnotifyDataSetChanged, which stores
 * the list and redraws. onBindViewHolder then reads each entry by position. Tap handlers call the
 * OnClicGonggyueAdapter set through setOnClicHomeAdapter, passing the bound position and, for the
 * plus button, a computed quantity.
 */
package com.ixleto.greenhorsecustomer.Gonggongyemian

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.RoundImageView
import com.ixleto.greenhorsecustomer.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotterknife.bindView

class Sousuo2Adapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only fnotifyDataSetChanged sets this. Because it is lateinit, getItemCount and binding throw
     * if the adapter is drawn before that first call.
     */
    private lateinit var listBeans: List<Sousuo2Javabean.InfosBean.DataBean>
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Every click handler dereferences this with !!, so it must be set before any row is tapped.
     */
    private var onClicGonggyueAdapter: OnClicGonggyueAdapter? = null

    /**
     * Replaces the list reference and redraws all rows, without per-item change events.
     */
    fun fnotifyDataSetChanged(listBeans: List<Sousuo2Javabean.InfosBean.DataBean>) {
        this.listBeans = listBeans
        notifyDataSetChanged()
    }

    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
        this.onClicGonggyueAdapter = onClicGonggyueAdapter
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        //        菜品图片
        val proImagesRoundImageView: RoundImageView by bindView(R.id.pro_ImagesRoundImageView)
        val caibubujuBiaotiproId: TextView by bindView(R.id.caibubuju_biaotipro_id)
        val caibubujuJieshaoproIntro: TextView by bindView(R.id.caibubuju_jieshaopro_Intro)
        val caibubujuKeshuproStandart: TextView by bindView(R.id.caibubuju_keshupro_Standart)
        val tvFuhaoorderproShopPrice: TextView by bindView(R.id.tv_fuhaoorderpro_ShopPrice)
        val tvProDisplayPrice: TextView by bindView(R.id.tv_pro_DisplayPrice)

        //        菜品数量
        val jianhao: ImageView by bindView(R.id.jianhao)
        val gouwuShuliang: TextView by bindView(R.id.gouwu_shuliang)
        val jiahao: ImageView by bindView(R.id.jiahao)

    }

    /**
     * The viewType is ignored, and every position inflates the same row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.caipushicai_buju, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Always true here, since onCreateViewHolder only returns MyViewHolder. The image URL is
        // the fixed base address plus pro_Images, with a placeholder shown while loading.
        if (holder is MyViewHolder) {



            //菜品图片加载
            Glide.with(context).load("https://api.shop.example/" + listBeans[position].pro_Images)
                .apply(RequestOptions().placeholder(R.mipmap.zhengzaijia))
                .into(holder.proImagesRoundImageView)

            //菜品名字加载
            holder.caibubujuBiaotiproId.text =
                listBeans[position].pro_name

            //菜品介绍加载
            holder.caibubujuJieshaoproIntro.text =
                listBeans[position].pro_Intro

            //加载多少斤
            holder.caibubujuKeshuproStandart.text =
                listBeans[position].pro_Standart

            //加载价格
            holder.tvFuhaoorderproShopPrice.text=
                listBeans[position].pro_DisplayPrice

            // Both price views show pro_DisplayPrice, and this one adds a leading slash.
            holder.tvProDisplayPrice.text="/"+
                    listBeans[position].pro_DisplayPrice

            holder.gouwuShuliang.text=
                listBeans[position].cartsquantity
            // The minus button passes only the position, so the listener works out the lowered
            // quantity.
            holder.jianhao.setOnClickListener(View.OnClickListener {
                onClicGonggyueAdapter!!.onClicxuanjianjian(position)
            })
            holder.jiahao.setOnClickListener(View.OnClickListener {

                // The new quantity is MyUtil.Jia of the current cart quantity and pro_MinWeight,
                // both converted to Double. The list is not changed here; only the listener
                // receives the value.
                var pshuliang=MyUtil.Jia(listBeans[position].cartsquantity .toDouble(),listBeans[position].pro_MinWeight.toDouble())
                onClicGonggyueAdapter!!.onClicxuanjiajia(position,pshuliang)
            })
            // Tapping the image or the name raises onClicxuantiaozhuang with the same position.
            holder.proImagesRoundImageView.setOnClickListener(View.OnClickListener {
                onClicGonggyueAdapter!!.onClicxuantiaozhuang(position)
            })
            holder.caibubujuBiaotiproId.setOnClickListener(View.OnClickListener {
                onClicGonggyueAdapter!!.onClicxuantiaozhuang(position)
            })
        }
    }


    override fun getItemCount(): Int {
        return listBeans.size
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Implemented by the owner of the adapter. positionshu carries the quantity computed by the
     * plus button.
     */
    interface OnClicGonggyueAdapter {
        fun onClicxuantiaozhuang(position: Int)
        fun onClicxuanjiajia(position: Int,positionshu: Double)
        fun onClicxuanjianjian(position: Int)
    }
}
