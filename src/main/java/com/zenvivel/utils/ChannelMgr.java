/*
 * Reads build-channel values from the application's manifest meta-data and opens app-store pages
 * through VIEW intents. getUmengChannel feeds is360 and isGooglePlay. The market helpers differ in
 * URI scheme, in whether they target an explicit component, and in how failures surface:
 * jumpMarket returns false, getMarket returns null, appRate shows a toast, and the jump2* methods
 * let startActivity exceptions reach the caller.
 */
package com.zenvivel.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

/**
 * 提供渠道导致的功能差异
 */
public class ChannelMgr {


    /**
     * Returns the "ido_LIBID" meta-data as text. Android parses numeric-looking meta-data into
     * Integer, so 12 arrives as Integer 12 and becomes "12". A missing key, any other value type,
     * a null metaData bundle (its NullPointerException is caught) or a lookup failure all give "".
     */
    public static String getBranchLibID(Context ctx) {
        try {
            ApplicationInfo ai = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(),
                            PackageManager.GET_META_DATA);
            Object info = ai.metaData.get("ido_LIBID");
            if (info instanceof Integer) {
                return ai.metaData.getInt("ido_LIBID") + "";
            } else if (info instanceof String) {
                return ai.metaData.getString("ido_LIBID");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same lookup as getBranchLibID but for "UMENG_CHANNEL"; a channel written as 360 in the
     * manifest is stored as Integer and comes back as "360", which is the value is360 compares
     * against.
     */
    public static String getUmengChannel(Context ctx) {
        try {
            ApplicationInfo ai = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(),
                            PackageManager.GET_META_DATA);
            Object info = ai.metaData.get("UMENG_CHANNEL");
            if (info instanceof Integer) {
                return ai.metaData.getInt("UMENG_CHANNEL") + "";
            } else if (info instanceof String) {
                return ai.metaData.getString("UMENG_CHANNEL");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 当前渠道是否为360
     *
     * @param context
     * @return
     */
    public static boolean is360(Context context) {
        try {
            String channelName = getUmengChannel(context);
            // Case-sensitive match; getUmengChannel catches its own exceptions and yields "" on
            // failure, which gives false here.
            return "360".equals(channelName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isGooglePlay(Context context) {
        try {
            String channelName = getUmengChannel(context);
            return "googleplay".equals(channelName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 跳转到application market
     *
     * @return 是否跳转成功
     */
    public static boolean jumpMarket(String packgename, String viewname,
                                     String applink, Context mContext) {
        // com.android.vending.AssetBrowserActivity
        // com.android.browser.BrowserActivity
        try {
            // getLaunchIntentForPackage returns null when the package is absent or has no launcher
            // activity; setComponent then throws, and the catch reports that as false.
            Intent intent = mContext.getPackageManager()
                    .getLaunchIntentForPackage(packgename);
            // Replaces the launcher component with the activity named by viewname, so the intent
            // opens that screen of packgename with the market URI for applink.
            ComponentName cn = new ComponentName(packgename, viewname);
            intent.setComponent(cn);
            intent.setData(Uri.parse("market://details?id=" + applink));
            mContext.startActivity(intent);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 获取跳转到application market的intent
     *
     * @return 跳转用的intent，失败时为null
     */
    public static Intent getMarket(String packgename, String viewname,
                                   String applink, Context mContext) {
        // com.android.vending.AssetBrowserActivity
        // com.android.browser.BrowserActivity
        try {
            // Builds the same intent as jumpMarket without starting it; a missing package or any
            // other exception yields null.
            Intent intent = mContext.getPackageManager()
                    .getLaunchIntentForPackage(packgename);
            ComponentName cn = new ComponentName(packgename, viewname);
            intent.setComponent(cn);
            intent.setData(Uri.parse("market://details?id=" + applink));
            return intent;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 给GP打分
     *
     * @param context
     */
    public static void appRate(Context context) {
        // Implicit intent, so any installed app handling the market scheme may answer; when none
        // does, startActivity throws and a toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (Exception e) {
            Toast.makeText(context, "Couldn't launch the market !",

                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 去GP下载其他应用
     *
     * @param context
     */
    public static void appRate(Context context, String packageName) {
        // Same as the one-argument form, but opens the page of the given package instead of this
        // app's own.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (Exception e) {
            Toast.makeText(context, "Couldn't launch the market !",

                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike appRate, the jump2* methods catch nothing: when no app handles the scheme,
     * ActivityNotFoundException propagates to the caller.
     */
    public static void jump2OppoMarket(Context context, String package_name) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("oppomarket://details?id=" + package_name));
        context.startActivity(intent);
    }

    public static void jump2XiaomiMarket(Context context, String package_name) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + package_name));
        context.startActivity(intent);
    }

    public static void jump2HuaweiMarket(Context context, String package_name) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("appmarket://details?id=" + package_name));
        context.startActivity(intent);
    }

    public static void jump2VivoMarket(Context context, String package_name) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("vivomarket://details?id=" + package_name));
        context.startActivity(intent);
    }

    public static void jump2MeizuMarket(Context context, String package_name) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uses the package_name query parameter rather than id, the same URI as
        // DevicesUtils_MeiZu.jump2MeizuMarket.
        intent.setData(Uri.parse("mstore://details?package_name=" + package_name));
        context.startActivity(intent);
    }

}
