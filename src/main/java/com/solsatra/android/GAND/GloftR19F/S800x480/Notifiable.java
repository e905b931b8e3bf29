package com.solsatra.android.GAND.GloftR19F.S800x480;

/** A marker that screens carry, and the codes they pass on a state change. */
interface Notifiable {
    /** No result and no code; after the half-time kick-off the match state (13) goes on. */
    int defaultResult = 0, defaultCode = 0, kickOffScreen = 13;
    /** The action code of the login's request (GameState.postAction). */
    int LOGIN_ACTION = 1;
}
