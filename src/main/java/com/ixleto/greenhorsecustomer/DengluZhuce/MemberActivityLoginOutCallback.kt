/*
 * Implements the helpdesk Callback with empty handlers, so success, errors and progress reports
 * are all ignored.
 */
package com.ixleto.greenhorsecustomer.DengluZhuce

import com.hyphenate.helpdesk.callback.Callback

internal class MemberActivityLoginOutCallback : Callback {

    override fun onSuccess() {
    }

    override fun onError(code: Int, error: String) {
    }

    @Suppress("RedundantOverride")
    override fun onProgress(progress: Int, status: String) {

    }
}
