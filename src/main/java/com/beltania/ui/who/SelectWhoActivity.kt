/*
 * Runs a pick-someone animation driven by SelectWhoViewModel. clickToStart starts it, each animObj
 * update turns the hand image, and a currentStatus of 3 triggers vibration and sounds according to
 * the settings switches. The shared audio player is released when the activity is destroyed.
 */
package com.beltania.ui.who

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.zenvivel.umlibrary.UMPostUtils
import com.beltania.R
import com.beltania.databinding.ActivitySelectWhoBinding
import com.beltania.provider.sp.SharedPreferencesProvider
import com.beltania.ui.base.BaseActivity
import com.beltania.util.AppUtils
import com.beltania.util.AudioPlayer
import com.beltania.viewmodel.SelectWhoViewModel

/**
 * 选人
 */
class SelectWhoActivity : BaseActivity<ActivitySelectWhoBinding>() {

    private var vm: SelectWhoViewModel? = null

    override fun initLayoutResId(): Int {
        return R.layout.activity_select_who
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.container = this

        vm = ViewModelProvider(this).get(SelectWhoViewModel::class.java)
        vm?.currentStatus?.observe(this) {
            // The view model is rebound on every status change, so views that depend on it redraw
            // for the new status.
            binding.vm = vm
            if (it == 3) {
                // With as? Boolean == true, a missing or non-Boolean value counts as off. The
                // defaults match SetFragment's switches.
                if (SharedPreferencesProvider().get("TYPE_SHAKE", false) as? Boolean == true) {
                    AppUtils.showVibrator(this)
                }
                if (SharedPreferencesProvider().get("TYPE_VOICE", true) as? Boolean == true) {
                    // Two sounds are requested back to back, both with false as the second
                    // argument.
                    AudioPlayer.play(R.raw.coin, false)
                    AudioPlayer.play(R.raw.wheel_complete, false)
                }
            }
        }
        vm?.animObj?.observe(this) {
            binding.ivHand.rotation = it.angle
        }
    }

    fun clickToStart(view: View) {
        UMPostUtils.onEvent(this, "who_start_click")
        vm?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // AudioPlayer is released here, so playback must not be requested after this activity is
        // destroyed.
        AudioPlayer.release()
    }
}
