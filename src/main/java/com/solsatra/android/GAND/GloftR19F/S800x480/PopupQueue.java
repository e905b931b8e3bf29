package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONObject;

/** The match's events (cards and the like) waiting to be listed: the match's event log. */
public class PopupQueue {
    public static final JSONObject[] queuedEvents = Player.eventLog;
}
