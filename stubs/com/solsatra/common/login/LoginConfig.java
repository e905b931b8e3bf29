/*
 * Stand-in for the maker's login SDK setting (com.solsatra.common.login.LoginConfig): it keeps
 * whether the game signs in anonymously.
 */
package com.solsatra.common.login;

public class LoginConfig {

    public static boolean anonymousLogin;

    public static void setAnonymousLogin(boolean on) {
        anonymousLogin = on;
    }
}
