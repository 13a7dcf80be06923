// Stand-in for OkGo (com.lzy.okgo): download progress.
package com.lzy.okgo.model;

public class Progress {
    /** Share of the body received, 0 to 1. */
    public float fraction;
}
