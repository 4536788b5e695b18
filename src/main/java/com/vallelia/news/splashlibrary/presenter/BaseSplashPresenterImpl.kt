/*
 * Drives the splash screen: it fetches a splash configuration from the server and picks one ad
 * entry by a rotation index kept in SPGlobalConfigMgr. It then tells the attached view either
 * which third-party SDK to show or which self-served image and click target to use. onAttach must
 * come first to set the view and create the model. getResponse starts the request, and its
 * callback parses the JSON into mResponse, caching the raw text on status 200 and otherwise
 * falling back to the cached reply through cacheResponse. When the view reports an SDK failure,
 * SDKFail bumps sdkIndex and re-runs the selection on the held response, so later attempts move
 * along the SDK list or end on the self ad.
 */
package com.vallelia.news.splashlibrary.presenter

import android.util.Log
import com.zenvivel.umlibrary.UMPostUtils
import com.zenvivel.utils.ChannelMgr
import com.zenvivel.utils.PackageUtils
import com.google.gson.Gson
import com.vallelia.news.splashlibrary.bean.BeanResponse
import com.vallelia.news.splashlibrary.callback.HttpCallBack
import com.vallelia.news.splashlibrary.contract.SplashContract
import com.vallelia.news.splashlibrary.model.BaseSplashModelImpl
import com.vallelia.news.splashlibrary.util.Constant
import com.vallelia.news.splashlibrary.util.SPGlobalConfigMgr

/**
 * Lets the view's getContext() be read as a property, so the presenter can write mView!!.context.
 */
private val SplashContract.BaseSplashView.context get() = getContext()

class BaseSplashPresenterImpl : SplashContract.BaseSplashPresenter() {
    // Created in onAttach only when absent and kept until onDetach cancels its request, closes its
    // database and drops it.
    private var mModel: SplashContract.BaseSplashModel? = null
    private var mView: SplashContract.BaseSplashView? = null
    // Counts SDK failures since the last getResponse; handleResponse uses it to pick the next SDK
    // or to fall back to the self ad.
    private var sdkIndex = 0
    // The response that selection works from; cacheResponse loads the cached reply only when this
    // is null, so a held reply is reused on each SDKFail retry.
    private var mResponse: BeanResponse? = null
    override fun onAttach(viewBase: SplashContract.BaseSplashView) {
        mView = viewBase
        if (mModel == null) {
            mModel = BaseSplashModelImpl()
        }
    }

    override fun onDetach() {
        try {
            if (mModel != null) {
                mModel?.cancelRequest()
                mModel?.DBClose()
                mModel = null
            }
            sdkIndex = 0
        } catch (e: Exception) {
            e.printStackTrace()
            // Only the top stack frame's file, line and method are reported, under the detachError
            // key.
            val stackTraceElement = e.stackTrace[0]
            val map: MutableMap<String?, String?> = HashMap()
            map["detachError"] =
                "File=" + stackTraceElement.fileName + "-Line=" + stackTraceElement.lineNumber + "-Method=" + stackTraceElement.methodName
            UMPostUtils.onEventMap(mView!!.context, "flash_failed", map)
        }
    }

    override fun getResponse() {
        // Reset so a fresh fetch starts again at the first SDK.
        sdkIndex = 0
        mModel!!.getResponse(mView!!.context,
            Constant.SPLASH_URL,
            ChannelMgr.getUmengChannel(mView!!.context),
            mView!!.context.packageName,
            PackageUtils.getVersionCode(mView!!.context).toString(),
            object : HttpCallBack {
                override fun onSuccess(responseJson: String) {
                    if (mView != null) {
                        // An empty body is handled like a failed request and falls back to the
                        // cache.
                        if (responseJson != "") {
                            try {
                                UMPostUtils.onEvent(mView!!.context, "flash_pullsucceed")
                                val gson = Gson()
                                mResponse =
                                    gson.fromJson(responseJson, BeanResponse::class.java)
                                val isNewUser = isNewUser()
                                when (mResponse!!.statusCode) {
                                    200 -> {
                                        // Only a 200 reply overwrites the cache, so the cache
                                        // holds the last reply that had status 200.
                                        mModel!!.saveCache(mView!!.context, responseJson)
                                        successResponse(mResponse!!)
                                    }
                                    // server reports the ad switch as off
                                    4022044 -> {
                                        // A user whose stored version is older than the current
                                        // one falls back to the cached reply; a user isNewUser
                                        // counts as new gets onError instead.
                                        if (!isNewUser) {
                                            mResponse = null
                                            cacheResponse()
                                        } else {
                                            mView!!.onError("AD SWITCH OFF")
                                        }
                                    }
                                    else -> {
                                        val map: MutableMap<String?, String?> =
                                            HashMap()
                                        map["error"] =
                                            "Response: code:" + mResponse!!.statusCode + " msg:" + mResponse!!.errorMsg
                                        UMPostUtils.onEventMap(
                                            mView!!.context,
                                            "flash_pullfailed",
                                            map
                                        )
                                        // Drops this failed reply so cacheResponse reads the
                                        // cached one.
                                        mResponse = null
                                        cacheResponse()
                                    }
                                }
                            } catch (ex: Exception) {
                                val map: MutableMap<String?, String?> =
                                    HashMap()
                                map["error"] = ex.message.toString()
                                UMPostUtils.onEventMap(
                                    mView!!.context,
                                    "flash_pullfailed",
                                    map
                                )
                                Log.e("DOSPLASH", "JSONException:" + ex.message)
                                // cacheResponse reads the cache only if mResponse is null at this
                                // point; otherwise it reuses whatever mResponse holds.
                                cacheResponse()
                            }
                        } else {
                            val map: MutableMap<String?, String?> =
                                HashMap()
                            map["error"] = " ResponseJson is NULL"
                            UMPostUtils.onEventMap(mView!!.context, "flash_pullfailed", map)
                            Log.e("DOSPLASH", "ResponseJson is NULL")
                            cacheResponse()
                        }
                    } else {
                        mView!!.onError("onSuccess View  Is NULL")
                    }
                }

                override fun onFail(errMsg: String) {
                    if (mView != null) {
                        val map: MutableMap<String?, String?> =
                            HashMap()
                        map["error"] = errMsg
                        UMPostUtils.onEventMap(mView!!.context, "flash_pullfailed", map)
                        Log.e("DOSPLASH", errMsg)
                        cacheResponse()
                    } else {
                        mView!!.onError("onFail View  Is NULL")
                    }
                }
            })
    }

