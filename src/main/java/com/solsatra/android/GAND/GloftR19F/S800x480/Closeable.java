package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The tutorial table (GameData.TUTORIAL_STEPS) under the name the versus screens read: a step in state 138 (now or next) blocks their back (text 356) and its play moves the step on. */
public interface Closeable {
    int[][] fixtures = GameData.TUTORIAL_STEPS;
}
