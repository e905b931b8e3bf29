package com.solsatra.android.GAND.GloftR19F.S800x480;

/** A roll out of a million, against which chances in parts per million are tested. */
class RandomSource {
    static int roll() {
        return GameState.randomRange(0, 999999);
    }
}
