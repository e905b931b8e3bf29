package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The tutorial table (GameData.TUTORIAL_STEPS) under the name the versus screens read: a step shown in state 138 blocks their back (text 356). */
public interface Closeable {
    int[][] fixtures = GameData.TUTORIAL_STEPS;
}
