/*
 * Stand-in for the maker's obfuscated helper library class android.support.a.a, which can't be
 * had. c(name) deletes a save record; the records are the game's own store (GameState). The array
 * helpers put a byte or string array into JSON text and read it back (a, b, d); e derives the
 * password of a user name (plainly, the name backwards: the server stand-in checks none); a(season,
 * flag), r and isRunning start, stop and ask the background online task of a season.
 */
package android.support.a;

import com.solsatra.android.GAND.GloftR19F.S800x480.GameState;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a {
    public static void c(String name) {
        GameState.deleteRecord(name);
    }

    /** Puts field key, len values of data from off, into the JSON object text in buffer. */
    public static void a(StringBuffer buffer, String key, byte[] data, int off, int len) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < len; i++)
            array.put(data[off + i]);
        put(buffer, key, array);
    }

    public static void a(StringBuffer buffer, String key, String[] data, int off, int len) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < len; i++)
            array.put(data[off + i]);
        put(buffer, key, array);
    }

    private static void put(StringBuffer buffer, String key, JSONArray array) {
        int end = buffer.lastIndexOf("}");
        buffer.insert(end, (end > 1 ? "," : "") + JSONObject.quote(key) + ":" + array);
    }

    /** The byte array in field key. */
    public static byte[] b(JSONObject json, String key) throws JSONException {
        JSONArray array = json.getJSONArray(key);
        byte[] data = new byte[array.length()];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) array.getInt(i);
        return data;
    }

    /** The string array in field key. */
    public static String[] a(JSONObject json, String key) throws JSONException {
        JSONArray array = json.getJSONArray(key);
        String[] data = new String[array.length()];
        for (int i = 0; i < data.length; i++)
            data[i] = array.getString(i);
        return data;
    }

    /** The objects in array field key. */
    public static JSONObject[] d(JSONObject json, String key) throws JSONException {
        JSONArray array = json.getJSONArray(key);
        JSONObject[] data = new JSONObject[array.length()];
        for (int i = 0; i < data.length; i++)
            data[i] = array.getJSONObject(i);
        return data;
    }

    public static String e(String username) {
        return new StringBuffer(username).reverse().toString();
    }

    private static int season = -1;

    public static void a(int s, boolean flag) {
        season = s;
    }

    public static void r() {
        season = -1;
    }

    public static boolean isRunning() {
        return season >= 0;
    }
}
