/*
 * Declares a loader whose implementation class, named in clazz, is created by reflection on first
 * use and kept behind a soft reference. Callers start a load with a Context, an int and a
 * LoadCallBack, which reports failure, success or a loaded list. ArrayLists of API_TX_NativeBean
 * can be read separately from the two getters.
 */
package api.flashlight;

import android.content.Context;

import api.bean.API_TX_NativeBean;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public abstract class API_TX {
	public static boolean sFlagOn = true;

	public static String clazz = "api.flashlight.Gdt_flashlight";

	private static SoftReference<API_TX> sf;

	/**
	 * When sf is null or its referent has been cleared, a new instance is built and cached. A
	 * failed load or instantiation prints the stack trace and returns null, so callers must check
	 * the result.
	 */
	public static synchronized API_TX getInstance() {
		API_TX ar = null;
		if (null == sf || null == sf.get()) {
			Object o = null;
			try {
				o = Class.forName(clazz).newInstance();
			} catch (ClassNotFoundException ce) {
				ce.printStackTrace();
			} catch (InstantiationException ie) {
				ie.printStackTrace();
			} catch (IllegalAccessException ie) {
				ie.printStackTrace();
			} catch (IllegalArgumentException ie) {
				ie.printStackTrace();
			}
			if (null != o) {
				ar = (API_TX) o;
				sf = new SoftReference<>(ar);
				return ar;
			}
		}

		if (null != sf) {
			ar = sf.get();
		}
		return ar;
	}

	public abstract ArrayList<API_TX_NativeBean> getnativeCleanRefapplyList();

	public abstract ArrayList<API_TX_NativeBean> getnativeGDTDataRefapplyList();

	public abstract void loadCleanApply(Context paramContext, int paramInt, final LoadCallBack callBack);

	public abstract void loadExitSplash(Context paramContext, int paramInt, final LoadCallBack callBack);

	public abstract void loadGiftApply(Context paramContext, int paramInt, final LoadCallBack callBack);

	public interface LoadCallBack {
		void onGDTLoadFailed();

		void onGDTLoadSuccessed();

		void onGDTLoadedList(List data);
	}

	public interface NativeCallBack {
		void onGDTError(Object adError, int typeFrom);

		void onGDTLoaded(List data);

		void onGDTStatusChanged(Object objStatus);

		void onNoGDT(int typeFrom);
	}
}
