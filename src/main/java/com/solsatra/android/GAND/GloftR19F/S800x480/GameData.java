package com.solsatra.android.GAND.GloftR19F.S800x480;

/**
 * The game's tables that the menus read. The tutorial table (a row a step: the action, the state
 * the step shows in, the state it leads to, its text) is read under several names, all one table.
 */
public interface GameData {
    int[][] TUTORIAL_STEPS = {{0, 0, 0, 0}};
    int[][] tutorialSteps = TUTORIAL_STEPS, STEP_TABLE = TUTORIAL_STEPS, stepTable = TUTORIAL_STEPS, guideSteps = TUTORIAL_STEPS;
    int[][] screenFlags = TUTORIAL_STEPS, slotTable = TUTORIAL_STEPS, modeTable = TUTORIAL_STEPS, eventTable = TUTORIAL_STEPS;
    int[][] schedule = TUTORIAL_STEPS, GAME_MATCHES = TUTORIAL_STEPS, fixtures = TUTORIAL_STEPS;
    /** The positions of a new squad's 16 players: 11 starters, then 5 on the bench. */
    int[] DEFAULT_POSITIONS = {0, 1, 2, 3, 4, 6, 7, 8, 9, 11, 13, 0, 2, 7, 11, 13};
    /** The country a new profile gets; -1 lets the region decide. */
    int presetCountry = -1;

    /** Shows an element of a layout again (the extra options' one). */
    static void refreshElements(int layer, int elem) {
        CanvasDraw.setVisible(layer, elem, true);
    }

    /** Whether a generated coach name is already a team's name. */
    static boolean isNameTaken(String name) {
        for (int i = 0; i < GameState.teamNames.length; i++)
            if (name.equals(GameState.teamNames[i]))
                return true;
        return false;
    }
}
