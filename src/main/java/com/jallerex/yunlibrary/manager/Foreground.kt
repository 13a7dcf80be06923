package com.jallerex.yunlibrary.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import java.lang.ref.WeakReference

/**
 * Tracks whether the app is running in the foreground or in the background.
 *
 */
class Foreground : Application.ActivityLifecycleCallbacks {
    /**
     * Counts activities that are started but not stopped; the app is in the foreground while this
     * is above zero.
     */
    private var foregroundActivities = 0
    private var isChangingConfiguration = false
    private val isForeground = MutableLiveData<Boolean>()

    companion object {
        private const val TAG = "Foreground"
        // One shared instance, so every caller of get() observes the same LiveData.
        private val instance = Foreground()

        fun init(app: Application) {
            app.registerActivityLifecycleCallbacks(instance)
        }

        fun get(): Foreground {
            return instance
        }
    }

    fun isForeground(): MutableLiveData<Boolean> {
        return isForeground
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityController.addActivity(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityController.removeActivity(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        ActivityController.currActivity = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // When an activity is rotated, the stopped-and-restarted pair would otherwise post false
        // and then true. The flag saved at stop hides the true, and the stop of a configuration
        // change posts no false.
        if (++foregroundActivities == 1 && !isChangingConfiguration) {
            // postValue lets this work from any thread; observers only get the latest value once
            // the main thread runs.
            isForeground.postValue(true)
        }
        isChangingConfiguration = false
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        if (--foregroundActivities == 0 && !activity.isChangingConfigurations) {
            isForeground.postValue(false)
        }
        // Remembered so the start that follows a configuration change is not reported as coming
        // back to the foreground.
        isChangingConfiguration = activity.isChangingConfigurations
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }
}
