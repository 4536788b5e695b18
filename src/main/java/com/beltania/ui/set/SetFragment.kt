/*
 * Settings screen. Two switches store the sound and vibration flags under "TYPE_VOICE" and
 * "TYPE_SHAKE", which SelectWhoActivity reads when a pick finishes. The layout calls the click
 * handlers through binding.container to open the feedback page and two web documents.
 */
package com.beltania.ui.set

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zenvivel.privacy.WebFeedBackActivity
import com.beltania.databinding.FragmentSetBinding
import com.beltania.provider.sp.PreferenceSetting
import com.beltania.provider.sp.SharedPreferencesProvider
import com.beltania.ui.base.BaseFragment
import com.beltania.ui.base.webview.WebViewActivity
import com.beltania.viewmodel.SetViewModel

/**
 * 设置页
 */
class SetFragment : BaseFragment<FragmentSetBinding>() {

    override fun initFragmentDataBinding(): FragmentSetBinding {
        return FragmentSetBinding.inflate(layoutInflater)
    }

    private val spProvider = SharedPreferencesProvider()

    private var mSetViewModel: SetViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.container = this
        // The listener is attached before isChecked is restored. If restoring changes the switch,
        // the listener fires but only writes the same stored value back.
        binding.switchVoice.setOnCheckedChangeListener { _, b ->
            spProvider.put("TYPE_VOICE", b)
        }
        // Sound defaults to on and vibration to off, the same defaults SelectWhoActivity uses when
        // it reads these keys.
        binding.switchVoice.isChecked = spProvider.get("TYPE_VOICE", true) as Boolean
        binding.switchShake.setOnCheckedChangeListener { _, b ->
            spProvider.put("TYPE_SHAKE", b)
        }
        binding.switchShake.isChecked = spProvider.get("TYPE_SHAKE", false) as Boolean
    }

    fun clickFeedback(view: View) {
        startActivity(Intent(activity, WebFeedBackActivity::class.java))
        // Opening feedback also sets the thumbs-up flag, but only while the fragment is attached
        // to an activity.
        activity?.let { PreferenceSetting.setShowThumbUped(it, true) }
    }

    fun clickPrivacyAuthority(view: View) {
        WebViewActivity.startCommonWeb(activity, "隐私协议", "http://docs.example/privacy")
    }

    fun clickUserAgreement(view: View) {
        WebViewActivity.startCommonWeb(activity, "用户协议", "http://docs.example/agreement")
    }
}
