/*
 * Stand-in for the maker's Android wrapper device info (com.solsatra.android.wrapper.DeviceInfo).
 * The host has no SIM card: the SIM country is empty and the country is the default locale's.
 */
package com.solsatra.android.wrapper;

import java.util.Locale;

public class DeviceInfo {

    public static String getSimCountry() {
        return "";
    }

    public static String getLocaleCountry() {
        return Locale.getDefault().getCountry();
    }

    /** The stand-in knows no regions finer than the country. */
    public static String getPrimaryRegionInfo(String country) {
        return country;
    }

    public static String getSecondaryRegionInfo(String country) {
        return country;
    }

    public static String getTertiaryRegionInfo(String country) {
        return country;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /** The host device has none of the wrapper's optional features. */
    public static boolean isFeatureAvailable() {
        return false;
    }
}
