/*
 * Declares the contract for a splash screen split into presenter, view and model roles. A
 * presenter is bound to a view with onAttach and released with onDetach, and it passes results to
 * that view as an image, a third-party SDK display, or open and download targets. The model
 * fetches splash data over HTTP into an HttpCallBack, keeps one JSON cache readable as a
 * BeanResponse, and closes its database in DBClose.
 */
package com.vallelia.news.splashlibrary.contract

import android.content.Context
import com.vallelia.news.splashlibrary.bean.BeanResponse
import com.vallelia.news.splashlibrary.callback.HttpCallBack

interface SplashContract {
    /**
     * Each concrete presenter keeps its own view between onAttach and onDetach, since the contract
     * holds no state.
     */
    abstract class BaseSplashPresenter {
        /**
         * HTTP方式获取闪屏数据
         */
        abstract fun getResponse()

        abstract fun SDKFail()
        /**
         * 取消关联的View
         */
        abstract fun onDetach()
        /**
         * 绑定View
         */
        abstract fun onAttach(viewBase: BaseSplashView)
    }

    /**
     * The presenter drives the view, and the view supplies the Context used for model calls.
     */
    interface BaseSplashView {

        /**
         * 获取上下文
         */
        fun getContext(): Context

        /**
         * 显示图片
         * @param url
         * 图片地址
         */
        fun showImg(url: String,id:String)

        /**
         * 第三方广告
         */
        fun showOtherSDK(flag:String,showMode:Int,downloadMode:Int)

        /**
         * 点击打开按钮，传值url
         */
        fun setOpenClick(url: String,index: Int,id: String)

        /**
         * The download counterpart of setOpenClick, carrying the file, title, package and icon of
         * an entry along with the same index and id.
         */
        fun setDownloadClick(fileUrl:String,titleName:String,packageName:String,iconUrl:String,index:Int,id: String)

        fun onError(msg:String)
    }

    /**
     * The fetch result arrives asynchronously through the callback, while the cache methods return
     * directly.
     */
    abstract class BaseSplashModel {
        /**
         * HTTP获取闪屏数据
         * @param url  闪屏请求地址
         * @param channel  渠道
         * @param packageName  软件包名
         * @param version  软件版本
         * @param callback 回调
         */
        abstract fun getResponse(context: Context, url: String, channel: String,  packageName: String,  version: String,callback: HttpCallBack)


        /**
         * 取消闪屏请求
         */
        abstract fun cancelRequest()

        /**
         * 保存缓存
         */
        abstract fun saveCache(context: Context, json: String):Boolean

        /**
         * 获取缓存
         */
        abstract fun getCache(context: Context):BeanResponse?


        /**
         * 关闭数据库
         */
        abstract fun DBClose()
    }
}
