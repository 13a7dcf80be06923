package com.ixleto.greenhorsecustomer.Gongjulei;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * List video player whose cover is an image loaded from a URL, shown until playback starts.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {
    private final ImageView coverImageView;

    public SampleCoverVideo(Context context) {
        // Passes null attrs on to the two-argument constructor, so both paths set up the cover.
        this(context, null);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverImageView = new ImageView(context);
        coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The player shows this view as its thumb, so loadCoverImage only has to fill it.
        setThumbImageView(coverImageView);
    }

    /**
     * Loads the cover with the placeholder shown while loading and on failure; the application
     * context is used so a recycled row never holds a finished activity.
     */
    public void loadCoverImage(String url, int placeholderRes) {
        // A failed or null url ends on the same placeholder.
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes))
                .into(coverImageView);
    }
}
