package com.solsatra.android.GAND.GloftR19F.S800x480;

/** AppConfig's player records and helpers under the name the player screen calls. */
public class Database {
    /** A team's player record by its id (a copy). */
    static byte[] getPlayerRecord(int team, int id) {
        return AppConfig.copySlotBytes(team, id);
    }

    static boolean hasBit(int mask, int bit) {
        return AppConfig.hasBit(mask, bit);
    }

    static void resetDrawState() {
        MenuUtil.prepareDraw();
    }

    static void drawNationFlag(int nationality, int layout, int element, int x, int y, int scale) {
        PlayerRenderer.drawFlag(nationality, layout, element, x, y, scale);
    }
}
