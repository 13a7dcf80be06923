/*
 * Shows a list of delivery address entries in a RecyclerView and forwards row taps to a listener.
 * The host calls setOnClicHomeAdapter and fnotifyDataSetChanged first. The second call stores the
 * list and the mode string, then triggers a full rebind. onBindViewHolder fills each MyViewHolder
 * from the DataBean at its position. In the mode given by the literal 我的, a checkbox marks the
 * entry whose isFirst is "1". Click handlers report only the row position, so the host maps it
 * back to its own list.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.Homeshouye4.dingdanguanli.Order_managementTupianAdapter
import com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi.DeliveryActivityJavabean.InfosBean.DataBean
import com.ixleto.greenhorsecustomer.R

import kotterknife.bindView

class DeliveryAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater
    private lateinit var listBeans: List<DataBean>
    private var ordermanagementtupianadapter: Order_managementTupianAdapter? = null
    private var onClicGonggyueAdapter: OnClicGonggyueAdapter? = null
    private lateinit var zhuangtai: String
    /**
     * Sets both the list and the mode before notifying, so every rebound row sees the same pair.
     * Until this runs, getItemCount throws because listBeans is lateinit.
     */
    fun fnotifyDataSetChanged(listBeans: List<DataBean>, zhuangtai: String) {
        this.listBeans = listBeans
        this.zhuangtai = zhuangtai
        super.notifyDataSetChanged()
    }

    /**
     * Must be called before any row is tapped, because the click handlers dereference the listener
     * with !! and throw while it is still null.
     */
    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
        this.onClicGonggyueAdapter = onClicGonggyueAdapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.dizhi_bujuzhanshi, parent, false) //填入item布局文件
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        if (holder is MyViewHolder) {
            holder.TrueNameTextView.text = listBeans[position].trueName //姓名
            holder.MobilePhoneTextView.text =
                listBeans[position].mobilePhone //手机号
            holder.AddressTextView.text = listBeans[position].address //地址
            val isFirst = listBeans[position].isFirst //默认地址

            //地址点击
            holder.quanxuanLinearLayout.setOnClickListener {
                onClicGonggyueAdapter!!.onClicxuanzhong(
                    position
                )
            }
            //传值 地址点击
            holder.huoqudizhichuanLinearLayout.setOnClickListener {
                onClicGonggyueAdapter!!.onClicchuandizhi(
                    position
                )
            }

            // Exact string match against the mode passed to fnotifyDataSetChanged. Any other value
            // takes the else branch, which shows anniushouhuoTextView and an unchecked box.
            if ("我的" == zhuangtai) {
                holder.anniuBianhuaTextView.text = "默认地址"
                holder.anniushouhuoTextView.visibility = View.GONE
                holder.anniuBianhuaTextView.visibility = View.VISIBLE

                // Only "1" and "0" set the image. Any other isFirst value leaves whatever image
                // the holder already shows.
                if ("1" == isFirst) {
                    holder.anniuBianhuaImageView.setImageResource(R.drawable.checkbox_true)
                } else if ("0" == isFirst) {
                    holder.anniuBianhuaImageView.setImageResource(R.drawable.checkbox_false)
                }
            } else {
                holder.anniuBianhuaTextView.visibility = View.GONE
                holder.anniushouhuoTextView.visibility = View.VISIBLE
                holder.anniuBianhuaImageView.setImageResource(R.drawable.checkbox_false)
            }

            //删除地址
            holder.deleteBtn.setOnClickListener {
                onClicGonggyueAdapter!!.onClickDeleteAddress(
                    position
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return listBeans.size
    }

    /**
     * Returning the position gives each row its own view type. onCreateViewHolder therefore runs
     * once per distinct position, and a holder is reused only for that same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Each view is looked up lazily through kotterknife's bindView when its property is first
     * accessed.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val TrueNameTextView: TextView by bindView(R.id.TrueName_TextView)
        val MobilePhoneTextView: TextView by bindView(R.id.MobilePhone_TextView)
        val AddressTextView: TextView by bindView(R.id.Address_TextView)
        val anniuBianhuaImageView: ImageView by bindView(R.id.anniu_bianhuaImageView)
        val anniuBianhuaTextView: TextView by bindView(R.id.anniu_bianhuaTextView)
        val quanxuanLinearLayout: LinearLayout by bindView(R.id.quanxuan_LinearLayout)
        val huoqudizhichuanLinearLayout: LinearLayout by
            bindView(R.id.huoqudizhichuan_LinearLayout)

        val anniushouhuoTextView: TextView by bindView(R.id.anniu_shouhuoTextView)
        val deleteBtn: TextView by bindView(R.id.deleteBtn)
    }


    //对外事件
    interface OnClicGonggyueAdapter {
        fun onClicchuanbianji(position: Int)
        fun onClicxuanzhong(position: Int)
        fun onClicchuandizhi(position: Int)
        fun onClickDeleteAddress(position: Int) // 删除地址回调
    }

    init {
        // The inflater is built once from the constructor context and reused by every
        // onCreateViewHolder call.
        mInflater = LayoutInflater.from(context) //导入布局
    }
}
