package common;

import android.content.Context;

/**
 * Values iSDK_Utils.init sets once: the application context, the master process and the SDK flags.
 */
public class iSDK_Constance {
    /**
     * Null and false until iSDK_Utils.init has run.
     */
    public static Context mAppContext;
    public static String PROCESS_MASTER;
    public static boolean hasSDK_GDT;
    public static boolean hasSDK_BeautyCenter;
    public static boolean hasSDK_DUADCW;
    public static boolean hasSDK_smToolAd;
    public static boolean hasSDK_umengUpdate;
}
