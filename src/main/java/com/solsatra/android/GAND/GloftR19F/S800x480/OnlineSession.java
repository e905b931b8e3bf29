package com.solsatra.android.GAND.GloftR19F.S800x480;

import com.solsatra.online.session.SessionClient;

/** The session with the game server: connected when the session client has a server. */
public class OnlineSession {
    private static OnlineSession instance;
    /** Whether an online match runs. */
    public static boolean active;
    /** The profile waiting to be sent, and the session state (2: synced). */
    public Object pendingProfile;
    public int state;

    public static OnlineSession getInstance() {
        if (instance == null)
            instance = new OnlineSession();
        return instance;
    }

    public boolean isConnected() {
        return SessionClient.connectedUrl != null;
    }

    public void upload(Object profile) {
        pendingProfile = profile;
    }

    /** The session state: 2 synced; 42-44 and 102 while a match connects. */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
