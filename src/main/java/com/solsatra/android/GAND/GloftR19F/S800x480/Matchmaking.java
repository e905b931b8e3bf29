package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Whether an online opponent is being looked for. */
public class Matchmaking {
    public static boolean searching;
}
