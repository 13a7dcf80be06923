/*
 * Handles a token request's result. On success it saves number as the account and the returned
 * string as the user token, then calls MemberActivity.chengggongdenglu.
 */
package com.ixleto.greenhorsecustomer.DengluZhuce

import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.ixleto.greenhorsecustomer.Gongjulei.StrCallback

internal class MemberActivityTokenCallback(private val number:String,private val activity:MemberActivity) : StrCallback{
    override fun requestOk(okchenggong: String) {
        SharedPreferencesManager.getIntance().setaccount(number)
        SharedPreferencesManager.getIntance().setuser_token(okchenggong)
        activity.chengggongdenglu()
    }

    @Suppress("RedundantOverride")
    override fun requestNo(noshibai: String) {
    }
}
