package com.solsatra.android.GAND.GloftR19F.S800x480;

/** Setting a match up: the teams, their sides, and the way into the match and back out. */
public class MatchSetup {
    /** True when the match is a quick match against a random opponent. */
    public static boolean quickMatch;
    /** The lineup the opponent plays. */
    public static byte[] lineup;

    public static void reset() {
        quickMatch = false;
        lineup = null;
        resetSelection();
    }

    public static void resetSelection() {
        TeamData.selectedIndex = -1;
    }

    public static void initQuickMatch() {
        TeamData.prepareMatch();
    }

    /** Own team home on side 0, the opponent away on side 1. */
    public static void prepareTeams() {
        TeamData.homeIndex = TeamData.homeTeamIndex = 0;
        TeamData.awayIndex = TeamData.awayTeamIndex = 1;
        TeamData.homeTeam.setSide(0);
        TeamData.awayTeam.setSide(1);
    }

    /** The team id that plays on a side. */
    public static void loadTeam(int side, int teamId) {
        if (side == 0)
            TeamData.homeTeamId = teamId;
        else
            TeamData.awayTeamId = teamId;
        // its squad in its order: 30 players of the database (their records, names, nations) and its two kits (three colours each, 1-based)
        for (int i = 0; i < 30; i++) {
            GameState.loadPlayer(side, teamId * 30 + i, i);
            GameState.lineups[side][i] = (byte) i;
            GameState.playerNames[side][i] = String.valueOf(teamId * 30 + i);
            GameState.nationNames[side][i] = GameState.getCountryName((short) GameState.recordByte(side, i, 25));
        }
        GameState.squadSizes[side] = 30;
        GameState.teamNames[side] = GameState.getTeamDisplayName(teamId);
        for (int t = 0; t < 6; t++)
            GameState.uniformValues[side * 6 + t] = 1 + (teamId + t * 3) % ScreenLayout.stepPattern.length;
        // the side's formation and its positions (AppConfig.itemIdsNormal/Alt), which its stats read
        AppConfig.setSideState(side, GameState.formationIndex[side]);
    }

    /** State 18 plays the match. */
    public static void startMatch() {
        GameState.changeState(18);
    }

    /** State 18, the match's start: the match (13) sets a new scene up, the home team's first player controlled; a finished match (the timeline's 6) is prepared again. */
    public static void loadMatch(int phase) {
        if (phase == 0) {
            if (!MatchSimulator.running)
                MatchSimulator.prepare();
            AppConfig.sceneInitialized = false;
            GameState.controlledPlayer = TeamData.homeTeam.players[0];
            GameState.changeState(13);
        }
    }

    /** State 3, the second half's kick-off (set by the half time, 16): play goes on in nextScreen, the match. */
    public static void kickOff(int phase) {
        if (phase == 0)
            GameState.changeState(GameState.nextScreen);
    }

    /** The match type's play (15) outside the quick match: a new match, started as its hub starts it (the cup's, AccountManager.startCupMatch; the season's, MathUtil.startMatch). */
    public static void openSquad() {
        GameState.initMatch();
        if (GameState.gameMode == 11) { AccountManager.startCupMatch(7); return; }
        MathUtil.startMatch();
    }

    /** The match type's simulation (4): the new match played out by the simulator at once, its whole length in one step, no live match; on to its summary (17). */
    public static void openSelection() {
        GameState.initMatch();
        GameState.matchTime = (int) GameState.matchDurationMs;
        GameState.updateGameplay();
    }
}
