package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The training items the save keeps (AuctionPlayerData's count), under the reward and match screens' name. */
public class Inventory extends GameLoop {
    public static int getItemCount() {
        return AuctionPlayerData.getFormationIndex();
    }
}
