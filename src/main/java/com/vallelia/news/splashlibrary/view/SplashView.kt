/*
 * Shows a splash screen inside the builder's view group and reports at most one outcome (success,
 * failure, skip or click) to the builder's callback. Construction inflates the layout, attaches to
 * a BaseSplashPresenterImpl and adds the view to the builder's group. show() then checks the
 * network, asks the presenter for a response and starts a one-second countdown on the skip label.
 * The presenter answers through the SplashContract methods: either showImg plus a click handler
 * for its own image, or showOtherSDK to load a third-party splash into mOtherLayout. Outcomes go
 * through callBack, which stops the countdown and detaches.
 */
package com.vallelia.news.splashlibrary.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import api.download.API_DownloadMgr
import api.txSplash.Splash_API_BD
import api.txSplash.Splash_API_KS
import api.txSplash.Splash_API_TT
import api.txSplash.Splash_API_TX
import api.webview.API_WebView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zenvivel.umlibrary.UMPostUtils
import com.zenvivel.utils.NetWorkUtils
import com.zenvivel.utils.PackageUtils
import com.vallelia.news.splashlibrary.R
import com.vallelia.news.splashlibrary.contract.SplashContract
import com.vallelia.news.splashlibrary.presenter.BaseSplashPresenterImpl
import com.vallelia.news.splashlibrary.util.Constant

import java.io.File

/**
 * The constructor does all setup through initView, so the builder's activity and viewGroup must
 * already be set when this class is created.
 */
class SplashView(private val splashBuilder: SplashViewBuilder) : SplashContract.BaseSplashView {
    /**
     * Milliseconds between countdown ticks.
     */
    private val delayTime = 1000
    /**
     * Seconds left on the countdown, shown on the skip label; the SDK failure handlers also read
     * it to choose between handing the failure to the presenter and ending at once.
     */
    private var duration = 6
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the view must be built
     * on a thread that has one, normally the main thread.
     */
    private val mHandler = Handler()
    /**
     * The outcome sent to callBack when the countdown reaches zero; in this class it is only ever
     * set to "SplashSuccess".
     */
    private var mStateStr = "SplashSuccess"
    /**
     * Keeps the Glide target returned by into() for the own-image request.
     */
    private var target: Target<Drawable>? = null

    private lateinit var mSpView: View
    private lateinit var mInflater: LayoutInflater
    private lateinit var mOtherLayout: ViewGroup
    private lateinit var mGGImg: ImageView
    private lateinit var mAppIcon: ImageView
    private lateinit var mAppName: TextView
    private lateinit var mIdoImg: ImageView
    private lateinit var mSkipBtn: TextView
    private lateinit var mBottomLayout: LinearLayout
    /**
     * Set only by the skip button; dismissal listeners check it so a skip is not followed by a
     * success report.
     */
    private var isSkip = false
    /**
     * Becomes true on the first callBack and then blocks every later outcome.
     */
    private var isFinished = false

    private var presenter: BaseSplashPresenterImpl? = null

    init {
        initView()
    }

    /**
     * Keeps the field and the label in step; the label shows the fixed prefix followed by the
     * number of seconds left.
     */
    private fun setDuration(duration: Int) {
        this.duration = duration
        mSkipBtn.text = String.format("跳过 %d", duration)
    }

