/*
 * Requests only the runtime permissions that are not yet granted, and only on API 23 and above; on
 * older systems nothing is requested. The answer arrives in the Activity's permission-result
 * callback under the request code passed in.
 */
package com.mitevel.zds.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限工具类
 */

public class PermissionUtils {
	
	/**
	 * Request codes to pass to requestPermissions and to match in the result callback.
	 */
	public static final int REQUST_MULTIPLE_PERMISSIONS = 100;  //请求多个权限
	public static final int REQUST_CAMERA_PERMISSION = 101;    //请求单个权限
	
	
	/**
	 * 6.0以上系统才需要去请求权限
	 */
	public static boolean isShowPermission() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}
	
	/**
	 * 判断多个权限是否可用, 不可用的话会请求
	 */
	public static void requestPermissions(Activity context, String[] permissionsStr, int requestCode) {
		if (isShowPermission()) {
			List<String> permissions = new ArrayList<>();
			for (String s : permissionsStr) {
				if (checkPermission(context, s)) {
					permissions.add(s);
				}
			}
			// Skips the system dialog when every permission is already granted. Example: asking
			// for camera and storage with camera already granted requests only storage.
			if (permissions.size() > 0) {
				String[] listArray = permissions.toArray(new String[permissions.size()]);
				ActivityCompat.requestPermissions(context, listArray, requestCode);
			}
		}
	}
	
	/**
	 * 判断权限是否需要请求，未授予时返回true
	 */
	public static boolean checkPermission(Activity context, String permission) {
		if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
			return false;
		return true;
	}
}
