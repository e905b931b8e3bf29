/*
 * Stand-in for the maker's tracking SDK (com.solsatra.online.tracking.Tracker). It sends nothing:
 * it keeps each event, "id:param,param...", in a list a test can read. The other tracking names
 * of the SDK (the EventTrackers, EventSink) hand their events on to it.
 */
package com.solsatra.online.tracking;

import java.util.Vector;

public class Tracker {

    /** The events logged so far, oldest first. */
    public static final Vector events = new Vector();

    public static void logEvent(int id, String[] params) {
        StringBuffer event = new StringBuffer().append(id).append(':');
        for (int i = 0; i < params.length; i++) {
            event.append(i > 0 ? "," : "").append(params[i]);
        }
        events.addElement(event.toString());
    }
}
