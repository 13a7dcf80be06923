/*
 * Adapts a list of message DataBean records to a RecyclerView, using one xiaoxitongzhiadapter_buju
 * row per item to show the title, the send time and an expandable body text. The adapter holds no
 * data until SHUACIN stores the caller's list and asks for a full redraw, so the item count is 0
 * before then. Each holder looks up its three views once when it is created, and binding only
 * copies text from the record at that position.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.xiaoxi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixleto.greenhorsecustomer.Homeshouye4.xiaoxi.Bean.Xiaoxidongbean;
import com.ixleto.greenhorsecustomer.R;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.List;

public class XiaoxidongzhiAdapetr extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    private List<Xiaoxidongbean.InfosBean.DataBean> listBeans;

    public XiaoxidongzhiAdapetr(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    private OnClicHome2Adapter onclichome2adapter;

    public void setOnClicHome2Adapter(OnClicHome2Adapter onclichome2adapter) {
        this.onclichome2adapter = onclichome2adapter;
    }

    //创建ViewHolder对象，并返回
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //动态布局转化成View对象，对于recycleview中的每一项，我们的布局都是一样的

        View view = mInflater.inflate(R.layout.xiaoxitongzhiadapter_buju, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only MyViewHolder instances are filled, which is the only holder type onCreateViewHolder
        // returns.
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            myViewHolder.expandTextView.setText(listBeans.get(position).getBody());
            myViewHolder.messageTitleTextView.setText(listBeans.get(position).getTitle());
            myViewHolder.messageTimeTextView.setText(listBeans.get(position).getSendtime());


        }

    }

    @Override
    public int getItemCount() {
        return listBeans != null ? listBeans.size() : 0;
    }

    //刷新的数据
    public void SHUACIN(List<Xiaoxidongbean.InfosBean.DataBean> listBeans) {
        // The caller's list is kept by reference, so later changes to it appear after the next
        // notify, and passing null empties the view.
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ExpandableTextView expandTextView;
        TextView messageTimeTextView;
        TextView messageTitleTextView;

        public MyViewHolder(View itemView) {
            super(itemView);

            expandTextView = itemView.findViewById(R.id.expand_text_view);
            messageTimeTextView = itemView.findViewById(R.id.message_time_TextView);
            messageTitleTextView = itemView.findViewById(R.id.message_title_TextView);


        }
    }

    public interface OnClicHome2Adapter {
        void OnClickMertiaozhuan(int position);


    }


}
