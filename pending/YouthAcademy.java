package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The youth camp list's players under the name the player screen calls. */
public class YouthAcademy {
    static byte[] getPlayer(int index) {
        return YouthCampPlayerListScreen.getPlayerRecord(index);
    }

    static String getPlayerName(int index) {
        return YouthCampPlayerListScreen.getPlayerName(index);
    }

    /** The player joins the team and leaves the camp list. */
    static void signPlayer(int index) {
        YouthCampPlayerListScreen.removePlayerAndNotify(index);
    }
}
