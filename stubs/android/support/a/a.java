/*
 * Stand-in for the maker's obfuscated helper library class android.support.a.a, which can't be
 * had. c(name) deletes a save record; the records are the game's own store (GameState).
 * a(text, key, ...) adds a field of bytes or strings to a JSON object's text; b and a(object, key)
 * read them back.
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

    public static void a(StringBuffer json, String key, byte[] data, int off, int len) {
        JSONArray values = new JSONArray();
        for (int i = 0; i < len; i++)
            values.put(data[off + i]);
        put(json, key, values);
    }

    public static void a(StringBuffer json, String key, String[] data, int off, int len) {
        JSONArray values = new JSONArray();
        for (int i = 0; i < len; i++)
            values.put(data[off + i]);
        put(json, key, values);
    }

    public static byte[] b(JSONObject json, String key) throws JSONException {
        JSONArray values = json.getJSONArray(key);
        byte[] data = new byte[values.length()];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) values.getInt(i);
        return data;
    }

    public static String[] a(JSONObject json, String key) throws JSONException {
        JSONArray values = json.getJSONArray(key);
        String[] data = new String[values.length()];
        for (int i = 0; i < data.length; i++)
            data[i] = values.getString(i);
        return data;
    }

    private static void put(StringBuffer json, String key, JSONArray values) {
        int end = json.lastIndexOf("}");
        json.insert(end, (json.charAt(end - 1) == '{' ? "" : ",") + JSONObject.quote(key) + ":" + values);
    }
}
