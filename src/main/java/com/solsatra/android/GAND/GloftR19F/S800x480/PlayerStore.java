package com.solsatra.android.GAND.GloftR19F.S800x480;

/** AuctionPlayerData under the name the gift code calls. */
public class PlayerStore extends AuctionPlayerData {
    /** Adds a built player record to the team, as createNewPlayer does. */
    static void loadEntry(byte[] data, int mode) {
        insertPlayer(data, null, -1, true, false, mode);
    }
}
