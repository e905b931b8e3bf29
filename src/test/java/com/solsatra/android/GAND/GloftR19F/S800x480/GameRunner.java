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

    /** Whether the frame shows a list's row element (moved by dy, its row's offset) inside the list's box, with its text (white) drawn. */
    static boolean drawnInsideList(int layout, int list, int elem, int dy) {
        short[] l = CanvasDraw.getTable(layout)[list], e = CanvasDraw.getTable(layout)[elem];
        int x = e[2], y = e[3] + dy, w = e[5], h = CanvasDraw.height(e);
        boolean drawn = false;
        for (int i = x; i < x + w; i++)
            for (int j = y; j < y + h; j++)
                drawn |= GameState.display.image.getPixel(i, j) == 0xffffffff;
        return drawn && x >= l[2] && y >= l[3] && x + w <= l[2] + l[5] && y + h <= l[3] + l[6];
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
