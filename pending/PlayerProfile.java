package com.solsatra.android.GAND.GloftR19F.S800x480;

/** TeamProfile under the name the gift code calls: the season division is difficulty, the training points the formation index. */
public class PlayerProfile extends TeamProfile {
    /** The formation (save byte 16) a new team's save starts with. */
    static int defaultFormation = 1;

    static int getSeasonDivision() {
        return getDifficulty();
    }

    static void setSeasonDivision(int division) {
        difficulty.setValue(division);
    }

    static int getTrainingPoints() {
        return getFormationIndex();
    }

    static void addTrainingPoints(int type, int n) {
        addToScore(type, n);
    }

    /** A team reset (the reset_Player_Team gift): the team's saves and caches are wiped. */
    static void clearTeam() {
        clearTeamSaves();
    }

    /** The players' names (90), records (2069) and count (byte 21) emptied. */
    static void clearSquad() {
        java.util.Arrays.fill(saveBuffer, 90, 5219, (byte) 0);
        saveBuffer[21] = 0;
    }

    /** The team's state buffer back to a new game's, and the market's records emptied. */
    static void resetTeamRoster() { resetTeamBuffer(); }
    static void resetTeamCards() { resetRecords(); }

    static void clearLineup() {
        java.util.Arrays.fill(saveBuffer, 5219, 5249, (byte) 0);
    }

    static void setFormation(int formation) {
        saveBuffer[16] = (byte) formation;
    }

    /** A new team's 16 players, their names and lineup. */
    static void initTeam() {
        saveBuffer[21] = 16;
        initSquad();
    }

    /** The profile with its new link key (AccountManager.jsonC) goes to the server. */
    static void onAccountLinked() {
        uploadProfileData();
    }
}
