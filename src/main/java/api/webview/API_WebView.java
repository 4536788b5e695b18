package api.webview;

import android.content.Context;

import java.lang.ref.SoftReference;

/**
 * In-app web page API; the implementation named by clazz is handed in from outside.
 */
public abstract class API_WebView {

    public static String clazz = "api.webview.WebView_API";

    private static SoftReference<API_WebView> sf;

    /**
     * Returns null when the implementation class is absent or cannot be instantiated.
     */
    public static synchronized API_WebView getInstance() {
        // The instance is made again when none exists yet or the soft reference has been cleared.
        if (sf == null || sf.get() == null) {
            try {
                API_WebView o = (API_WebView) Class.forName(clazz).newInstance();
                sf = new SoftReference<>(o);
                return o;
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
                // On failure the code falls through, and the line below then gives null.
                e.printStackTrace();
            }
        }
        return sf == null ? null : sf.get();
    }

    public abstract void startWebViewActivity(Context context, String url);
}
