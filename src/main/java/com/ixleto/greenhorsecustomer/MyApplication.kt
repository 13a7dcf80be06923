package com.ixleto.greenhorsecustomer

import android.app.Application
import android.content.Context

import com.ixleto.greenhorsecustomer.Gongjulei.SharedPreferencesManager
import com.jallerex.yunlibrary.manager.Foreground
import com.jallerex.yunlibrary.tools.SpUtils
import com.lzy.okgo.OkGo

class MyApplication : Application() {
    companion object {
        /**
         * Assigned at the top of onCreate, so code run from the inits below can read instance and
         * context; reading either before onCreate throws.
         */
        lateinit var instance: MyApplication
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = applicationContext
        Foreground.init(this)
        SpUtils.init(this)
        // The launcher calls init() once the privacy rules are accepted; later starts do it here.
        if (SharedPreferencesManager.getIntance().getRule() == "1") {
            init()
        }
    }

    /** Sets up the network library, deferred until the user accepts the privacy rules. */
    fun init() {
        OkGo.getInstance().init(this)
    }
}
