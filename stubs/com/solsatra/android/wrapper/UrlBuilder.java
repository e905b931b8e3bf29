/*
 * Stand-in for the maker's Android wrapper link builder (com.solsatra.android.wrapper.UrlBuilder):
 * the store and offers links point at the server stand-in's address, not at the maker's.
 */
package com.solsatra.android.wrapper;

import com.solsatra.server.Server;

public class UrlBuilder {

    public static String buildStoreLink(String gameCode) {
        return Server.URL + "store/" + gameCode;
    }

    public static String buildOffersLink(String gameCode) {
        return Server.URL + "offers/" + gameCode;
    }
}
