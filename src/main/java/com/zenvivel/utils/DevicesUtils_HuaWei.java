/*
 * Detects Huawei devices, opens vendor system-manager screens for the current package and reads a
 * version number from a system property. Each open method first checks isHuaWeiRom and does
 * nothing on other brands. The screens are addressed by explicit class names that vary with the
 * SDK level, and openHuaweiWindowActivity checks with isIntentAvailable before starting.
 * getHWRomVersionCode goes through getRom and getSystemProperty, which runs the getprop command.
 */
package com.zenvivel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class DevicesUtils_HuaWei {
    public static boolean isHuaWeiRom() {
        // Compares Build.MANUFACTURER case-insensitively, so "Huawei" and "HUAWEI" both match;
        // other manufacturers give false.
        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
            return true;
        }
        return false;
    }

    public static void openAutoHuaweiSetting(Context context) {
        try {
            if (!isHuaWeiRom()) return;
            Intent intent = new Intent("huawei.intent.action.HSM_BOOTAPP_MANAGER");
            // M and later use the startup-manager list; older versions use the boot-start screen.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                intent.setClassName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            } else {
                intent.setClassName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.bootstart.BootStartActivity");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_pkgname", context.getPackageName());
            context.startActivity(intent);
        } catch (Exception ire) {
            // Any failure in the first attempt, including ActivityNotFoundException, gets one
            // retry with a third screen, but only above N_MR1 (API 26 and later); on older
            // releases the failure is swallowed. The retry has no catch of its own, so its
            // exceptions reach the caller.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N_MR1) {
                Intent intent = new Intent("huawei.intent.action.HSM_BOOTAPP_MANAGER");
                intent.setClassName("com.huawei.systemmanager","com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(intent);
            }
        }
    }
    /**
     * 打开华为保护软件
     */
    public static void openHuaweiProtectActivity(Context context){
        // 华为检测
        if(!isHuaWeiRom()) return;
        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager","com.huawei.systemmanager.optimize.process.ProtectActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // No availability check or catch here: if the class is missing, startActivity throws to
        // the caller.
        context.startActivity(intent);
    }

    /**
     * 打开华为的悬浮窗权限设置界面
     *
     * @param context
     */
    public static void openHuaweiWindowActivity(Context context) {
        if (!isHuaWeiRom()) return;

        Intent intent = new Intent("huawei.intent.action.NOTIFICATIONMANAGER");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            intent.setClassName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
        } else {
            intent.setClassName("com.huawei.systemmanager",
                    "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_pkgname", context.getPackageName());
        // Starts only when some activity resolves the intent and the context is an Activity;
        // otherwise the call does nothing and reports nothing.
        if (isIntentAvailable(context, intent)) {
            if (context instanceof Activity) {
                ((Activity) context).startActivity(intent);
            }
        }
    }

    /**
     * Reports whether at least one activity resolves the intent.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        boolean isAvailable = false;

        if (intent == null) {
            return isAvailable;
        }

        List list = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);
        if (list.size() > 0) {
            isAvailable = true;
        }

        return isAvailable;
    }

    public static String getHWRomVersionCode() {
        String vCode = null;
        try {
            String sysRomVersion = getRom();
            if (sysRomVersion != null) {
                Log.i("HWRom", sysRomVersion);
                // Takes the text before the first dot, then the part after the first underscore:
                // "abc_8.0.0" gives "abc_8" and then "8". A value with no underscore, or an empty
                // one, throws ArrayIndexOutOfBoundsException, which is caught and leaves null.
                vCode = sysRomVersion.split("[.]")[0].split("[_]")[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vCode;
    }

    private static String getRom() {
        return getSystemProperty("ro.build.version.emui");
    }

    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            // Only the first output line is read; if getprop prints nothing, readLine returns null
            // and that null is the result. An IOException while starting the command or reading
            // its output also gives null.
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (final IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (final IOException e) {
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }
    /**
     * 跳转应用市场到某个应用
     */
    public static void jump2HuaweiMarket(Activity act, String packageName) {
        String actionString = "android.intent.action.VIEW";
        Intent intent = new Intent(actionString);
        // Builds the same appmarket URI as ChannelMgr.jump2HuaweiMarket, but starts it from an
        // Activity, so no FLAG_ACTIVITY_NEW_TASK is needed.
        Uri data = Uri.parse("appmarket" + "://" + "details?id="
                + packageName);
        intent.setData(data);
        act.startActivity(intent);

    }
}
