/*
 * Fetches splash data by posting a signed multipart form through OkGo on a dedicated OkHttp
 * client, then hands the body or a failure string to HttpCallBack. saveCache and getCache share a
 * CacheHelper created on first use, and getCache parses the stored JSON with Gson into a
 * BeanResponse. Every request carries one shared tag so that cancelRequest can cancel it, and
 * DBClose closes the helper if one exists.
 */
package com.vallelia.news.splashlibrary.model

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.vallelia.news.splashlibrary.bean.BeanResponse
import com.vallelia.news.splashlibrary.callback.HttpCallBack
import com.vallelia.news.splashlibrary.contract.SplashContract
import com.vallelia.news.splashlibrary.util.CacheHelper
import com.vallelia.news.splashlibrary.util.Constant
import com.vallelia.news.splashlibrary.util.SignUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import java.io.UnsupportedEncodingException
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import okhttp3.OkHttpClient

class BaseSplashModelImpl : SplashContract.BaseSplashModel() {

    /**
     * This string is the same in every instance, so cancelRequest also cancels requests started by
     * other instances of this class.
     */
    private val tag="SplashResponse"

    private var mVersion = ""
    /**
     * Stays null until saveCache or getCache first runs, and is reused after that.
     */
    private var cacheHelper:CacheHelper? =null

    override fun getResponse(context: Context,url: String, channel: String,  packageName: String,  version: String,callback: HttpCallBack) {
        mVersion = version
        try {
            val builder = OkHttpClient.Builder()
            // Read, connect and write each get 4000 ms, and a server slower than that is reported
            // through onError.
            builder.readTimeout(4000L, TimeUnit.MILLISECONDS)
            builder.connectTimeout(4000L, TimeUnit.MILLISECONDS)
            builder.writeTimeout(4000L, TimeUnit.MILLISECONDS)

            // Only in debug builds are the parameters logged and full request and response bodies
            // printed under the tag "DOSPLASH".
            if (Constant.DEBUG) {
                Log.e("DOSPLASH", "channel:${channel} version:${version} packageName:${packageName}")
                val loggingInterceptor= HttpLoggingInterceptor("DOSPLASH")
                loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)
                loggingInterceptor.setColorLevel(Level.INFO)
                builder.addInterceptor(loggingInterceptor)
            }

            // The time is in seconds, so 5000 ms becomes 5. The same value is signed here and also
            // sent as appTime.
            val appTime = System.currentTimeMillis() / 1000
            val appSign = SignUtil.makeSign("YOUR_APP_ID", "YOUR_APP_SECRET", appTime)

            // The current time in milliseconds is appended as text to url, so every call posts to
            // a different address. With NO_CACHE and retryCount(0), each call yields a single
            // outcome.
            OkGo.post<String>(url+System.currentTimeMillis())
            .tag(tag)
            .cacheMode(CacheMode.NO_CACHE)
            .retryCount(0)
            .isMultipart(true)// 强制使用multipart/form-data表单传输数据
            .params("appId", "YOUR_APP_ID")
            .params("appSign", appSign)
            .params("appTime", "$appTime")
            .params("channel", channel)
            .params("packageName", packageName)
            .params("version", version)
            .client(builder.build())
            .execute(object : StringCallback() {

                // A null body is turned into onFail, so the callback gets exactly one of onSuccess
                // or onFail.
                override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {
                   val body=response?.body()
                    if (body!=null){
                        callback.onSuccess(body)
                    }else{
                        callback.onFail("FaildException: response.body() is Null")
                    }

                }

                override fun onError(response: com.lzy.okgo.model.Response<String>?) {
                    super.onError(response)
                    // The message includes the response's exception, which appears as "null" when
                    // it is absent.
                    callback.onFail("FaildException:code=${response?.exception}")
                }
            })
        } catch (e: UnsupportedEncodingException) {
            // Only this exception type is caught, so any other exception thrown while building the
            // request reaches the caller.
            e.printStackTrace()
            callback.onFail("UnsupportedEncodingException:msg=${e.message}")
        }
    }

    /**
     * 取消闪屏请求
     */
    override fun cancelRequest() {
        OkGo.getInstance().cancelTag(tag)
    }

    /**
     * 保存缓存
     */
    override fun saveCache(context: Context, json: String):Boolean {
        // Stays false if creating the helper or assigning the JSON throws.
        var status = false
        try{
            if (cacheHelper==null){
                cacheHelper=CacheHelper.getInstance(context,CacheHelper.DBNAME,null, CacheHelper.SQLVERSION)
            }
            cacheHelper!!.json=json
            status=true
        }catch (e:Exception){
            e.printStackTrace()
        }
        return status
    }

    /**
     * 获取缓存
     */
    override fun getCache(context: Context): BeanResponse? {
        var beanResponse:BeanResponse?=null
        // Unlike in saveCache, the helper is created outside the try block, so a failure here
        // reaches the caller.
        if (cacheHelper==null){
            cacheHelper=CacheHelper.getInstance(context,CacheHelper.DBNAME,null, CacheHelper.SQLVERSION)
        }
        try{
            val gson=Gson()
            val json=cacheHelper!!.json
            // With no stored JSON the result stays null, and malformed JSON throws inside
            // fromJson, is caught, and also yields null.
            json?.let {
                beanResponse=gson.fromJson(it,BeanResponse::class.java)
            }

        }catch (e:Exception){
            e.printStackTrace()
        }
        return beanResponse
    }
    /**
     * 关闭数据库
     */
    override fun DBClose() {
        // Does nothing if neither cache method has run yet.
        cacheHelper?.dbClose()
    }

}
