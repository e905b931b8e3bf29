package com.solsatra.android.GAND.GloftR19F.S800x480;

import java.util.Vector;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A match played out without the pitch: the result comes from the two teams' ratings and a
 * random draw, as a list of timed events, and the players' fitness drops. MatchEngine is the
 * same thing under another name; the finished match stays readable as currentMatch (also
 * eventLog and liveFeed) for the timeline and the summary.
 */
public class MatchSimulator {
    public static MatchSimulator instance, currentMatch, eventLog, liveFeed;
    public static final TeamData[] teams = TeamData.teams;
    public static int[][] extraStats = new int[2][1];
    public static boolean running, matchActive, liveMatch, resumeMode;

    /** The events in time order: displayStatus, mainTeamId, mainRoleId, time. */
    public JSONObject[] events = new JSONObject[0];
    /** Per team, per squad player; stats per team (0 goals, 6 and 7 cards) are the summary's GameState.teamStats. */
    public byte[][] fitness = new byte[2][30];
    public int[][] maxFitness = new int[2][30], goalsByRole = new int[2][30], stats = new int[2][17];

    /** A new match from the teams' current fitness, no substitution made. */
    public static void prepare() {
        instance = new MatchSimulator();
        GameState.teamStats = instance.stats;
        GameState.matchStats = new int[2][9];
        for (int t = 0; t < 2; t++) {
            for (int p = 0; p < 30; p++) {
                instance.fitness[t][p] = teams[t].fitness[p];
                instance.maxFitness[t][p] = 99;
                teams[t].blocked[p] = false;
            }
            GameState2.fill(GameState.substitutions[t], 0);
        }
        running = matchActive = true;
        // its clock, half and replay start again
        GameState.matchTime = GameState.replayStartFrame = GameState.replayEndFrame = 0;
        GameState.halfTime = GameState.replayAvailable = false;
    }

    /**
     * Plays the match. A side's goals are drawn from ten chances, each scoring with a share of
     * the two ratings, unless given (not -1). With firstLevel the own team (0) wins.
     */
    public void simulate(int homeGoals, int awayGoals, boolean firstLevel) {
        int[] goals = {homeGoals, awayGoals};
        Vector list = new Vector();
        for (int t = 0; t < 2; t++) {
            int own = teams[t].rating.getValue() + 1, rival = teams[1 - t].rating.getValue() + 1;
            for (int chance = 0; goals[t] < 0 && chance < 10; chance++) {
                boolean scored = RandomUtil.randomInRange(1, 10 * (own + rival)) <= 3 * own;
                addEvent(list, scored ? "GOAL" : RandomUtil.randomInRange(0, 1) == 0 ? "SHOT_OFF_TARGET" : "SHOT_ON_TARGET", t);
            }
            for (int slot = 0; slot < 11; slot++) {
                fitness[t][slot] = (byte) Math.max(0, fitness[t][slot] - RandomUtil.randomInRange(80, 120));
            }
        }
        for (int t = 0; t < 2; t++) {
            int scored = stats[t][0];
            int wanted = goals[t] >= 0 ? goals[t] : firstLevel && t == 0 ? Math.max(scored, Math.max(stats[1][0], goals[1]) + 1) : scored;
            for (; scored < wanted; scored++) {
                addEvent(list, "GOAL", t);
            }
        }
        events = new JSONObject[list.size()];
        list.copyInto(events);
    }

    /** Adds a shot at a random minute, keeping the list in time order, counted in the match's figures. */
    private void addEvent(Vector list, String status, int team) {
        int minute = RandomUtil.randomInRange(1, 90);
        JSONObject event = new JSONObject();
        try {
            event.put("displayStatus", status).put("mainTeamId", team).put("time", String.valueOf(minute))
                    .put("mainRoleId", RandomUtil.randomInRange(1, 10));
        } catch (JSONException e) {
        }
        int at = 0;
        while (at < list.size() && ((JSONObject) list.elementAt(at)).optInt("time") <= minute) {
            at++;
        }
        list.insertElementAt(event, at);
        if ("GOAL".equals(status)) {
            stats[team][0]++;
        }
        GameState.matchStats[team][0]++;
        if (!"SHOT_OFF_TARGET".equals(status))
            GameState.matchStats[team][1]++;
    }

    /** Ends the match; its result stays readable. */
    public static void finish() {
        currentMatch = eventLog = liveFeed = instance;
        running = matchActive = false;
    }

    public JSONObject[] getEvents() {
        return events;
    }

    /** Stops playing the match back. */
    public void stopPlayback() {
        running = false;
    }

    public void clearEvents() {
        events = new JSONObject[0];
    }

    /** A player's level in this match: his slot level, lowered as he tires. */
    public int getPlayerLevel(int team, int player) {
        return teams[team].slots[player].level * fitness[team][player] / Math.max(1, maxFitness[team][player]);
    }

    public int fitness(int team, int player) {
        return getPlayerLevel(team, player);
    }
}
