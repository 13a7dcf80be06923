/*
 * Shows a list of video entries, each row a player view with a cover image, a title and a browse
 * count. The host supplies the list through fnotifyDataSetChanged, which stores it and rebinds
 * everything, and can register a position callback through setOnClicHomeAdapter. Each bind points
 * the row's player lazily at the entry's link URL and sets up how it behaves in full screen.
 */
package com.ixleto.greenhorsecustomer.Homeshouye.Adapterbuju

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixleto.greenhorsecustomer.Gongjulei.SampleCoverVideo
import com.ixleto.greenhorsecustomer.R
import kotterknife.bindView

class MyFragmentAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Has no initial value, so fnotifyDataSetChanged must run before the list is measured;
     * MyFragment passes an empty list for this.
     */
    private lateinit var listBeans: List<Understand_the_zerothJavabean.InfosBean.DataBean>
    fun fnotifyDataSetChanged(listBeans: List<Understand_the_zerothJavabean.InfosBean.DataBean>) {
        this.listBeans = listBeans
        super.notifyDataSetChanged()
    }

    private var onClicGonggyueAdapter: OnClicGonggyueAdapter? = null


    interface OnClicGonggyueAdapter {
        fun onClicxuanzhong(position: Int)
    }

    fun setOnClicHomeAdapter(onClicGonggyueAdapter: OnClicGonggyueAdapter) {
        this.onClicGonggyueAdapter = onClicGonggyueAdapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.myfragment_buju, parent, false)

        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        if (holder is MyViewHolder) {

            holder.tlieTextView.text = listBeans[position].title
            holder.BrowseCountTextView.text = listBeans[position].browseCount

            holder.videoItemPlayer.loadCoverImage(listBeans[position].imagesAddress, R.mipmap.tubiao)

            val url = listBeans[position].linkurl
            // Each bind hands the player this row's link URL and passes the row's title as the
            // last argument.
            holder.videoItemPlayer.setUpLazy(url, true, null, null, listBeans[position].title)
            //增加title
            holder.videoItemPlayer.backButton.setVisibility(View.GONE)
            //设置返回键
            holder.videoItemPlayer.fullscreenButton.setOnClickListener { holder.videoItemPlayer.startWindowFullscreen(context, false, true) }
            //设置全屏按键功能
            holder.videoItemPlayer.setPlayTag("MyFragmentAdapter")
            // The play tag and this position are set on every bind, so the player carries the
            // identity of the row it is showing.
            holder.videoItemPlayer.setPlayPosition(position)
            holder.videoItemPlayer.setAutoFullWithSize(true)
            holder.videoItemPlayer.setReleaseWhenLossAudio(false)
            holder.videoItemPlayer.setShowFullAnimation(true)
            holder.videoItemPlayer.setIsTouchWiget(false)
            //小屏时不触摸滑动

        }
    }

    override fun getItemCount(): Int {
        return listBeans.size
    }

    inner class MyViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoItemPlayer: SampleCoverVideo by bindView(R.id.video_item_player)
        val tlieTextView: TextView by bindView(R.id.tlie_TextView)
        val BrowseCountTextView: TextView by bindView(R.id.BrowseCount_TextView)


    }

    /**
     * Returning the position gives each row its own view type, so a player holder is only reused
     * for the same position.
     */
    override fun getItemViewType(position: Int): Int {


        return position

    }
}
