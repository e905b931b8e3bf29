/*
 * Stand-in for the maker's tracking SDK (com.solsatra.tracking.events.EventTracker): events go to
 * the one list com.solsatra.online.tracking.Tracker keeps. It extends the analytics name of the
 * tracker, so one core field holds it under both names (GameState.tracker, Engine.tracker).
 */
package com.solsatra.tracking.events;

import com.solsatra.online.tracking.Tracker;

public class EventTracker extends com.solsatra.analytics.events.EventTracker {

    /** Nothing to begin in the stand-in. */
    public void beginEvent() {
    }

    public void sendEvent(int id, String[] params) {
        trackEvent(id, params);
    }

    public static void trackEvent(int id, String[] params) {
        Tracker.logEvent(id, params);
    }
}
