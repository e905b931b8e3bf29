package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The player screen opened on a lineup player: team 0's record by id, its name by lineup index. */
public class PlayerInfo {
    static void show(int playerId, int index) {
        ItemSlotScreen.startLoad(index, playerId);
    }
}
