package com.solsatra.android.GAND.GloftR19F.S800x480;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import javax.microedition.lcdui.o;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command's launcher: runs GloftR19F in Robolectric, replays the input file named by
 * -Dinput (tap X Y, drag X1 Y1 X2 Y2 [FRAMES held first], touch ELEMENT, key CODE, back, wait FRAMES; # starts a comment), prints each
 * state and screen change, and saves the last frame as target/frame.png.
 */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

    @Test
    public void play() throws Exception {
        // the saves outlive the run: the record store is kept as target/records.xml (delete it for a new user)
        java.nio.file.Path saved = Paths.get("target/records.xml"), prefs = Paths.get(org.robolectric.RuntimeEnvironment.getApplication().getDataDir().getPath(), "shared_prefs", "records.xml");
        if (Files.exists(saved))
            Files.copy(saved, Files.createDirectories(prefs.getParent()).resolve("records.xml"));
        GloftR19F activity = Robolectric.buildActivity(GloftR19F.class).setup().get();
        frames(10);
        printLog();
        String input = System.getProperty("input");
        if (input != null) {
            for (String line : Files.readAllLines(Paths.get(input))) {
                String[] w = line.trim().split("\\s+");
                if (w[0].isEmpty() || w[0].startsWith("#"))
                    continue;
                System.out.println("> " + line.trim());
                switch (w[0]) {
                case "tap":
                    tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                    break;
                case "touch":
                    int[] r = elementRect(Integer.parseInt(w[1]));
                    if (r == null)
                        System.out.println("  no element " + w[1] + " on this screen");
                    else
                        tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
                    break;
                case "drag":
                    event(MotionEvent.ACTION_DOWN, Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                    frames(w.length > 5 ? Integer.parseInt(w[5]) : 2);
                    event(MotionEvent.ACTION_MOVE, Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                    frames(2);
                    event(MotionEvent.ACTION_UP, Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                    break;
                case "key":
                    activity.onKeyDown(Integer.parseInt(w[1]), new KeyEvent(KeyEvent.ACTION_DOWN, Integer.parseInt(w[1])));
                    break;
                case "back":
                    activity.onBackPressed();
                    break;
                case "wait":
                    frames(Integer.parseInt(w[1]));
                    break;
                default:
                    System.out.println("  unknown command");
                }
                frames(3);
                printLog();
            }
        }
        frames(2);
        Bitmap frame = o.b(activity).image;
        try (FileOutputStream out = new FileOutputStream("target/frame.png")) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/frame.png");
        if (Files.exists(prefs))
            Files.copy(prefs, saved, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    private static int logged;

    /** Prints the core's new lines: each state and screen change. */
    static void printLog() {
        java.util.List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("GameState");
        for (; logged < items.size(); logged++)
            System.out.println("  " + items.get(logged).msg);
    }

    /** The rect {x, y, w, h} of an element of the top screen's layout, or null. */
    static int[] elementRect(int element) {
        BaseScreen top = GameState.topScreen();
        int layer = top != null ? top.layoutId : CanvasDraw.currentScreen;
        if (layer < 0 || element < 0 || element >= CanvasDraw.getTable(layer).length || CanvasDraw.getTable(layer)[element][0] == 0)
            return null;
        short[] e = CanvasDraw.getTable(layer)[element];
        return new int[] {e[2], e[3], e[5], e[6]};
    }

    /** Runs frames until the boot has settled: the state has not changed for 10 frames. */
    static void settle() {
        for (int n = 0, state = -1; n < 10; n++) {
            if (GameState.currentState != state) {
                state = GameState.currentState;
                n = 0;
            }
            frames(1);
        }
    }

    /** n frames, the device clock moving a frame's time with each (the game's timers add frame times up). */
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            GameState2.clockOffset += GameState.FRAME_MS;
            ShadowLooper.idleMainLooper(GameState.FRAME_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** A finger event (down, move, up) at (x, y) in game coordinates. */
    static void event(int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        o view = GameState.display;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x * (float) view.getWidth() / o.WIDTH, y * (float) view.getHeight() / o.HEIGHT, 0));
    }

    /** A finger down and up at (x, y) in game coordinates. */
    static void tap(int x, int y) {
        event(MotionEvent.ACTION_DOWN, x, y);
        event(MotionEvent.ACTION_UP, x, y);
    }

    /** A new process for the next test: GloftR19F keeps its core for good, so it is dropped; the login starts from its first step. */
    static void dropCore() throws Exception {
        java.lang.reflect.Field core = GloftR19F.class.getDeclaredField("core");
        core.setAccessible(true);
        core.set(null, null);
        AccountManager.countV = 0;
        GameState.gameMode = 0;
    }
}
