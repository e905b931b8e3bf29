/*
 * Stand-in for the maker's cloud-save SDK (com.solsatra.online.sync.SyncClient), which can't be
 * had: a plain in-process cloud that keeps the saves the game uploads, by name, gives them back
 * and drops them. While sync is switched off (the game's settings), uploads are not kept.
 */
package com.solsatra.online.sync;

import java.util.Hashtable;

public class SyncClient {
    private static final Hashtable saves = new Hashtable();
    private static boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void upload(String name, byte[][] records) {
        if (enabled)
            saves.put(name, records);
    }

    public static void delete(String name) {
        saves.remove(name);
    }

    /** The save last uploaded as name, or null. */
    public static byte[][] download(String name) {
        return (byte[][]) saves.get(name);
    }
}