    private fun successResponse(bean: BeanResponse) {
        try {
            // Fresh and cached replies go through the same rotation; the flag only changes which
            // event handleResponse reports.
            setResponseIndex(bean, false)
        } catch (ex: Exception) {
            ex.printStackTrace()
            mView!!.onError(ex.message.toString())
        }
    }

    private fun cacheResponse() {
        if (mResponse == null && mView != null) {
            // With the model already dropped there is nothing to read, so this path ends in
            // NoCache.
            mResponse = if (mModel == null) null else mModel!!.getCache(mView!!.context)
        }
        if (mResponse != null) {
            setResponseIndex(mResponse!!, true)
        } else {
            mView!!.onError("NoCache")
        }
    }

    private fun setResponseIndex(response: BeanResponse, isCache: Boolean) {
        if (response.data.size > 0) {
            var index = SPGlobalConfigMgr.getLunBoIndex(mView!!.context)
            // Example: with three entries and a stored index of 3, the index wraps to 0, entry 0
            // is shown and 1 is stored; a stored 1 shows entry 1 and stores 2.
            if (index > response.data.size - 1) {
                index = 0
            }
            val mDataBean = response.data[index]
            // A closed entry ends the flow with onError and leaves the stored index unchanged, so
            // the next run lands on the same entry.
            if (mDataBean.isAdIsOpen) {
                // store the next rotation slot, then show the current one
                index += 1
                SPGlobalConfigMgr.setLunBoIndex(mView!!.context, index)
                handleResponse(response, index - 1, sdkIndex, isCache)
            } else {
                mView!!.onError("AD Switch Close")
            }
        } else {
            mView!!.onError("Data Size IS 0")
        }
    }

    override fun SDKFail() {
        // Re-runs selection through cacheResponse, which also advances the stored rotation index
        // before handleResponse sees the new sdkIndex.
        sdkIndex++
        cacheResponse()
    }

    private fun isNewUser(): Boolean {
        var isNewUser = true
        val lastVersion = SPGlobalConfigMgr.getVersionFlag(mView!!.context)
        // -1 means no version is stored yet: the current version code is saved and the user counts
        // as new.
        if (lastVersion == -1) {
            SPGlobalConfigMgr.setVersionFlag(
                mView!!.context,
                PackageUtils.getVersionCode(mView!!.context)
            )
        } else {
            // Example: stored 5 and current 5 gives true; stored 4 and current 5 gives false. The
            // stored value is written only on that first run.
            isNewUser = lastVersion >= PackageUtils.getVersionCode(
                mView!!.context
            )
        }
        return isNewUser
    }

