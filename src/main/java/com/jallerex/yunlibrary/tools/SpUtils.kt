/*
 * Wraps one SharedPreferences file, yunlibrary_sp, behind a single shared instance that saves and
 * reads strings, booleans, ints and string sets by key. init must run first, because every method
 * dereferences the companion's sp with !! and throws while it is still null. addHistory and
 * getHistory keep a per-key history on top of the string methods. They store it as one string
 * joined by "||||", newest first and capped at ten entries. All writes use apply, so they return
 * before the data reaches disk.
 */
package com.jallerex.yunlibrary.tools

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences 公共工具类
 */
class SpUtils private constructor() {


    fun save(key: String?, value: Any?) {
        // Values of any other type, and null, fall through without storing anything.
        when (value) {
            is String -> {
                sp!!.edit().putString(key, value).apply()
            }
            is Boolean -> {
                sp!!.edit().putBoolean(key, value).apply()
            }
            is Int -> {
                sp!!.edit().putInt(key, value).apply()
            }
            is Set<*> -> {
                // The cast assumes that every element of the set is a String.
                sp!!.edit().putStringSet(key, value as MutableSet<String>).apply()
            }
        }
    }


    fun getString(key: String?, defValue: String?): String? {
        return sp!!.getString(key, defValue)
    }


    fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return sp!!.getBoolean(key, defValue)
    }


    fun getInt(key: String?, defValue: Int): Int {
        return sp!!.getInt(key, defValue)
    }


    fun getSet(key: String?, defValue: Set<String>?): Set<String>? {
        return sp!!.getStringSet(key, defValue)
    }

    fun remove(key: String?) {
        sp!!.edit().remove(key).apply()
    }


    fun clear() {
        sp!!.edit().clear().apply()
    }

    fun addHistory(typeStr: String, info: String) {
        var list = getHistory(typeStr)
        // A duplicate entry stays where it already is rather than moving to the front.
        if (!list.contains(info)) {
            list.add(0, info)
        }
        // Removing index 10 brings an eleven-entry list back to ten, dropping the oldest entry.
        if (list.size > 10) {
            list.removeAt(10)
        }
        // Example: ["b", "a"] is joined into "b||||a", which getHistory splits back into two
        // entries.
        var infoStr = ""
        list.forEach {
            if (infoStr.isEmpty()) {
                infoStr = it
            } else {
                infoStr = "$infoStr||||$it"
            }
        }
        save(typeStr, infoStr)
    }

    //获取该类型保存的历史记录
    fun getHistory(typeStr: String): ArrayList<String> {
        var list: ArrayList<String> = arrayListOf()
        // An absent key reads as the empty default, which leaves the list empty.
        var dataStr = getString(typeStr, "")
        dataStr?.let { data ->
            if (data.isNotEmpty()) {
                if (data.contains("||||")) {
                    list = data.split("||||") as ArrayList<String>
                } else {
                    // A single stored entry has no separator, so it becomes a one-item list.
                    list.add(dataStr)
                }
            }
        }
        return list
    }



    companion object {



        /**
         * Every read and write goes through this; init sets it when the application starts.
         */
        private var sp: SharedPreferences? = null

        private val instance = SpUtils()

        @JvmStatic
        fun init(context: Context) {
            sp = context.getSharedPreferences("yunlibrary_sp", Context.MODE_PRIVATE)
        }

        @JvmStatic
        fun getInstance(): SpUtils {
            return instance
        }
    }
}
