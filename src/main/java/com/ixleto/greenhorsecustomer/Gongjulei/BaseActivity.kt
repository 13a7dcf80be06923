package com.ixleto.greenhorsecustomer.Gongjulei

import android.content.pm.PackageManager
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.ixleto.greenhorsecustomer.Shiyonggongju.ToastUtil

/** Base of the app's screens: asks for runtime permissions and reports 1 (granted) or 0 to the caller. */
open class BaseActivity : AppCompatActivity() {
    private var permissionCallback: ((Int) -> Unit)? = null
    private var permissionRationale = 0

    fun checkPermission(callback: (Int) -> Unit, @StringRes rationale: Int, vararg permissions: String) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            callback(1)
            return
        }
        permissionCallback = callback
        permissionRationale = rationale
        ActivityCompat.requestPermissions(this, missing.toTypedArray(), PERMISSION_REQUEST)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val callback = permissionCallback
        if (requestCode != PERMISSION_REQUEST || callback == null) return
        permissionCallback = null
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            callback(1)
        } else {
            ToastUtil.showShort(this, getString(permissionRationale))
            callback(0)
        }
    }

    companion object {
        private const val PERMISSION_REQUEST = 0x5A
    }
}
