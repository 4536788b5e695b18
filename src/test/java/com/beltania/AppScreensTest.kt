/*
 * Drives the template list, the template editor, the select-who screen and the settings fragment
 * under Robolectric, checking views, started intents and stored data. Helper methods build each
 * screen fresh. After a change, templates() or settings() is called again, so the new screen has
 * to read the stored state back. Picker replies and activity results are faked through shadowOf,
 * and the main looper is idled so that posted work runs before any view is read.
 */
package com.beltania

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.beltania.model.RandomPicModel
import com.beltania.provider.sp.PreferenceSetting
import com.beltania.provider.sp.SharedPreferencesProvider
import com.beltania.ui.base.webview.WebConstants
import com.beltania.ui.base.webview.WebViewActivity
import com.beltania.ui.image.CreateSelectImageActivity
import com.beltania.ui.image.SelectImageModelActivity
import com.beltania.ui.set.SetFragment
import com.beltania.ui.who.SelectWhoActivity
import com.beltania.util.AppUtils
import com.beltania.util.AudioPlayer
import com.beltania.viewmodel.RandomPicViewModel
import com.beltania.viewmodel.SelectWhoViewModel
import com.zenvivel.privacy.WebFeedBackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** Picture templates, creating them, select who and the settings. */
@RunWith(RobolectricTestRunner::class)
class AppScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Lets the looper run a few frames, so that pending bindings are applied. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Puts current_id into the starting intent. The default -1 matches no id used here. setup runs
     * the activity through create, start and resume before returning it.
     */
    private fun templates(current: Long = -1L) = Robolectric.buildActivity(
        SelectImageModelActivity::class.java,
        Intent(app, SelectImageModelActivity::class.java).putExtra("current_id", current)
    ).setup().get().also { idle() }

    private fun rows(activity: Activity): RecyclerView = activity.findViewById(R.id.rv_content)

    private fun row(activity: Activity, position: Int): View {
        val list = rows(activity)
        // A RecyclerView adds child views only during layout, so it is measured and laid out at a
        // fixed 480 by 800 first. getChildAt then returns the on-screen child, which matches the
        // adapter position while nothing is scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return list.getChildAt(position)
    }

    /** Creates a template through CreateSelectImageActivity, as the add or edit button starts it. */
    private fun create(started: Intent, title: String, vararg pics: String) {
        val create = Robolectric.buildActivity(CreateSelectImageActivity::class.java, started).setup().get()
        create.findViewById<EditText>(R.id.et_title).setText(title)
        pics.forEach {
            create.findViewById<View>(R.id.tv_add_pic).performClick()
            // Each add click must start a picker for a result. nextStartedActivityForResult takes
            // that request off the queue, and the request is then answered with RESULT_OK and the
            // picture's uri as data.
            val pick = shadowOf(create).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
            shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse(it)))
        }
        create.findViewById<View>(R.id.tv_save).performClick()
        // Saving must finish the editor. The caller rebuilds the list afterwards to see what was
        // stored.
        assertTrue(create.isFinishing)
    }

    /**
     * A fresh view model is loaded, and its value is read right after the load call, so the load
     * has to set it before returning. The !! fails the test when nothing is set.
     */
    private fun saved() = RandomPicViewModel().also { it.getRandomPicList() }.randomPicData.value!!

    @Test
    fun templatesAreAddedListedAndPicked() {
        var activity = templates()
        // With nothing stored, row 0 is the empty-state row, whose text sits in tv_content.
        assertEquals("暂无模板", row(activity, 0).findViewById<TextView>(R.id.tv_content).text)
        activity.findViewById<View>(R.id.tv_add).performClick()
        create(shadowOf(activity).nextStartedActivity, "午饭", "content://pics/1", "content://pics/2")
        // A new list screen is built, so the saved template has to come from storage and not from
        // the first screen's state.
        activity = templates()
        val row = row(activity, 0)
        assertEquals("午饭", row.findViewById<TextView>(R.id.tv_title).text)
        // The count label reflects the two pictures picked.
        assertEquals("2 张图片", row.findViewById<TextView>(R.id.tv_count).text)
        row.performClick()
        assertTrue(activity.isFinishing)
        // Picking a row finishes the list and returns the chosen model as the serializable result
        // extra, with its pictures in the order they were picked.
        val result = shadowOf(activity).resultIntent.getSerializableExtra("result") as RandomPicModel
        assertEquals(listOf("content://pics/1", "content://pics/2"), result.pics)
    }

    @Test
    fun editingReplacesAndDeletingHandsBackATemplate() {
        val viewModel = RandomPicViewModel()
        // Ids are set by hand so that the assertions can refer to them. The list is then opened
        // with current_id 1.
        val first = RandomPicModel("一", false, arrayListOf("a")).apply { id = 1 }
        viewModel.saveRandomPicItem(first)
        viewModel.saveRandomPicItem(RandomPicModel("二", false, arrayListOf("b")).apply { id = 2 })
        var activity = templates(current = 1)
        row(activity, 0).findViewById<View>(R.id.tv_edit).performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(1L, (edit.getSerializableExtra(CreateSelectImageActivity.EXTRA_MODEL) as RandomPicModel).id)
        // The edit keeps id 1 and adds c after the existing a, as the next two assertions show.
        create(edit, "一改", "c")
        // Both templates stay stored in order: id 1 under its new title and id 2 unchanged.
        assertEquals(listOf(1L to "一改", 2L to "二"), saved().map { it.id to it.title })
        assertEquals(listOf("a", "c"), saved()[0].pics)

        // Deleting row 0 on this screen returns template 2 as the result.
        row(activity, 0).findViewById<View>(R.id.tv_delete).performClick()
        assertEquals(2L, (shadowOf(activity).resultIntent.getSerializableExtra("result") as RandomPicModel).id)
        // current_id 5 matches no template. Deleting the last remaining row then returns an empty
        // model with a blank title, the list falls back to its empty-state row, and storage ends
        // up empty.
        activity = templates(current = 5)
        row(activity, 0).findViewById<View>(R.id.tv_delete).performClick()
        val empty = shadowOf(activity).resultIntent.getSerializableExtra("result") as RandomPicModel
        assertEquals("", empty.title)
        assertEquals("暂无模板", row(activity, 0).findViewById<TextView>(R.id.tv_content).text)
        assertTrue(saved().isEmpty())
    }

    private fun selectWho(): SelectWhoActivity {
        // Every media file reports a 60000 ms duration and no preparation delay, so sounds can be
        // prepared without real files.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        AudioPlayer.release()
        val activity = Robolectric.buildActivity(SelectWhoActivity::class.java).setup().get()
        idle()
        val hand = activity.findViewById<View>(R.id.iv_hand)
        val start = activity.findViewById<View>(R.id.tv_start)
        // Start moves the view model to STATUS_TURNING at once. The four-second idle has to cover
        // the whole spin for STATUS_DONE to be reached, and start must be enabled again by then.
        start.performClick()
        val vm = ViewModelProvider(activity).get(SelectWhoViewModel::class.java)
        assertEquals(SelectWhoViewModel.STATUS_TURNING, vm.currentStatus.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(SelectWhoViewModel.STATUS_DONE, vm.currentStatus.value)
        assertTrue(start.isEnabled)
        // The final angle is at least TURNS full circles, and the hand view's rotation equals that
        // angle exactly.
        assertTrue(vm.animObj.value!!.angle >= SelectWhoViewModel.TURNS * 360)
        assertEquals(vm.animObj.value!!.angle, hand.rotation)
        return activity
    }

    /**
     * Reads the private players list of the AudioPlayer object by reflection. Its size is how
     * these tests tell whether sounds were played.
     */
    private fun players(): List<*> = ReflectionHelpers.getField(AudioPlayer, "players")

    @Test
    fun selectWhoTurnsTheHandThenPlaysTheSounds() {
        selectWho()
        // With default settings two players are held, and the vibrator records 0 ms because it was
        // never run.
        assertEquals(2, players().size)
        assertEquals(0L, shadowOf(app.getSystemService(Vibrator::class.java)).milliseconds)
    }

    @Test
    fun selectWhoFollowsTheSettings() {
        // Voice off and shake on are stored before the screen is built, so they are already in
        // place when the spin ends.
        SharedPreferencesProvider().put("TYPE_VOICE", false)
        SharedPreferencesProvider().put("TYPE_SHAKE", true)
        selectWho()
        // With these settings the vibrator runs for AppUtils.VIBRATE_MILLIS and no player is held.
        assertEquals(AppUtils.VIBRATE_MILLIS, shadowOf(app.getSystemService(Vibrator::class.java)).milliseconds)
        assertEquals(0, players().size)
    }

    private fun settings(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches SetFragment synchronously, so its views can be found straight after.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, SetFragment()).commitNow()
        idle()
        return activity
    }

    @Test
    fun settingsAreKeptAndRowsOpenTheirPages() {
        var activity = settings()
        assertTrue(activity.findViewById<Switch>(R.id.switch_voice).isChecked)
        assertFalse(activity.findViewById<Switch>(R.id.switch_shake).isChecked)
        // Each click flips one switch. The second settings() screen must show the flipped states,
        // which shows that they were stored.
        activity.findViewById<Switch>(R.id.switch_voice).performClick()
        activity.findViewById<Switch>(R.id.switch_shake).performClick()
        activity = settings()
        assertFalse(activity.findViewById<Switch>(R.id.switch_voice).isChecked)
        assertTrue(activity.findViewById<Switch>(R.id.switch_shake).isChecked)

        // The feedback row opens WebFeedBackActivity and also stores KEY_SHOW_THUMB_UPED as true.
        activity.findViewById<View>(R.id.tv_feedback).performClick()
        assertEquals(WebFeedBackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(SharedPreferencesProvider.prefs(app).getBoolean(PreferenceSetting.KEY_SHOW_THUMB_UPED, false))
        activity.findViewById<View>(R.id.tv_privacy).performClick()
        var page = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        // The privacy row opens WebViewActivity with title and url extras.
        assertEquals("隐私协议", page.getStringExtra(WebConstants.INTENT_TAG_TITLE))
        assertEquals("http://docs.example/privacy", page.getStringExtra(WebConstants.INTENT_TAG_URL))
        activity.findViewById<View>(R.id.tv_agreement).performClick()
        page = shadowOf(activity).nextStartedActivity
        assertEquals("http://docs.example/agreement", page.getStringExtra(WebConstants.INTENT_TAG_URL))
        // The agreement intent is launched for real. Its title extra becomes the window title, and
        // its url is the last one loaded by the WebView that is the content view's first child.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, page).setup().get()
        assertEquals("用户协议", web.title)
        assertEquals("http://docs.example/agreement", shadowOf(web.window.decorView.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) as android.webkit.WebView }).lastLoadedUrl)
    }
}
