/*
 * Requests native template ads through an implementation class named by clazz. getInstance builds
 * it by reflection and keeps it in a soft reference, so it can be reclaimed and later rebuilt.
 * loadNativeMould takes a Context, an ad count and a position id. Results come back through
 * LoadNativeMouldCallBack: onLoaded hands over the root View and onNo reports a numeric error code
 * and message.
 */
package api.txNativeMould;

import android.content.Context;
import android.view.View;

import java.lang.ref.SoftReference;

public abstract class NativeMouldAPI_TX {
    private static SoftReference<NativeMouldAPI_TX> sf;
    public static String clazz = "api.txNativeMould.TX_NativeMould";

    public static synchronized NativeMouldAPI_TX getInstance() {
        NativeMouldAPI_TX manager = null;
        // A new instance is made when nothing was ever cached or the collector cleared the soft
        // reference; otherwise the cached one is returned below.
        if (sf == null || sf.get() == null) {
            try {
                manager = (NativeMouldAPI_TX) (Class.forName(clazz).newInstance());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            if (manager != null) {
                sf = new SoftReference<>(manager);
                return manager;
            }
        }

        return sf != null ? sf.get() : null;
    }

    /**
     * Being void, this reaches the caller with ad views only through the callback.
     */
    public abstract void loadNativeMould(final Context context, int adNum, String posId, LoadNativeMouldCallBack callback);

    public abstract void nativeMouldViewDestroy();

    public interface LoadNativeMouldCallBack {
        /**
         * 广告加载成功回调
         *
         */
        public void onLoaded(View rootView);

        /**
         * 渲染失败
         */
        public void onRenderFail();

        /**
         * 渲染成功
         */
        public void onRenderSuccess();

        /**
         * 广告曝光回调
         */
        public void onExposure();

        /**
         * 广告点击回调
         */
        void onClicked();

        /**
         * 广告关闭回调
         */
        void onClosed();

        /**
         * 广告点击浮层打开回调
         */
        void onOpenOverlay();

        /**
         * 广告点击浮层关闭回调
         */
        void onCloseOverlay();

        /**
         * 广告点击离开应用程序回调
         */
        void onLeftApplication();

        /**
         * 广告加载失败回调
         *
         */
        void onNo(int errorCode, String errorMsg);

    }
}
