package com.solsatra.android.GAND.GloftR19F.S800x480;

/** A marker that screens carry; the buy popup reads the tutorial table through it as EVENT_TABLE. */
interface DrawListener {
    int[][] EVENT_TABLE = GameData.TUTORIAL_STEPS;
}
