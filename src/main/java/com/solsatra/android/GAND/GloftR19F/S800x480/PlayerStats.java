package com.solsatra.android.GAND.GloftR19F.S800x480;

/** GameLoop's values as the top bar reads them: X the coins, Y the items (counter 1) under their cap. */
public class PlayerStats extends GameLoop {
    public static int getScrollX() {
        return getCoins();
    }

    public static int getScrollY() {
        return getCounter(1);
    }

    public static int randomRange(int min, int max) {
        return GameState.randomRange(min, max);
    }
}
