/*
 * Each method hands its text straight to one call: the three draw methods to CanvasDraw.drawText
 * at the element's offsets, fitText to AppConfig.trimLabel. Nothing is stored here.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Text in layout elements, and text cut to a width (AppConfig.trimLabel). */
public class TextRenderer {
    public static void drawBlock(String text, int layer, int elem, int dx, int dy) { CanvasDraw.drawText(text, layer, elem, dx, dy); }
    public static void drawFitted(String text, int layer, int elem, int dx, int dy, int scale) { CanvasDraw.drawText(text, layer, elem, dx, dy); }
    /**
     * The text goes at the element's own position, with no shift.
     */
    public static void drawLine(String text, int layer, int elem) { CanvasDraw.drawText(text, layer, elem, 0, 0); }
    public static String fitText(String text, int font, int width) { return AppConfig.trimLabel(text, font, width); }
}
