/*
 * Gives GameState2's int array copy, clock and event poll more static names; each method only
 * hands its arguments on to the inherited method and returns its result.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

/** GameState2's byte codec and clock under another name. */
public class ByteCodec extends GameState2 {
    public static void copyInto(int[] from, int fromOffset, int[] to, int toOffset, int count) { copy(from, fromOffset, to, toOffset, count); }
    public static long getClockMillis() { return currentTimeMillis(); }
    /**
     * This and the next three names each make one pollEvent call and return it unchanged.
     */
    public static int pollAction() { return pollEvent(); }
    public static int getInputEvent() { return pollEvent(); }
    public static int getEventType() { return pollEvent(); }
    public static int getScreenId() { return pollEvent(); }
}
