package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The touch buttons of the current layer and the drag of its lists. */
public class TouchButtons {
    public static void disableScroll() { CanvasDraw.scrollEnabled = false; }
    public static void enableScroll() { CanvasDraw.scrollEnabled = true; }
    /** A button dimmed (true) or left live (false), as HitArea.setHighlightById leaves an area: the market list's tutorial step leaves its first row live. */
    public static void setButtonEnabled(int elem, boolean dimmed) { CanvasDraw.setEnabled(CanvasDraw.currentScreen, elem, !dimmed); }
}
