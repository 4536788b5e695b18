/*
 * Detects vivo devices, opens vivo permission and notification screens, and reads permission
 * states from vivo content providers, keyed by this app's package name. getFloatPermissionStatus
 * queries an older provider and falls back to getNewFloatPermissionStatus when that provider
 * returns no cursor or no row. checkBackstagePop queries a separate start_bg_activity table. In
 * the float-window lookups, a state of 0 means allowed.
 */
package com.zenvivel.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

public class DevicesUtils_Vivo {
    /**
     * Cache for isVivoDevice; null means the brand has not been checked yet.
     */
    private static Boolean isVivoDevice;

    public static Boolean isVivoDevice(){//是否是Vivo的设备
        if(isVivoDevice==null){
            // Build.BRAND cannot change while the process runs, so the first result is reused on
            // later calls.
            isVivoDevice=Build.BRAND.equalsIgnoreCase("vivo");
        }
        return isVivoDevice;
    }


    /**
     * 跳转到vivo权限设置 access new bg activity
     */
    public static boolean openVIVOSetting(Context context, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("packagename", context.getPackageName());
        try{
            // The label is the app's display name, sent as the "title" extra; a failure here or
            // from startActivity returns false.
            String displayName=context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).applicationInfo.loadLabel(context.getApplicationContext().getPackageManager()).toString();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title",displayName);
            intent.setComponent(ComponentName.unflattenFromString("com.vivo.permissionmanager"+"/"+"com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));
            intent.putExtra("packagename", context.getPackageName());
            // requestCode is used only when context is an Activity; any other context starts the
            // screen without a result, with FLAG_ACTIVITY_NEW_TASK set above.
            if(context instanceof Activity)((Activity)context).startActivityForResult(intent,requestCode);
            else context.startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 跳转到vivo通知栏设置
     */
    public static boolean openNotificationSetting(Context context) {
        Intent intent = new Intent();
        //这个地方不需要加 packagename 因为进入这个界面之后 就是当前应用的通知设置
        intent.setComponent(ComponentName.unflattenFromString("com.android.systemui/com.vivo.systemui.statusbar.notification.settings.StatusbarSettingActivity"));
        try{
            context.startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean getFloatPermissionStatus(Context context) {
        String pkgname = context.getPackageName();
        Uri uri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp");
        String selection ="pkgname = ?";
        String[] selectionArgs = new String[] {pkgname};
        // A null cursor (no such provider) sends the check to the newer provider; exceptions
        // thrown by query itself are not caught here.
        Cursor cursor = context.getContentResolver().query(uri, null,
                selection, selectionArgs, null);
        if (cursor != null) {
            if(cursor.moveToFirst()){
                int currentState = -1;
                try{
                    // If reading "currentstate" throws IllegalStateException, the "currentmode"
                    // column is read instead; e.g. a row with state 0 returns true, and 1 returns
                    // false.
                    currentState =cursor.getInt(cursor.getColumnIndex("currentstate"));
                }catch (IllegalStateException e){
                    currentState =cursor.getInt(cursor.getColumnIndex("currentmode"));
                }
                cursor.close();
                return currentState == 0;
            }else{
                cursor.close();
                // A provider that has no row for this package also falls back to the newer table.
                return getNewFloatPermissionStatus(context);
            }
        }else
            //改用新版权限管理中的悬浮窗记录查询
            return getNewFloatPermissionStatus(context);
    }

    //检测后台弹出界面权限状态，查询不到时返回1
    public static int  checkBackstagePop(Context context){
        // Any Throwable, a null cursor or an empty result gives 1; otherwise the stored
        // currentstate is returned unchanged. The finally closes the cursor even when reading the
        // column fails, and the outer catch then turns that failure into 1.
        try {
            String pkgname = context.getPackageName();
            Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
            String selection = "pkgname = ?";
            String[] selectionArgs = new String[]{pkgname};
            Cursor cursor = context.getContentResolver().query(uri, null,
                    selection, selectionArgs, null);
            if (cursor != null) {
                int currentState = 1;
                if (cursor.moveToFirst()) {
                    try {
                        currentState = cursor.getInt(cursor.getColumnIndex("currentstate"));
                    } finally {
                        cursor.close();
                    }
                } else {
                    cursor.close();
                }
                return currentState;
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * get new float permission status
     */

    private static boolean getNewFloatPermissionStatus(Context context) {
        String pkgname = context.getPackageName();
        Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps");
        String selection = "pkgname = ?";
        String[] selectionArgs = new String[] {pkgname};
        // Same query shape as the older provider, against the float_window_apps table.
        Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
        if (cursor != null) {
            if(cursor.moveToFirst()) {
                int currentState = -1;
                try {
                    currentState = cursor.getInt(cursor.getColumnIndex("currentstate"));
                }catch (IllegalStateException e){
                    currentState =cursor.getInt(cursor.getColumnIndex("currentmode"));
                }
                cursor.close();
                // True only for state 0; a missing cursor or row gives false, with no further
                // fallback.
                return currentState == 0;
            }
            cursor.close();
        }
        return false;
    }

    public static void jump2VivoMarket(Activity act, String packageName) {
        String actionString = "android.intent.action.VIEW";
        Intent intent = new Intent(actionString);
        // Same vivomarket URI as ChannelMgr.jump2VivoMarket, started from the given Activity.
        Uri data = Uri.parse("vivomarket" + "://" + "details?id="
                + packageName);
        intent.setData(data);
        act.startActivity(intent);
    }
}
