/*
 * Stand-in for the maker's Android wrapper user info (com.solsatra.android.wrapper.UserInfo): it
 * keeps the gender and age the game gives it; the geo country is the default locale's.
 */
package com.solsatra.android.wrapper;

public class UserInfo {

    public static String gender, age;

    public static void setGender(String value) {
        gender = value;
    }

    public static void setAge(String value) {
        age = value;
    }

    public static String getGeoCountry() {
        return DeviceInfo.getLocaleCountry();
    }

    public static String getSimCountry() {
        return DeviceInfo.getSimCountry();
    }
}
