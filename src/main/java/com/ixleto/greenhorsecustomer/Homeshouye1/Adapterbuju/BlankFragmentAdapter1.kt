/*
 * Shows product rows in a RecyclerView: each row gets an image, name, intro, standard, display
 * price and cart quantity from a list of Sousuo2Javabean.InfosBean.DataBean. The list is handed in
 * through fnotifyDataSetChanged, which must run before the RecyclerView asks for a count, because
 * listBeans is lateinit. Taps on minus, plus, image and title are passed on by position to the
 * registered OnClicGonggyueAdapter.
 */
package com.ixleto.greenhorsecustomer.Homeshouye1.Adapterbuju

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.Gonggongyemian.Sousuo2Javabean
import com.ixleto.greenhorsecustomer.Gongjulei.RoundImageView
import com.ixleto.greenhorsecustomer.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotterknife.bindView

class BlankFragmentAdapter1(private val context: Context, private val shuju: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Each position gets its own view type, so RecyclerView only reuses a holder for the same
   * position, even though every type inflates the same layout.
   */
  override fun getItemViewType(position: Int): Int {
        return position
    }
    /**
     * 动态设置数据源
     */
    private lateinit var listBeans : List<Sousuo2Javabean.InfosBean.DataBean>
    /**
     * Replaces the whole list reference and redraws every row, with no item diffing.
     */
    fun fnotifyDataSetChanged(listBeans: List<Sousuo2Javabean.InfosBean.DataBean>) {
        this.listBeans = listBeans
        super.notifyDataSetChanged()
    }

    /**
     * 条目点击回调：减、加、查看商品
     */
    interface OnClicGonggyueAdapter {
        fun onClicxuanjianjian(position: Int)
        fun onClicxuanjiajia(position: Int)
        fun onClicxuanxiangping(position: Int)
    }

    /**
     * Null until setOnClicHomeAdapter is called, and the click handlers use !!, so a tap before
     * registration throws NullPointerException.
     */
    private var onClicGonggyueAdapter: OnClicGonggyueAdapter? = null
    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
        this.onClicGonggyueAdapter = onClicGonggyueAdapter
    }

    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * 创建ViewHolder，加载条目布局
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.caipushicai_buju, parent, false)
        return MyViewHolder(view)
    }

    /**
     * 给RecyclerView中的itemView绑定数据
     * 其中拿到的参数表示Viewholder的实例
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            val pro_Images =listBeans.get(position).pro_Images
            if (pro_Images.contains("http")){
                Glide.with(this.context).load(pro_Images).into(holder.proImagesRoundImageView)
            }else{
                Glide.with(this.context).load("https://api.shop.example/"+listBeans.get(position).pro_Images)
                    .apply(RequestOptions().placeholder(R.mipmap.zhengzaijia))
                    .into(holder.proImagesRoundImageView)
            }
            //这里来执行适配器的数据填充工作
            holder.caibubujuBiaotiproId.text = listBeans.get(position).pro_name;
            holder.caibubujuJieshaoproIntro.text = listBeans.get(position).pro_Intro;
            holder.caibubujuKeshuproStandart.text = listBeans.get(position).pro_Standart;
            holder.tvFuhaoorderproShopPrice.text = listBeans.get(position).pro_DisplayPrice;
            holder.gouwuShuliang.text = listBeans.get(position).cartsquantity;
            //点击事件交给外部回调处理
            holder.jianhao.setOnClickListener {
                // The position is captured at bind time, so the callback gets the index the row
                // had when it was last bound.
                this.onClicGonggyueAdapter!!.onClicxuanjianjian(position)
            }
            holder.jiahao.setOnClickListener {
                this.onClicGonggyueAdapter!!.onClicxuanjiajia(position)
            }
            holder.proImagesRoundImageView.setOnClickListener {
                this.onClicGonggyueAdapter!!.onClicxuanxiangping(position)
            }
            // The image and the title both call the same view-product callback.
            holder.caibubujuBiaotiproId.setOnClickListener {
                this.onClicGonggyueAdapter!!.onClicxuanxiangping(position)
            }

        }
    }
    //返回数据条目
    override fun getItemCount(): Int = listBeans.size

    //更新数据
    fun shuaxin() {
        // Redraws all rows without replacing the list, so it is for when items in the current list
        // have been changed in place.
        this.notifyDataSetChanged()
    }
    /**
     * Each view is looked up lazily by kotterknife from itemView on first access.
     */
    inner class MyViewHolder : RecyclerView.ViewHolder {
        val proImagesRoundImageView: RoundImageView by bindView(R.id.pro_ImagesRoundImageView)
        val caibubujuBiaotiproId: TextView by bindView(R.id.caibubuju_biaotipro_id)
        val caibubujuJieshaoproIntro: TextView by bindView(R.id.caibubuju_jieshaopro_Intro)
        val caibubujuKeshuproStandart: TextView by bindView(R.id.caibubuju_keshupro_Standart)
        val tvFuhaoorderproShopPrice: TextView by bindView(R.id.tv_fuhaoorderpro_ShopPrice)
        val tvProDisplayPrice: TextView by bindView(R.id.tv_pro_DisplayPrice)
        val jianhao: ImageView by bindView(R.id.jianhao)
        val gouwuShuliang: TextView by bindView(R.id.gouwu_shuliang)
        val jiahao: ImageView by bindView(R.id.jiahao)

        constructor(itemView: View) : super(itemView)
    }
}
