/*
 * Stand-in for the maker's online session SDK (com.solsatra.online.session.SessionClient). Its
 * server URL is the address of the in-process server stand-in (com.solsatra.server.Server.URL);
 * connecting only keeps the account and the URL: nothing goes out.
 */
package com.solsatra.online.session;

import com.solsatra.server.Server;

public class SessionClient {

    public static String account, connectedUrl;

    public static String getServerUrl() {
        return Server.URL;
    }

    public static void setAccount(String id) {
        account = id;
    }

    public static void connect(String url) {
        connectedUrl = url;
    }
}
