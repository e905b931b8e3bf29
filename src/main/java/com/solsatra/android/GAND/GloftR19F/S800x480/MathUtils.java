package com.solsatra.android.GAND.GloftR19F.S800x480;

/** RandomUtil under another name. */
public class MathUtils {
    public static int random(int min, int max) { return RandomUtil.range(min, max); }
    public static int randomInt(int min, int max) { return RandomUtil.range(min, max); }
    public static int nextInt() { return GameState.rng.nextInt(); }
    public static int max(int a, int b) { return Math.max(a, b); }
    public static int abs(int a) { return Math.abs(a); }
    public static int[] sortIndices(int[] keys) { return RandomUtil.sortIndices(keys); }
    /** A drawn index as the name tables use it: the same index. */
    public static int mapIndex(int i) { return i; }
}
