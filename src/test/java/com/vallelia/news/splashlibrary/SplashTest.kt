/*
 * Robolectric tests of the splash library against a SplashServer fed with written JSON. serve()
 * writes the ad entries and restarts the server, and show() builds a SplashViewBuilder splash in a
 * FrameLayout that records each callback as a word in heard. waitUntil pumps the main looper until
 * a result appears, while virtual time from idleFor drives countdowns and delayed dismissals.
 * Saved state of the library carries from one show() to the next within a test, which the cache,
 * switch and rotation cases rely on.
 */
package com.vallelia.news.splashlibrary

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.vallelia.news.splashlibrary.util.Constant
import com.vallelia.news.splashlibrary.util.SPGlobalConfigMgr
import com.vallelia.news.splashlibrary.view.SplashViewBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import splashserver.SplashServer
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

/** The splash through SplashView and the splash server stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SplashTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val container = FrameLayout(activity).also { activity.setContentView(it) }
    private val heard = ArrayList<String>()
    /**
     * Pixel (0,0) colours of ad_open.png and ad_download.png, as the tests pair them with those
     * images.
     */
    private val RED_AD = Color.rgb(0xE5, 0x39, 0x35)
    private val GREEN_AD = Color.rgb(0x43, 0xA0, 0x47)
    private var server: SplashServer? = null

    /**
     * mtImage and mtIcon start with {base}/images/, a prefix the slow-image case replaces with a
     * direct URL.
     */
    private fun self(vid: String, image: String, type: String = "OPEN", url: String = "http://docs.example/ad") =
        """{"mtImage":"{base}/images/$image","mtUrl":"$url","mtType":"$type","mtPackageName":"com.example.app","mtName":"Example","mtIcon":"{base}/images/$image"}"""

    private fun own(vid: String, image: String, type: String = "OPEN", url: String = "http://docs.example/ad", open: Boolean = true) =
        """{"adIsOpen":$open,"adSupportType":"SELF","adVid":"$vid","customDataMap":{"splashInterval":3},"oldSelfDataMap":${self(vid, image, type, url)}}"""

    /**
     * An SDK entry of the given adSupportType whose extendDataMap is inserted as raw JSON, with an
     * own ad in oldSelfDataMap that uses ad_open.png.
     */
    private fun sdk(type: String, extend: String = "{}") =
        """{"adIsOpen":true,"adSupportType":"$type","adVid":"200001-sdk","extendDataMap":$extend,"oldSelfDataMap":${self("200001", "ad_open.png")}}"""

    /** Starts the server stand-in with these entries for the app and points the splash at it. */
    private fun serve(vararg entries: String, adSwitch: Boolean = true, secret: String = "YOUR_APP_SECRET") {
        // An earlier server is stopped first, so a test can call serve() again to change the data
        // mid-test; images are copied afresh each time.
        server?.stop()
        File("stubs/data/images").copyRecursively(File(folder.root, "images"), overwrite = true)
        val data = File(folder.root, "splash.json")
        // The secret is stored for the app id; passing a different one is what makes requests fail
        // in failedRequestsFallBackToTheCache.
        data.writeText("""{"appSecrets":{"YOUR_APP_ID":"$secret"},"apps":{"com.beltania":{"adSwitch":$adSwitch,"data":[${entries.joinToString(",")}]}}}""")
        server = SplashServer(data, 0)
        Constant.SPLASH_URL = server!!.splashUrl()
    }

    @After
    fun stopServer() {
        server?.stop()
    }

    private fun show(configure: SplashViewBuilder.() -> Unit = {}) {
        container.removeAllViews()
        SplashViewBuilder().apply {
            activity = this@SplashTest.activity
            viewGroup = container
            ttNativePosID = "tt-pos"
            callBack = object : SplashViewBuilder.CallBack {
                override fun onSuccess() { heard.add("success") }
                override fun onFailed() { heard.add("failed") }
                override fun onSkip() { heard.add("skip") }
                override fun onClick() { heard.add("click") }
            }
            configure()
        }.build().show()
    }

    /**
     * Each pass runs the main looper's due tasks and sleeps 10 real ms so work on other threads
     * can progress; after 15 real seconds it fails, naming what was awaited and the callbacks
     * heard.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; heard $heard" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    private fun <T : View> view(id: Int): T = container.findViewById(id)

    /** Waits for the own ad and returns the colour of its image. */
    private fun shownColor(): Int {
        // A callback also ends the wait, so a splash that ends without an ad does not wait out the
        // timeout.
        waitUntil("the ad image") { view<View>(R.id.skipText).visibility == View.VISIBLE || heard.isNotEmpty() }
        val drawable = view<android.widget.ImageView>(R.id.GGImg).drawable as BitmapDrawable
        return drawable.bitmap.getPixel(0, 0)
    }

    private fun waitForEnd(): String {
        waitUntil("the end of the splash") { heard.isNotEmpty() }
        return heard.removeAt(0)
    }

    /**
     * nextStartedActivity removes the intent it returns; only an ACTION_VIEW intent counts, giving
     * its URL, otherwise null.
     */
    private fun nextBrowserUrl(): String? = shadowOf(activity.application).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString

    @Test
    fun ownAdsRotateCountDownAndOpenOnTap() {
        serve(own("100001-open", "ad_open.png"), own("100002-download", "ad_download.png", "DOWNLOAD", "http://docs.example/app.apk"))
        show()
        // The two entries alternate across shows, red, green, then red again, after which the
        // saved rotation index reads 1.
        assertEquals(RED_AD, shownColor())
        assertTrue(view<TextView>(R.id.skipText).text.startsWith("跳过"))
        // A tap reports click and opens the entry's mtUrl in a view intent; the DOWNLOAD entry
        // opens its apk URL the same way.
        view<View>(R.id.GGImg).performClick()
        assertEquals(listOf("click"), heard)
        assertEquals("http://docs.example/ad", nextBrowserUrl())
        heard.clear()
        show()
        assertEquals(GREEN_AD, shownColor())
        view<View>(R.id.GGImg).performClick()
        assertEquals("http://docs.example/app.apk", nextBrowserUrl())
        heard.clear()
        show()
        assertEquals(RED_AD, shownColor())
        assertEquals(1, SPGlobalConfigMgr.getLunBoIndex(activity))
    }

    @Test
    fun skipAndCountdownEnds() {
        serve(own("100001-open", "ad_open.png"))
        show()
        shownColor()
        view<View>(R.id.skipText).performClick()
        assertEquals("skip", waitForEnd())
        show()
        shownColor()
        // Nothing is heard after 6 virtual seconds but success comes after one more, so the
        // countdown ends between 6 and 7 seconds.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals("[]", heard.toString())
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("success", waitForEnd())
        // A loopback socket that accepts one connection and holds it 5 s without answering, so the
        // image request hangs.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { silent ->
            val asked = AtomicBoolean()
            thread { silent.accept().use { asked.set(true); Thread.sleep(5000) } }
            serve(own("100003-open", "").replace("{base}/images/", "http://127.0.0.1:${silent.localPort}/slow.png"))
            show()
            waitUntil("the image request") { asked.get() }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
            // The image failure is detected through the log line under tag DOSPLASH.
            waitUntil("the image failure") { ShadowLog.getLogsForTag("DOSPLASH").any { it.msg == "flash_ziying_failed" } }
        }
        // Earlier callbacks were taken by waitForEnd, so this success came after the failed image:
        // the splash still ends through onSuccess.
        assertEquals(listOf("success"), heard)
    }

    @Test
    fun failedRequestsFallBackToTheCache() {
        // With no good response yet, the failed request gives failed; after one good response the
        // red ad keeps showing, both with a wrong secret and a different entry and with an
        // unreachable URL.
        serve(own("100001-open", "ad_open.png"), secret = "wrong")
        show()
        assertEquals("failed", waitForEnd())
        serve(own("100001-open", "ad_open.png"))
        show()
        assertEquals(RED_AD, shownColor())
        view<View>(R.id.skipText).performClick()
        heard.clear()
        serve(own("100002-download", "ad_download.png"), secret = "wrong")
        show()
        assertEquals(RED_AD, shownColor())
        view<View>(R.id.skipText).performClick()
        heard.clear()
        Constant.SPLASH_URL = "http://127.0.0.1:1/unreachable?time="
        show()
        assertEquals(RED_AD, shownColor())
    }

    @Test
    fun switchOffUsesTheCacheOnlyForAReturningUser() {
        // A switched-off response fails on the first run and again after a good show; only after
        // setVersionFlag(activity, 0) does it show the cached red ad.
        serve(own("100001-open", "ad_open.png"), adSwitch = false)
        show()
        assertEquals("failed", waitForEnd())
        serve(own("100001-open", "ad_open.png"))
        show()
        shownColor()
        view<View>(R.id.skipText).performClick()
        heard.clear()
        serve(own("100002-download", "ad_download.png"), adSwitch = false)
        show()
        assertEquals("failed", waitForEnd())
        SPGlobalConfigMgr.setVersionFlag(activity, 0)
        show()
        assertEquals(RED_AD, shownColor())
    }

    @Test
    fun noNetworkClosedEntryOrNoDataFails() {
        serve(own("100001-open", "ad_open.png", open = false))
        show()
        assertEquals("failed", waitForEnd())
        serve()
        show()
        assertEquals("failed", waitForEnd())
        serve("""{"adIsOpen":true,"adSupportType":"SELF","oldSelfDataMap":${self("", "ad_open.png")}}""")
        show()
        assertEquals("failed", waitForEnd())
        shadowOf(activity.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // heard was empty before this show() and is checked with no waiting, so the no-network
        // failure is reported within show() itself.
        show()
        assertEquals(listOf("failed"), heard)
    }

    @Test
    fun thirdPartySdkShowsItsViewUntilItEnds() {
        serve(sdk("TOUTIAO"))
        show()
        waitUntil("the SDK view") { view<FrameLayout>(R.id.otherLayout).childCount > 0 }
        assertEquals("TOUTIAO 广告", (view<FrameLayout>(R.id.otherLayout).getChildAt(0) as TextView).text)
        assertEquals(View.GONE, view<View>(R.id.skipText).visibility)
        // Three virtual seconds reach PlaceholderAd.SHOW_MILLIS, whose delayed dismissal ends the
        // splash with success.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("success", waitForEnd())
    }

    @Test
    fun failingSdksMoveOnAndEndInTheOwnAd() {
        serve(sdk("THREE_PARTY_SEQUENCE", """{"sequence":["KS","GDT"],"showMode":1,"self":${self("200001", "ad_download.png")}}"""))
        // TX_Splash fails on an empty position id, so the GDT step needs tx-pos set here.
        show { txNativePosID = "tx-pos" }
        waitUntil("the GDT view") { view<FrameLayout>(R.id.otherLayout).childCount > 0 }
        assertEquals("GDT 广告", (view<FrameLayout>(R.id.otherLayout).getChildAt(0) as TextView).text)
        view<View>(R.id.otherLayout).let { (it as FrameLayout).getChildAt(0).performClick() }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals("click", waitForEnd())
        show()
        // Green is ad_download.png, the image of the self entry inside extendDataMap, not
        // oldSelfDataMap's ad_open.png.
        assertEquals(GREEN_AD, shownColor())
        serve(sdk("BAIDU"))
        // Only the tt and tx position ids are set in show(); for the BAIDU entry the red
        // ad_open.png of oldSelfDataMap is shown.
        show()
        assertEquals(RED_AD, shownColor())
    }
}
