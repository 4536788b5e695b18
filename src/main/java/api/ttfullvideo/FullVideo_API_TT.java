/*
 * Gives callers one full-screen video ad loader. The implementation class is named in clazz and
 * created by reflection at run time, so this abstract type compiles without it. getInstance caches
 * that object behind a soft reference and rebuilds it after the collector clears it. Callers then
 * call LoadTTFullVideo and get the outcome through TTFullVideoListener.
 */
package api.ttfullvideo;

import android.app.Activity;

import java.lang.ref.SoftReference;

/**
 * 全屏视频广告API
 */

public abstract class FullVideo_API_TT {
    private static SoftReference<FullVideo_API_TT> sf;
    /**
     * Read only when no live cached instance exists, so a new value takes effect at the next
     * creation. The named class needs a public no-argument constructor and must extend this type.
     */
    public static String clazz = "com.zenvivel.toutiaolibrary.TT_FullVideo";

    public static synchronized FullVideo_API_TT getInstance() {
        FullVideo_API_TT manager = null;
        if (sf == null || sf.get() == null) {
            try {
                manager = (FullVideo_API_TT) (Class.forName(clazz).newInstance());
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

        return sf != null ? sf.get():null;
    }

    /**
     * 全屏广告
     * @param act
     * @param pkgName
     * @param posId
     * @param timeout
     * @param showDownloadConfirm
     * @param orientation 屏幕显示方向
     * @param listener
     */
    public abstract void LoadTTFullVideo(final Activity act, final String pkgName,
                                         String posId, int timeout,
                                         boolean showDownloadConfirm,
                                         int orientation,
                                         final TTFullVideoListener listener);


    public interface TTFullVideoListener{
        public void onError(int code, String message);
        public void onObShow();
        public void onSkippedVideo();
        public void onVideoComplete();
        public void onObVideoBarClick();
        public void onObClose();
    }
}
