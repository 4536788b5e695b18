/*
 * Builds the class named in clazz by reflection, configures it with the caller's Context and
 * caches it behind a soft reference. getInstance returns null when the class cannot be loaded or
 * instantiated.
 */
package api.clock;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class DuManagerApi_clock {

	public static String clazz = "api.clock.DuAdManager_clock";

	private static SoftReference<DuManagerApi_clock> sf;

	private boolean initSuccess = false;

	public abstract boolean ConfigDuadNetWork(Context context);

	public abstract void jumpToAdWall(Activity paramActivity);

	public synchronized static DuManagerApi_clock getInstance(Context myself) {
		DuManagerApi_clock ar = null;
		if (null == sf || null == sf.get()) {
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
			if (null != o) {
				ar = (DuManagerApi_clock) o;
				// A new instance always starts with initSuccess false, so configuration runs on
				// every instantiation, including after the soft reference has been cleared and
				// rebuilt.
				if (!(ar.initSuccess)) {
					ar.initSuccess = ar.ConfigDuadNetWork(myself);
				}
				sf = new SoftReference<>(ar);
				return ar;
			}
		}
		if (null != sf) {
			ar = sf.get();
		}
		return ar;
	}
}
