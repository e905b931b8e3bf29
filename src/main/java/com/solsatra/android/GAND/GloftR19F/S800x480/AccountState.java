package com.solsatra.android.GAND.GloftR19F.S800x480;

import com.solsatra.online.session.SessionClient;

/** The player's account: signed in when the session client holds an account. */
public class AccountState {
    private static final AccountState instance = new AccountState();

    public static AccountState getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return SessionClient.account != null;
    }

    /** The signed-in credential, and the name the board shows for it. */
    public String getCredential() {
        return String.valueOf(SessionClient.account);
    }

    public String displayName() {
        int own = GameState.getPlayerRank();
        return own < 0 ? "" : GameState.getRankEntry(own).optString("display_name");
    }

    /** The account as a record: "credential", else its name. */
    public String optString(String key) {
        return "credential".equals(key) ? getCredential() : displayName();
    }
}
