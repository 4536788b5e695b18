/*
 * Detects Meizu devices, reads app-op modes by calling the hidden AppOpsManager.checkOp through
 * reflection, and opens Meizu security screens or the Meizu store page. hasFolatWindowPermission
 * chains isMeizuDevice, the SDK test in needFloatWindowPermission and checkOp. The open methods
 * start explicit components and let startActivity failures reach the caller.
 */
package com.zenvivel.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DevicesUtils_MeiZu {
    private static Boolean isMeizu = false;

    public static final int OP_SYSTEM_FLOAT_WINDOW = 24;
    public final static String APP_OPS_SERVICE = "appops";

    public static boolean isMeizuDevice() {
        // Recomputes from Build.BRAND on every call and stores the result in isMeizu as a side
        // effect.
        return isMeizu = Build.BRAND.equalsIgnoreCase("Meizu");
    }

    public static boolean needFloatWindowPermission() {
        return isMeizuDevice() && Build.VERSION.SDK_INT >= 21;
    }

    public static boolean hasFolatWindowPermission(Context context) {

        // Gives false on other brands or below API 21 without querying; otherwise true only for
        // mode 0, which AppOpsManager defines as MODE_ALLOWED.
        return needFloatWindowPermission() && checkOp(context, OP_SYSTEM_FLOAT_WINDOW) == 0;
    }

    public static int checkNofication(Context context) {
        // Returns the raw checkOp result for op 25.
        return checkOp(context, 25);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int checkOp(Context context, int op) {
        if (Build.VERSION.SDK_INT >= 19) {
            final Object object = context.getSystemService(APP_OPS_SERVICE);
            final Class clazz = object.getClass();
            try {
                final Method method = clazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                // Outside an incoming binder call, Binder.getCallingUid() is this process's own
                // uid, so the mode is checked for this app. A failed reflective lookup or call
                // gives -1, as does any release below API 19.
                return (Integer) method.invoke(object, op, Binder.getCallingUid(),context.getPackageName());
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return -1;
        } else {
            return -1;
        }
    }


    public static void openMeiZuAutoSetting(Context context) {
        final Intent intent = new Intent();
        // The leading dot in the flattened name is expanded with the package, so the class
        // resolved is com.meizu.safe.permission.SmartBGActivity.
        intent.setComponent(ComponentName.unflattenFromString("com.meizu.safe/.permission.SmartBGActivity"));//站位权限管理页
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openMeiZuWindowActivity(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转应用市场到某个应用
     */
    public static void jump2MeizuMarket(Activity act, String packageName) {
        String actionString = "android.intent.action.VIEW";
        Intent intent = new Intent(actionString);
        // Uses the package_name query parameter, the same URI as ChannelMgr.jump2MeizuMarket.
        Uri data = Uri.parse("mstore" + "://" + "details?package_name"
                + "=" + packageName);
        intent.setData(data);
        act.startActivity(intent);
    }

}
