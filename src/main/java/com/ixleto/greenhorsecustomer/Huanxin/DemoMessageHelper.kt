package com.ixleto.greenhorsecustomer.Huanxin

import com.hyphenate.helpdesk.model.ContentFactory
import com.hyphenate.helpdesk.model.VisitorInfo
import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager

/**
 * 客服访客信息
 */
object DemoMessageHelper {
    /**
     * The visitor as the service sees it: the stored name (mingzi) as name and nick, the stored account (the phone
     * number) as phone. Empty values are left unset.
     */
    fun createVisitorInfo(): VisitorInfo {
        val info = ContentFactory.createVisitorInfo(null)
        val mingzi = SharedPreferencesManager.getIntance().getmingzi()
        val account = SharedPreferencesManager.getIntance().getaccount()
        // isNullOrEmpty also covers a null from the preferences, so a missing value is skipped
        // like an empty one.
        if (!mingzi.isNullOrEmpty()) {
            info.name(mingzi).nickName(mingzi)
        }
        if (!account.isNullOrEmpty()) {
            info.phone(account)
        }
        return info
    }
}
