/*
 * Creates the native feed ad loader named by clazz through reflection and caches it in a soft
 * reference. LoadTTFeed asks it for count ads under an ad id and app id, and the result comes back
 * through TTFeedListener as either an error code and message or a list of API_TT_FeedBean.
 */
package api.ttfeed;

import android.content.Context;

import api.bean.API_TT_FeedBean;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 头条原生feedList
 */
public abstract class Feed_API_TT {
    private static SoftReference<Feed_API_TT> sf;
    public static String clazz = "com.zenvivel.toutiaolibrary.TT_Feed";

    public static synchronized Feed_API_TT getInstance() {
        if (sf == null || sf.get() == null) {
            Object o = null;
            try {
                // Runs again whenever the soft reference has been cleared, so callers may receive
                // a different object than before.
                o = Class.forName(clazz).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (o != null) {
                sf = new SoftReference<Feed_API_TT>((Feed_API_TT) o);
                return (Feed_API_TT) o;
            }
        }
        // Null whenever creation failed, since creation is tried only when the cache is empty or
        // cleared.
        return sf == null ? null : sf.get();
    }

    /**
     * 加载相应的原生广告
     * @param mContext
     * @param adID
     * @param APP_ID
     * @param count
     * @param isFull
     * @param mTTFeedListener
     */
    public abstract void LoadTTFeed(Context mContext, String adID, String APP_ID, int count, boolean isFull, final TTFeedListener mTTFeedListener);

    public interface TTFeedListener{
        /**
         * 错误的码
         * 0 无配置ID
         * 2 无 activity
         * 3 Context is null
         *
         * @param code
         * @param message
         */
        public void onError(int code, String message);

        public void onFeedLoad(ArrayList<API_TT_FeedBean> mList);

    }
}
