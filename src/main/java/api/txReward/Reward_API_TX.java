/*
 * Fetches a rewarded video ad via an implementation loaded by name from clazz and instantiated
 * reflectively; getInstance caches it in a soft reference. LoadTXReward needs an app id and a
 * position id. It reports load, show, exposure, reward, click, close, caching, completion and
 * errors through TXRewardListener.
 */
package api.txReward;

import android.content.Context;

import java.lang.ref.SoftReference;

/**
 * 腾讯广点通激励广告
 */

public abstract class Reward_API_TX {
    private static SoftReference<Reward_API_TX> sf;
    public static String clazz = "api.txReward.TX_Reward";

    /**
     * Failures of the four caught types are only printed and never reach the caller, who must
     * check the result for null before calling LoadTXReward.
     */
    public static synchronized Reward_API_TX getInstance() {
        Reward_API_TX manager = null;
        if (sf == null || sf.get() == null) {
            try {
                manager = (Reward_API_TX) (Class.forName(clazz).newInstance());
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
                // The soft reference lets the instance be reclaimed under memory pressure, so two
                // calls to getInstance can return different objects.
                sf = new SoftReference<>(manager);
                return manager;
            }
        }

        return sf != null ? sf.get() : null;
    }

    /**
     * 拉取腾讯广点通激励视频广告
     * @param context
     * @param appId 广点通appId
     * @param posId 激励视频广告位id
     * @param listener
     */
    public abstract void LoadTXReward(Context context, String appId, String posId, TXRewardListener listener);

    public interface TXRewardListener {
        /**
         * 广告加载成功
         */
        void onLoad();

        /**
         * 广告页面展示
         */
        void onShow();

        /**
         * 广告曝光
         */
        void onExpose();

        /**
         * 广告激励回调
         */
        void onReward();

        /**
         * 广告点击回调。在广告被点击时触发
         */
        void onClick();

        /**
         * 广告页面关闭回调
         */
        void onClose();

        /**
         * 广告视频缓存完成回调
         */
        void onVideoCached();

        /**
         * 激励广告视频播放完毕回调
         */
        void onVideoComplete();

        /**
         * 广告错误回调
         * @param code
         * @param message
         */
        void onError(int code, String message);
    }
}
