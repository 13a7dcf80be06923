/*
 * On success, stores the returned string as the access token, then starts WeChat login through
 * MemberActivity.WXLogin with "1" and the ShareSDK WeChat platform.
 */
package com.ixleto.greenhorsecustomer.DengluZhuce

import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.Gongjulei.StrCallback

internal class MemberActivityWechatIconCallback(private val activity:MemberActivity):StrCallback{
    override fun requestOk(okchenggong: String) {
        SharedPreferencesManager.getIntance().setaccess_token(okchenggong)
        val wechat=ShareSDK.getPlatform(Wechat.NAME)
        activity.WXLogin("1",wechat)
    }

    @Suppress("RedundantOverride")
    override fun requestNo(noshibai: String) {


    }
}
