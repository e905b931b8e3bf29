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
}
