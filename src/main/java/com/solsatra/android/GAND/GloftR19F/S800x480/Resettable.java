package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The cup's tables. */
public interface Resettable {
    /** The text ids of the knockout round names: quarter-finals, semi-finals, third place, final. */
    int[] ROUND_NAME_IDS = { 397, 398, 399, 400 };
}
