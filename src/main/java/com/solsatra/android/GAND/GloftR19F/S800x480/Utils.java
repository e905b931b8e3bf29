/*
 * Static forwards to the helpers inherited from GameState2. Nothing is kept here, so each call
 * gives just what the inherited helper gives.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

/** GameState2's byte helpers under another name. */
public class Utils extends GameState2 {
    /**
     * The text is measured first because Font.textWidth takes no string and returns the width of
     * the text measured last.
     */
    public static int getTextWidth(String text, Font font) { font.measure(text); return Font.textWidth(); }
    public static void copyShorts(short[] from, int fromOffset, short[] to, int toOffset, int count) { copy(from, fromOffset, to, toOffset, count); }
    public static void copyBytes(byte[] from, int fromOffset, byte[] to, int toOffset, int count) { copy(from, fromOffset, to, toOffset, count); }
    public static void copyArray(int[] from, int fromOffset, int[] to, int toOffset, int count) { copy(from, fromOffset, to, toOffset, count); }
    public static void fillInt(int[] array, int value) { fill(array, value); }
    /**
     * All four getters below make the same pollEvent call, so their names do not choose what kind
     * of event comes back.
     */
    public static int getInputEvent() { return pollEvent(); }
    public static int getKeyCode() { return pollEvent(); }
    public static int getTouchAction() { return pollEvent(); }
    public static int getLastAction() { return pollEvent(); }
}
