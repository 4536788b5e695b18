/*
 * Shows a banner ad by delegating to an implementation class named in clazz, which getInstance
 * creates by reflection and caches behind a soft reference. loadBanner receives the host activity,
 * a container, a position id and an int code, and returns a View. Receipt, exposure, click, close,
 * overlay, leaving the app and failure are reported through LoadBannerCallBack.
 */
package api.txBanner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;

public abstract class BannerAPI_TX {
    private static SoftReference<BannerAPI_TX> sf;
    public static String clazz = "api.txBanner.TX_Banner";

    public static synchronized BannerAPI_TX getInstance() {
        BannerAPI_TX manager = null;
        if (sf == null || sf.get() == null) {
            try {
                // Class.forName plus newInstance requires a public no-argument constructor. A
                // named class that does not extend BannerAPI_TX fails the cast with a
                // ClassCastException, which none of the catch blocks below handle.
                manager = (BannerAPI_TX) (Class.forName(clazz).newInstance());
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

    public abstract View loadBanner(final Activity act, ViewGroup container, String posId, int code, LoadBannerCallBack callback);

    public abstract void bannerDestroy();

    public interface LoadBannerCallBack {
        /**
         * 广告已经收到。
         */
        void onBannerReceiv();

        /**
         * 广告曝光。
         */
        void onBannerExposure();

        /**
         * 广告被点击。
         */
        void onBannerClicked();

        /**
         * 广告被关闭。
         */
        void onBannerClosed();

        /**
         * 广告拉取失败，或者渲染失败。
         */
        void onNoBanner(String code, String message);

        /**
         * 当广告打开浮层时调用，如打开内置浏览器、内置视频等。
         */
        void onBannerOpenOverlay();

        /**
         * 当广告打开浮层结束时调用，用户已返回视图层。
         */
        void onBannerCloseOverlay();

        /**
         * 离开当前应用开始处理广告，如跳转到第三方应用商店、内置浏览器等。
         */
        void onBannerLeftApplication();
    }
}