    /**
     * The presenter is created only if one is not set yet, and show() depends on this for its
     * non-null assertion.
     */
    private fun initView() {
        if (null == this.presenter)
            this.presenter = BaseSplashPresenterImpl()

        mInflater = LayoutInflater.from(splashBuilder.activity)
        // Inflates with a null parent because the view is added to the builder's viewGroup at the
        // end of this method.
        mSpView = mInflater.inflate(R.layout.splash_layout, null)
        mAppIcon = mSpView.findViewById(R.id.bottom_appIcon) as ImageView
        mAppIcon.setImageBitmap(PackageUtils.getAppIcon(getContext(), getContext().packageName))
        mGGImg = mSpView.findViewById(R.id.GGImg) as ImageView
        mIdoImg = mSpView.findViewById(R.id.idoImg) as ImageView
        mAppName = mSpView.findViewById(R.id.bottom_appName) as TextView
        mSkipBtn = mSpView.findViewById(R.id.skipText) as TextView
        mBottomLayout = mSpView.findViewById(R.id.bottomLayout) as LinearLayout
        mOtherLayout = mSpView.findViewById(R.id.otherLayout) as ViewGroup
        // Wires the skip button before any ad can load, so a user can leave while the presenter is
        // still working.
        setSkipBtn()
        setDefaultBg()

        mAppName.text = PackageUtils.getAppName(getContext())

        // With isShowIcon false, mIdoImg is hidden and the app name is shown; with it true,
        // mIdoImg is shown and the app name keeps its layout visibility.
        if (!splashBuilder.isShowIcon) {
            mIdoImg.visibility = View.GONE
            mAppName.visibility = View.VISIBLE
        } else {
            mIdoImg.visibility = View.VISIBLE
        }

        // The presenter gets this view before it is added to the hierarchy; show() must still be
        // called to start any request.
        presenter?.onAttach(this)
        val view = splashBuilder.viewGroup
        view.addView(mSpView)
    }

    private fun setSkipBtn() {
        // A skip sets isSkip before callBack, so an SDK dismissal arriving afterwards cannot
        // report success.
        mSkipBtn.setOnClickListener {
            isSkip = true
            UMPostUtils.onEvent(getContext(), "flash_skip")
            callBack("SplashSkip")
        }
    }

    /**
     * This is the single exit point. Only its first call counts: a later SDK or image result
     * after the caller has been notified is dropped. It stops the countdown, then detaches.
     * Strings not listed in the when still detach without notifying the caller.
     */
    private fun callBack(msg: String) {
        if (isFinished) return
        isFinished = true
        mHandler.removeCallbacks(timerRunnable)
        when (msg) {
            "SplashSuccess" -> splashBuilder.callBack.onSuccess()
            "SplashFail" -> splashBuilder.callBack.onFailed()
            "SplashSkip" -> splashBuilder.callBack.onSkip()
            "SplashClick" -> splashBuilder.callBack.onClick()
        }
        detach()
    }

    /**
     * Tears down after an outcome: it detaches the presenter, empties the SDK container and drops
     * every pending Handler message, including delayed click reports and timer ticks.
     */
    private fun detach() {
        try {
            presenter?.onDetach()
            mOtherLayout.removeAllViews()
            mHandler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            e.printStackTrace()
            val stackTraceElement = e.stackTrace[0]
            val map: HashMap<String, String> = HashMap()
            // Only the top stack frame is reported, as file, line and method joined into one
            // string.
            map["detachError"] = "File=" + stackTraceElement.fileName + "-Line=" + stackTraceElement.lineNumber + "-Method=" + stackTraceElement.methodName
            UMPostUtils.onEventMap(getContext(), "flash_failed", map)
        }
    }

    /**
     * Starts the splash; without a network it reports failure right away and never calls the
     * presenter.
     */
    fun show() {
        if (NetWorkUtils.isNetworkAvailable(getContext())) {
            UMPostUtils.onEvent(getContext(), "flash_start")
            presenter!!.getResponse()
            // Posting rather than delaying makes the first tick run at once, so the label changes
            // from 6 to 5 straight away.
            mHandler.post(timerRunnable)
        } else {
            UMPostUtils.onEvent(getContext(), "no_internet")
            Log.e("DOSPLASH", "No NetWork")
            callBack("SplashFail")
        }
    }

