package com.solsatra.android.GAND.GloftR19F.S800x480;

/** TeamProfile under the name the gift code calls: the season division is difficulty, the training points the formation index. */
public class PlayerProfile extends TeamProfile {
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
}
