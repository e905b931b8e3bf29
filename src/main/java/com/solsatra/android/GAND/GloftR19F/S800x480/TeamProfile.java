package com.solsatra.android.GAND.GloftR19F.S800x480;

/** AuctionPlayerData under the name the tutorial's new-team setup calls, with its choice flags. */
public class TeamProfile extends AuctionPlayerData {
    static boolean autoNamed;
    static boolean nameChosen;
    static boolean countryChosen;
    static boolean edited;

    /** A new team's save, as a new game starts it. */
    static void resetProfile() {
        reset(false);
    }

    static void setEdited(boolean b) {
        edited = b;
    }

    static void storeName(String name, int maxLength, int index) {
        writeSaveEntry(name, maxLength, index);
    }

    /** The team badge from its five codes (saveBuffer 10..14). */
    static void drawStats(int screen, int element, int a, int b, int c, int d, int e) {
        drawBadgeCell(screen, element, a, b, c, d, e);
    }

    public static void saveProfile() {
        saveGame();
    }

    /** The new club's players, as a new profile gets them. */
    static void initSquad() {
        generateRandomLineup(nameCodeB);
    }

    /**
     * The confirmed profile (names, badge codes) written into the save and stored; the first run's
     * coach, confirmed on the coach screen (41), ends the tutorial's coach step with its reward.
     */
    static void applyResult() {
        saveGame();
        if (GameState.currentState == 41)
            GameState.showPopup(new RewardSummaryScreen(), true);
    }

    /** The server's copy of the profile brought up to date. */
    static void updateRecords() {
        uploadProfileData();
    }
}
