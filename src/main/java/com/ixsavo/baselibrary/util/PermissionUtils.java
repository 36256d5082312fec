/*
 * Runtime permission helpers for an Activity: checking whether permissions are held, asking the
 * user for missing ones, and reading the answer delivered to the result callback. hasPermission
 * and hasPermissions report true below API 23 and requestPermission does nothing there, while
 * requestPermissions leaves that version check to the compat library.
 */
package com.ixsavo.baselibrary.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static void requestPermission(@NonNull final Activity activity,
                                         @NonNull final String permission, final int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
    }

    /**
     * 请求权限
     *
     * @param permissions the permissions which is needed.
     * @return true:表示权限全部已允许,不需要请求任何权限,
     * false表示需要请求部分权限,
     */
    public static boolean requestPermissions(final Activity activity,
                                             final int permissionRequestCode,
                                             final String[] permissions) {
        // Only permissions not yet granted are requested, so the callback for
        // permissionRequestCode lists just those; true means nothing was asked, including for a
        // null array, and false means a request was started whose answer comes later.
        List<String> accessList = new ArrayList<>();
        if (permissions == null) {
            return true;
        } else {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    accessList.add(permission);
                }
            }
        }
        if (accessList.isEmpty()) {
            return true;
        } else {
            final String[] permissionNeedRequest = accessList.toArray(new String[accessList.size()]);
            ActivityCompat.requestPermissions(activity, permissionNeedRequest,
                    permissionRequestCode);
            return false;
        }
    }

    public static boolean isPermissionGranted(final String[] permissions, final int[] grantResults,
                                              final String permission) {
        // For the request-result callback: the two arrays must be parallel and equal in length,
        // else false; true when any non-empty entry equals permission and has a granted result.
        if (permissions == null || grantResults == null
                || permissions.length != grantResults.length) {
            return false;
        }
        if (TextUtils.isEmpty(permission)) {
            return false;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (TextUtils.isEmpty(permissions[i])) {
                continue;
            }
            if (permission.equals(permissions[i])
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasPermission(@NonNull final Activity activity, @NonNull final String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    public static boolean hasPermissions(@NonNull final Activity activity,
                                         final String[] permissions) {
        if (permissions == null) {
            return true;
        }
        // Stops at the first permission not granted; an empty array also gives true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
