/*
 * Stand-in for the maker's obfuscated helper library class android.support.a.a, which can't be
 * had. c(name) deletes a save record; the records are the game's own store (GameState).
 */
package android.support.a;

import com.solsatra.android.GAND.GloftR19F.S800x480.GameState;

public class a {
    public static void c(String name) {
        GameState.deleteRecord(name);
    }
}
