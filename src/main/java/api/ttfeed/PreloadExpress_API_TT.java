package api.ttfeed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.SoftReference;

/**
 * 头条feed模板广告 预加载
 */
public abstract class PreloadExpress_API_TT {
	/**
	 * If the soft reference is cleared between load and show, the preloaded ad is lost and
	 * showExpress runs on a new instance.
	 */
	private static SoftReference<PreloadExpress_API_TT> sf;
	/**
	 * Changing this after an instance is cached has no effect until that instance is collected.
	 */
	public static String clazz = "com.zenvivel.toutiaolibrary.TT_PreloadExpress";

	/**
	 * Returns null when the preload implementation cannot be loaded.
	 */
	public static synchronized PreloadExpress_API_TT getInstance() {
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
				sf = new SoftReference<PreloadExpress_API_TT>((PreloadExpress_API_TT) o);
				return (PreloadExpress_API_TT) o;
			}
		}
		return sf == null ? null : sf.get();
	}

	/**
	 * 加载相应的express广告
	 * @param mContext
	 * @param adID
	 * @param APP_ID
	 * @param w
	 * @param h
	 * @param close
	 * @param mTTBanner
	 */
	public abstract void LoadTTExpress(Context mContext, String adID, String APP_ID, int w, int h, int countp, boolean close, final TTExpressLoadListener mTTBanner);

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
	 * 展示
	 * @param container
	 * @param mTTBanner
	 */
	public abstract void showExpress(final ViewGroup container, final TTExpressInteractionListener mTTBanner);

	/**
	 * Reports only the preload outcome; rendering is reported through the interaction listener
	 * passed to showExpress.
	 */
	public interface TTExpressLoadListener{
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
		 * Number of ads preloaded.
		 */
		public void onLoad(int count);

	}

	/**
	 * Callbacks for showing a preloaded ad; its error codes differ from those of the load
	 * listener.
	 */
	public interface TTExpressInteractionListener {

		/**
		 * 错误的码
		 * 0 map is null
		 * 1 Context is null
		 * 3 TTFeedAd is null
		 *
		 * @param code
		 * @param message
		 */
		public void onError(int code, String message);

		/**
		 * 广告加载成功后的view
		 */
		public void onRenderSuccess();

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
