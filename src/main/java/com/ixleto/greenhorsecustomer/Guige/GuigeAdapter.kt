/*
 * RecyclerView adapter that shows a list of spec entries as text chips and highlights one selected
 * index. setListData must run before the list is laid out, because listBeans is lateinit and
 * getItemCount reads it. A tap only reports its position to the listener registered via
 * setOnClicHomeAdapter, which must be set first because the click handler uses !!.
 */
package com.ixleto.greenhorsecustomer.Guige

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.Gonggongyemian.Sousuo2Javabean
import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil

import kotterknife.bindView

//项目的规格数据
class GuigeAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater

    init {
        mInflater = LayoutInflater.from(context)
    }

    private var onClicGonggyueAdapter: OnClicGonggyueAdapter? = null
    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
        this.onClicGonggyueAdapter = onClicGonggyueAdapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            mInflater.inflate(R.layout.tishiguige_wuqin_buju, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Index of the highlighted row; it starts at 0, so the first entry is highlighted until
     * shuaxin is called.
     */
    private var shujudijige = 0
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            holder.guigeTextView.text = listBeans[position].pro_Name
            LogUtil.e("dsjahdhsahdhsahdhsa121", listBeans[position].pro_Name)

            // 选中的规格高亮显示
            if (position == shujudijige) {
                holder.guigeTextView.setTextColor(ContextCompat.getColor(context, R.color.Baise))
                holder.guigeTextView.setBackgroundResource(R.drawable.lvse45_yuan5)
            } else {
                holder.guigeTextView.setTextColor(ContextCompat.getColor(context, R.color.Heise))
                holder.guigeTextView.setBackgroundResource(R.drawable.huisee8_yuan5)
            }
            // The tap does not move the highlight itself; the colours change only after shuaxin
            // rebinds the rows.
            holder.guigeTextView.setOnClickListener { view ->
                onClicGonggyueAdapter!!.onClicxuanzhong(
                    position
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return listBeans.size
    }

    private lateinit var listBeans: List<Sousuo2Javabean.InfosBean.DataBean.ProGroupguigesBean>

    //绑定json数据到适配器
    fun setListData(listBeans: List<Sousuo2Javabean.InfosBean.DataBean.ProGroupguigesBean>) {
        this.listBeans = listBeans
        notifyDataSetChanged()
    }

    /**
     * Rebinds every row, so shuaxin(2) colours the third row green and returns the previously
     * highlighted row to grey.
     */
    fun shuaxin(shujudijige: Int) {
        this.shujudijige = shujudijige
        notifyDataSetChanged()
    }

    /**
     * Returning the position gives each row its own view type, so a holder is never recycled into
     * a different position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class MyViewHolder
        (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val guigeTextView: TextView by bindView(R.id.guige_TextView)

        val layout: LinearLayout by bindView(R.id.layout)
    }

    interface OnClicGonggyueAdapter {
        fun onClicxuanzhong(position: Int)
    }
}
