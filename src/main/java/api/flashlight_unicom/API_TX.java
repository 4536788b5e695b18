/*
 * Creates the ad-loading implementation named by clazz through reflection and caches it in a soft
 * reference, so getInstance returns the same object until the collector clears it. Callers then
 * load gift-dialog or exit-splash ads for a position id, with results reported through
 * LoadGDTCallBack.
 */
package api.flashlight_unicom;

import android.content.Context;

import api.bean.API_TX_NativeBean;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 各家广告模块汇总的调用 gdt 开屏等待，礼物Apply开屏页
 */
public abstract class API_TX {
	private static SoftReference<API_TX> sf;
	/**
	 * Read only while the cache is empty, so later changes wait until the soft reference is
	 * cleared.
	 */
	public static String clazz = "api.flashlight_unicom.Gdt_flashlight";

	public static synchronized API_TX getInstance() {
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
				sf = new SoftReference<API_TX>((API_TX) o);
				// Returning o, not sf.get(), keeps the result non-null even if the collector
				// clears the new reference right away.
				return (API_TX) o;
			}
		}
		// After a failed creation this is always null, because creation is tried only when the
		// cache is empty or cleared.
		return sf == null ? null : sf.get();
	}

	/**
	 * 礼物对话框的原生广告
	 * 
	 * @param mcontext
	 * @param id
	 * 
	 */
	public abstract void loadGiftApplyGDT(Context mcontext, int id,
			LoadGDTCallBack mcb);

	/**
	 * 退出定屏的
	 * 
	 * @param id
	 *            位置id
	 * @param mcb
	 *            验证广告状态的回调
	 */
	public abstract void loadExitSplashGDT(Context mContext, int id,
			LoadGDTCallBack mcb);

	/**
	 * 相应的广告实例list
	 * 
	 * @return
	 */
	public abstract ArrayList<API_TX_NativeBean> getnativeGDTDataRefapplyList();

	public abstract interface LoadGDTCallBack {

		/**
		 * 数据加载失败
		 */
		public void onGDTLoadFailed();

		/**
		 * 数据加载成功
		 */
		public void onGDTLoadSuccessed();

		/**
		 * 数据列表加载成功
		 */
		public void onGDTLoadedList(List mList);
	}

	public interface NativeGDTCallBack {
		/**
		 * 状态回调
		 * 
		 * @param nativeADDataRef
		 */
		public void onGDTStatusChanged(Object nativeADDataRef);

		/**
		 * 错误回调
		 * 
		 * @param nativeADDataRef
		 */
		public void onGDTError(Object nativeADDataRef, int errorCode);

		/**
		 * 无广告
		 * 
		 * @param errorCode
		 */
		public void onNoGDT(int errorCode);

		/**
		 * 有广告列表
		 * 
		 * @param mList
		 */
		public void onGDTLoaded(List mList);

	}
}
