package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Whether the ranking table holds the server's data. */
public class RankTable {
    public static boolean dataReady;
}
