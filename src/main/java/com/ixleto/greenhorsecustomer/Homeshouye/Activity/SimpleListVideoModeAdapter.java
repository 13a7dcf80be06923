/*
 * Binds a list of video items to ListView rows, each showing the item's title and browse count, a
 * cover-image video player, and two share views. getView inflates myfragment_buju only when no
 * recycled row is given, caches the child views in a ViewHolder stored as the view's tag, and then
 * rebinds every field and listener on each call. fnotifyDataSetChanged swaps in a new list and
 * redraws, and getCount and getView read whatever list is current. Share taps go to the listener
 * set through setOnClicHomeAdapter, which must be set before any share view is tapped.
 */
package com.ixleto.greenhorsecustomer.Homeshouye.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleto.greenhorsecustomer.Gongjulei.SampleCoverVideo;
import com.ixleto.greenhorsecustomer.Homeshouye.Adapterbuju.Understand_the_zerothJavabean;
import com.ixleto.greenhorsecustomer.R;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class SimpleListVideoModeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Given to every row's player through setPlayTag together with setPlayPosition, so the player
     * library can match a playback to this list and row index.
     */
    public static final String TAG = "ListNormalAdapter22";
    private StandardGSYVideoPlayer curPlayer;
    private LayoutInflater inflater;
    /**
     * Holds the caller's list reference, not a copy; the constructor and fnotifyDataSetChanged
     * replace it, so this initial empty list is discarded at construction.
     */
    private List<Understand_the_zerothJavabean.InfosBean.DataBean> list = new ArrayList<>();
    protected boolean isPlay;

    protected boolean isFull;
    protected OrientationUtils orientationUtils;

    public SimpleListVideoModeAdapter(Context context, List<Understand_the_zerothJavabean.InfosBean.DataBean> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // With no recycled row, the layout is inflated and the child views are looked up once; a
        // recycled row reuses the holder saved in its tag.
        if (convertView == null){
            holder = new ViewHolder();
            convertView=inflater.inflate(R.layout.myfragment_buju,null);
            //视频播放控件
            holder.videoItemPlayer=convertView.findViewById(R.id.video_item_player);
            holder.BrowseCountTextView=convertView.findViewById(R.id.BrowseCount_TextView);
            holder.tlieTextView=convertView.findViewById(R.id.tlie_TextView);
            holder.fenxiangImageView=convertView.findViewById(R.id.fenxiang_ImageView);
            holder.fenxiangTextView=convertView.findViewById(R.id.fenxiang_TextView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        holder.tlieTextView.setText(list.get(position).getTitle());
        holder.BrowseCountTextView.setText(list.get(position).getBrowseCount());

        holder.videoItemPlayer.loadCoverImage(list.get(position).getImagesAddress(), R.mipmap.tubiao);
        // Lazy setup records the link and title without preparing playback, so binding a row while
        // scrolling does not start loading its video; true asks the library to cache while
        // playing.
        holder.videoItemPlayer.setUpLazy(list.get(position).getLinkurl(), true, null, null, list.get(position).getTitle());

        //设置返回键
        holder.videoItemPlayer.getBackButton().setVisibility(View.GONE);

        //设置全屏按键功能
        holder.videoItemPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are reattached on each bind, so a recycled row always opens its
                // current holder's player full screen.
                holder.videoItemPlayer.startWindowFullscreen(context, false, true);
            }
        });

        holder.fenxiangImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured in this bind; because the listener is replaced
                // every time, a recycled row reports its new index, e.g. 7 rather than the 0 it
                // first showed.
                onClicBlank1Adapter.onClickfenxiang(position);
            }
        });

        holder.fenxiangTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicBlank1Adapter.onClickfenxiang(position);
            }
        });

        holder.videoItemPlayer.setPlayTag(TAG);
        holder.videoItemPlayer.setPlayPosition(position);

        // Lets the player choose the full-screen orientation from the video's width and height.
        holder.videoItemPlayer.setAutoFullWithSize(true);

        //音频焦点冲突时是否释放
        holder.videoItemPlayer.setReleaseWhenLossAudio(false);


        //全屏动画
        holder.videoItemPlayer.setShowFullAnimation(false);
        holder.videoItemPlayer.setIsTouchWiget(false);

        return convertView;
    }

    class ViewHolder {
        SampleCoverVideo videoItemPlayer;
        TextView BrowseCountTextView, tlieTextView,fenxiangTextView;
        ImageView fenxiangImageView;
    }

    public void fnotifyDataSetChanged(List<Understand_the_zerothJavabean.InfosBean.DataBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    private OnClicBlank1Adapter onClicBlank1Adapter;

    public interface OnClicBlank1Adapter {
        void onClickfenxiang(int postion);
    }

    public void setOnClicHomeAdapter(OnClicBlank1Adapter onClicBlank1Adapter) {
        this.onClicBlank1Adapter = onClicBlank1Adapter;
    }
}
