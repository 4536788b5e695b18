/*
 * Loads a splash ad using an implementation class named in clazz, instantiated reflectively and
 * cached by getInstance through a soft reference. LoadSplash takes an app id, a position id, the
 * requested image height and width, and a download-confirmation flag. No container is passed, so
 * the ad view is handed back through SplashListener.onLoaded. Other callbacks report timing,
 * errors, skipping, display and clicks.
 */
package api.txSplash;

import android.content.Context;
import android.view.View;

import java.lang.ref.SoftReference;

/**
 * 今日头条开屏广告API
 */

public abstract class Splash_API_TT {
    private static SoftReference<Splash_API_TT> sf;
    public static String clazz = "com.zenvivel.toutiaolibrary.TT_Splash";

    public static synchronized Splash_API_TT getInstance() {
        Splash_API_TT manager = null;
        if (sf == null || sf.get() == null) {
            try {
                manager = (Splash_API_TT) (Class.forName(clazz).newInstance());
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
     * 加载头条开屏广告
     *
     * @param context
     * @param appId  应用id
     * @param posId 广告位id
     * @param imgHeight 期望拉取广告的大小
     * @param imgWidth
     * @param showDownloadConfirm app下载是否弹出提醒
     */
    public abstract void LoadSplash(Context context, String appId, String posId, int imgHeight, int imgWidth, boolean showDownloadConfirm, SplashListener listener);

    public interface SplashListener{
        public void onTimeOver();
        public void onError(int code, String message);
        public void onTimeout();
        public void onSkip();
        /**
         * 开屏广告成功加载时的回调
         * @param splashView 用于开屏广告的展示
         */
        public void onLoaded(View splashView);
        /**
         * onShow and onClicked both pass a view and an int type whose values are set by the
         * implementation.
         */
        public void onShow(View view, int type);
        public void onClicked(View view, int type);
    }

}
