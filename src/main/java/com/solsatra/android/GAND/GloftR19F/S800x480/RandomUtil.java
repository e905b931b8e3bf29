package com.solsatra.android.GAND.GloftR19F.S800x480;

import java.util.Random;

/** Random numbers. */
public class RandomUtil {
    private static final Random random = new Random();

    /** A random int from min to max, both included. */
    public static int randomInRange(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
