package com.solsatra.android.GAND.GloftR19F.S800x480;

/** A marker that screens carry. */
interface Notifiable {
    /** The action code of the login's request (GameState.postAction). */
    int LOGIN_ACTION = 1;
}
