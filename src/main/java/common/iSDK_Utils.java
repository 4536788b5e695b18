/*
 * Stores the app context and a package name in iSDK_Constance once. It then sets one flag per
 * named string resource, telling whether that string exists and is non-empty in that package.
 * getStringIdentifier does each lookup and treats any failure as absent.
 */
package common;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

/**
 * A utility class with util functions.
 */
public class iSDK_Utils {

    public static void init(Resources resources, Context context, String sWrapperProcessName){
        // Later calls return at once, so the first caller's context and name are kept.
        if(sInitData) return;
        sInitData = true;
        iSDK_Constance.mAppContext = context;
        iSDK_Constance.PROCESS_MASTER = sWrapperProcessName;

        iSDK_Constance.hasSDK_GDT = getStringIdentifier(resources, sWrapperProcessName, "iSDK_GDT");
        iSDK_Constance.hasSDK_BeautyCenter = getStringIdentifier(resources, sWrapperProcessName, "iSDK_BeautyCenter");
        iSDK_Constance.hasSDK_DUADCW = getStringIdentifier(resources, sWrapperProcessName, "iSDK_DUADCW");
        iSDK_Constance.hasSDK_smToolAd = getStringIdentifier(resources, sWrapperProcessName, "iSDK_smToolAd");
        iSDK_Constance.hasSDK_umengUpdate = getStringIdentifier(resources, sWrapperProcessName, "iSDK_umengUpdate");
    }

    private static boolean sInitData = false;


    public static boolean getStringIdentifier(Resources resources, String sWrapperProcessName, String sTag) {
        try {
            // getIdentifier returns 0 for an unknown name, and getString(0) throws, which the
            // catch turns into false.
            String sValue = resources.getString(resources.getIdentifier(sTag, "string", sWrapperProcessName));
            if (TextUtils.isEmpty(sValue)){
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
