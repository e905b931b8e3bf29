/*
 * Stand-in for the maker's obfuscated helper library class android.support.a.a, which can't be
 * had. c(name) deletes a save record; the records are the game's own store (GameState). a, r and
 * isRunning start, stop and tell the online season session, which here does nothing else.
 */
package android.support.a;

import com.solsatra.android.GAND.GloftR19F.S800x480.GameState;

public class a {
    /** The maker's online season session: the stand-in only keeps whether one was started. */
    private static boolean running;

    public static boolean isRunning() {
        return running;
    }

    public static void a(int season, boolean resume) {
        running = true;
    }

    public static void r() {
        running = false;
    }

    public static void c(String name) {
        GameState.deleteRecord(name);
    }
}
