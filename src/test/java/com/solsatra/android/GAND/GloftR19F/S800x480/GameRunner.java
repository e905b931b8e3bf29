package com.solsatra.android.GAND.GloftR19F.S800x480;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads javax.* classes in its sandbox, but the wrapper stand-in
 * (javax.microedition.*) extends android.app.Activity, so it must live there beside the game.
 */
public class GameRunner extends RobolectricTestRunner {

    public GameRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /** Whether a list's row element, moved by rows of the list's row height (13), lies inside the list's box and shows there (a pixel of the last frame that is not the list's own fill). */
    static boolean drawnInsideList(int layer, int list, int elem, int rows) {
        short[] b = CanvasDraw.getTable(layer)[list], e = CanvasDraw.getTable(layer)[elem];
        int x = e[2], y = e[3] + rows * b[13], w = e[5], h = CanvasDraw.height(e);
        if (x < b[2] || y < b[3] || x + w > b[2] + b[5] || y + h > b[3] + b[6])
            return false;
        for (int i = x + 1; i < x + w - 1; i++)
            for (int j = y + 1; j < y + h - 1; j++)
                if (GameState.display.image.getPixel(i, j) != 0xff1c2233)
                    return true;
        return false;
    }

    /** Whether a list row's position label (Text 330 on, font 4: MathUtil.drawLabel draws it centred on its element's corner, drawLabel2 a shadow's pixel or two from it), moved by rows of the list's row height, lies whole inside that row and shows there (a white pixel). */
    static boolean labelInsideRow(int layer, int list, int elem, int rows) {
        short[] b = CanvasDraw.getTable(layer)[list], e = CanvasDraw.getTable(layer)[elem];
        android.graphics.Paint p = new android.graphics.Paint();
        p.setTextSize(22);
        String text = GameState.getText(330);
        android.graphics.Rect r = new android.graphics.Rect();
        p.getTextBounds(text, 0, text.length(), r);
        int top = b[3] + rows * b[13], x = e[2] - (int) p.measureText(text) / 2, y = e[3] + rows * b[13] - (int) (p.ascent() + p.descent()) / 2;
        if (x + r.left < b[2] || x + r.right > b[2] + b[5] || y + r.top < top || y + r.bottom > top + b[13])
            return false;
        return inked(x + r.left, y + r.top, x + r.right, y + r.bottom);
    }

    /** Whether the last frame shows text (a white pixel) in a rect, its right and bottom edges out. */
    static boolean inked(int left, int top, int right, int bottom) {
        for (int i = left; i < right; i++)
            for (int j = top; j < bottom; j++)
                if (GameState.display.image.getPixel(i, j) == 0xffffffff)
                    return true;
        return false;
    }

    /** The last frame's pixels in a layout element's box (a list's: its rows and what lies over them). */
    static android.graphics.Bitmap pixelsOf(short[] e) {
        return android.graphics.Bitmap.createBitmap(GameState.display.image, e[2], e[3], e[5], e[6]);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new WrapperConfiguration(super.createClassLoaderConfig(method));
    }

    static final class WrapperConfiguration extends InstrumentationConfiguration {
        @SuppressWarnings("unchecked")
        WrapperConfiguration(InstrumentationConfiguration c) {
            super((Map<String, String>) get(c, "classNameTranslations"), (Collection) get(c, "interceptedMethods"),
                    (Collection<String>) get(c, "instrumentedPackages"), (Collection<String>) get(c, "instrumentedClasses"),
                    (Collection<String>) get(c, "classesToNotAcquire"), (Collection<String>) get(c, "packagesToNotAcquire"),
                    (Collection<String>) get(c, "classesToNotInstrument"), (Collection<String>) get(c, "packagesToNotInstrument"),
                    (String) get(c, "classesToNotInstrumentRegex"));
        }

        private static Object get(InstrumentationConfiguration c, String name) {
            try {
                Field f = InstrumentationConfiguration.class.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(c);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean shouldAcquire(String name) {
            return name.startsWith("javax.microedition.b.") || name.startsWith("javax.microedition.lcdui.") || super.shouldAcquire(name);
        }
    }
}
