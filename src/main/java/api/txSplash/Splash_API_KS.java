/*
 * Loads a splash ad into a given container for a FragmentActivity, using an implementation class
 * that getInstance creates by reflection from clazz and keeps in a soft reference. Unlike the
 * other splash loaders in this package, the position id is a long. SplashListener reports loading,
 * failure with an int code and message, presentation, dismissal, clicks and skips.
 */
package api.txSplash;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.SoftReference;

/**
 * 快手开屏广告API
 */

public abstract class Splash_API_KS {
    private static SoftReference<Splash_API_KS> sf;
    public static String clazz = "com.zenvivel.kslibrary.KS_Splash";
    /**
     * Synchronized on the class, so a second caller waits while the first builds the instance and
     * then finds it cached.
     */
    public static synchronized Splash_API_KS getInstance() {
        Splash_API_KS manager = null;
        if (sf == null || sf.get() == null) {
            try {
                manager = (Splash_API_KS) (Class.forName(clazz).newInstance());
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
     * 加载快手开屏广告
     * @param context
     * @param splashContainer 开屏广告容器
     * @param adPlaceId 广告位id
     * @param listener
     */
    public abstract void loadSplashKS(final FragmentActivity context, final ViewGroup splashContainer,
                                      final long adPlaceId, final SplashListener listener);
    public interface SplashListener{
        public void onLoaded();
        public void onFailed(int code, String msg);
        public void onPresent();
        public void onDismissed();
        public void onClick();
        public void onSkipped();
    }
}
