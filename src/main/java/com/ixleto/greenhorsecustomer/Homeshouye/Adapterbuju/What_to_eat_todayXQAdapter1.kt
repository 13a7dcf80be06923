/*
 * Supplies a fixed list of twelve rows, each an inflated pengzhubuzhou_buju layout with no data
 * bound into it. fnotifyDataSetChanged only redraws, since there is no list to replace. The click
 * interface and its setter are declared alongside the rows.
 */
package com.ixleto.greenhorsecustomer.Homeshouye.Adapterbuju

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.R

class What_to_eat_todayXQAdapter1(private val context: Context) : RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    fun fnotifyDataSetChanged() {
        super.notifyDataSetChanged()
    }
    //    下面为点击事件的提供步骤
    ////1、定义借口
    interface OnClicGonggyueAdapter {
        fun onClicxuanzhong(position: Int)
    }
    /////2、声明需要用到的借口
    private lateinit var onClicGonggyueAdapter: OnClicGonggyueAdapter
    ////3、获取点击事件状态（返回）
    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
        this.onClicGonggyueAdapter = onClicGonggyueAdapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.pengzhubuzhou_buju, parent, false)
        return MyViewHolder(view)
    }

    inner class MyViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
     
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // Static item layout; no per-item data is bound.
        if (holder is MyViewHolder ) {
        }
    }
    override fun getItemCount(): Int {
        // The count is fixed at twelve and does not depend on any supplied list.
        return 12
    }
    override fun getItemViewType(position: Int): Int {
        // Each of the twelve positions gets its own view type, so a holder is reused only at the
        // position it was made for.
        return position
    }
}
