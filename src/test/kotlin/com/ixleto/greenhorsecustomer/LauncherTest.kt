/*
 * Robolectric tests for the start flow in ViewpagerActivity and for the app-token refresh in
 * MainActivity. On a first start a consent dialog with two links appears. Accepting stores rule
 * "1", requests an app access token and opens MainActivity even if that request fails. Declining
 * shows a second dialog, and declining that one finishes without a token. Once the rule is stored
 * and the token is one the server issued, no dialog appears.
 */
package com.ixleto.greenhorsecustomer

import android.text.Spanned
import android.view.View
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ixleto.greenhorsecustomer.Gongjulei.Guanggao_H5Activity
import com.ixleto.greenhorsecustomer.Yindaoye.ViewpagerActivity
import com.lzy.okgo.OkGo
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.IOException

class LauncherTest : ShopTestBase() {
    private fun launch() = Robolectric.buildActivity(ViewpagerActivity::class.java).setup().get()

    /**
     * The cast assumes the latest shown dialog is an AppCompat AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun click(dialog: AlertDialog, id: Int) {
        dialog.findViewById<TextView>(id)!!.performClick()
    }

    /**
     * Collects every ClickableSpan over the whole text of the given TextView.
     */
    private fun links(dialog: AlertDialog, id: Int): Array<ClickableSpan> {
        val text = dialog.findViewById<TextView>(id)!!.text as Spanned
        return text.getSpans(0, text.length, ClickableSpan::class.java)
    }

    private fun assertOpensMain(activity: ViewpagerActivity) {
        // The main screen may start only after the token request returns, so the test waits for a
        // started Intent before popping it.
        waitUntil("the main screen") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun firstStartAcceptFetchesTokenAndOpensMain() {
        val activity = launch()
        val dialog = dialog()
        assertEquals(2, links(dialog, R.id.dialog_hint).size)
        click(dialog, R.id.dialog_sure)
        // The rule is stored as soon as the button is clicked; the token arrives later and must be
        // one the server issued.
        assertEquals("1", prefs.getRule())
        waitUntil("the app token") { prefs.getaccess_token() != "" }
        assertTrue(server.accessTokens.contains(prefs.getaccess_token()))
        assertOpensMain(activity)
    }

    @Test
    fun firstStartWithoutNetworkStillOpensMain() {
        // Every request fails, yet accepting still opens the main screen and leaves the token
        // empty.
        OkGo.getInstance().setOkHttpClient(OkHttpClient.Builder().addInterceptor { throw IOException("no network") }.build())
        val activity = launch()
        click(dialog(), R.id.dialog_sure)
        assertOpensMain(activity)
        assertEquals("", prefs.getaccess_token())
    }

    @Test
    fun declineTwiceQuitsWithoutToken() {
        val activity = launch()
        click(dialog(), R.id.dialog_cancel)
        val again = dialog()
        // The second dialog uses the dialog_hints view, which also carries two links.
        assertEquals(2, links(again, R.id.dialog_hints).size)
        click(again, R.id.dialog_cancel)
        assertTrue(activity.isFinishing)
        assertEquals("", prefs.getaccess_token())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun declineThenAcceptOpensMain() {
        val activity = launch()
        click(dialog(), R.id.dialog_cancel)
        click(dialog(), R.id.dialog_sure)
        waitUntil("the app token") { prefs.getaccess_token() != "" }
        assertOpensMain(activity)
    }

    @Test
    fun agreementLinkOpensWebPage() {
        val activity = launch()
        val dialog = dialog()
        val view = dialog.findViewById<TextView>(R.id.dialog_hint)!!
        // Calling each span's onClick directly must start the web screen; the URLs are compared as
        // a set, so span order does not matter.
        val urls = links(dialog, R.id.dialog_hint).map {
            it.onClick(view)
            shadowOf(activity).nextStartedActivity
        }.onEach { assertEquals(Guanggao_H5Activity::class.java.name, it.component!!.className) }
            .map { it.getStringExtra("Guanggao_H5123") }
        assertEquals(setOf("https://app.example/app/yinsi.html", "https://app.example/app/xieyi.html"), urls.toSet())
    }

    @Test
    fun staleAppTokenIsRefreshedAndTheRequestRetried() {
        prefs.setRule("1")
        // The stored rule skips the dialog, and this token is not in server.accessTokens.
        // MainActivity must replace it with an issued one before its home data arrives, which
        // getTousu becoming non-empty marks.
        prefs.setaccess_token("not-issued")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil("the home data") { prefs.getTousu() != "" }
        assertTrue(server.accessTokens.contains(prefs.getaccess_token()))
        assertEquals(0, MainActivity.current_index)
        assertTrue(main.findViewById<View>(R.id.main_container).isShown)
    }

    @Test
    fun laterStartGoesStraightToMain() {
        prefs.setRule("1")
        // Registering the token with the server makes it valid, so the launch goes straight to
        // main without a dialog.
        server.accessTokens.add("issued-earlier")
        prefs.setaccess_token("issued-earlier")
        val activity = launch()
        assertNull(ShadowDialog.getLatestDialog())
        assertOpensMain(activity)
    }
}
