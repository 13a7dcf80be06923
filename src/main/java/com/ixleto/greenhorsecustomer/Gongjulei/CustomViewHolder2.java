package com.ixleto.greenhorsecustomer.Gongjulei;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixleto.greenhorsecustomer.R;
import com.bumptech.glide.Glide;
import com.ms.banner.holder.BannerViewHolder;

/**
 * Home banner page: the image alone, without a page counter.
 */
public class CustomViewHolder2 implements BannerViewHolder<CustomData> {
    private ImageView tupianImageView;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item1, null);
        tupianImageView = view.findViewById(R.id.tupian_ImageView);
        return view;
    }

    @Override
    public void onBind(Context context, int position, CustomData data) {
        Glide.with(context).load(data.getUrl()).into(tupianImageView);
    }
}
