package com.jallerex.yunlibrary.manager

import android.app.Activity

import java.lang.ref.WeakReference

/**
 * The activities alive in the app, kept up to date by Foreground, and the one last resumed.
 */
object ActivityController {
    /**
     * Weak references, so this list never keeps a destroyed activity in memory.
     */
    private val activities = ArrayList<WeakReference<Activity>>()

    var currActivity: WeakReference<Activity>? = null

    fun addActivity(activity: Activity) {
        activities.add(WeakReference(activity))
    }

    fun removeActivity(activity: Activity) {
        // Entries whose activity is gone are dropped as well.
        activities.removeAll { it.get() == null || it.get() === activity }
        // Dropped together with the list entry, so a removed activity is no longer current.
        if (currActivity?.get() === activity) {
            currActivity = null
        }
    }
}
