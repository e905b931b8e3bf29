package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The top bar's values: X the coins, Y the training items (AuctionPlayerData's), capped by limits[0][0]. */
public class PlayerStats extends GameLoop {
    public static int getScrollX() {
        return getCoins();
    }

    public static int getScrollY() {
        return AuctionPlayerData.getFormationIndex();
    }

    public static int randomRange(int min, int max) {
        return GameState.randomRange(min, max);
    }
}
