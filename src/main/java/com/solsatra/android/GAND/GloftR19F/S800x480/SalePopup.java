package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The sale popup's marks: entry i is 1 when team player i is offered, -1 otherwise. */
public class SalePopup {
    public static final int[] rewardCounts = new int[60];
}
