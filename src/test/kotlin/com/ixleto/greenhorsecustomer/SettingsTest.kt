/*
 * Tests the settings screen reached from the fourth tab. It checks the cache size shown and
 * cleared, the recommend switch stored in prefs and read back by the main screen's category list
 * on resume, the privacy page link, and three rows that finish with result 1000. Fed back to the
 * main screen, that result switches it to tab index 2.
 */
package com.ixleto.greenhorsecustomer

import android.view.View
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import com.ixleto.greenhorsecustomer.Gongjulei.Guanggao_H5Activity
import com.ixleto.greenhorsecustomer.Homeshouye4.shezhi.Set_upActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

class SettingsTest : ShopTestBase() {
    @Test
    fun settingsStoreTheSwitchClearTheCacheOpenPrivacyAndReturnToTheServiceTab() {
        loginNewUser().realname = "设置者"
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        waitUntil("the home data") { prefs.getTousu() != "" }
        val categories = main.findViewById<ListView>(R.id.fenlei_ListView)
        waitUntil("the categories") { categories.adapter != null && categories.adapter.count > 0 }
        // Finds the position of the 推荐产品 category by building each row's view.
        val recommend = (0 until categories.adapter.count)
            .first { categories.adapter.getView(it, null, categories).findViewById<TextView>(R.id.mainitem_txt).text.toString() == "推荐产品" }
        // A new view is built on each call, so it shows the adapter's current state.
        fun recommendShown() = categories.adapter.getView(recommend, null, categories).findViewById<View>(R.id.mainitem_layout).visibility == View.VISIBLE
        assertTrue(recommendShown())

        main.findViewById<View>(R.id.main_tab4).performClick()
        main.findViewById<View>(R.id.Set_upActivity_ImageView).performClick()
        val forResult = shadowOf(main).nextStartedActivityForResult
        // A 3 KB file in the cache makes the screen show "3.00 KB".
        File(main.cacheDir, "pictures.tmp").writeBytes(ByteArray(3 * 1024))
        val setUp = Robolectric.buildActivity(Set_upActivity::class.java, forResult.intent).setup().get()
        val cache = setUp.findViewById<TextView>(R.id.qinglihuancun)
        assertEquals("3.00 KB", cache.text)
        setUp.findViewById<View>(R.id.qinglihuancun_LinearLayout).performClick()
        // Clearing deletes the file, and the text becomes "0 k".
        assertEquals("0 k", cache.text)
        assertFalse(File(main.cacheDir, "pictures.tmp").exists())

        val switch = setUp.findViewById<Switch>(R.id.select)
        assertFalse(switch.isChecked)
        switch.performClick()
        // Switching on stores "1", and after a pause and resume the main screen hides the
        // category. Switching off stores "0" and shows it again.
        assertEquals("1", prefs.gettuijian())
        controller.pause().resume()
        assertFalse(recommendShown())
        switch.performClick()
        assertEquals("0", prefs.gettuijian())
        controller.pause().resume()
        assertTrue(recommendShown())

        setUp.findViewById<View>(R.id.llRule).performClick()
        val web = shadowOf(setUp).nextStartedActivity
        assertEquals(Guanggao_H5Activity::class.java.name, web.component!!.className)
        assertEquals("https://api.shop.example/app/yinsi.html", web.getStringExtra("Guanggao_H5123"))

        for (row in listOf(R.id.setupshoujihao_LinearLayout, R.id.setup_Qassword, R.id.itemZhuxiao)) {
            // Each of these rows finishes the screen, so a new one is built for each.
            val screen = Robolectric.buildActivity(Set_upActivity::class.java, forResult.intent).setup().get()
            screen.findViewById<View>(row).performClick()
            assertTrue(screen.isFinishing)
            assertEquals(1000, shadowOf(screen).resultCode)
        }
        // The result is handed back by hand, and main switches to index 2 with the tab2 fragment
        // visible.
        shadowOf(main).receiveResult(forResult.intent, 1000, null)
        assertEquals(2, MainActivity.current_index)
        assertTrue(main.supportFragmentManager.findFragmentByTag("tab2")!!.isVisible)
    }
}