    /**
     * isClick is local to this call and shared only by the listener created here; a flag matching
     * no branch loads nothing, and the countdown then ends with mStateStr.
     */
    override fun showOtherSDK(flag: String, showMode: Int, downloadMode: Int) {
        var isClick = false
        when (flag) {
            "TOUTIAO" -> {
                val api = Splash_API_TT.getInstance()
                if (api != null) {
                    api.LoadSplash(splashBuilder.activity, splashBuilder.ttAppId, splashBuilder.ttNativePosID, showMode, downloadMode, Constant.DEBUG, object : Splash_API_TT.SplashListener {
                        override fun onLoaded(view: View?) {
                            UMPostUtils.onEvent(getContext(), "jrtt_pullsucceed")
                            // On a successful load the skip button is hidden and the countdown
                            // stopped, so the finish depends on the SDK's own callbacks.
                            mSkipBtn.visibility = View.GONE
                            mHandler.removeCallbacks(timerRunnable)
                            setBottomLayout()
                            // Clears mOtherLayout before adding the SDK view so that only one
                            // splash view is shown.
                            mOtherLayout.removeAllViews()
                            mOtherLayout.addView(view)
                        }

                        override fun onError(code: Int, message: String?) {
                            Log.e("DOSPLASH", "JRTTError:$code $message")
                            val map: HashMap<String, String> = HashMap()
                            map["error"] = "$code:$message"
                            UMPostUtils.onEventMap(getContext(), "jrtt_pullfaild", map)
                            // With 2 or more seconds left, the failure goes to
                            // presenter.SDKFail(); with 1 or 0 left, onError ends the splash as a
                            // failure, so a remaining duration of 1 ends it immediately.
                            if (duration >= 2) {
                                presenter?.SDKFail()
                            } else {
                                onError("JRTTFail Time is less than 2 seconds")
                            }
                        }

                        override fun onTimeout() {
                            UMPostUtils.onEvent(getContext(), "jrtt_timeout")
                            onError("jrtt_timeout")
                        }

                        override fun onClicked(view: View?, type: Int) {
                            UMPostUtils.onEvent(getContext(), "jrtt_click")
                            isClick = true
                            // The click is reported 500 ms later, and setting isClick first stops
                            // a time-over or dismissal in that gap from reporting success instead.
                            mHandler.postDelayed({
                                callBack("SplashClick")
                            }, 500)
                        }

                        override fun onSkip() {
                            UMPostUtils.onEvent(getContext(), "jrtt_skip")
                            callBack("SplashSkip")
                        }

                        // Reports success only if the splash was neither clicked nor skipped;
                        // isFinished in callBack also drops duplicates.
                        override fun onTimeOver() {
                            if (!isClick && !isSkip) {
                                callBack("SplashSuccess")
                            }
                        }

                        override fun onShow(view: View?, type: Int) {
                            UMPostUtils.onEvent(getContext(), "jrtt_show")
                        }
                    })
                } else {
                    Log.e("DOSPLASH", "No JRTT SDK")
                    presenter?.SDKFail()
                }
            }
            "BAIDU" -> {
                val api = Splash_API_BD.getInstance()
                if (api != null) {
                    // This SDK renders directly into mOtherLayout, and only its onPresent stops
                    // the countdown.
                    api.LoadSplash(splashBuilder.activity, mOtherLayout, splashBuilder.bdAppId, splashBuilder.bdNativePosID, object : Splash_API_BD.SplashListener {
                        override fun onPresent() {
                            UMPostUtils.onEvent(getContext(), "bd_pullsucceed")
                            mHandler.removeCallbacks(timerRunnable)
                            setBottomLayout()
                        }

                        override fun onDismissed() {
                            if (!isClick && !isSkip) {
                                callBack("SplashSuccess")
                            }
                        }

                        override fun onFailed(msg: String?) {
                            val map: HashMap<String, String> = HashMap()
                            map["error"] = msg.toString()
                            UMPostUtils.onEventMap(getContext(), "bd_pullfailed", map)
                            if (duration >= 2) {
                                presenter?.SDKFail()
                            } else {
                                onError("BDFail Time is less than 2 seconds")
                            }
                        }

                        override fun onClick() {
                            isClick = true
                            UMPostUtils.onEvent(getContext(), "bd_click")
                            mHandler.postDelayed({
                                Log.e("DOSPLASH", "onClick")
                                callBack("SplashClick")
                            }, 500)
                        }

                        // Closing the landing page has no effect on the outcome here.
                        override fun onLpClosed() {

                        }

                    })
                } else {
                    presenter?.SDKFail()
                }
            }
            "KS" -> {
                val api = Splash_API_KS.getInstance()
                if (api != null) {
                    api.loadSplashKS(splashBuilder.activity, mOtherLayout, splashBuilder.ksNativePosID, object : Splash_API_KS.SplashListener {
                        override fun onLoaded() {
                            // Loading only hides the skip button; the countdown keeps running
                            // until onPresent removes it.
                            mSkipBtn.visibility = View.GONE
                            UMPostUtils.onEvent(getContext(), "ks_pullsucceed")
                        }

                        override fun onFailed(code: Int, msg: String) {
                            Log.e("DOSPLASH", "KSError:$code $msg")
                            val map: HashMap<String, String> = HashMap()
                            map["error"] = "$code:$msg"
                            UMPostUtils.onEventMap(getContext(), "ks_pullfailed", map)
                            if (duration >= 2) {
                                presenter?.SDKFail()
                            } else {
                                onError("KSFail Time is less than 2 seconds")
                            }
                        }

                        override fun onDismissed() {
                            if (!isClick && !isSkip) {
                                callBack("SplashSuccess")
                            }
                        }

                        override fun onPresent() {
                            UMPostUtils.onEvent(getContext(), "ks_show")
                            mHandler.removeCallbacks(timerRunnable)
                            setBottomLayout()
                        }

                        override fun onSkipped() {
                            callBack("SplashSkip")
                        }

                        override fun onClick() {
                            isClick = true
                            UMPostUtils.onEvent(getContext(), "ks_click")
                            mHandler.postDelayed({
                                Log.e("DOSPLASH", "onClick")
                                callBack("SplashClick")
                            }, 500)
                        }

                    })
                } else {
                    presenter?.SDKFail()
                }
            }
            "GDT", "FIRST_GDT" -> {
                val api = Splash_API_TX.getInstance()
                if (api != null) {
                    // The skip button is handed to the SDK, and onPresent makes it visible again
                    // once the ad is on screen.
                    api.SplashTx(splashBuilder.activity, mOtherLayout, mSkipBtn, splashBuilder.txNativePosID, object : Splash_API_TX.SplashListener {
                        override fun onLoaded() {
                            UMPostUtils.onEvent(getContext(), "gdt_pullsucceed")
                        }

                        override fun onPresent() {
                            mHandler.removeCallbacks(timerRunnable)
                            mSkipBtn.visibility = View.VISIBLE
                            setBottomLayout()
                        }

                        override fun onDismissed() {
                            // The show event is logged on dismissal, not on presentation, before
                            // the success check.
                            UMPostUtils.onEvent(getContext(), "gdt_show")
                            if (!isClick && !isSkip) {
                                callBack("SplashSuccess")
                            }
                        }

                        override fun onFailed(code: String, msg: String) {
                            Log.e("DOSPLASH", "GDTFail:$code:$msg")
                            val map: HashMap<String, String> = HashMap()
                            map["error"] = "$code:$msg"
                            UMPostUtils.onEventMap(getContext(), "gdt_pullfailed", map)
                            if (duration >= 2) {
                                presenter?.SDKFail()
                            } else {
                                onError("GdtFail Time is less than 2 seconds")
                            }
                        }

                        override fun onClick() {
                            isClick = true
                            UMPostUtils.onEvent(getContext(), "gdt_click")
                            mHandler.postDelayed({
                                Log.e("DOSPLASH", "onClick")
                                callBack("SplashClick")
                            }, 500)
                        }
                    })
                } else {
                    Log.e("DOSPLASH", "No GDT SDK")
                    presenter?.SDKFail()
                }
            }
        }
    }

