/*
 * Stand-in for the maker's tracking SDK (com.solsatra.analytics.events.EventTracker): events go to
 * the one list com.solsatra.online.tracking.Tracker keeps.
 */
package com.solsatra.analytics.events;

import com.solsatra.online.tracking.Tracker;

public class EventTracker {

    public static void addEvent(int id, String[] params) {
        Tracker.logEvent(id, params);
    }
}
