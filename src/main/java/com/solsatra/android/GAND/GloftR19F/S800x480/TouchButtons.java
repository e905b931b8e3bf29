package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The touch buttons of the current layer and the drag of its lists. */
public class TouchButtons {
    public static void disableScroll() { CanvasDraw.scrollEnabled = false; }
    public static void enableScroll() { CanvasDraw.scrollEnabled = true; }
    public static void setButtonEnabled(int elem, boolean enabled) { CanvasDraw.setEnabled(CanvasDraw.currentScreen, elem, enabled); }
}
