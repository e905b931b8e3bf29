package com.solsatra.android.GAND.GloftR19F.S800x480;

import android.graphics.Paint;

/**
 * A font: the default typeface at one size, drawn with an android Paint on the display. As the
 * code expects of its fonts, it keeps the size of the text it measured last (textWidth,
 * textHeight) and every font measures at the one size (layouts scale it by fontScales).
 */
public class Font {
    /** The number of fonts and their size in pixels. */
    static final int COUNT = 8, SIZE = 20;
    /** The colours of the palettes; the code picks only palette 0. */
    static final int[] PALETTES = { 0xffffffff };

    private static int lastWidth, lastHeight, lineHeight;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The height of a line in the last wrap, for getTextHeight. */
    private float lineStep;

    Font() {
        paint.setTextSize(SIZE);
        setPalette(0);
        Paint.FontMetricsInt m = paint.getFontMetricsInt();
        lineStep = lineHeight = m.descent - m.ascent;
    }

    static Font[] createFonts() {
        Font[] fonts = new Font[COUNT];
        for (int i = 0; i < COUNT; i++)
            fonts[i] = new Font();
        return fonts;
    }

    static float[] scales() {
        float[] scales = new float[COUNT];
        java.util.Arrays.fill(scales, 1f);
        return scales;
    }

    static float[] lineHeights() {
        float[] heights = new float[COUNT];
        java.util.Arrays.fill(heights, lineHeight);
        return heights;
    }

    /** The width and height of the text measured last. */
    public static int textWidth() {
        return lastWidth;
    }

    public static int textHeight() {
        return lastHeight;
    }

    public static int getLineHeight() {
        return lineHeight;
    }

    /** The room the typeface asks between two lines, beside the line height. */
    public int getLineSpacing() {
        return paint.getFontMetricsInt().leading;
    }

    public int charWidth(char c) {
        return (int) paint.measureText(String.valueOf(c));
    }

    public void measure(String text) {
        lastWidth = (int) Math.ceil(paint.measureText(text));
        lastHeight = lineHeight;
    }

    public void layout(String text) {
        measure(text);
    }

    public void setPalette(int palette) {
        paint.setColor(PALETTES[palette]);
    }

    /**
     * Breaks text into lines no wider than width, at spaces and line breaks (a word wider than
     * the line is cut): {count, then the start, length and width of each line}. lineStep is the
     * height of a line for getTextHeight; the box height is not read (callers compare the text
     * height with it themselves).
     */
    public short[] wrapText(String text, int width, int height, float lineStep) {
        this.lineStep = lineStep;
        int len = text.length(), count = 0, start = 0;
        short[] lines = new short[4 + 3 * len];
        do {
            int end = text.indexOf('\n', start);
            if (end < 0)
                end = len;
            while (end > start + 1 && paint.measureText(text, start, end) > width) {
                int space = text.lastIndexOf(' ', end - 1);
                end = space > start ? space : end - 1;
            }
            lines[1 + 3 * count] = (short) start;
            lines[2 + 3 * count] = (short) (end - start);
            lines[3 + 3 * count++] = (short) Math.ceil(paint.measureText(text, start, end));
            start = end < len && (text.charAt(end) == ' ' || text.charAt(end) == '\n') ? end + 1 : end;
        } while (start < len);
        lines[0] = (short) count;
        return lines;
    }

    public short[] wrap(String text, int width, int height, float lineStep) {
        return wrapText(text, width, height, lineStep);
    }

    /** The height of so many lines of the last wrap. */
    public int getTextHeight(int lineCount) {
        return (int) (lineCount * lineStep);
    }

    public int getLinesHeight(int lineCount) {
        return getTextHeight(lineCount);
    }

    /** Draws text at x, y on the display; anchor is J2ME's: 1 hcenter, 8 right, 2 vcenter, 32 bottom, 64 baseline, else top left. */
    public void drawString(String text, float x, float y, int anchor) {
        measure(text);
        if ((anchor & 1) != 0)
            x -= lastWidth / 2f;
        else if ((anchor & 8) != 0)
            x -= lastWidth;
        Paint.FontMetrics m = paint.getFontMetrics();
        if ((anchor & 32) != 0)
            y -= m.descent;
        else if ((anchor & 2) != 0)
            y -= (m.ascent + m.descent) / 2;
        else if ((anchor & 64) == 0)
            y -= m.ascent;
        GameState.display.g.drawText(text, x, y, paint);
    }
}
