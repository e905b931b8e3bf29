package com.solsatra.android.GAND.GloftR19F.S800x480;

import javax.microedition.lcdui.o;

/** Reads the lines that Font.wrapText gives: {count, then the start, length and width of each line}. */
public class TextLayout {
    /** The width that labels and names are cut to (trimLabel): half the screen. */
    public static final int MENU_MIDLINE = o.WIDTH / 2;

    public static int getLineCount(short[] lines) {
        return lines[0];
    }

    public static int getLineStart(short[] lines, int line) {
        return lines[1 + 3 * line];
    }

    public static int getLineLength(short[] lines, int line) {
        return lines[2 + 3 * line];
    }

    public static int getLineWidth(short[] lines, int line) {
        return lines[3 + 3 * line];
    }

    /** The width of the text measured last. */
    public static int getLastWidth() {
        return Font.textWidth();
    }
}
