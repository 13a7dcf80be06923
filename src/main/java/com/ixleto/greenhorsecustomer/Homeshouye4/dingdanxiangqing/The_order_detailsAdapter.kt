/*
 * Lists the products of one order in a RecyclerView, one row per product with image, name,
 * quantity, unit and price. The host passes the product list and the order status string to
 * fnotifyDataSetChanged, which stores both and rebinds every row. onBindViewHolder loads proimg
 * with Glide, choosing between a full URL and a path on the server. It then fills the text fields,
 * and the status decides whether pronum and proxiaojie are written. fnotifyDataSetChanged must
 * come first, since listBeans and zhuangtai are lateinit and are read by getItemCount and
 * onBindViewHolder.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.dingdanxiangqing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.Gongjulei.RoundImageView
import com.ixleto.greenhorsecustomer.Homeshouye4.dingdanguanli.Order_managementTupianAdapter
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotterknife.bindView

class The_order_detailsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private lateinit var listBeans: List<The_order_detailsJavabean.InfosBean.DataBean.ProductsBean>
    private lateinit var onClicGonggyueAdapter: OnClicGonggyueAdapter
    private lateinit var ordermanagementtupianadapter: Order_managementTupianAdapter
    /**
     * The order status, set together with the list; every bind compares it against two fixed
     * strings.
     */
    private lateinit var zhuangtai: String
    fun fnotifyDataSetChanged(listBeans: List<The_order_detailsJavabean.InfosBean.DataBean.ProductsBean>, zhuangtai:String) {
        // Both fields are assigned before notifyDataSetChanged, so the rebind sees the new status
        // with the new list.
        this.zhuangtai = zhuangtai
        this.listBeans = listBeans
        notifyDataSetChanged()
    }

    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
        this.onClicGonggyueAdapter = onClicGonggyueAdapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.dingdan_wupin, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            val proimg = listBeans[position].proimg
            // A proimg that contains "http" anywhere is loaded as is. Any other value, for example
            // "p/1.png", is appended to the fixed base URL and gets the loading placeholder.
            val isHttp = proimg.contains("http")
            LogUtil.e("sActivity123", listBeans[position].pronum + "  错误")
            if (isHttp) {
                Glide.with(context)
                        .load(proimg)
                        .into(holder.proimgRoundImageView)
            } else {
                Glide.with(context).load("https://api.shop-server.example/" + listBeans[position].proimg)
                        .apply(RequestOptions().placeholder(R.mipmap.zhengzaijia))
                        .into(holder.proimgRoundImageView)
            }
            // pronum and proxiaojie are written only for these two exact status values. For any
            // other status, this bind leaves those two views untouched, so they show whatever they
            // already hold.
            if(zhuangtai == "已结清"||zhuangtai == "配送中"){
                LogUtil.e("dskadjj121失败","  $zhuangtai")
                holder.pronumTextView.text = listBeans[position].pronum
                holder.proxiaojieTextView.text = listBeans[position].proxiaojie
            }
            holder.pronameTextView.text = listBeans[position].proname
            // The quantity gets an "x" prefix and the unit a "/" prefix, so initiaProNum 3 and
            // prounit "kg" show as "x3" and "/kg".
            holder.initiaProNumTextView.text = "x${listBeans[position].initiaProNum}"
            holder.prounitTextView.text = "/${listBeans[position].prounit}"
            holder.propriceTextView.text = listBeans[position].proprice
        }
    }

    override fun getItemCount() =
            listBeans.size

    /**
     * With one view type per position, a holder built for one row is never rebound to another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    interface OnClicGonggyueAdapter {
        fun onClicxuanzhong(position: Int)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up by id the first time it is accessed and then kept for the
         * holder's lifetime.
         */
        val proimgRoundImageView: RoundImageView by bindView(R.id.proimg_RoundImageView)
        val pronumTextView: TextView by bindView(R.id.pronum_TextView)
        val proxiaojieTextView: TextView by bindView(R.id.proxiaojie_TextView)
        val pronameTextView: TextView by bindView(R.id.proname_TextView)
        val initiaProNumTextView: TextView by bindView(R.id.InitiaProNum_TextView)
        val prounitTextView: TextView by bindView(R.id.prounit_TextView)
        val propriceTextView: TextView by bindView(R.id.proprice_TextView)
    }
}
