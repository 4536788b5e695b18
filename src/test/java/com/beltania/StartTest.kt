/*
 * Robolectric tests of MainActivity's launch. With the splash URL pointed at an unreachable
 * address, the test expects the splash container to be hidden once launch() returns. It then
 * dismisses the agreement dialog and checks that two entries start their activities. Finally it
 * launches again and expects no new dialog.
 */
package com.beltania

import android.os.Looper
import android.view.View
import com.beltania.ui.MainActivity
import com.beltania.ui.image.SelectImageModelActivity
import com.beltania.ui.who.SelectWhoActivity
import com.vallelia.news.splashlibrary.util.Constant
import com.zenvivel.procommon.R as PrivacyR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The launcher shows the splash, then the agreement once, over the settings and entries. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private fun launch(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 15000
        // Each pass advances virtual time by 100 ms and real time by 10 ms, so both delayed posts
        // and work on other threads can finish; after 15 real seconds it returns whatever the
        // state.
        while (activity.findViewById<View>(R.id.splash_container).visibility == View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        return activity
    }

    @Test
    fun splashThenAgreementOnceOverSettingsAndEntries() {
        Constant.SPLASH_URL = "http://127.0.0.1:1/unreachable?time="
        val activity = launch()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.splash_container).visibility)
        assertNotNull(activity.findViewById<View>(R.id.switch_voice))
        val agreement = ShadowDialog.getLatestDialog()
        agreement.findViewById<View>(PrivacyR.id.user_privacy_ok).performClick()
        assertFalse(agreement.isShowing)

        activity.findViewById<View>(R.id.tv_select_who).performClick()
        assertEquals(SelectWhoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.tv_select_image).performClick()
        assertEquals(SelectImageModelActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Shown dialogs are counted before the second launch; an equal count afterwards means the
        // agreement was not shown again.
        val dialogs = ShadowDialog.getShownDialogs().size
        launch()
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }
}
