/*
 * Runs the launcher as a first-time user: it saves the consent dialog, confirms it, builds the
 * main screen from the Intent the launcher starts, waits for the home data plus one idle second,
 * and saves the main screen. Each save writes a PNG of a view tree and a text file of its visible
 * texts into target/start, and prints those texts.
 */
package com.ixleto.greenhorsecustomer

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ixleto.greenhorsecustomer.Yindaoye.ViewpagerActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start command (README): the launcher as a new user sees it, under Robolectric as the host,
 * with the shop server stand-in. Leaves screenshots and visible texts in target/start/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp : ShopTestBase() {
    /**
     * Created at construction, so every test run writes to the same folder.
     */
    private val out = File("target/start").apply { mkdirs() }

    @Test
    fun start() {
        val launcher = Robolectric.buildActivity(ViewpagerActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        save("1-consent", dialog.window!!.decorView)
        dialog.findViewById<View>(R.id.dialog_sure)!!.performClick()
        // Confirming consent leads the launcher to start the main screen once its own startup work
        // is done, hence the wait.
        waitUntil("the main screen") { shadowOf(launcher).peekNextStartedActivity() != null }
        val main: Activity = Robolectric.buildActivity(MainActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        // The home data gets a longer wait here than the base class default.
        waitUntil("the home data", 20) { prefs.getTousu() != "" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        save("2-main", main.window.decorView)
        println("Screenshots and texts in ${out.absolutePath}")
    }

    private fun save(name: String, root: View) {
        // The view must already be laid out, because a zero width or height gives no bitmap.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = ArrayList<String>()
        fun collect(view: View) {
            // A view that is not VISIBLE is skipped together with all of its children.
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(root)
        File(out, "$name.txt").writeText(texts.joinToString("\n"))
        println("== $name ==\n" + texts.joinToString("\n"))
    }
}
