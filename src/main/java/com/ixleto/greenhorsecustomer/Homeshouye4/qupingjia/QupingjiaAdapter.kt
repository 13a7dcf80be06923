/*
 * Shows one review row per ordered product, with the product image, its name, a comment box and a
 * picked photo, and writes the user's edits straight back into the product beans it was given.
 * fnotifyDataSetChanged must be called with a list before the RecyclerView lays out, because
 * listBeans is lateinit and getItemCount reads it. A comment goes into each bean's info, and
 * removing a photo sets the bean's tupianbendi to null. The caller can then read the same list to
 * collect the results. A tap on the photo slot is passed on through OnClicGonggyueAdapter with the
 * row position.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.qupingjia

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.Homeshouye4.dingdanxiangqing.The_order_detailsJavabean
import com.ixleto.greenhorsecustomer.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotterknife.bindView

class QupingjiaAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mInflater: LayoutInflater
    /**
     * Held by reference, so the edits made in each row change the caller's own bean objects.
     */
    private lateinit var listBeans: List<The_order_detailsJavabean.InfosBean.DataBean.ProductsBean>
    private var onClicGonggyueAdapter: OnClicGonggyueAdapter? = null

    fun fnotifyDataSetChanged(listBeans: List<The_order_detailsJavabean.InfosBean.DataBean.ProductsBean>) {
        this.listBeans = listBeans
        super.notifyDataSetChanged()
    }

    init {
        mInflater = LayoutInflater.from(context)
    }

    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter){
        this.onClicGonggyueAdapter = onClicGonggyueAdapter
    }


    /**
     * Callback for a tap on a row's photo slot; the position passed is the one captured when that
     * row was bound.
     */
    interface OnClicGonggyueAdapter {
        fun onClictianjiatupian(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.qupingjiaadapter_buju, parent, false)
        return MyViewHolder(view)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pinglunTupian: ImageView by bindView(R.id.pinglun_tupian)
        val pinglunMingzi: TextView by bindView(R.id.pinglun_mingzi)
        val xiexiapinglunEditText: EditText by bindView(R.id.xiexiapinglun_EditText)
        val dianjihouqutuImageView: ImageView by bindView(R.id.dianjihouqutu_ImageView)
        val shanchu: ImageView by bindView(R.id.shanchu)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder){

            if (listBeans[position].proimg.contains("http")) {
                Glide.with(context).load(listBeans[position].proimg).into(holder.pinglunTupian)
            } else {
                // relative image paths are resolved against the API host
                Glide.with(context).load("https://api.shop.example/" + listBeans[position].proimg).apply(RequestOptions()
                        .placeholder(R.mipmap.zhengzaijia)).into(holder.pinglunTupian)
            }
            holder.pinglunMingzi.text = listBeans[position].proname

            // A null tupianbendi (no photo, or a deleted one) hides the delete icon.
            if (listBeans[position].tupianbendi==null){
                holder.shanchu.visibility = View.GONE
            }else{
                holder.shanchu.visibility = View.VISIBLE
                Glide.with(context).load(listBeans[position].tupianbendi).into(holder.dianjihouqutuImageView)
            }

            // Removing the photo hides the icon and clears the bean's tupianbendi, so a later bind
            // of this row takes the GONE branch above.
            holder.shanchu.setOnClickListener {
                holder.shanchu.visibility = View.GONE
                Glide.with(context).load("").into(holder.dianjihouqutuImageView)
                listBeans[position].tupianbendi = null
            }

            // Each text change overwrites the bean's info with the whole field text, so the list
            // holds the latest comment without any save step.
            holder.xiexiapinglunEditText.addTextChangedListener(object :TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                    listBeans[position].info = s.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })

            holder.dianjihouqutuImageView.setOnClickListener {
                // setOnClicHomeAdapter must have been called before the first tap, because the !!
                // throws when no listener is set.
                onClicGonggyueAdapter!!.onClictianjiatupian(position)
            }

        }
    }

    override fun getItemCount(): Int {
        return listBeans.size
    }

    /**
     * Each position is its own view type, so a holder created for one row is only reused for that
     * same row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
