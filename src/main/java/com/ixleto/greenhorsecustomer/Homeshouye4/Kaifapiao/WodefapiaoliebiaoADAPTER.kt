/*
 * Shows invoice entries in a RecyclerView, one row per DataBean, with its title, fee and creation
 * time. fnotifyDataSetChanged stores the list and redraws everything. It must be called before the
 * RecyclerView queries the adapter, because getItemCount reads the lateinit list and throws until
 * it is set.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.Kaifapiao

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.greenhorsecustomer.R
import kotterknife.bindView
import java.util.ArrayList

class WodefapiaoliebiaoADAPTER(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    private lateinit var listBeans: ArrayList<WodefapiaoliebiaoJavabean.InfosBean.DataBean>
    private var jiayuzhen: Boolean = false

    fun fnotifyDataSetChanged(listBeans: ArrayList<WodefapiaoliebiaoJavabean.InfosBean.DataBean>) {
        // The list is kept by reference, not copied. Later changes the caller makes to it show up
        // only after a notify call redraws the rows.
        this.listBeans = listBeans
        super.notifyDataSetChanged()
    }



    private var onClicGonggyueAdapter: OnClicGonggyueAdapter? = null

    interface OnClicGonggyueAdapter {

        fun onClicxuanzhong(position: Int, zhongbuzhong: Boolean)
    }



    /**
     * 设置点击回调
     */
    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
        this.onClicGonggyueAdapter = onClicGonggyueAdapter
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        //加载子布局

        val view = mInflater.inflate(R.layout.wod, parent, false)
        return MyViewHolder(view)


    }
    /**
     * 绑定VIewHolder并且添加数据，
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This check always passes, because onCreateViewHolder only creates MyViewHolder.
        if (holder is MyViewHolder) {
            holder.fapiaotaitouTextView.text = listBeans[position].taitou
            holder.fapiaoTextView.text = listBeans[position].applyFees
            holder.shijianTextView.text = listBeans[position].createTime

        }
    }


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)  {

        /**
         * These views are looked up in itemView lazily, on first access.
         */
        val fapiaotaitouTextView: TextView by bindView(R.id.fapiaotaitou_TextView)
        val fapiaoTextView: TextView by bindView(R.id.fapiao_TextView)
        val shijianTextView: TextView by bindView(R.id.shijian_TextView)

    }

    override fun getItemCount(): Int {
        return listBeans.size
    }

    override fun getItemViewType(position: Int): Int {

        // Each position becomes its own view type, so a row view is only reused for the same
        // position. onCreateViewHolder ignores viewType and inflates the same layout for every
        // position.
        return position
    }
}
