/*
 * Receives share-platform callbacks and writes error and cancel details to the Android log, while
 * completion is ignored.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3.xiangqing

import android.util.Log

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

// 只记录分享失败和取消的日志
class ShareActionListener : PlatformActionListener {
    override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
    }

    override fun onError(platform: Platform, i: Int, throwable: Throwable) {
        // The numeric suffixes tell the three log lines apart under one tag.
        Log.e("分享----------no", throwable.message+"1111")
        Log.e("分享----------no", throwable.cause.toString()+"3333")
        Log.e("分享----------no", throwable.stackTrace.toString()+"4444")
    }

    override fun onCancel(platform: Platform, i: Int) {
        // i is the action code the platform passes with the cancel.
        Log.e("分享----------no", i.toString()+"99999")
    }
}
