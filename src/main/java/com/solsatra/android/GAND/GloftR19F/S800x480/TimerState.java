package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The two timer bases: a time and an offset each. */
public class TimerState {
    public static long lastTime, lastOffset, nextTime, nextOffset;
}
