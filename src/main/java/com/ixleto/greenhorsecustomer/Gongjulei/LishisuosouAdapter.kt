package com.ixleto.greenhorsecustomer.Gongjulei

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.R

import kotterknife.bindView

//搜索历史的适配器: one cell per searched term
class LishisuosouAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Starts empty, so the list shows no rows until shuaxin is called; shuaxin keeps the caller's
     * list itself.
     */
    private var listBeans: List<LishisuosouJavabean.Lishijilu> = ArrayList()

    private var onClicBlank1Adapter: OnClicBlank1Adapter? = null
    fun setOnClicHomeAdapter(onClicBlank1Adapter: OnClicBlank1Adapter) {
        this.onClicBlank1Adapter = onClicBlank1Adapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolder(mInflater.inflate(R.layout.lishisuosou_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            holder.lishiTextView.text = listBeans[position].lishi
            holder.lishiTextView.setOnClickListener {
                // Reports the position bound here; shuaxin rebinds every row, so it stays in step
                // with listBeans.
                onClicBlank1Adapter?.onClicblank1adapter(position)
            }
        }
    }

    override fun getItemCount(): Int = listBeans.size

    //刷新数据
    fun shuaxin(listBeans: List<LishisuosouJavabean.Lishijilu>) {
        this.listBeans = listBeans
        // Whole-list refresh, since the new list may differ at any row.
        notifyDataSetChanged()
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val lishiTextView: TextView by bindView(R.id.lishi_TextView)
    }

    interface OnClicBlank1Adapter {
        fun onClicblank1adapter(position: Int)
    }
}
