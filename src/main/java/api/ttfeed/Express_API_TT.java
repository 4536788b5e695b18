package api.ttfeed;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;

/**
 * 头条feed模板广告 按照指定大小进行加载
 */
public abstract class Express_API_TT {
	/**
	 * A soft reference means the instance, and any ad views it keeps, may be discarded under
	 * memory pressure and rebuilt on the next call.
	 */
	private static SoftReference<Express_API_TT> sf;
	/**
	 * Only read when no live instance is cached.
	 */
	public static String clazz = "com.zenvivel.toutiaolibrary.TT_Express";

	/**
	 * Synchronized lazy creation; returns null when reflection fails, so callers must check before
	 * use.
	 */
	public static synchronized Express_API_TT getInstance() {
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
				sf = new SoftReference<Express_API_TT>((Express_API_TT) o);
				return (Express_API_TT) o;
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
	 */
	public abstract void LoadTTExpress(Context mContext, String adID, String APP_ID, int w, int h, int countp, boolean close,
									   final ViewGroup container, final TTExpressListener mTTBanner);

	/**
	 * 解除绑定 释放资源
	 */
	public abstract void expressDestroy();

	/**
	 * Callbacks for a template ad loaded at a fixed width and height.
	 */
	public interface TTExpressListener{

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
		 * Number of ads loaded.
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
