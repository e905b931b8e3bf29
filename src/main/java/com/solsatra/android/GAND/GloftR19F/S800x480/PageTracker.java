package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The page the player is on, for the tracking: set on entering a page, cleared on leaving it. */
public class PageTracker {
    public static String currentPage;

    public static void enterPage(String page) {
        currentPage = page;
    }

    public static void leavePage() {
        currentPage = null;
    }
}
