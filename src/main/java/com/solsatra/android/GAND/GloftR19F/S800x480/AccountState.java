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

    /** The credential the server lists the player under (his account's, whichever credential signed in), and the name the board shows for it. */
    public String getCredential() {
        return String.valueOf(GameState.session.getUserId());
    }

    public String displayName() {
        int own = GameState.getPlayerRank();
        return own < 0 ? "" : GameState.getRankEntry(own - 1).optString("display_name");
    }

    /** The account as a record: "credential", else its name. */
    public String optString(String key) {
        return "credential".equals(key) ? getCredential() : displayName();
    }
}
