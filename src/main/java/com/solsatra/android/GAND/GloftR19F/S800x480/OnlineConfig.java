package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Settings of the online checks. */
public class OnlineConfig {
    /** The time (ms) the connection check may take. */
    public static long onlineCheckTimeout = 3000L;
}
