package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Steps of the player's level: ten levels a step above level 9, none below. */
class StatTable {
    static int bonusLevel(int step) {
        return Math.max(0, step);
    }
}