    private fun handleResponse(
        response: BeanResponse,
        index: Int,
        sdkIndex: Int,
        isCache: Boolean
    ) {
        try {
            // Updates the stored splash delay before anything is shown.
            setCustomDataMap(response.data[index].customDataMap)
            when (response.data[index].adSupportType) {
                "FIRST_GDT", "BAIDU", "KS", "GDT", "TOUTIAO" -> {
                    if (isCache) {
                        UMPostUtils.onEvent(mView!!.context, "flash_cache_sdk")
                    } else {
                        UMPostUtils.onEvent(mView!!.context, "flash_pullsucceedsdk")
                    }
                    // Compared with the number of entries, not with a per-SDK count: with two
                    // entries, the third attempt (sdkIndex 2) shows the old-format self ad instead
                    // of the SDK.
                    if (sdkIndex > response.data.size - 1) {
                        showOldSelf(response, index)
                    } else {
                        mView!!.showOtherSDK(response.data[index].adSupportType, 0, 0)
                    }
                }
                "THREE_PARTY_SEQUENCE" -> {
                    val extendDataMap = response.data[index].extendDataMap
                    if (extendDataMap != null) {
                        if (extendDataMap.containsKey("sequence")) {
                            // The list holds SDK names to try in order; sdkIndex selects the one
                            // for this attempt, and once it passes the end the self ad from the
                            // self map is shown.
                            val mSequenceList =
                                extendDataMap["sequence"] as ArrayList<*>?
                            if (sdkIndex < mSequenceList!!.size) {
                                if (isCache) {
                                    UMPostUtils.onEvent(
                                        mView!!.context,
                                        "flash_cache_sdk"
                                    )
                                } else {
                                    UMPostUtils.onEvent(
                                        mView!!.context,
                                        "flash_pullsucceedsdk"
                                    )
                                }
                                // Gson reads numbers inside untyped maps as Double, hence the cast
                                // before toInt; a missing key means mode 0.
                                val showMode: Int = if (extendDataMap.containsKey("showMode")) {
                                    (extendDataMap["showMode"] as Double?)!!.toInt()
                                } else {
                                    0
                                }
                                val downloadMode: Int =
                                    if (extendDataMap.containsKey("downloadMode")) {
                                        (extendDataMap["downloadMode"] as Double?)!!.toInt()
                                    } else {
                                        0
                                    }
                                mView!!.showOtherSDK(
                                    mSequenceList[sdkIndex] as String,
                                    showMode,
                                    downloadMode
                                )
                            } else {
                                showNewSelf(response, index)
                            }
                        } else {
                            showNewSelf(response, index)
                        }
                    } else {
                        showNewSelf(response, index)
                    }
                }
                else -> showOldSelf(response, index)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            mView!!.onError(ex.message.toString())
        }
    }

    private fun setCustomDataMap(map: HashMap<String?, Any?>?) {
        // splashInterval sets the delay; a null map, an empty map or a missing key stores -1.
        if (map != null && !map.isEmpty()) {
            if (map.containsKey("splashInterval")) {
                val delayTimes = (map["splashInterval"] as Double?)!!.toInt()
                if (mView != null) {
                    SPGlobalConfigMgr
                        .setDelayedTime(mView!!.context, delayTimes)
                }
            } else {
                if (mView != null) {
                    SPGlobalConfigMgr.setDelayedTime(
                        mView!!.context,
                        -1
                    )
                }
            }
        } else {
            if (mView != null) {
                SPGlobalConfigMgr.setDelayedTime(
                    mView!!.context,
                    -1
                )
            }
        }
    }

    private fun showOldSelf(response: BeanResponse, index: Int) {
        val oldSelfDataMap = response.data[index].oldSelfDataMap
        val adVid = response.data[index].adVid
        // The first six characters of adVid are passed to the view as the SDK index for the click
        // and image calls.
        val mSDKIndex = adVid!!.substring(0, 6)
        val dImg = oldSelfDataMap["mtImage"]!!
        val dUrl = oldSelfDataMap["mtUrl"]!!
        val dPackageName = oldSelfDataMap["mtPackageName"]
        // An OPEN entry needs only a URL; any other mtType is handled as a download and also needs
        // a name, a package name and an icon.
        val isOpen = oldSelfDataMap["mtType"] == "OPEN"
        if (isOpen) {
            mView!!.setOpenClick(dUrl, index, mSDKIndex)
        } else {
            val dIconName = oldSelfDataMap["mtName"]!!
            val dIconLogo = oldSelfDataMap["mtIcon"]!!
            mView!!.setDownloadClick(dUrl, dIconName, dPackageName!!, dIconLogo, index, mSDKIndex)
        }
        mView!!.showImg(dImg, mSDKIndex)
    }

    private fun showNewSelf(response: BeanResponse, index: Int) {
        // For sequence entries the self ad comes from the self sub-map of extendDataMap rather
        // than from oldSelfDataMap.
        val map =
            response.data[index].extendDataMap["self"] as MutableMap<String, String>?
        val adVid = response.data[index].adVid
        val mSDKIndex = adVid!!.substring(0, 6)
        val dImg = map!!["mtImage"]
        val dUrl = map["mtUrl"]
        val dPackageName = map["mtPackageName"]
        val isOpen = map["mtType"] == "OPEN"

        if (isOpen) {
            mView!!.setOpenClick(dUrl!!, index, mSDKIndex)
        } else {
            val dIconName = map["mtName"]!!
            val dIconLogo = map["mtIcon"]!!
            mView!!.setDownloadClick(dUrl!!, dIconName, dPackageName!!, dIconLogo, index, mSDKIndex)
        }
        // Unlike showOldSelf, this path reports flash_ziying_show before the image is shown.
        UMPostUtils.onEvent(mView!!.context, "flash_ziying_show")
        mView!!.showImg(dImg!!, mSDKIndex)
    }
}
