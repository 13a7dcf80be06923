/*
 * Shows a list of follow records in a RecyclerView using one row layout with two alternate halves.
 * Even positions show zuomianLinearLayout and hide youmianLinearLayout, odd positions the reverse,
 * and the last row hides xian4. Data arrives through fnotifyDataSetChanged, which must run before
 * the RecyclerView asks for the count, since listBeans is lateinit and reading it earlier throws
 * UninitializedPropertyAccessException. Each position reports its own view type, so holders are
 * pooled per position.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3.xiangqing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixleto.greenhorsecustomer.R
import com.ixleto.greenhorsecustomer.Shiyonggongju.LogUtil

import kotterknife.bindView

class Zhuizong_Adapter1(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  private val mInflater: LayoutInflater = LayoutInflater.from(context)
  private lateinit var listBeans : List<Zhuizong_javabean.InfosBean.DataBean>
  /**
   * Replaces the whole list and rebinds every row, with no item-level change notices.
   */
  fun fnotifyDataSetChanged(listBeans: List<Zhuizong_javabean.InfosBean.DataBean>) {
    this.listBeans= listBeans
    super.notifyDataSetChanged()
  }
  private lateinit var onClicGonggyueAdapter:OnClicGonggyueAdapter
  fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
    this.onClicGonggyueAdapter = onClicGonggyueAdapter
  }

  //创建视图

  class MyViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
    val NdiyigeTextView by  bindView<TextView>(R.id.Ndiyige_TextView)
    val NdiyigeshijianTextView by  bindView<TextView>(R.id.Ndiyigeshijian_TextView)
    val youmianLinearLayout by  bindView<LinearLayout>(R.id.youmian_LinearLayout)
    val xian1 by  bindView< View>(R.id.xian1)
    val tuImageView by  bindView< ImageView>(R.id.tu_ImageView)

    val NdiyigeTextView1 by  bindView< TextView>(R.id.Ndiyige_TextView1)
    val NdiyigeshijianTextView1 by  bindView< TextView>(R.id.Ndiyigeshijian_TextView1)
    val zuomianLinearLayout by  bindView< LinearLayout>(R.id.zuomian_LinearLayout)
    val xian4 by  bindView< View>(R.id.xian4)
    val lunxiangRelativeLayout by  bindView< RelativeLayout>(R.id.lunxiang_RelativeLayout)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Every view type inflates the same layout, so viewType only keeps holders apart and never
    // changes what is created.
    val view = mInflater.inflate(R.layout.zhuizong_buju1, parent, false)
    return MyViewHolder(
      view
    )
  }
  //绑定数据
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is MyViewHolder) {
      // Position 4 gives 4 % 2 = 0 and takes the first branch, while position 3 gives 1 and takes
      // the else branch.
      when (position % 2) {
        0 -> {
          LogUtil.e("ceshi1123sad", "     偶数1    $position       偶数2    ${position % 2}")
          // Both halves get an explicit visibility so a holder bound before never keeps the other
          // half's state.
          holder.youmianLinearLayout.visibility = View.GONE
          holder.zuomianLinearLayout.visibility = View.VISIBLE
          holder.xian1.visibility = View.VISIBLE
          holder.tuImageView.visibility = View.VISIBLE
          // followuser and followname are joined with no separator.
          holder.NdiyigeTextView1.text = listBeans[position].followuser+listBeans[position].followname
          holder.NdiyigeshijianTextView1.text = listBeans[position].businessdate
          // The last item hides the connector line; any other item shows it, as a row bound
          // as the last one is rebound here when the list grows (each position has its own view
          // type).
          if ((listBeans.size - 1) == position) {
            holder.xian4.visibility = View.GONE
            LogUtil.e("ceshi1123sad", "     最后1    ${listBeans.size}       最后2    $position")
          } else {
            holder.xian4.visibility = View.VISIBLE
          }
        }
        else -> {
          LogUtil.e("ceshi1123sad", "    奇数3    $position       奇数4    ${position % 2}")
          holder.zuomianLinearLayout.visibility = View.GONE
          holder.youmianLinearLayout.visibility = View.VISIBLE
          holder.xian1.visibility = View.VISIBLE
          holder.tuImageView.visibility = View.VISIBLE
          holder.NdiyigeTextView.text = listBeans[position].followuser+listBeans[position].followname
          holder.NdiyigeshijianTextView.text = listBeans[position].businessdate
          // Same rule as the even branch, so with 5 items only position 4 hides xian4.
          if ((listBeans.size - 1) == position) {
            holder.xian4.visibility = View.GONE
            LogUtil.e("ceshi1123sad", "     最后1    ${listBeans.size}       最后2    $position")
          } else {
            holder.xian4.visibility = View.VISIBLE
          }

        }
      }


    }
  }

  //总条目个数
  override fun getItemCount(): Int {
    // An empty list gives 0 and shows no rows.
    return listBeans.size
  }

  /**
   * 每个位置返回各自的视图类型
   */
  override fun getItemViewType(position: Int): Int {
    // Returning the position makes the number of view types equal to the number of items.
    return position
  }

  //刷新列表
  fun shuaxin() {
    // Rebinds all rows from the current listBeans without replacing it.
    this.notifyDataSetChanged()
  }

  interface OnClicGonggyueAdapter {
  }

}
