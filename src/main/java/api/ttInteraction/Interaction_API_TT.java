package api.ttInteraction;

import android.app.Activity;

import java.lang.ref.SoftReference;

/**
 * 头条插屏广告
 */
public abstract class Interaction_API_TT {
	/**
	 * Cached softly; a collected instance is re-created on the next call, losing any state it
	 * held.
	 */
	private static SoftReference<Interaction_API_TT> sf;
	/**
	 * Reassigning this only matters before an instance is cached or after the cache is collected.
	 */
	public static String clazz = "com.zenvivel.toutiaolibrary.TT_ExpressInteraction";

	/**
	 * Synchronized so concurrent callers do not create two instances; returns null if the
	 * implementation cannot be loaded.
	 */
	public static synchronized Interaction_API_TT getInstance() {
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
				sf = new SoftReference<>((Interaction_API_TT) o);
				return (Interaction_API_TT) o;
			}
		}
		return sf == null ? null : sf.get();
	}

	/**
	 * 加载相应的插屏广告
	 * @param mContext
	 * @param adID
	 * @param APP_ID
	 * @param w
	 * @param h
	 */
	public abstract void LoadTTInteraction(Activity mContext, String adID, String APP_ID, int w, int h, final TTInteractionListener mTTBanner);

	/**
	 * 解除绑定 释放资源
	 */
	public abstract void onDestroy();

	/**
	 * Load and render callbacks for the interstitial ad; the error codes listed below apply to
	 * onError.
	 */
	public interface TTInteractionListener{

		/**
		 * 错误的码
		 * 0 无配置ID
		 * 1 无 app id
		 * 2 无 activity
		 * 3 state = -1
		 * 4 ad = null
		 * 5 adid = 0,
		 * @param code
		 * @param message
		 */
		public void onError(int code, String message);

		/**
		 * Called on load success, before rendering.
		 */
		public void onLoad();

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
