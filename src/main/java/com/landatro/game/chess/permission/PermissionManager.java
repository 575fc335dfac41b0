/*
 * Wraps runtime permission requests behind a lazily created singleton. Both public request
 * overloads funnel into one private method with request code 9999, and it acts only for a
 * BaseActivity. Below Android 6.0, or when every listed permission is already granted, it calls
 * onGranted at once. Otherwise it stores the callback on the activity and asks the system for just
 * the missing permissions, and onRequestPermissionsResult then maps the returned grant codes to
 * onGranted or onDenied.
 */
package com.landatro.game.chess.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.landatro.game.chess.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    private static PermissionManager mInstance;
    private static final int PERMISSION_REQUEST_CODE = 9999;

    private PermissionManager() {
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads that both saw null from creating two instances.
     */
    public static PermissionManager getInstance() {
        if (null == mInstance) {
            synchronized (PermissionManager.class) {
                if (null == mInstance) {
                    mInstance = new PermissionManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 对请求权限做个简单封装
     *
     * @param activity
     * @param permissions
     * @param result
     */
    public void requestPermissionsIfNecessary(Activity activity,
                                              String[] permissions, PermissionResultCallback result) {
        // Wraps the single array as a one-element list so both public overloads share the same
        // path.
        List<String[]> list = new ArrayList<>();
        list.add(permissions);
        requestPermissionsIfNecessary(activity, list, PERMISSION_REQUEST_CODE, result);
    }

    public void requestPermissionsIfNecessary(Activity activity,
                                              List<String[]> permissions, PermissionResultCallback result) {
        requestPermissionsIfNecessary(activity, permissions, PERMISSION_REQUEST_CODE, result);
    }

    private void requestPermissionsIfNecessary(Activity activity,
                                               List<String[]> permissions, int requestCode, PermissionResultCallback result) {

        // For any other activity type nothing happens, and the callback is never called.
        if (activity instanceof BaseActivity) {
            int api = Build.VERSION.SDK_INT;
            // Android 6.0以下不用请求运行时权限
            if (api < Build.VERSION_CODES.M) {
                if (null != result) {
                    result.onGranted();
                }
                return;
            }

            // Collects every permission not yet granted, across all arrays in order, and a name
            // listed twice is added twice. An empty input leaves this list empty and leads
            // straight to onGranted.
            List<String> denyPermissions = new ArrayList<>();
            for (String[] arr : permissions) {
                for (String str : arr) {
                    if (ContextCompat.checkSelfPermission(activity, str) != PackageManager.PERMISSION_GRANTED) {
                        denyPermissions.add(str);
                    }
                }
            }
            if (denyPermissions.size() > 0) {
                ((BaseActivity) activity).setPermissionsResultAction(result);
                // Example: if the camera permission is granted but two storage permissions are
                // not, only those two are requested.
                String[] strs = new String[denyPermissions.size()];
                denyPermissions.toArray(strs);
                ActivityCompat.requestPermissions(activity, strs, requestCode);
            } else {
                if (null != result) {
                    result.onGranted();
                }
            }
        }
    }

    /**
     * 获取权限回调时候用
     *
     * @param grantResults
     * @param result
     */
    public void onRequestPermissionsResult(
            int[] grantResults, PermissionResultCallback result) {
        // The callback must be non-null here, unlike the request path, which checks for null.
        if (PermissionUtil.isAllGranted(grantResults)) {
            result.onGranted();
        } else {
            result.onDenied();
        }
    }
}
