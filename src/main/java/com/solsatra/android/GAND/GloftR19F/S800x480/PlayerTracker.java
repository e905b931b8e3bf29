package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Counts the players that join the squad, by the way they came (mode). */
class PlayerTracker {
    /** Players joined by mode since the count was last cleared: MessageQueue's queue, whose screen lists them. */
    static int[] textCounts = MessageQueue.textCounts;
    static int lastPlayer = -1;

    static void trackPlayer(int playerId, int mode) {
        lastPlayer = playerId;
        MessageQueue.addTextId(playerId, mode);
    }

    /** Reports how a player came, as the tracking event of its mode. */
    static void trackSource(int mode) {
        com.solsatra.tracking.events.EventSink.trackEvent(258063, new String[] {String.valueOf(mode), String.valueOf(lastPlayer)});
    }
}
