/*
 * Binds a list of product records into RecyclerView rows, each with an image, name, price, planned
 * and used totals, a progress bar and a cart quantity with minus and plus buttons. Data arrives
 * through fnotifyDataSetChanged, which must run before the list is bound or counted, since
 * listBeans is lateinit. Taps are forwarded to the listener given to setOnClicHomeAdapter: minus
 * sends the position, plus sends the position with the current quantity plus one, and the row body
 * sends the position for details. The adapter never changes a quantity itself, so the listener has
 * to update the data and refresh.
 */
package com.ixleto.greenhorsecustomer.Homeshouye1.Adapterbuju

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.Gonggongyemian.Sousuo2Javabean
import com.ixleto.greenhorsecustomer.Gongjulei.RoundImageView
import com.ixleto.greenhorsecustomer.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotterknife.bindView

class BlankFragmentAdapter0(private val context: Context, private val shuju: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Reading this before fnotifyDataSetChanged has run, as getItemCount or binding would, throws
     * because it is lateinit.
     */
    private lateinit var listBeans: List<Sousuo2Javabean.InfosBean.DataBean>
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Keeps the caller's list reference rather than a copy and redraws every row.
     */
    fun fnotifyDataSetChanged(listBeans: List<Sousuo2Javabean.InfosBean.DataBean>) {
        this.listBeans = listBeans
        super.notifyDataSetChanged();
    }

    /**
     * 点击事件
     */
    private var onClicGonggyueAdapter: OnClicGonggyueAdapter? = null

    /**
     * 接口方法
     *
     * @param onClicGonggyueAdapter
     */
    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
        // The click handlers use !!, so a listener must be set before any button is tapped.
        this.onClicGonggyueAdapter = onClicGonggyueAdapter

    }

    /**
     * 点击事件回调接口
     */
    interface OnClicGonggyueAdapter {
        fun onClicxiangqing(position: Int)
        fun onClicjianwupin(position: Int)
        /**
         * positionshu is the requested new quantity, already incremented by the adapter.
         */
        fun onClicjiawupin(position: Int, positionshu: Double)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so every row inflates the same layout.
        return MyViewHolder(mInflater.inflate(R.layout.shouyeblank1_buju2, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            /**
             * 加载网络图片
             */
            if (listBeans[position].getPro_Images().contains("http")) {
                // Image text containing "http" anywhere is loaded as a complete URL, with no
                // placeholder.
                Glide.with(context)
                    .load(listBeans[position].getPro_Images())
                    .into(holder.proImagesRoundImageView1)
            } else {
                // Other values are treated as relative paths appended to the API host, so
                // "img/a.jpg" becomes the host plus "img/a.jpg", with a placeholder shown while
                // loading.
                Glide.with(context)
                    .load(
                        "https://api.shop.example/" +
                                listBeans[position].getPro_Images()
                    )
                    .apply(RequestOptions().placeholder(R.mipmap.zhengzaijia))
                    .into(holder.proImagesRoundImageView1)
            }
            holder.caibubujuBiaotiproId1.text = listBeans[position].getPro_name() //标题
            holder.tvFuhaoorderproShopPrice1.text = listBeans[position].getPro_DisplayPrice() //价格
            holder.tvcolororder1.setText(listBeans[position].getTotalPlan())
            holder.tvcolororder2.setText(listBeans[position].getTotalUse()) //已售

            // The bar's max comes from totalPlan and its progress from totalUse (sold). Non-integer
            // text such as "1.5" makes toInt throw NumberFormatException.
            if (!TextUtils.isEmpty(listBeans[position].totalPlan)) {
                holder.fenleiProgressBar.max = listBeans[position].totalPlan.toInt()
            } else {
                // With an empty plan and totalUse "30", the bar shows 30 of 100; with plan "50",
                // it shows 30 of 50.
                holder.fenleiProgressBar.max = 100 //最大值

            }
            if (!TextUtils.isEmpty(listBeans[position].totalUse)) {
                holder.fenleiProgressBar.progress = listBeans[position].totalUse.toInt()
            } else {
                // An empty totalUse leaves the bar empty.
                holder.fenleiProgressBar.progress = 0
            }
            // The cart quantity is shown as raw text, and the plus button parses it again.
            holder.gouwushuliang1.text = listBeans[position].cartsquantity

            /**
             * 减购物商品的数量//购物车的加减的自定义控件
             */
            holder.jianhao.setOnClickListener {
                // Passes the position captured when this row was bound.
                onClicGonggyueAdapter!!.onClicjianwupin(position)
            }
            /**
             * 加购物商品的数量//购物车的加减的自定义控件
             */
            holder.jiahao.setOnClickListener {
                // The quantity text is parsed as a double, so "2" gives 2.0 and 3.0 is sent; empty
                // or non-numeric text throws NumberFormatException here.
                val positionshu = java.lang.Double.parseDouble(listBeans[position].getCartsquantity())
                onClicGonggyueAdapter!!.onClicjiawupin(position, positionshu + 1)
            }
            /**
             * 商品的详情页
             */
            holder.Shopping1CartActivity.setOnClickListener {
                onClicGonggyueAdapter!!.onClicxiangqing(position)

            }

        }
    }

    override fun getItemCount(): Int {
        // The row count follows the current list, and an empty list shows no rows.
        return listBeans.size
    }

    fun shuaxin() {
        // Redraws all rows from the current list without replacing it.
        notifyDataSetChanged()
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * kotterknife looks up each view lazily on first access.
         */
        val proImagesRoundImageView1: RoundImageView by bindView(R.id.pro_ImagesRoundImageView1)
        val caibubujuBiaotiproId1: TextView by bindView(R.id.caibubuju_biaotipro_id1)
        val tvFuhaoorderproShopPrice1: TextView by bindView(R.id.tv_fuhaoorderpro_ShopPrice1)
        val tvProDisplayPrice1: TextView by bindView(R.id.tv_pro_DisplayPrice1)
        val tvcolororder1: TextView by bindView(R.id.tv_colororder1)
        val tvcolororder2: TextView by bindView(R.id.tv_colororder2)
        val gouwushuliang1: TextView by bindView(R.id.gouwu_shuliang1)
        val fenleiProgressBar: ProgressBar by bindView(R.id.fenlei_ProgressBar)

        /**
         * 商品的数量加减
         */
        val jianhao: ImageView by bindView(R.id.jianhao)
        val jiahao: ImageView by bindView(R.id.jiahao)

        /**
         * 商品的详情页的点击事件
         */
        val Shopping1CartActivity: LinearLayout by bindView(R.id.Shopping1_CartActivity)

    }

    override fun getItemViewType(position: Int): Int {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position
    }

}
