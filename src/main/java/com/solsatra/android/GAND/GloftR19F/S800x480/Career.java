package com.solsatra.android.GAND.GloftR19F.S800x480;

/** AuctionPlayerData under the name the match screens call; the career match window they reset. */
public class Career extends AuctionPlayerData {
    static int matchOffset;
    static int matchLimit;

    /** Nothing in the tree reads the selection beyond moveSelectionBack's index: nothing to redo. */
    static void refreshSelection() {
    }
}
