package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The kind of match being started. */
public class MatchConfig {
    public static int type;
}
