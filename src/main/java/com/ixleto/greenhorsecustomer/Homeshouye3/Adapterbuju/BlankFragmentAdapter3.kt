/*
 * Binds product beans to rows that show an image, name, intro, display price, quantity and a
 * subtotal. The plus and minus buttons change the quantity by the bean's pro_MinWeight through
 * MyUtil. The checkbox toggles the bean's isZhenjia flag. In each case the bean changes in place
 * and the listener gets the row position. The list must be handed in through fnotifyDataSetChanged
 * before the RecyclerView asks for a count, and shuaxin then switches checkbox visibility for
 * every row by rebinding.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3.Adapterbuju

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.Gongjulei.MyUtil
import com.ixleto.greenhorsecustomer.Gongjulei.RoundImageView
import com.ixleto.greenhorsecustomer.Homeshouye3.BlankFragment3Jvabean
import com.ixleto.greenhorsecustomer.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotterknife.bindView

/**
 * 首页商品列表 Adapter：显示商品、数量、小计，可加减数量与勾选
 */
class BlankFragmentAdapter3(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var onClicGonggyueAdapter: OnClicGonggyueAdapter? = null
    private var jiayuzhen: Boolean = false  /* 加与真*/
    /**
     * Starts at 100, so checkboxes stay hidden until shuaxin passes some other value.
     */
    private var XIANSHI = 100    /*    显示100  复选隐藏*/

    /**
     * Declared lateinit, so getItemCount throws until fnotifyDataSetChanged has assigned it.
     */
    private lateinit var listBeans: ArrayList<BlankFragment3Jvabean.InfosBean.DataBean>


    /**
     * Keeps a reference to the caller's list rather than a copy, so quantity and checked changes
     * made by the click handlers land in the caller's beans, then rebinds every row.
     */
    fun fnotifyDataSetChanged(listBeans: ArrayList<BlankFragment3Jvabean.InfosBean.DataBean>) {
        this.listBeans = listBeans
        super.notifyDataSetChanged()
    }

    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
        this.onClicGonggyueAdapter = onClicGonggyueAdapter
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = mInflater.inflate(R.layout.shouyeblank3, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With recycling off and getItemViewType returning the position, a holder stays tied to
        // one row, so the click listeners set below are not carried over to another position.
        holder.setIsRecyclable(false)    /*禁止Item重复利用！！！！！！！！*/
        if (holder is MyViewHolder) {
            // A path containing "http" anywhere is loaded as given. Anything else is treated as
            // relative and gets the base address prepended.
            if (listBeans[position].pro_Images.contains("http")) {
                Glide.with(context)
                    .load(listBeans[position].pro_Images)
                    .apply(RequestOptions()
                        .placeholder(R.mipmap.zhengzaijia)
                    ).
                        into(holder.proImagesTu)
            } else {
                /* 相对路径补全为完整地址 */
                Glide.with(context)
                    .load("https://api.shop.example/" + listBeans[position].pro_Images)
                    .apply(RequestOptions()
                        .placeholder(R.mipmap.zhengzaijia)
                    ).
                        into(holder.proImagesTu)
            }

            holder.proNameTextView.text = listBeans[position].pro_name
            holder.proIntrotView.text = listBeans[position].pro_Intro
            holder.proShopPriceTextView.text = listBeans[position].pro_DisplayPrice
            holder.pronumTextView.text = listBeans[position].pronum


            /*更新*/
            val price = listBeans[position].pro_ShopPrice.toDouble()
            // The subtotal is pro_ShopPrice times pronum, both parsed from strings, to two
            // decimals; a price of "12.5" and a pronum of "3" give "37.50". A non-numeric string
            // in either field throws NumberFormatException here.
            holder.gouwuZongjia.text = String.format("%.2f", (price * (listBeans[position].pronum).toDouble()))

            /* XIANSHI 为 100 时隐藏复选框 */
            if (XIANSHI == 100) {
                holder.GouwucheCheckBox.visibility = View.GONE
            } else {
                holder.GouwucheCheckBox.visibility = View.VISIBLE
            }
            /* 选中状态*/
            holder.GouwucheCheckBox.isChecked = listBeans[position].isZhenjia
            // The price used in the handlers is the one captured at bind time, not re-read from
            // the bean.
            holder.gouwuJiahao.setOnClickListener { //加商品
                val adapterPosition = holder.getAdapterPosition();
                // The current quantity is read from the on-screen text, not from the bean, so both
                // must stay in step.
                val pronum = holder.pronumTextView.text.toString().toDouble()
                // The result of MyUtil.Jia with the minimum weight is stored back as a string, so
                // the next rebind and the subtotal use it.
                listBeans[adapterPosition].pronum = MyUtil.Jia(pronum, listBeans[adapterPosition].pro_MinWeight.toDouble()).toString()
                holder.pronumTextView.text = listBeans[adapterPosition].pronum
                /*更新*/
                holder.gouwuZongjia.text = String.format("%.2f", (price * listBeans[adapterPosition].pronum.toDouble()))

                // The listener fires after the bean and the view are updated, so it can read the
                // new pronum at that position.
                if (onClicGonggyueAdapter != null) {
                    onClicGonggyueAdapter!!.onClictinajia(adapterPosition);
                }
            }
            holder.gouwuJianhao.setOnClickListener { //减商品
                val adapterPosition = holder.getAdapterPosition();
                val pronum = holder.pronumTextView.text.toString().toDouble()
                // A shown quantity of 0 leaves the bean as it is rather than taking it below 0.
                if (pronum != 0.0) listBeans[adapterPosition].pronum = MyUtil.jian(pronum, listBeans[adapterPosition].pro_MinWeight.toDouble()).toString() + ""
                // At zero only the text is reset to "0"; the bean and the subtotal are left as
                // they were.
                if (pronum == 0.0) {
                    holder.pronumTextView.text = "0"
                } else {
                    holder.pronumTextView.text = MyUtil.jian(pronum, listBeans[adapterPosition].pro_MinWeight.toDouble()).toString() + ""

                    /*更新*/
                    holder.gouwuZongjia.text = String.format("%.2f", (price * (listBeans[adapterPosition].pronum).toDouble()))

                }
                // The listener is called on every minus click, including when the quantity was
                // already zero.
                if (onClicGonggyueAdapter != null) {
                    onClicGonggyueAdapter!!.onClicshanchu(adapterPosition)
                }
            }


            /*选中 单 选中状态*/
            holder.GouwucheCheckBox.setOnClickListener {
                val adapterPosition = holder.getAdapterPosition()
                // By the time the click listener runs, the CheckBox has already toggled, so
                // isChecked is the new state that gets written to the bean and passed on.
                if (holder.GouwucheCheckBox.isChecked) {
                    listBeans[adapterPosition].isZhenjia = true
                    if (onClicGonggyueAdapter != null) {
                        onClicGonggyueAdapter!!.onClicxuanzhong(adapterPosition, true)
                    }
                } else {
                    listBeans[adapterPosition].isZhenjia = false
                    if (onClicGonggyueAdapter != null) {
                        onClicGonggyueAdapter!!.onClicxuanzhong(adapterPosition, false)
                    }
                }
            }
        }
    }

    /**
     * Row count follows the list handed to fnotifyDataSetChanged.
     */
    override fun getItemCount(): Int {
        return listBeans.size
    }

    /**
     * Each view is looked up lazily by bindView on first access, using the ids in shouyeblank3.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val shangjiaziyemian: LinearLayout by bindView(R.id.shangjiaziyemian)

        val proImagesTu: RoundImageView by bindView(R.id.pro_Images_tu)
        val proNameTextView: TextView by bindView(R.id.pro_nameTextView)
        val exShoppingCartLinearlayout: LinearLayout by bindView(R.id.exShoppingCart_linearlayout)
        val proIntrotView: TextView by bindView(R.id.pro_IntrotView)
        val proUnitTextView: TextView by bindView(R.id.pro_unitTextView)
        val GouwucheCheckBox: CheckBox by bindView(R.id.Gouwuche_check_box)
        val GouwucheFuhaoz: TextView by bindView(R.id.Gouwuche_fuhaoz)
        val proShopPriceTextView: TextView by bindView(R.id.pro_ShopPriceTextView)
        val pronumTextView: TextView by bindView(R.id.pronum_TextView)
        val gouwuZongjia: TextView by bindView(R.id.gouwu_zongjia)

        val gouwuJianhao: ImageView by bindView(R.id.gouwu_jianhao)   //  一个imageview
        val gouwuJiahao: ImageView by bindView(R.id.gouwu_jiahao) //  一个imageview
        val rlShoppingCart: RelativeLayout by bindView(R.id.rl_Shopping_Cart)
    }

    /**
     * Sets the checkbox visibility mode for all rows, then rebinds them; each row shows its bean's
     * checked state, which callers set first. A xianshi of 100 hides the checkboxes, and any other
     * value shows them.
     */
    fun shuaxin(zhenjia: Boolean, xianshi: Int) {
        jiayuzhen = zhenjia
        XIANSHI = xianshi
        notifyDataSetChanged()   /*刷新*/
    }

    /**
     * Each callback gets the adapter position. onClictinajia follows a plus click, onClicshanchu
     * follows a minus click, and onClicxuanzhong carries the new checked state.
     */
    interface OnClicGonggyueAdapter {
        fun onClictinajia(position: Int) //增加功能

        fun onClicshanchu(position: Int) //删除功能

        fun onClicxuanzhong(position: Int, zhongbuzhong: Boolean) //选中 取消功能
    }

    /**
     * Every position reports its own view type, yet onCreateViewHolder ignores it and inflates the
     * same layout; the effect is that RecyclerView never hands one position's holder to another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


}
