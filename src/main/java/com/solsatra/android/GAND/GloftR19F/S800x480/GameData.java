package com.solsatra.android.GAND.GloftR19F.S800x480;

/**
 * The game's tables that the menus read. The tutorial table is read under several names, all one table: a row a
 * step, as its readers use it: column 0 the step's kind (3 the lineup's confirm, 4 the player card's, 5 and 6 a main
 * menu that refuses quitting, 5 dimmed but for the career item when the step leads to 149, 7 marks the menu's item
 * 144, 8 the career's end at the hub with the tutorial's reward, 2 an arena result with its controls off), column 1
 * the state the step happens in (the login enters it; 42 the match, which its rewards end), column 2 where it leads
 * (149 by the menu's career item, 91 or 108 from the hub, 146, 46, 53 or 150 from the career hub, 65 from the squad,
 * 54 the card, 129 the arena, 138 the versus, -1 none), column 3 the step the main menu resumes at (below 21) and the
 * login goes on to (below 18).
 * Steps 0-17 are the career's (from 18 on its screens count the tutorial done), 18-24 the arena's (18 and 21 go on
 * in the arena, each to an opponent, the versus and its match). The career's: the main menu, the offered pick, the
 * hub to the career hub, its squad and lineup (0-6); the main menu to the hub's first match, whose rewards end its
 * step (7-8: the stadium's training points, the market day after it); the career hub's training (9-10); its market,
 * whose list leads to a player's card and its bid, then back (11-13); the market again and home (14-15); the main menu
 * to the hub's end (16-17). The market's steps come from 11 on, where the pool's values are no longer the tutorial's
 * flat price (all of them above what its draw lets in).
 */
public interface GameData {
    int[][] TUTORIAL_STEPS = {
        {5, 5, 149, 0},
        {0, 39, 149, 0},
        {0, 149, 91, 2},
        {0, 91, 146, 2},
        {0, 146, 65, 2},
        {0, 65, -1, 2},
        {3, 65, -1, 7},
        {7, 5, 149, 7},
        {0, 42, 108, 7},
        {0, 91, 46, 9},
        {0, 46, -1, 9},
        {0, 91, 150, 11},
        {0, 53, 54, 11},
        {4, 54, 149, 14},
        {0, 91, 150, 14},
        {0, 91, -1, 16},
        {5, 5, 149, 16},
        {8, 149, -1, 18},
        {6, 5, 129, 18},
        {0, 129, 138, 18},
        {0, 138, 137, 18},
        {0, 137, 129, 21},
        {0, 129, 138, 21},
        {0, 138, 137, 21},
        {0, 137, 129, 21},
    };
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
