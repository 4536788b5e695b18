/*
 * Wires the main screen's two entry buttons to their activities. On a fresh start, but not on
 * recreation, it also adds the settings fragment and plays the splash. Every splash outcome ends
 * in splashEnded, which empties and hides the splash container. It then shows the agreement dialog
 * until the user has agreed once, kept as a Boolean preference.
 */
package com.beltania.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.beltania.R
import com.beltania.provider.sp.SharedPreferencesProvider
import com.beltania.ui.image.SelectImageModelActivity
import com.beltania.ui.set.SetFragment
import com.beltania.ui.who.SelectWhoActivity
import com.vallelia.news.splashlibrary.view.SplashViewBuilder
import com.zenvivel.privacy.AgreementDialog

/**
 * The launcher: the splash over the main screen, then on the first run the agreement dialog. The
 * main screen holds the settings and the entries to select who and the picture templates.
 */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<View>(R.id.tv_select_who)!!.setOnClickListener {
            startActivity(Intent(this, SelectWhoActivity::class.java))
        }
        findViewById<View>(R.id.tv_select_image)!!.setOnClickListener {
            startActivity(Intent(this, SelectImageModelActivity::class.java))
        }
        // On recreation the fragment manager restores SetFragment itself, and the splash is not
        // replayed.
        if (savedInstanceState == null) {
            // Uses replace, so set_container holds a single settings fragment.
            supportFragmentManager.beginTransaction().replace(R.id.set_container, SetFragment()).commit()
            showSplash()
        }
    }

    private fun showSplash() {
        val splashContainer = findViewById<ViewGroup>(R.id.splash_container)!!
        SplashViewBuilder().apply {
            activity = this@MainActivity
            viewGroup = splashContainer
            callBack = object : SplashViewBuilder.CallBack {
                // All four callbacks end the splash the same way, so a click on the splash
                // dismisses it just as a skip does.
                override fun onSuccess() = splashEnded()
                override fun onFailed() = splashEnded()
                override fun onSkip() = splashEnded()
                override fun onClick() = splashEnded()
            }
        }.build().show()
    }

    private fun splashEnded() {
        val splashContainer = findViewById<ViewGroup>(R.id.splash_container)!!
        splashContainer.removeAllViews()
        splashContainer.visibility = View.GONE
        // The provider reads App's context, which is set in Application.onCreate before any
        // activity starts.
        val sp = SharedPreferencesProvider()
        // A Boolean default makes get return a Boolean. A missing key yields false, so '!= true'
        // means not yet agreed.
        if (sp.get(KEY_AGREED, false) != true) {
            AgreementDialog(this).setOkClick(object : AgreementDialog.OnBtnClickListener {
                // Only OK stores the flag; declining stores nothing, so the dialog appears again
                // on the next fresh start.
                override fun onOkClick() = sp.put(KEY_AGREED, true)
                override fun onUnOKClick() {}
            }).show()
        }
    }

    companion object {
        const val KEY_AGREED = "AGREEMENT_AGREED"
    }
}
