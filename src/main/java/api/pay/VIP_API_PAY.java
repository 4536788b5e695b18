/*
 * Creates the payment and VIP implementation named by clazz through reflection and caches it
 * softly, so getInstance hands out one object until the collector reclaims it; callers then
 * initialise it with policy and guide URLs and query VIP status or expiry.
 */
package api.pay;

import android.content.Context;

import java.lang.ref.SoftReference;

/**
 * 支付相关功能会通过该方法实现
 *
 */
public abstract class VIP_API_PAY {
	private static SoftReference<VIP_API_PAY> sf;
	public static String clazz = "com.zenvivel.paylibrary.vip.ApiPayVip";

	public static synchronized VIP_API_PAY getInstance() {
		if (sf == null || sf.get() == null) {
			Object o = null;
			try {
				// Needs an accessible no-argument constructor; a missing class or constructor is
				// only printed, leaving o null.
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
				sf = new SoftReference<VIP_API_PAY>((VIP_API_PAY) o);
				return (VIP_API_PAY) o;
			}
		}
		return sf == null ? null : sf.get();
	}


	/**
	 * 打开vip分类内容
	 */
	public abstract void startVIPActivity(Context mContext);

	/**
	 * 获取vip到期时间
	 * @param mContext
	 * @return
	 */
	public abstract String getVipTime(Context mContext);

	/**
	 * 判断当前user是否为vip用户
	 *
	 * @param mContext
	 */
	public abstract boolean isVip(Context mContext);

	/**
	 * 初始化支付服务
	 *
	 * @param mContext
	 * @param policy_url
	 * @param policy_title
	 * @param guide_url
	 */
	public abstract void init(Context mContext, String policy_url, String policy_title, String guide_url);
}
