// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer.video): a FrameLayout with a
// cover (thumb), a start/pause button, a top bar (back button, title) and a full-window button; it keeps the
// URL, title, play tag/position and play state, without decoding any video.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;

import java.io.File;
import java.util.Map;

public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0, CURRENT_STATE_PLAYING = 2, CURRENT_STATE_PAUSE = 5;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final FrameLayout thumb;
    private final ImageView startButton, backButton, fullscreenButton, lockButton;
    private final TextView titleTextView;
    private String url = "", title = "", playTag = "";
    private int playPosition = -22, currentState = CURRENT_STATE_NORMAL;
    private boolean full, needLockFull, locked;
    private GSYSampleCallBack callBack;
    private LockClickListener lockClickListener;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumb = new FrameLayout(context);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = icon(android.R.drawable.ic_menu_revert);
        backButton.setOnClickListener(v -> { if (full) onBackFullscreen(); });
        top.addView(backButton);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        top.addView(titleTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        startButton = icon(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(v -> {
            if (currentState == CURRENT_STATE_PLAYING) onVideoPause();
            else if (currentState == CURRENT_STATE_PAUSE) onVideoResume();
            else startPlayLogic();
        });
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fullscreenButton = icon(android.R.drawable.ic_menu_zoom);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        lockButton = icon(android.R.drawable.ic_lock_lock);
        lockButton.setVisibility(GONE);
        lockButton.setOnClickListener(v -> {
            // Locking only flips the flag and tells the listener; nothing else changes, unlike the
            // library, whose lock also hides the other controls while it is on.
            locked = !locked;
            if (lockClickListener != null) lockClickListener.onClick(v, locked);
        });
        addView(lockButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START));
    }

    private ImageView icon(int res) {
        ImageView v = new ImageView(getContext());
        v.setImageResource(res);
        return v;
    }

    /** Keeps the URL and title; nothing is prepared until startPlayLogic(). */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored, unlike the library, which caches the stream while it plays
        // when this is true.
        this.url = url == null ? "" : url;
        this.title = title == null ? "" : title;
        titleTextView.setText(this.title);
        return true;
    }

    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        // cachePath and mapHeadData are dropped and the setup happens at once, unlike the library,
        // which keeps them and delays the setup until play starts.
        return setUp(url, cacheWithPlay, title);
    }

    public void setThumbImageView(View view) {
        thumb.removeAllViews();
        if (view.getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) view.getParent()).removeView(view);
        thumb.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Starts "playing": this becomes the manager's current player (any other one is released). */
    public void startPlayLogic() {
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() != null && manager.listener() != this) GSYVideoManager.releaseAllVideos();
        manager.setListener(this);
        setState(CURRENT_STATE_PLAYING);
        // onPrepared comes on the next main-loop turn without preparing any media, unlike the
        // library, which calls it once the decoder has prepared the URL.
        main.post(() -> {
            if (currentState == CURRENT_STATE_PLAYING && callBack != null) callBack.onPrepared(url, title, this);
        });
    }

    public void onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING) setState(CURRENT_STATE_PAUSE);
    }

    public void onVideoResume() {
        if (currentState == CURRENT_STATE_PAUSE) setState(CURRENT_STATE_PLAYING);
    }

    /** Back to the cover, as released by GSYVideoManager. */
    public void release() {
        setState(CURRENT_STATE_NORMAL);
    }

    private void setState(int state) {
        currentState = state;
        thumb.setVisibility(state == CURRENT_STATE_NORMAL ? VISIBLE : GONE);
        startButton.setImageResource(state == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public int getCurrentState() {
        return currentState;
    }

    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // This player only marks itself as full and shows the lock button, with no change of size
        // or layout, unlike the library, which builds a second player in the window's content view
        // and returns it.
        full = true;
        lockButton.setVisibility(needLockFull ? VISIBLE : GONE);
        GSYVideoManager.instance().setFullPlayer(this);
    }

    public void onBackFullscreen() {
        full = false;
        lockButton.setVisibility(GONE);
        GSYVideoManager.instance().setFullPlayer(null);
        if (callBack != null) callBack.onQuitFullscreen(url, title, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (full) {
            full = false;
            GSYVideoManager.instance().setFullPlayer(null);
        }
        super.onDetachedFromWindow();
    }

    public boolean isIfCurrentIsFullscreen() {
        return full;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag == null ? "" : playTag;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLockClickListener(LockClickListener listener) {
        this.lockClickListener = listener;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    // Renderer options: no effect without a renderer.
    public void setAutoFullWithSize(boolean autoFullWithSize) {
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
    }
}
