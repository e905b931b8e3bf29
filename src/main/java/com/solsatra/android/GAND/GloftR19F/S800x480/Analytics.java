package com.solsatra.android.GAND.GloftR19F.S800x480;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import org.json.JSONArray;

/**
 * The data packs ("/1", "/4"...): entry i of the pack open is the resource /packs/PACK/i. An
 * entry read as data is a JSON array of int rows. Also the session's age for the tracking.
 */
public class Analytics {
    private static String pack;
    private static final long sessionStart = System.currentTimeMillis();

    public static void open(String name) {
        pack = name;
    }

    public static void close() {
        pack = null;
    }

    public static void openPack(String name) { open(name); }
    public static void closePack() { close(); }

    /** The bytes of entry i of the open pack, or null when it has none. */
    public static byte[] read(int i) {
        try {
            InputStream in = Analytics.class.getResourceAsStream("/packs" + pack + "/" + i);
            if (in == null)
                return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;)
                out.write(buf, 0, n);
            in.close();
            return out.toByteArray();
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public static byte[] readEntry(int i) { return read(i); }

    /** Entry i of pack "/1" as int rows. */
    public static int[][] loadTable(int i) {
        open("/1");
        Object table = loadData(i);
        close();
        return (int[][]) table;
    }

    /** Entry i of the open pack as int rows, or null when it has none. */
    public static Object loadData(int i) {
        byte[] data = read(i);
        if (data == null)
            return null;
        try {
            JSONArray rows = new JSONArray(new String(data, "UTF-8"));
            int[][] table = new int[rows.length()][];
            for (int r = 0; r < table.length; r++) {
                JSONArray row = rows.getJSONArray(r);
                table[r] = new int[row.length()];
                for (int c = 0; c < table[r].length; c++)
                    table[r][c] = row.getInt(c);
            }
            return table;
        } catch (Exception e) {
            return null;
        }
    }

    /** The seconds since the session began. */
    public static int getSessionValue() {
        return (int) ((System.currentTimeMillis() - sessionStart) / 1000);
    }
}
