/*
 * Stand-in for the maker's cloud sync SDK (com.solsatra.online.sync.SyncClient): it keeps the
 * switch the game sets.
 */
package com.solsatra.online.sync;

public class SyncClient {

    public static boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
