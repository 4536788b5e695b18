/*
 * Shows the agreement, agreement-check, unjoin and praise dialogs on a Robolectric activity,
 * clicks their buttons and records listener calls in heard. Clicks go through click, which idles
 * the main looper, so dismissals and follow-up dialogs posted by the handlers appear before the
 * assertions run. Links in the agreement text are ClickText spans invoked directly, and the intent
 * they start names the page that opened. A temporary security manager catches System.exit.
 */
package com.beltania

import android.app.Activity
import android.app.Dialog
import android.text.Spanned
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.zenvivel.privacy.AgreementActivity
import com.zenvivel.privacy.AgreementCheckDialog
import com.zenvivel.privacy.AgreementDialog
import com.zenvivel.privacy.ClickText
import com.zenvivel.privacy.PraiseDialog
import com.zenvivel.privacy.PrivacyPolicyActivity
import com.zenvivel.procommon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.security.Permission

/** The agreement dialogs, UnJoinDialog and the praise dialog. */
@RunWith(RobolectricTestRunner::class)
class PrivacyDialogsTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own activity and an
     * empty heard list.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val heard = ArrayList<String>()
    /**
     * One object serves both dialog listener interfaces and records ok or unOk.
     */
    private val listener = object : AgreementDialog.OnBtnClickListener, AgreementCheckDialog.OnBtnClickListener {
        override fun onOkClick() { heard.add("ok") }
        override fun onUnOKClick() { heard.add("unOk") }
    }

    private fun latest(): Dialog = ShadowDialog.getLatestDialog()

    private fun click(dialog: Dialog, id: Int) {
        dialog.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun openLink(text: TextView, index: Int): Class<*>? {
        // Collects the ClickText spans over the whole text in span order and runs the chosen one's
        // onClick, as a tap would. It returns the class of the activity that was started, or null
        // if none was.
        val spans = (text.text as Spanned).getSpans(0, text.text.length, ClickText::class.java)
        spans[index].onClick(text)
        return shadowOf(activity).nextStartedActivity?.component?.className?.let { Class.forName(it) }
    }

    @Test
    fun agreementShowsLinksAndOkReachesTheListener() {
        AgreementDialog(activity).setOkClick(listener).show()
        val dialog = latest()
        val msg = dialog.findViewById<TextView>(R.id.msg)
        // The message contains both titles. Link 0 opens the agreement page and link 1 opens the
        // privacy policy.
        assertTrue(msg.text.contains("《用户协议》及《隐私政策》"))
        assertEquals(AgreementActivity::class.java, openLink(msg, 0))
        assertEquals(PrivacyPolicyActivity::class.java, openLink(msg, 1))
        // Built without a content text, the dialog keeps its content view hidden.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.content).visibility)
        click(dialog, R.id.user_privacy_ok)
        assertFalse(dialog.isShowing)
        assertEquals(listOf("ok"), heard)
    }

    @Test
    fun refusingOffersUnJoinWhoseJoinAgrees() {
        AgreementDialog(activity, "存储权限").setOkClick(listener).show()
        val agreement = latest()
        assertEquals("存储权限", agreement.findViewById<TextView>(R.id.content).text.toString())
        // Refusing closes the agreement and shows a second dialog. Its ok still reaches the same
        // listener as ok.
        click(agreement, R.id.user_privacy_none)
        val unJoin = latest()
        assertNotSame(agreement, unJoin)
        assertFalse(agreement.isShowing)
        click(unJoin, R.id.user_privacy_ok)
        assertFalse(unJoin.isShowing)
        assertEquals(listOf("ok"), heard)
    }

    @Test
    fun refusingTwiceEndsTheProcess() {
        AgreementDialog(activity).setOkClick(listener).show()
        click(latest(), R.id.user_privacy_none)
        var exitStatus: Int? = null
        // checkExit records the status and throws, so the test JVM keeps running. checkPermission
        // allows everything, so the manager can be removed again in finally.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission?) {}
            override fun checkExit(status: Int) {
                exitStatus = status
                throw SecurityException("exit")
            }
        })
        try {
            // Refusing in the second dialog calls System.exit with status 0, which the thrown
            // SecurityException cuts short. performClick is called directly because the exception
            // escapes it.
            latest().findViewById<View>(R.id.user_privacy_none).performClick()
        } catch (expected: SecurityException) {
        } finally {
            System.setSecurityManager(null)
        }
        assertEquals(0, exitStatus)
        assertEquals(listOf("unOk"), heard)
    }

    @Test
    fun checkDialogNeedsTheBoxTicked() {
        AgreementCheckDialog(activity, "定位权限").setOkClick(listener).show()
        val dialog = latest()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.content).visibility)
        assertEquals(AgreementActivity::class.java, openLink(dialog.findViewById(R.id.privacy_got_text), 0))
        click(dialog, R.id.user_privacy_ok)
        // Ok without the box ticked shows a toast and leaves the dialog open.
        assertEquals("请勾选我已阅读", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        dialog.findViewById<CheckBox>(R.id.privacy_check).isChecked = true
        click(dialog, R.id.user_privacy_ok)
        assertFalse(dialog.isShowing)
        assertEquals(listOf("ok"), heard)
        // A check dialog without a content text also hides its content view.
        AgreementCheckDialog(activity).show()
        assertEquals(View.GONE, latest().findViewById<View>(R.id.content).visibility)
    }

    private fun praise(): Dialog {
        // Each callback records its name, and the checkbox state is recorded as checked=true or
        // checked=false.
        PraiseDialog(activity, object : PraiseDialog.PraiseBtnClickListener {
            override fun onThumbUpClick() { heard.add("thumbUp") }
            override fun onComplainClick() { heard.add("complain") }
            override fun onCheckedClick(checked: Boolean) { heard.add("checked=$checked") }
            override fun onCloseClick() { heard.add("close") }
        }).show()
        return latest()
    }

    @Test
    fun fiveStarsOpensTheMarket() {
        val dialog = praise()
        click(dialog, R.id.praise_ok)
        assertFalse(dialog.isShowing)
        // Ok dismisses the dialog and opens the market details page for the app's package.
        assertEquals("market://details?id=com.beltania", shadowOf(activity).nextStartedActivity.dataString)
        assertEquals(listOf("thumbUp"), heard)
    }

    @Test
    fun praiseBranches() {
        // With checkActivities on, Robolectric throws for an intent that no activity resolves. The
        // market launch therefore fails, and the dialog shows its store-not-found toast.
        shadowOf(activity.application).checkActivities(true)
        click(praise(), R.id.praise_ok)
        assertEquals("未找到应用商店", ShadowToast.getTextOfLatestToast())
        val dialog = praise()
        // The understand box is ticked before the no button is clicked, so checked=true is
        // recorded before complain.
        dialog.findViewById<CheckBox>(R.id.understand_cb).isChecked = true
        click(dialog, R.id.praise_no)
        assertFalse(dialog.isShowing)
        click(praise(), R.id.praise_close)
        // The callbacks from all three dialogs in order: thumbUp from the failed launch, the
        // checked state and complain from no, then close.
        assertEquals(listOf("thumbUp", "checked=true", "complain", "close"), heard)
    }
}
