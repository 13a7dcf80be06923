/*
 * Shows a list of orders as rows, each with its ID, price, a status label, action buttons picked
 * by order status and a horizontal strip of the order's products. Order_managementAdapter binds
 * each row and makes a new Order_managementTupianAdapter for the products, handing it the product
 * list and a status code. Button taps go to the OnClicGonggyueAdapter listener with the row
 * position. fnotifyDataSetChanged must be called before the list is measured, and
 * setOnClicHomeAdapter must be called before any button is tapped.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.dingdanguanli

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.R

import java.util.ArrayList

import kotterknife.bindView

class Order_managementAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var onClicGonggyueAdapter: OnClicGonggyueAdapter? = null

    /**
     * 订单列表数据
     */
    private lateinit var listBeans: ArrayList<Order_mannageJavabean.InfosBean.DataBean>

    /**
     * 布局填充器
     */
    private val mInflater: LayoutInflater
    /**
     * Replaced on every bind, so it holds only the products adapter built most recently.
     */
    private lateinit var ordermanagementtupianadapter: Order_managementTupianAdapter
    /**
     * Status code for the row being bound, passed to the products adapter. It is 1 for the first
     * and third statuses and 2 for the second and for all others. It is shared across binds, so it
     * only means something during a single onBindViewHolder call.
     */
    private var zhuangtai = 0

    /**
     * 刷新数据
     */
    fun fnotifyDataSetChanged(listBeans: ArrayList<Order_mannageJavabean.InfosBean.DataBean>) {
        // Keeps the caller's list reference and does not copy it, so later changes to that list
        // show up on the next bind.
        this.listBeans = listBeans
        super.notifyDataSetChanged()
    }

    /**
     * Every click handler dereferences this listener with !!, so tapping a button before it is set
     * throws a NullPointerException.
     */
    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
        this.onClicGonggyueAdapter = onClicGonggyueAdapter
    }

    /**
     * Each position gets its own view type, so the view pool reuses a holder only for the same
     * position. onCreateViewHolder ignores the type, so every row inflates the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        //根据position返回不同的类型
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = mInflater.inflate(R.layout.dingdandeguanli_buju, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            holder.dingdanhaoshuTextView.setText(listBeans[position].getID())
            holder.dingdanjiangeTextView.setText(listBeans[position].getFactPrice())
            // The literal is on the left, so a null status fails every check and falls to the else
            // branch.
            if ("下单成功" == listBeans.get(position).getOrderStatus()) {
                holder.dingdanzhuangtaiTextView.setText("下单成功")
                zhuangtai = 1
                holder.dingdantuihouButton.setVisibility(View.GONE)
                holder.dingdanquxiaodingdanButton.setVisibility(View.VISIBLE)
                holder.dingdanquqingjiaButton.setVisibility(View.GONE)
                holder.dingdanchakandingdanButton.setVisibility(View.VISIBLE)
                // The lambda captures the bound position, and the second argument tells the
                // listener which status the row had.
                holder.dingdanchakandingdanButton.setOnClickListener { view -> onClicGonggyueAdapter!!.onClicdisigechakandingdan(position, "下单") }
                holder.dingdanchakandingdanButtonhui.setVisibility(View.GONE)
            } else if ("已结清" == listBeans.get(position).getOrderStatus()) {
                zhuangtai = 2
                holder.dingdanzhuangtaiTextView.setText("已完成")
                holder.dingdantuihouButton.setVisibility(View.VISIBLE)
                holder.dingdanquxiaodingdanButton.setVisibility(View.GONE)
                holder.dingdanquqingjiaButton.setVisibility(View.VISIBLE)
                holder.dingdanchakandingdanButton.setVisibility(View.VISIBLE)
                holder.dingdanchakandingdanButton.setOnClickListener { view -> onClicGonggyueAdapter!!.onClicdisigechakandingdan(position, "已结清") }
                holder.dingdanchakandingdanButtonhui.setVisibility(View.GONE)
            } else if ("已经作废" == listBeans.get(position).getOrderStatus()) {
                zhuangtai = 1
                holder.dingdanzhuangtaiTextView.setText("已取消")
                holder.dingdantuihouButton.setVisibility(View.GONE)
                holder.dingdanquxiaodingdanButton.setVisibility(View.GONE)
                holder.dingdanquqingjiaButton.setVisibility(View.GONE)
                holder.dingdanchakandingdanButton.setVisibility(View.GONE)
                // Only cancelled orders show this second view button, and its listener calls a
                // different callback than the main view button.
                holder.dingdanchakandingdanButtonhui.setVisibility(View.VISIBLE)
            } else {
                // Any status not matched above, null included, is shown with the pending-delivery
                // label and code 2.
                holder.dingdanzhuangtaiTextView.setText("待配送")
                zhuangtai = 2
                holder.dingdantuihouButton.setVisibility(View.VISIBLE)
                holder.dingdanquxiaodingdanButton.setVisibility(View.GONE)
                holder.dingdanquqingjiaButton.setVisibility(View.GONE)
                holder.dingdanchakandingdanButton.setVisibility(View.VISIBLE)
                holder.dingdanchakandingdanButton.setOnClickListener { view -> onClicGonggyueAdapter!!.onClicdisigechakandingdan(position, "配送中") }
                holder.dingdanchakandingdanButtonhui.setVisibility(View.GONE)
            }

            //第二个按钮
            holder.dingdanquxiaodingdanButton.setOnClickListener { view -> onClicGonggyueAdapter!!.onClicdiergequxiao(position) }
            //    查看订单按钮
            holder.dingdanchakandingdanButtonhui.setOnClickListener { view -> onClicGonggyueAdapter!!.onClicdiwugechakandingdan(position) }
            //去评价
            holder.dingdanquqingjiaButton.setOnClickListener { view -> onClicGonggyueAdapter!!.onClicqupingjia(position) }
            //退货
            holder.dingdantuihouButton.setOnClickListener { view -> onClicGonggyueAdapter!!.onClictuihuanhuo(position) }

            //图片集合
            val manager = LinearLayoutManager(context)
            //    设置方向
            manager.orientation = LinearLayoutManager.HORIZONTAL
            //    设置管理器
            holder.dingdantupianRecyclerView.setLayoutManager(manager)
            //    设置adapter
            ordermanagementtupianadapter = Order_managementTupianAdapter(context)
            // A new layout manager and adapter are built on each bind, so no product list carries
            // over from another order.
            holder.dingdantupianRecyclerView.setAdapter(ordermanagementtupianadapter)
            // For example, an order with the second status passes its products with code 2.
            ordermanagementtupianadapter.fnotifyDataSetChanged(listBeans.get(position).getProducts(), zhuangtai)
        }
    }

    override fun getItemCount(): Int {
        // Throws UninitializedPropertyAccessException if fnotifyDataSetChanged has not run yet,
        // because listBeans is lateinit.
        return listBeans.size
    }

    /**
     * bindView looks up each view the first time it is accessed, and then keeps it for this
     * holder.
     */
    inner class MyViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dingdanhaoshuTextView by bindView<TextView>(R.id.dingdanhaoshu_TextView)

        val dingdanzhuangtaiTextView by bindView<TextView>(R.id.dingdanzhuangtai_TextView)

        val dingdantupianRecyclerView by bindView<RecyclerView>(R.id.dingdantupian_RecyclerView)

        val dingdanjiangeTextView by bindView<TextView>(R.id.dingdanjiange_TextView)

        val dingdantuihouButton by bindView<Button>(R.id.dingdantuihou_Button)

        val dingdanquxiaodingdanButton by bindView<Button>(R.id.dingdanquxiaodingdan_Button)

        val dingdanquqingjiaButton by bindView<Button>(R.id.dingdanquqingjia_Button)

        val dingdanchakandingdanButton by bindView<Button>(R.id.dingdanchakandingdan_Button)
        val dingdanchakandingdanButtonhui by bindView<Button>(R.id.dingdanchakandingdan_Buttonhui)

    }

    /**
     * Every callback receives the adapter position of the tapped row, so the listener can look up
     * the order in its own copy of the list.
     */
    interface OnClicGonggyueAdapter {
        fun onClicdisigechakandingdan(position: Int, peisong: String?)
        fun onClicdiergequxiao(position: Int)
        fun onClicqupingjia(position: Int)
        fun onClictuihuanhuo(position: Int)
        fun onClicdiwugechakandingdan(position: Int)
    }

    /**
     * 布局填充器
     */
    init {
        // Built once from the adapter's context and used for every row inflation.
        mInflater = LayoutInflater.from(context)
    }
}
