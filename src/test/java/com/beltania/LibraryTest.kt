/*
 * Checks the api facades and utility classes by their outputs under Robolectric. The tests cover
 * cached singletons and null facades, enum lookups and the download type table, manifest channel
 * values, market intents, brand checks, bitmap colour counting, request signing, SDK flag setup
 * and image-request guards. Static Build fields and static caches are set by reflection to steer
 * the device checks. The application's package metadata is edited in place to vary the channel.
 */
package com.beltania

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import org.robolectric.RuntimeEnvironment
import api.download.API_DownloadMgr
import api.download.API_DownloadMgr.DL_TYPE
import api.txSplash.Splash_API_TT
import com.beltania.util.ImageLoaderUtils
import com.zenvivel.encryption.EncryptionUtil
import com.zenvivel.utils.ChannelMgr
import com.zenvivel.utils.ColorUtils
import com.zenvivel.utils.DevicesUtils_HuaWei
import com.zenvivel.utils.DevicesUtils_MeiZu
import com.zenvivel.utils.DevicesUtils_Vivo
import common.iSDK_Constance
import common.iSDK_Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** The api.* facades and the utilities. */
@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun facadeBuildsCachesAndIsNullWhenAbsent() {
        // getInstance returns an object of the class named below, and returns that same object on
        // the next call. API_DownloadMgr.getInstance returns null in this setup.
        val first = Splash_API_TT.getInstance()
        assertEquals("com.zenvivel.toutiaolibrary.TT_Splash", first!!.javaClass.name)
        assertSame(first, Splash_API_TT.getInstance())
        assertNull(API_DownloadMgr.getInstance())
    }

    @Test
    fun downloadTypes() {
        // valueOf maps a code to a type, and an unknown code such as 99 falls back to OTHER.
        assertEquals(DL_TYPE.Flash, DL_TYPE.valueOf(10))
        assertEquals(DL_TYPE.OTHER, DL_TYPE.valueOf(99))
        assertEquals(DL_TYPE.APP_TAB1, DL_TYPE.valueOf(42))
        // Traced through the asserted cases: the first flag together with the second gives BANNER,
        // and the first without the second gives FRAME. With both false, the fifth flag gives
        // WEBVIEW. Otherwise the fourth flag gives NOTI_TAB2, or NOTI_TAB1 when the third is
        // false. With the fourth also false, the third flag picks APP_TAB2 over APP_TAB1.
        assertEquals(DL_TYPE.BANNER, API_DownloadMgr.logicDlTYPE(true, true, true, true, true))
        assertEquals(DL_TYPE.FRAME, API_DownloadMgr.logicDlTYPE(true, false, true, true, true))
        assertEquals(DL_TYPE.WEBVIEW, API_DownloadMgr.logicDlTYPE(false, false, true, true, true))
        assertEquals(DL_TYPE.NOTI_TAB2, API_DownloadMgr.logicDlTYPE(false, false, true, true, false))
        assertEquals(DL_TYPE.NOTI_TAB1, API_DownloadMgr.logicDlTYPE(false, false, false, true, false))
        assertEquals(DL_TYPE.APP_TAB2, API_DownloadMgr.logicDlTYPE(false, false, true, false, false))
        assertEquals(DL_TYPE.APP_TAB1, API_DownloadMgr.logicDlTYPE(false, false, false, false, false))
    }

    @Test
    fun channelFromManifestTextNumberOrNone() {
        // The test manifest's channel is official, which is not the 360 channel.
        assertEquals("official", ChannelMgr.getUmengChannel(context))
        assertFalse(ChannelMgr.is360(context))
        // Edits to the stored application metadata are seen by later ChannelMgr calls. An int
        // value comes back as its decimal text.
        val info = shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo!!
        info.metaData.putInt("UMENG_CHANNEL", 360)
        assertEquals("360", ChannelMgr.getUmengChannel(context))
        assertTrue(ChannelMgr.is360(context))
        info.metaData.putString("UMENG_CHANNEL", "googleplay")
        assertTrue(ChannelMgr.isGooglePlay(context))
        // With the key removed the channel is the empty string, not null.
        info.metaData.remove("UMENG_CHANNEL")
        assertEquals("", ChannelMgr.getUmengChannel(context))
    }

    @Test
    fun marketJumpsOpenTheStores() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChannelMgr.jump2MeizuMarket(activity, "com.example.app")
        // The Meizu jump starts an mstore details intent for the given package, and appRate starts
        // a market details intent for this app.
        assertEquals("mstore://details?package_name=com.example.app", shadowOf(activity).nextStartedActivity.dataString)
        ChannelMgr.appRate(activity)
        assertEquals("market://details?id=com.beltania", shadowOf(activity).nextStartedActivity.dataString)
        // jumpMarket returns false for this store package in the test environment.
        assertFalse(ChannelMgr.jumpMarket("com.android.vending", "x", "com.beltania", activity))
    }

    @Test
    fun romChecksFollowTheBrand() {
        // Build.MANUFACTURER and BRAND are overwritten by reflection. With this mix, both the
        // Huawei check and the Meizu checks pass.
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "HUAWEI")
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", "Meizu")
        assertTrue(DevicesUtils_HuaWei.isHuaWeiRom())
        assertTrue(DevicesUtils_MeiZu.isMeizuDevice())
        assertTrue(DevicesUtils_MeiZu.needFloatWindowPermission())
        // The static isVivoDevice field is set to null before each Vivo check, so that each answer
        // reflects the Build values set just before it.
        ReflectionHelpers.setStaticField(DevicesUtils_Vivo::class.java, "isVivoDevice", null)
        assertFalse(DevicesUtils_Vivo.isVivoDevice())
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "Xiaomi")
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", "vivo")
        assertFalse(DevicesUtils_HuaWei.isHuaWeiRom())
        assertFalse(DevicesUtils_MeiZu.hasFolatWindowPermission(context))
        ReflectionHelpers.setStaticField(DevicesUtils_Vivo::class.java, "isVivoDevice", null)
        assertTrue(DevicesUtils_Vivo.isVivoDevice())
        // On this non-Huawei setup, opening the Huawei settings starts no activity.
        DevicesUtils_HuaWei.openAutoHuaweiSetting(context)
        assertNull(shadowOf(context).nextStartedActivity)
    }

    @Test
    fun domainColorIsTheMostFrequent() {
        // Three pixels, one red and two blue: blue occurs most among the listed points, so its RGB
        // array is returned.
        val bitmap = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888)
        bitmap.setPixel(0, 0, Color.RED)
        bitmap.setPixel(1, 0, Color.BLUE)
        bitmap.setPixel(2, 0, Color.BLUE)
        val points = arrayListOf(Point(0, 0), Point(1, 0), Point(2, 0))
        assertEquals(ColorUtils.getRGBArr(Color.BLUE).toList(), ColorUtils.getDomainColor(bitmap, points)!!.toList())
        // An empty point list gives null, and so does a recycled bitmap.
        assertNull(ColorUtils.getDomainColor(bitmap, arrayListOf()))
        bitmap.recycle()
        assertNull(ColorUtils.getDomainColor(bitmap, points))
    }

    @Test
    fun encryptionSortsJoinsAndSigns() {
        val util = EncryptionUtil()
        // sortMapByKey orders the keys and drops appSign and null values. transformationUri joins
        // pairs with & and array items with commas, giving a=x,y&b=2. An empty map yields null.
        val params = util.sortMapByKey(mapOf("b" to "2", "appSign" to "x", "a" to arrayOf("x", "y"), "c" to null))
        assertEquals("a=x,y&b=2", util.transformationUri(params))
        assertNull(util.sortMapByKey(emptyMap<String, Any>()))
        // The expected lower-case hex SHA-1 and MD5 digests of abc.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", util.sha1Hex("abc"))
        assertEquals("900150983cd24fb0d6963f7d28e17f72", util.md5Hex("abc"))
        // The sign is computed as secret + params + secret, then sha1Hex, then appId appended,
        // then md5Hex. For id, s and a=1 that is md5Hex(sha1Hex("sa=1s") + "id").
        assertEquals(util.md5Hex(util.sha1Hex("sa=1s") + "id"), util.makeSign("id", "s", "a=1"))
    }

    @Test
    fun sdkFlagsComeFromStringsOnce() {
        // Returns true only when the package defines a string with that name. No iSDK_GDT string
        // exists here.
        assertTrue(iSDK_Utils.getStringIdentifier(context.resources, context.packageName, "app_name"))
        assertFalse(iSDK_Utils.getStringIdentifier(context.resources, context.packageName, "iSDK_GDT"))
        iSDK_Utils.init(context.resources, context, context.packageName)
        assertSame(context, iSDK_Constance.mAppContext)
        // init stores the given context, and because the iSDK_GDT string is missing it leaves
        // hasSDK_GDT false.
        assertFalse(iSDK_Constance.hasSDK_GDT)
        iSDK_Utils.init(context.resources, context, "other.process")
        // A second init with another process name leaves PROCESS_MASTER at the package name.
        assertEquals(context.packageName, iSDK_Constance.PROCESS_MASTER)
    }

    @Test
    fun imageRequestsRefuseAFinishingActivity() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        // A live activity is accepted, a finishing one is refused, and the application context is
        // accepted.
        assertTrue(ImageLoaderUtils.assertValidRequest(controller.get()))
        controller.get().finish()
        assertFalse(ImageLoaderUtils.assertValidRequest(controller.get()))
        assertTrue(ImageLoaderUtils.assertValidRequest(context))
    }
}
