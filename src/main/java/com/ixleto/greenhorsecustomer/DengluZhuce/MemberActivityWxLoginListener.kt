/*
 * Receives the outcome of a ShareSDK WeChat authorization. On completion it reads the user id,
 * name, icon and token from the platform's stored data and passes them to
 * MemberActivity.intothrid. Cancel and error only log.
 */
package com.ixleto.greenhorsecustomer.DengluZhuce

import android.util.Log
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

internal class MemberActivityWxLoginListener(private val plat:Platform, private val activity:MemberActivity) : PlatformActionListener {
    override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
        Log.e("执行登录","成功111111111"+plat.db.exportData())
        // Values are read from plat, the platform given at construction, not from the platform
        // argument of this callback.
        val name = plat.db.userId
        val nickname = plat.db.userName
        val headimgurl = plat.db.userIcon
        val tokenw = plat.db.token
        activity.intothrid(name, nickname, headimgurl, tokenw)
    }

    override fun onCancel(platform: Platform, i: Int) {
        Log.e("执行登录","取消")
    }

    override fun onError(platform: Platform, i: Int, throwable: Throwable) {
        throwable.printStackTrace()
        Log.e("执行登录","错误"+throwable)
    }
}
