package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The cloud sync: the cloud stand-in (CloudSync) answers at once, so it is ready whenever online play is. */
public class Main {
    public static boolean isSyncReady() { return true; }
}
