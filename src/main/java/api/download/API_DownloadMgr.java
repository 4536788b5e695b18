/*
 * Defines a download manager whose concrete class is loaded by name at run time and cached behind
 * a soft reference by getInstance. DL_TYPE tags a download with an int code that value() exposes
 * and valueOf(int) maps back. logicDlTYPE derives that tag from a set of origin flags. The
 * addNewDownload overloads take the same request and optionally add a DL_TYPE and an Activity,
 * with a RequestCallBack typed on File.
 */
package api.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.ref.SoftReference;

public abstract class API_DownloadMgr {

	public enum DL_TYPE {
		FRAME(0),

		NOTI_TAB1(1),

		NOTI_TAB2(2),

		APP_TAB1(3),

		APP_TAB2(4),

		BANNER(5),

		WEBVIEW(6),

		FOLDER(7),

		EXIT_GLITTER(8),

		DLMGR_RE(9),

		Flash(10),

		H5BOX(11),

		OTHER(99);

		private int value = 0;

		DL_TYPE(int value) {
			this.value = value;
		}

		/**
		 * Reverses value(). Any code not listed, such as 12 or -1, falls back to APP_TAB1 rather
		 * than OTHER. This overloads the enum's built-in valueOf(String) and does not replace it.
		 */
		public static DL_TYPE valueOf(int value) {
			switch (value) {
				case 0:
					return FRAME;
				case 1:
					return NOTI_TAB1;
				case 2:
					return NOTI_TAB2;
				case 3:
					return APP_TAB1;
				case 4:
					return APP_TAB2;
				case 5:
					return BANNER;
				case 6:
					return WEBVIEW;
				case 7:
					return FOLDER;
				case 8:
					return EXIT_GLITTER;
				case 9:
					return DLMGR_RE;
				case 10:
					return Flash;
				case 11:
					return H5BOX;
				case 99:
					return OTHER;
				default:
					return APP_TAB1;

			}
		}

		public int value() {
			return value;
		}
	}

	/**
	 * Fully qualified name of the class that getInstance instantiates. It is public and mutable,
	 * but a new value only takes effect when no cached instance is alive.
	 */
	public static String clazz = "api.download.DlManager_API";

	private static SoftReference<API_DownloadMgr> sf;

	public abstract void addNewDownload(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, boolean paramBoolean, RequestCallBack<File> paramRequestCallBack, Context paramContext);

	public abstract void addNewDownload(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, boolean paramBoolean, RequestCallBack<File> paramRequestCallBack, DL_TYPE paramDL_TYPE, Context paramContext);

	public abstract void addNewDownload(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, boolean paramBoolean, RequestCallBack<File> paramRequestCallBack, DL_TYPE paramDL_TYPE, Context paramContext, Activity paramActivity);

	public abstract Intent getDlIntent(Context paramContext);

	public abstract int getDownloadNoFinishCount(Context paramContext);

	/**
	 * Class.forName(...).newInstance() needs an accessible no-arg constructor. The caught failures
	 * are printed and leave the result null. A class that is not a subclass makes the cast throw
	 * ClassCastException.
	 */
	public synchronized static API_DownloadMgr getInstance() {
		API_DownloadMgr ar = null;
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
				ar = (API_DownloadMgr) o;
				sf = new SoftReference<>(ar);
				return ar;
			}
		}

		if (null != sf) {
			ar = sf.get();
		}
		return ar;
	}

	public abstract void startDLActivity(Context paramContext);

	/**
	 * Flags are checked in priority order: banner, then frame, then web view, then the
	 * tab/notification pair. For example, banner and frame both true gives BANNER, and only isTab2
	 * true gives APP_TAB2. The last four branches cover every tab/notification combination, so
	 * whenever the first three flags are false one of them applies.
	 */
	public static DL_TYPE logicDlTYPE(boolean isFFrame, boolean isFFromBanner, boolean isTab2, boolean isFFromNoti, boolean isFWebView) {
		DL_TYPE type = DL_TYPE.OTHER;

		if (isFFromBanner) {
			type = DL_TYPE.BANNER;
		} else if (isFFrame) {
			type = DL_TYPE.FRAME;
		} else if (isFWebView) {
			type = DL_TYPE.WEBVIEW;
		} else if (isTab2 && isFFromNoti) {
			type = DL_TYPE.NOTI_TAB2;
		} else if (!isTab2 && isFFromNoti) {
			type = DL_TYPE.NOTI_TAB1;
		} else if (isTab2 && !isFFromNoti) {
			type = DL_TYPE.APP_TAB2;
		} else if (!isTab2 && !isFFromNoti) {
			type = DL_TYPE.APP_TAB1;
		}

		return type;
	}
}
