/*
 * Lists the runtime permissions the app asks for and checks whether all of them are granted.
 */
package com.velritra.huawei.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * The runtime permissions that the app asks for.
 */
public class PermissionUtil {

    /** 华为HMS与广告SDK读取设备信息所需的权限 */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    /**
     * Stops at the first permission that is not granted. An empty array counts as all granted.
     */
    public static boolean verifyPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
