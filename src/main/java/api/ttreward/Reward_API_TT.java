/*
 * Loads a rewarded video through an implementation class created by reflection from the name in
 * clazz. getInstance holds it in a soft reference that the collector may clear under memory
 * pressure, and a cleared or never-filled reference leads to a fresh reflective creation on the
 * next call. LoadTTReward takes placement, user and reward details and reports progress through
 * TTRewardListener, whose onRewardVerify carries validity plus the reward amount and name.
 */
package api.ttreward;

import android.app.Activity;

import java.lang.ref.SoftReference;

public abstract class Reward_API_TT {
    private static SoftReference<Reward_API_TT> sf;
    public static String clazz = "com.zenvivel.toutiaolibrary.TT_RewardVideo";

    /**
     * Synchronized, so concurrent first calls build a single instance. If the class is absent or
     * cannot be instantiated, the exception is printed and null comes back.
     */
    public static synchronized Reward_API_TT getInstance() {
        Reward_API_TT manager = null;
        if (sf == null || sf.get() == null) {
            try {
                manager = (Reward_API_TT) (Class.forName(clazz).newInstance());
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
                sf = new SoftReference<Reward_API_TT>(manager);
                return manager;
            }
        }

        // Reached after a failed creation or when a live instance was already cached. In the
        // failure case sf is null or cleared, so the caller gets null.
        return sf != null ? sf.get():null;
    }

    /**
     *  加载激励视频
     * @param act
     * @param pk
     * @param posId
     * @param userId
     * @param extraInfo
     * @param rewardAmout
     * @param timeout
     * @param showDownloadConfirm
     * @param orientation 屏幕显示方向
     * @param expressMode
     * @param listener
     */
    public abstract void LoadTTReward(final Activity act, final String pk,
                                      String posId,
                                      String userId,
                                      String extraInfo,
                                      int rewardAmout,
                                      int timeout,
                                      boolean showDownloadConfirm,
                                      int orientation,
                                      boolean expressMode,
                                      final TTRewardListener listener);

    public interface TTRewardListener{
        public void onError(int code, String message);
        public void onShow();
        public void onLoaded();
        public void onVideoComplete();
        public void onSkippedVideo();
        public void onClose();
        public void onVideoBarClick();

        /**
         *  视频播放结束，调用是否有效以及奖励
         * @param isValid
         * @param rewardAmount
         * @param rewardName
         */
        public void onRewardVerify(boolean isValid, int rewardAmount, String rewardName);
    }
}
