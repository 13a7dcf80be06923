/*
 * Creates and fills one banner page: createView inflates banner_item2 and keeps its image and two
 * text views in fields, and onBind writes into those fields, so each onBind fills the view built
 * last by the same instance.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3.xiangqing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleto.greenhorsecustomer.Gongjulei.CustomData;
import com.ixleto.greenhorsecustomer.R;
import com.bumptech.glide.Glide;
import com.ms.banner.holder.BannerViewHolder;

public class CustomViewHolder3 implements BannerViewHolder<CustomData> {
    private ImageView tupianImageView;
    private TextView bianhuadeTextView,zongshuTextView;

    @Override
    public View createView(Context context) {
        // 返回页面布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item2,null);
        tupianImageView = view.findViewById(R.id.tupian_ImageView);
        bianhuadeTextView = view.findViewById(R.id.bianhuade_TextView);
        zongshuTextView = view.findViewById(R.id.zongshu_TextView);
        return view;
    }

    @Override
    public void onBind(Context context, int position, CustomData data) {
        //数据绑定
        bianhuadeTextView.setText(position+1+"");
        zongshuTextView.setText(data.getzongshu()+"");
        // Glide fetches the getUrl image asynchronously into the image view.
        Glide.with(context).load(data.getUrl()).into(tupianImageView);
    }
}
