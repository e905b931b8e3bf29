package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.solsatra.online.sync.SyncClient;
import com.solsatra.server.Server;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import javax.microedition.lcdui.o;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command's launcher: runs GloftR19F in Robolectric, replays the input file named by
 * -Dinput (tap X Y, drag X1 Y1 X2 Y2, touch ELEMENT, key CODE, back, wait FRAMES; # starts a comment), with the lines of
 * the world it runs in (world), prints each state and screen change, and saves the last frame as target/frame.png.
 */
@RunWith(GameRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

    @Test
    public void play() throws Exception {
        // the saves outlive the run: the record store is kept as target/records.xml (delete it for a new user)
        java.nio.file.Path saved = Paths.get("target/records.xml"), prefs = Paths.get(org.robolectric.RuntimeEnvironment.getApplication().getDataDir().getPath(), "shared_prefs", "records.xml");
        // the server's world (target/server.json) goes on with the saves kept, as a server outlives the game's runs
        java.nio.file.Path world = Paths.get("target/server.json");
        if (Files.exists(saved))
            Files.copy(saved, Files.createDirectories(prefs.getParent()).resolve("records.xml"));
        if (Files.exists(saved) && Files.exists(world))
            Server.keep(new String(Files.readAllBytes(world)));
        GloftR19F activity = null;
        String input = System.getProperty("input");
        if (input != null) {
            for (String line : Files.readAllLines(Paths.get(input))) {
                String[] w = line.trim().split("\\s+");
                if (w[0].isEmpty() || w[0].startsWith("#"))
                    continue;
                // the world's lines before the player's first set up the world the game starts in
                if (WORLD.contains(w[0])) {
                    System.out.println("> " + line.trim());
                    world(line.trim());
                    continue;
                }
                if (activity == null)
                    activity = start();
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
                    drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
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
                deliver();
                printLog();
            }
        }
        if (activity == null)
            activity = start();
        frames(2);
        Bitmap frame = o.b(activity).image;
        try (FileOutputStream out = new FileOutputStream("target/frame.png")) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/frame.png");
        if (Files.exists(prefs))
            Files.copy(prefs, saved, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Files.write(world, Server.kept().getBytes());
    }

    private static int logged;

    /** The game started as the host starts it: the activity, then its boot's frames. */
    static GloftR19F start() {
        GloftR19F activity = Robolectric.buildActivity(GloftR19F.class).setup().get();
        frames(10);
        printLog();
        return activity;
    }

    /** The lines of what the host, the server and the other players do. */
    static final java.util.List<String> WORLD = java.util.Arrays.asList("network", "quiet", "publish", "send", "cloud", "as");
    private static android.net.NetworkInfo network;
    /** The send lines that came before anyone signed in: each is delivered once the game has signed the player in. */
    private static final java.util.List<String> waiting = new java.util.ArrayList<>();

    /** The waiting send lines, once the game has signed the player in (after each of his lines). */
    static void deliver() throws Exception {
        while (Server.me != null && !waiting.isEmpty())
            world(waiting.remove(0));
    }

    /**
     * A line of what the host, the server and the other players do: network off|on (the device's); quiet (no
     * server answer has come since: the game's next request is answered); publish KEY TEXT (the maker's content);
     * send BOX JSON (a message arrives in the player's box); cloud NAME (customer care puts the player's cloud
     * save up as NAME); as CREDENTIAL ask|accept|friend|score BOARD N [FIELD VALUE]...|mail BOX (another player
     * asks the player as a friend, accepts the player's request, is made the player's friend (his request
     * accepted, as the network's friends are), posts a score, or reads and empties a box of his).
     */
    static void world(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        switch (w[0]) {
        case "network":
            if (network == null)
                network = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(w[1].equals("on") ? network : null);
            break;
        case "quiet":
            GameState.lastResponseTimestamp = 0;
            break;
        case "publish":
            Server.published.put(w[1], w[2]);
            break;
        case "send":
            if (Server.me == null) {
                waiting.add(line);
                break;
            }
            System.out.println("  " + Server.send(new JSONObject(w[2]), w[1], Server.me));
            break;
        case "cloud":
            if (SyncClient.download("game_cloud") == null)
                System.out.println("  no cloud save");
            else
                SyncClient.upload(w[1], SyncClient.download("game_cloud"));
            break;
        case "as":
            String me = Server.me, other = w[1];
            w = w[2].split("\\s+");
            Server.login(other);
            if (w[0].equals("ask") || w[0].equals("friend"))
                System.out.println("  " + Server.addFriend(me));
            else if (w[0].equals("accept"))
                System.out.println("  " + Server.answerRequest(Server.account(me) + ">" + Server.account(other), true));
            else if (w[0].equals("score")) {
                // his club put up as his game puts it up: the club on the device, once the game has signed in (his own
                // record of what he sent, as on his device: none before, none after for the player's game); nothing of
                // the player's own goes with it (his link key, gender, birth date)
                if (me != null) {
                    JSONObject link = AccountManager.jsonC;
                    int gender = AccountManager.gender, age = AccountManager.countY;
                    AccountManager.jsonC = null;
                    AccountManager.gender = 2;
                    AccountManager.countY = 0;
                    AuctionPlayerData.clearCustomKeys();
                    AuctionPlayerData.uploadProfileData();
                    AuctionPlayerData.clearCustomKeys();
                    AccountManager.jsonC = link;
                    AccountManager.gender = gender;
                    AccountManager.countY = age;
                }
                Server.postScore(w[1], other, Integer.parseInt(w[2]), java.util.Arrays.copyOfRange(w, 3, w.length));
            } else if (w[0].equals("mail"))
                System.out.println("  " + Server.mail(w[1], true));
            Server.me = me; // the player again, or no one before the game has signed in
            if (w[0].equals("friend"))
                System.out.println("  " + Server.answerRequest(Server.account(other) + ">" + Server.account(me), true));
        }
    }

    /** Prints the core's new lines: each state and screen change (its info lines, not the game's own debug log); and each activity the game starts (a link it opens). */
    static void printLog() {
        java.util.List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("GameState");
        for (; logged < items.size(); logged++)
            if (items.get(logged).type == android.util.Log.INFO)
                System.out.println("  " + items.get(logged).msg);
        for (android.content.Intent next; (next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
            System.out.println("  opens " + next.getAction() + " " + next.getData());
    }

    /** The rect {x, y, w, h} of an element of the top screen's layout, or null. */
    static int[] elementRect(int element) {
        BaseScreen top = GameState.topScreen();
        int layer = top != null ? top.layoutId : CanvasDraw.currentScreen;
        if (layer < 0 || element < 0 || element >= CanvasDraw.getTable(layer).length || CanvasDraw.getTable(layer)[element][0] == 0)
            return null;
        short[] e = CanvasDraw.getTable(layer)[element];
        return new int[] {e[2], e[3], e[5], CanvasDraw.height(e)};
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

    /** A finger held at (x1, y1) as long as a player's before it moves (the lineup takes a bench cell after 0.3 s), moved to (x2, y2) and lifted there. */
    static void drag(int x1, int y1, int x2, int y2) {
        event(MotionEvent.ACTION_DOWN, x1, y1);
        frames(12);
        event(MotionEvent.ACTION_MOVE, x2, y2);
        frames(1);
        event(MotionEvent.ACTION_UP, x2, y2);
    }

    /** A finger down and up at (x, y) in game coordinates. */
    static void tap(int x, int y) {
        event(MotionEvent.ACTION_DOWN, x, y);
        event(MotionEvent.ACTION_UP, x, y);
    }

    /** A new process for the next test: GloftR19F keeps its core for good, so it is dropped; the login starts from its first step, no online opponent picked, no friend asked. */
    static void dropCore() throws Exception {
        java.lang.reflect.Field core = GloftR19F.class.getDeclaredField("core");
        core.setAccessible(true);
        core.set(null, null);
        AccountManager.countV = 0;
        GameState.gameMode = 0;
        GameState.clearProgress(); // the tutorial as a new process has it before reading the saves
        GameState.opponentCredential = null;
        for (java.util.Iterator i = FriendList.friendStatuses.keys(); i.hasNext(); i.remove())
            i.next();
    }
}
