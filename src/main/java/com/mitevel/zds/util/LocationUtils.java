/*
 * Returns the last known fix from the first enabled provider that has one, as
 * "latitude,longitude", or an empty string when none has a fix. It never asks for a new location.
 */
package com.mitevel.zds.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationUtils {
    // 返回"纬度,经度"，没有定位时返回空字符串
    @SuppressLint("MissingPermission")
    public static String getLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers, and their order decides which fix wins.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location.getLatitude() + "," + location.getLongitude();
            }
        }
        return "";
    }
}
