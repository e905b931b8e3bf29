package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The play session of the profile, offline and online: its start time and matches played. */
class Session {
    static long[] startTime = new long[2];
    static int[] matches = new int[2];

    static void reset(boolean online) {
        int i = online ? 1 : 0;
        startTime[i] = GameState2.currentTimeMillis();
        matches[i] = 0;
    }
}
