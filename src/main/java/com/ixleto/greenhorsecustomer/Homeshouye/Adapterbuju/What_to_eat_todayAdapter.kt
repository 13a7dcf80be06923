/*
 * Shows a vertical list of today's-eat sections, each row holding a title and a two-column grid of
 * that section's products. The owner hands in the section list through fnotifyDataSetChanged and
 * sets a click listener. On bind, each row gets a new What_to_eat_todayAdapter_tupian fed with
 * that section's products. Product taps from that inner adapter are passed unchanged to the outer
 * listener. The list must be supplied before the RecyclerView asks for its item count, since it is
 * lateinit.
 */
package com.ixleto.greenhorsecustomer.Homeshouye.Adapterbuju

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.R

import kotterknife.bindView

class What_to_eat_todayAdapter(private val context: Context) : RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Stays uninitialised until fnotifyDataSetChanged runs, so getItemCount or onBindViewHolder
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var listBeans: List<What_to_eat_todayJavabean.InfosBean.TodayeatsBean>
    /**
     * Replaces the whole list by reference and redraws every row.
     */
    fun fnotifyDataSetChanged(listBeans: List<What_to_eat_todayJavabean.InfosBean.TodayeatsBean>) {
        this.listBeans = listBeans
        super.notifyDataSetChanged()
    }

    //    下面为点击事件的提供步骤
    ////1、定义借口
    interface OnClicGonggyueAdapter {
        fun onClicxuanzhong(position: Int ,shipinmm:String,shipintt:String,shipinqq:String)
    }

    /////2、声明需要用到的借口
    private var onClicGonggyueAdapter: OnClicGonggyueAdapter? = null
    ////3、获取点击事件状态（返回）
    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
        this.onClicGonggyueAdapter = onClicGonggyueAdapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.jintianchisha_buju11, parent, false)
        return MyViewHolder(view)
    }
    /**
     * Reassigned on every bind, so these two fields hold only the manager and inner adapter made
     * for the most recently bound row.
     */
    private lateinit var gridLayoutManager:GridLayoutManager
    private lateinit var what_to_eat_todayadapter_tupian: What_to_eat_todayAdapter_tupian
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder ) {
            holder.achishenmeTextView.text=listBeans.get(position).title
            // A new two-span grid and inner adapter are built on each bind, so a reused row never
            // keeps the previous section's products.
            gridLayoutManager = GridLayoutManager(context, 2)
            holder.achishenmeRecyclerView.layoutManager = gridLayoutManager
            what_to_eat_todayadapter_tupian = What_to_eat_todayAdapter_tupian(context)
            holder.achishenmeRecyclerView.adapter = what_to_eat_todayadapter_tupian
            what_to_eat_todayadapter_tupian.setOnClictupiaAdapter(object : What_to_eat_todayAdapter_tupian.OnClictupiaAdapter {
                override fun onClicshipintiao(position: Int ,shipinming:String,shipintu:String,shipin:String) {
                    // The position passed on is the product's index inside its own section, not
                    // the section index. For example, tapping the second product of the third
                    // section reports 1. The listener must be set before any tap, or the !!
                    // throws.
                    onClicGonggyueAdapter!!.onClicxuanzhong(position ,shipinming,shipintu,shipin)
                }
            })
            val products = listBeans.get(position).products
            what_to_eat_todayadapter_tupian.fnotifyDataSetChanged(products)
        }
    }


    override fun getItemCount(): Int {
        return listBeans.size
    }


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
         val achishenmeTextView: TextView by bindView(R.id.achishenme_TextView)
         val achishenmeRecyclerView: androidx.recyclerview.widget.RecyclerView by bindView(R.id.achishenme_RecyclerView)
    }

    override fun getItemViewType(position: Int): Int {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position
    }
}
