// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer): no decoding; it tracks the player
// that plays (its play tag and position) and the one in full-window mode, and pauses, resumes and releases them.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private StandardGSYVideoPlayer current, full;
    private String playTag = "";
    private int playPosition = -22;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public StandardGSYVideoPlayer listener() {
        return current;
    }

    /** The player that starts playing; it becomes the current one with its tag and position. */
    public void setListener(StandardGSYVideoPlayer player) {
        current = player;
        playTag = player == null ? "" : player.getPlayTag();
        playPosition = player == null ? -22 : player.getPlayPosition();
    }

    /** The player in full-window mode, or null when it leaves it. */
    public void setFullPlayer(StandardGSYVideoPlayer player) {
        full = player;
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer p = INSTANCE.current;
        INSTANCE.setListener(null);
        if (p != null) p.release();
    }

    public static void onPause() {
        if (INSTANCE.current != null) INSTANCE.current.onVideoPause();
    }

    public static void onResume() {
        if (INSTANCE.current != null) INSTANCE.current.onVideoResume();
    }

    public static boolean isFullState(Activity activity) {
        return INSTANCE.full != null && activityOf(INSTANCE.full.getContext()) == activityOf(activity);
    }

    /** Leaves full-window mode if a player of this context's activity is in it. */
    public static boolean backFromWindowFull(Context context) {
        if (INSTANCE.full == null || activityOf(INSTANCE.full.getContext()) != activityOf(context)) return false;
        INSTANCE.full.onBackFullscreen();
        return true;
    }

    private static Context activityOf(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null) break;
            c = base;
        }
        return c;
    }
}
