package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Random numbers and small int helpers. */
public class RandomUtil {

    /** A random number from min up to max, max left out: an index below max. */
    public static int range(int min, int max) {
        return min + GameState.rng.nextInt(max - min);
    }

    // The same draw as GameState.randomRange: min and max both included.
    public static int randomRange(int min, int max) { return GameState.randomRange(min, max); }
    public static int randRange(int min, int max) { return GameState.randomRange(min, max); }
    public static int randomInRange(int min, int max) { return GameState.randomRange(min, max); }

    public static int max(int a, int b) { return Math.max(a, b); }
    public static int min(int a, int b) { return Math.min(a, b); }
    public static int abs(int a) { return Math.abs(a); }
    /** value, or min when value is below it. */
    public static int clamp(int min, int value) { return Math.max(min, value); }
    public static int clampRange(int min, int value) { return Math.max(min, value); }

    /** The indexes of keys in the order of their keys, smallest first (equal keys keep their order). */
    public static int[] sortIndices(int[] keys) {
        int[] order = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            int j = i;
            for (; j > 0 && keys[order[j - 1]] > keys[i]; j--)
                order[j] = order[j - 1];
            order[j] = i;
        }
        return order;
    }

    /** The indexes of values smallest first; buildSortedIndex reads them from the end, largest first. */
    public static int[] reverse(int[] values) { return sortIndices(values); }
}
