/*
 * Shows a splash ad in a caller-given container with a caller-given skip TextView. The
 * implementation class is built by getInstance through reflection from clazz and cached in a soft
 * reference. SplashTx takes the position id and reports load, present, click, dismissal and
 * failure through SplashListener; onFailed passes both the error code and the message as strings.
 */
package api.txSplash;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.SoftReference;

/**
 * 腾讯广点通开屏广告API
 */

public abstract class Splash_API_TX {
    private static SoftReference<Splash_API_TX> sf;
    public static String clazz = "api.txSplash.TX_Splash";

    public static synchronized Splash_API_TX getInstance() {
        Splash_API_TX manager = null;
        if (sf == null || sf.get() == null) {
            try {
                manager = (Splash_API_TX) (Class.forName(clazz).newInstance());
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

        // If reflective creation failed, this yields null, so callers must check the result before
        // calling SplashTx; otherwise the cached live instance is returned unchanged.
        return sf != null ? sf.get() : null;
    }

    /**
     * 腾讯广点通开屏广告
     *
     * @param activity
     * @param container 广告容器
     * @param skipView  跳过按钮
     * @param posId     腾讯广点通开屏广告id
     * @param listener
     */
    public abstract void SplashTx(Context activity, ViewGroup container, TextView skipView, String posId, SplashListener listener);

    public interface SplashListener {
        /**
         * 广告加载成功
         */
        public void onLoaded();

        /**
         * 广告展示
         */
        public void onPresent();

        /**
         * 广告被点击
         */
        public void onClick();

        /**
         * 广告结束展示
         */
        public void onDismissed();

        /**
         * 广告加载失败
         *
         * @param errorcode
         */
        public void onFailed(String errorcode, String errorMsg);
    }
}
