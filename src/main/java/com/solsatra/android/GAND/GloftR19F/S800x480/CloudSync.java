package com.solsatra.android.GAND.GloftR19F.S800x480;

import com.solsatra.online.sync.SyncClient;

/**
 * The cloud saves: "game_cloud", the linked account's saves, and "cc_cloud", the one customer
 * care sends. A cloud save holds a record for each slot of SaveSlots, in order. The one fetched
 * last is read a record at a time, and can replace the local saves.
 */
public class CloudSync implements SaveSlots {
    private static String file;
    private static byte[][] records;
    private static int next;
    /** 404 when the cloud had no such save, else 0. */
    private static int lastError;

    /** Fetches a cloud save; gives whether the request went (the cloud answers at once). */
    public static boolean download(String name) {
        file = name;
        records = SyncClient.download(name);
        next = 0;
        lastError = records == null ? 404 : 0;
        return true;
    }

    public static boolean requestCloudData(String tag, String name) { return download(name); }

    /** Starts the sync for the account the service signed in: nothing of the last account stays fetched. */
    public static void init(com.solsatra.online.OnlineService service) {
        file = null;
        records = null;
        next = 0;
    }

    /** The cloud save fetched last leaves the cloud (its message was answered); it stays here to be applied. */
    public static void deleteCloudMessage() {
        SyncClient.delete(file);
    }

    public static int getLastError() {
        return lastError;
    }

    /** Opens the fetched cloud save name from its first record: 0 when there, else 404. */
    public static int checkFlag(String name) {
        next = 0;
        return name.equals(file) && records != null ? 0 : 404;
    }

    public static int getFlag(String name) { return checkFlag(name); }

    /** Declines the fetched cloud save name: it is dropped. */
    public static void setFlag(String name) {
        if (name.equals(file))
            records = null;
    }

    /** The next record of the open cloud save; null when missing or past the last. */
    public static byte[] readCloudData() {
        return records != null && next < records.length ? records[next++] : null;
    }

    public static byte[] loadSave() { return readCloudData(); }

    /** Ends reading: the next read starts from the first record. */
    public static void commitCloudData() {
        next = 0;
    }

    public static void flush() { commitCloudData(); }

    /** Writes the fetched cloud save over the local saves, save_myTeam without its length. */
    public static void applyCloudSave() {
        for (int i = 0; records != null && i < records.length; i++) {
            byte[] data = records[i];
            if (data != null && saveNames[i].equals("save_myTeam")) {
                data = new byte[(data[0] & 0xff) << 16 | GameState2.readShort(records[i], 1) & 0xffff];
                GameState2.copy(records[i], 3, data, 0, data.length);
            }
            if (data != null)
                GameState.writeRecord("GAME_" + saveNames[i], data);
        }
    }
}
