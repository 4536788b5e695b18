package api.ttbanner;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.SoftReference;

/**
 * 今日头条banner广告
 */
public abstract class Banner_API_TT {
    /**
     * Held softly, so the cached banner implementation may be collected and re-created, dropping
     * any loaded ad it held.
     */
    private static SoftReference<Banner_API_TT> sf;
    /**
     * Mutable field read on every cache miss; changing it after the first call takes effect only
     * once the cached instance is collected.
     */
    public static String clazz = "com.zenvivel.toutiaolibrary.TT_Banner";

    /**
     * Exceptions from the no-argument constructor other than the ones caught here propagate to the
     * caller; the caught ones end in a null result.
     */
    public static synchronized Banner_API_TT getInstance() {
        if (sf == null || sf.get() == null) {
            Object o = null;
            try {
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
                sf = new SoftReference<>((Banner_API_TT) o);
                return (Banner_API_TT) o;
            }
        }
        // Callers must handle null when the banner implementation is absent.
        return sf == null ? null : sf.get();
    }

    /**
     * 加载相应的banner广告
     * @param mContext
     * @param adID
     * @param APP_ID
     * @param w
     * @param h
     * @param close
     * @param container
     * @param time
     */
    public abstract void loadTTBanner(Context mContext, String adID, String APP_ID, int w, int h, boolean close,
                                      final ViewGroup container, int time, final TTBannerListener mTTBanner);

    /**
     * 绑定不喜欢
     * @param activity
     * @param container
     */
    public abstract void bindDislike(FragmentActivity activity, ViewGroup container);

    /**
     * 解除绑定 释放资源
     */
    public abstract void expressDestroy();

    /**
     * Banner load, render, show and click callbacks.
     */
    public interface TTBannerListener{

        /**
         * 错误的码
         * 0
         * @param code
         * @param message
         */
        public void onError(int code, String message);

        /**
         * Count of ads that were loaded.
         */
        public void onLoad(int count);

        /**
         * 广告加载成功后的view
         */
        public void onRenderSuccess();

        /**
         * 广告view渲染失败
         * @param message
         * @param code
         */
        public void onRenderFail(String message, int code);

        /**
         * 展示
         * @param type 和banner相同
         * 头条 4 ad_express
         */
        public void onObShow(int type);


        /**
         * 点击
         * @param type 和banner相同
         * 头条 4 ad_express
         */
        public void onObClicked(int type);
    }
}
