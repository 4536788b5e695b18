/*
 * Loads a splash ad into a caller-supplied ViewGroup through an implementation class named in
 * clazz and created by reflection. getInstance keeps it behind a soft reference and recreates it
 * after collection. Outcomes arrive through SplashListener: onFailed gives a text message, and the
 * other callbacks carry no data.
 */
package api.txSplash;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;

/**
 * 百度开屏广告API
 */

public abstract class Splash_API_BD {
    private static SoftReference<Splash_API_BD> sf;
    /**
     * Names a class in a different package from this one. It is resolved only when getInstance
     * runs, so a missing class shows up then as a printed ClassNotFoundException and a null
     * result.
     */
    public static String clazz = "api.bdAPI.BD_Splash";

    public static synchronized Splash_API_BD getInstance() {
        Splash_API_BD manager = null;
        if (sf == null || sf.get() == null) {
            try {
                manager = (Splash_API_BD) (Class.forName(clazz).newInstance());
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
     * 加载百度开屏广告
     *
     * @param context
     * @param splashRootContainer 开屏广告容器
     * @param appId
     * @param adPlaceId           广告位id
     * @param listener
     */
    public abstract void LoadSplash(Context context, ViewGroup splashRootContainer, String appId,
                                    String adPlaceId, SplashListener listener);

    public interface SplashListener{
        public void onFailed(String msg);
        public void onPresent();
        public void onDismissed();
        public void onClick();
        public void onLpClosed();
    }
}
