/*
 * Host stand-in for a device: Robolectric runs the app here. It starts the splash server
 * stand-in with the sample data in stubs/data, points the splash at it, launches MainActivity,
 * lets the splash run to its end, agrees to the agreement, and saves pictures of what is shown
 * (target/launch-*.png) while printing the texts on screen. Run it with the README's start command.
 */
package launcher

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.beltania.R
import com.beltania.ui.MainActivity
import com.vallelia.news.splashlibrary.util.Constant
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import splashserver.SplashServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {

    private fun idleUntil(seconds: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun show(name: String, root: View) {
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        val file = File("target/launch-$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $name (${file.path})")
        texts(root).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString().replace("\n", " "))
        else -> emptyList()
    }

    @Test
    fun launch() {
        val server = SplashServer(File("stubs/data/splash.json"), 0)
        Constant.SPLASH_URL = server.splashUrl()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val splash = activity.findViewById<View>(R.id.splash_container)
            idleUntil(15) { activity.findViewById<ImageView>(R.id.GGImg)?.drawable != null || splash.visibility != View.VISIBLE }
            show("splash", activity.window.decorView)
            val end = System.currentTimeMillis() + 15000
            while (splash.visibility == View.VISIBLE && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                Thread.sleep(20)
            }
            ShadowDialog.getLatestDialog()?.let { dialog ->
                show("agreement", dialog.window!!.decorView)
                dialog.findViewById<View>(com.zenvivel.procommon.R.id.user_privacy_ok).performClick()
            }
            shadowOf(Looper.getMainLooper()).idle()
            show("main", activity.window.decorView)
        } finally {
            server.stop()
        }
    }
}
