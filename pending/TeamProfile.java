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

    public static void saveProfile() {
        saveGame();
    }

    /** The new club's players, as a new profile gets them. */
    static void initSquad() {
        generateRandomLineup(nameCodeB);
    }
}
