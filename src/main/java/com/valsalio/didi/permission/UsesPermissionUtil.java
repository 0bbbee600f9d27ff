/*
 * Provides static helpers for runtime permissions on an Activity: a camera request and a check for
 * the draw-over-other-apps (overlay) permission. For the overlay path, requestFloatWinodw either
 * reports the result at once through CanDrawOverlaysCallBack or opens the system settings screen.
 * In that second case the caller's Activity must later call onActivityResult here, which re-checks
 * the permission and reports it through the callback.
 */
package com.valsalio.didi.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;

public class UsesPermissionUtil {

    /**
     * 请求权限
     */
    public static void requestPermission(Activity activity){
        // All three callbacks of the anonymous UsesPermission are empty, so this method gives its
        // caller no result.
        new UsesPermission(activity, Permission.CAMERA) {
            @Override
            protected void onTrue(ArrayList<String> lowerPermissions) {

            }

            @Override
            protected void onFalse(ArrayList<String> rejectFinalPermissions, ArrayList<String> rejectPermissions, ArrayList<String> invalidPermissions) {

            }

            @Override
            protected void onComplete(ArrayList<String> resolvePermissions, ArrayList<String> lowerPermissions, ArrayList<String> rejectFinalPermissions, ArrayList<String> rejectPermissions, ArrayList<String> invalidPermissions) {

            }
        };
    }



    /**
     * Request code passed to startActivityForResult when the overlay settings screen is opened.
     */
    private static final int REQUEST_CODE = 10;
    /**
     * 判断是否获取权限后在操作
     * @param context
     */
    public static void requestFloatWinodw(Activity context,CanDrawOverlaysCallBack canDrawOverlaysCallBack){
        // Below Android 6.0 (API 23) there is no runtime overlay check, so the callback receives
        // true at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isCanDrawOverlays(context)){
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                // The callback is not called on this path; the answer only arrives once the host
                // Activity gets its result and calls onActivityResult below.
                context.startActivityForResult(intent, REQUEST_CODE);
            }else{
                canDrawOverlaysCallBack.canDrawOverlays(true);
            }

        } else {
            canDrawOverlaysCallBack.canDrawOverlays(true);
        }
    }

    public static void  onActivityResult(Activity activity,CanDrawOverlaysCallBack canDrawOverlaysCallBack){
        // Queries the live permission state instead of reading the returned intent, so the
        // callback reports what the user actually chose.
        canDrawOverlaysCallBack.canDrawOverlays(isCanDrawOverlays(activity));
    }

    public static boolean  isCanDrawOverlays(Activity activity){
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
           return  Settings.canDrawOverlays(activity);
       }else{
           return true;
       }
    }

    public interface CanDrawOverlaysCallBack{
        void canDrawOverlays(boolean canDrawOverlays);
    }

}
