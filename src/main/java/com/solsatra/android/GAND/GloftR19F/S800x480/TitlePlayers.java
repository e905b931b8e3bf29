package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The age gate's state: its layout, the intro text's link under the finger, the remote config read. */
public class TitlePlayers {
    public static int currentLayoutId;
    /** The link element (0x20-0x22) the finger is on, -1 none. */
    public static int highlightedLink = -1;
    public static boolean configLoaded;

    public static boolean isDragging(int layout, int element) {
        return CanvasDraw.isDragging(layout, element);
    }

    /** The three legal pages the intro text links to, at the server's address. */
    public static String getFirstLink() {
        return GameState.getServerUrl() + "legal/1";
    }

    public static String getSecondLink() {
        return GameState.getServerUrl() + "legal/2";
    }

    public static String getThirdLink() {
        return GameState.getServerUrl() + "legal/3";
    }
}