    /**
     * Loads the own image into mGGImg; the countdown keeps running, so a successful load finishes
     * with mStateStr when the timer hits zero.
     */
    override fun showImg(url: String, id: String) {
        target = Glide
                .with(getContext())
                .load(url)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        Log.e("DOSPLASH", getContext().getString(R.string.loadimgerror))
                        onError("flash_ziying_failed")
                        // Returning false lets Glide go on with its normal failure handling after
                        // onError has already reported the failure.
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        // A successful load shows the skip button, hides mIdoImg and records the
                        // ad id in the show event.
                        mSkipBtn.visibility = View.VISIBLE
                        mIdoImg.visibility = View.GONE
                        setSkipBtn()
                        setBottomLayout()
                        val map: HashMap<String, String> = HashMap()
                        map["AdId"] = id
                        UMPostUtils.onEventMap(getContext(), "flash_show", map)
                        try {
                            // Any drawable that is not a bitmap is treated as a GIF and limited to
                            // one loop; a failed cast is caught and only printed.
                            if (resource !is BitmapDrawable) {
                                val gifDrawable = resource as GifDrawable?
                                gifDrawable?.setLoopCount(1)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        mStateStr = "SplashSuccess"
                        // Returning false lets Glide set the drawable into mGGImg itself.
                        return false
                    }
                })
                .into(mGGImg)
    }

    /**
     * Replaces the image's click handler: a click logs index and id, reports the click, then
     * either queues an APK download or opens fileUrl in a browser.
     */
    override fun setDownloadClick(fileUrl: String, titleName: String, packageName: String, iconUrl: String, index: Int, id: String) {
        mGGImg.setOnClickListener {
            val map: HashMap<String, String> = HashMap()
            map[index.toString()] = id
            UMPostUtils.onEventMap(getContext(), "flash_click", map)
            // The outcome is reported and the view detached before the download starts, so the
            // download does not depend on the splash still being shown.
            callBack("SplashClick")
            if (API_DownloadMgr.getInstance() != null) {
                // The download folder under external storage is created if it is missing.
                var filePath = Environment.getExternalStorageDirectory().toString() +
                        File.separator + "IBOX/download/"
                val fileP = File(filePath)
                if (!fileP.exists()) {
                    fileP.mkdirs()
                }
                // The file name is the package name plus the current time in whole seconds, for
                // example "a.b" at 1234567 ms gives "a.b_1234.apk".
                filePath += (packageName + "_" + System.currentTimeMillis() / 1000 + ".apk")
                API_DownloadMgr.getInstance().addNewDownload(fileUrl,
                        titleName,
                        filePath,
                        packageName,
                        iconUrl,
                        true, null,
                        API_DownloadMgr.DL_TYPE.Flash,
                        splashBuilder.activity
                )
            } else {
                // Without a download manager instance, the file URL is opened in a browser
                // instead.
                NetWorkUtils.startBrowserByRI(splashBuilder.activity, fileUrl)
            }
        }
    }

    /**
     * Same click flow as the download case, but the URL opens in the web view activity when
     * API_WebView has an instance, and otherwise in a browser.
     */
    override fun setOpenClick(url: String, index: Int, id: String) {
        mGGImg.setOnClickListener {
            val map: HashMap<String, String> = HashMap()
            map[index.toString()] = id
            UMPostUtils.onEventMap(getContext(), "flash_click", map)
            callBack("SplashClick")
            if (API_WebView.getInstance() != null) {
                API_WebView.getInstance().startWebViewActivity(splashBuilder.activity, url)
            } else {
                NetWorkUtils.startBrowserByRI(splashBuilder.activity, url)
            }
        }
    }

    override fun getContext(): Context {
        // Returns the application context; the non-null assertion throws if the builder has no
        // activity.
        return splashBuilder.activity!!.applicationContext
    }

    /**
     * Shared failure path for image errors, SDK timeouts and late SDK failures: it logs, sends a
     * flash_failed event with the message and reports SplashFail.
     */
    override fun onError(msg: String) {
        Log.e("DOSPLASH", msg)
        val map: HashMap<String, String> = HashMap()
        map["error"] = msg
        UMPostUtils.onEventMap(getContext(), "flash_failed", map)
        callBack("SplashFail")
    }

    // Counts down the skip button once a second and finishes with the current state at zero
    private val timerRunnable = object : Runnable {
        override fun run() {
            // With duration 6 and show() posting at once, ticks at 0 to 5 s lower it to 0, and the
            // run at about 6 s calls callBack.
            if (duration == 0) {
                callBack(mStateStr)
            } else {
                duration--
                setDuration(duration)
                mHandler.postDelayed(this, delayTime.toLong())
            }
        }
    }

    /**
     * In full-show mode the bottom app bar is hidden once an ad is on screen; otherwise it stays
     * as laid out.
     */
    private fun setBottomLayout() {
        if (splashBuilder.isFullShow) {
            mBottomLayout.visibility = View.GONE
        }
    }

    /**
     * The default background stays behind mGGImg until an image or SDK view covers it.
     */
    private fun setDefaultBg() {
        mGGImg.setBackgroundResource(splashBuilder.defaultBgResId)
    }
}
