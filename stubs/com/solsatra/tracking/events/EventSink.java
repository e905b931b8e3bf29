/*
 * Stand-in for the maker's tracking SDK (com.solsatra.tracking.events.EventSink): events go to the
 * one list com.solsatra.online.tracking.Tracker keeps.
 */
package com.solsatra.tracking.events;

import com.solsatra.online.tracking.Tracker;

public class EventSink {

    public static void trackEvent(int id, String[] params) {
        Tracker.logEvent(id, params);
    }
}
