/*
 * Stand-in for the maker's J2ME wrapper display (javax.microedition.lcdui.o), which can't be had.
 * o.b(activity) gives the activity's one display: a View that shows an 800x480 Bitmap the core
 * paints into, and queues the key and touch events for the core to poll, in game coordinates.
 */
package javax.microedition.lcdui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayDeque;
import java.util.WeakHashMap;

public final class o extends View {
    public static final int WIDTH = 800, HEIGHT = 480;
    /** Event kinds: a key, a pointer going down, moving and coming up. */
    public static final int KEY = 0, DOWN = 1, MOVE = 2, UP = 3, HIDE = 4, SHOW = 5;

    private static final WeakHashMap<Activity, o> displays = new WeakHashMap<>();

    public final Bitmap image = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    public final Canvas g = new Canvas(image);
    private final ArrayDeque<int[]> events = new ArrayDeque<>();

    private o(Context context) {
        super(context);
        setFocusable(true);
    }

    public static o b(Activity activity) {
        o display = displays.get(activity);
        if (display == null) {
            display = new o(activity);
            displays.put(activity, display);
        }
        return display;
    }

    public synchronized void key(int keyCode) {
        events.add(new int[] {KEY, keyCode, 0});
    }

    /** The game hidden (HIDE) or shown again (SHOW), as the wrapper tells it. */
    public synchronized void shown(boolean shown) {
        events.add(new int[] {shown ? SHOW : HIDE, 0, 0});
    }

    /** The next event {kind, key code or x, y}, or null when none waits. */
    public synchronized int[] poll() {
        return events.poll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int kind;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: kind = DOWN; break;
            case MotionEvent.ACTION_MOVE: kind = MOVE; break;
            case MotionEvent.ACTION_UP: kind = UP; break;
            default: return true;
        }
        int w = getWidth() > 0 ? getWidth() : WIDTH, h = getHeight() > 0 ? getHeight() : HEIGHT;
        synchronized (this) {
            events.add(new int[] {kind, (int) (e.getX() * WIDTH / w), (int) (e.getY() * HEIGHT / h)});
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(image, null, new Rect(0, 0, getWidth(), getHeight()), null);
    }
}
