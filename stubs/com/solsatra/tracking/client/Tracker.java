/*
 * Stand-in for the maker's tracking SDK (com.solsatra.tracking.client.Tracker): it keeps the user
 * id the game gives it and sends nothing.
 */
package com.solsatra.tracking.client;

public class Tracker {

    public static String userId;

    public static void setUserId(String id) {
        userId = id;
    }
}
