/*
 * Stand-in for the maker's tracking SDK (com.solsatra.common.tracking.EventTracker): events go to
 * the one list com.solsatra.online.tracking.Tracker keeps.
 */
package com.solsatra.common.tracking;

import com.solsatra.online.tracking.Tracker;

public class EventTracker {

    /** Nothing to prepare in the stand-in. */
    public void prepare() {
    }

    public static void trackEvent(int id, String[] params) {
        Tracker.logEvent(id, params);
    }
}
