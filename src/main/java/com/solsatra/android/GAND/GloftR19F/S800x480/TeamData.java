package com.solsatra.android.GAND.GloftR19F.S800x480;

/**
 * The match and its two teams. The static part is the state of the match; an instance is one
 * team's record. Team 0 is the own team and plays home, team 1 the opponent. Team, MatchState,
 * Match and MatchData are the same thing under other names (they extend this class), and so are
 * the team names below: each names one of the two records.
 */
public class TeamData {
    /** The two records; they are Team objects, so Team.all, home and away reach them typed. */
    public static final TeamData[] teams = Team.all = new Team[] {new Team(), new Team()};
    public static final TeamData[] teamInfos = teams;
    public static final TeamData homeTeam = teams[0], homeSide = homeTeam, teamA = homeTeam, leftTeam = homeTeam,
            playerTeam = homeTeam, current = homeTeam, info = homeTeam, settings = homeTeam, defaultSet = homeTeam;
    public static final TeamData awayTeam = teams[1], awaySide = awayTeam, teamB = awayTeam, rightTeam = awayTeam,
            opponentTeam = awayTeam, altSet = awayTeam;
    static {
        Team.home = Team.all[0];
        Team.away = Team.all[1];
    }
    /** The two teams as the notices name them. */
    public static TeamData firstOption = homeTeam, secondOption = awayTeam;

    // Side and index of each team, under the names the callers use; 0 is home, 1 away.
    public static int userSide, userTeam, localSide, playerSide, cpuSide = 1, rivalTeam = 1;
    public static int homeIndex, awayIndex = 1, homeTeamIndex, awayTeamIndex = 1, leftIndex, rightIndex = 1;
    public static int homeTeamId, awayTeamId, teamId, kickOffTeam, selectedIndex;
    public static int lineupCodeA, lineupCodeB;

    // Play state of the running match.
    public static int playState, playSubState, stateTimer, zoneType, ballCarrier, currentHint, hintTimer;
    public static int offsetX, offsetY, money, viewMode;
    public static long menuFrameCount, updateTicks;
    public static boolean autoPlay, eventPending, inputEnabled = true, lockTeams, paused;
    public static boolean autoKitSelect = true, isFinal;
    public static int season = 1, maxScore;
    /** The own team's lineup: side 0's (GameState.lineups[0]), the squad player of each place. */
    public static final byte[] lineup = GameState.lineups[0];
    public static byte[] lineupCache, formationCache, tacticsCache;

    // ---- one team's record ----
    public int side, mode, displayedScore;
    /** Goals this match (score and scoreValue are the same holder) and the team's rating. */
    public final BoundedValue goals = new BoundedValue(), score = goals, scoreValue = goals, rating = new BoundedValue(), setting = rating;
    public int formation, formationId, formationType, sideType, startPosition, controller, controlType, kit, selection, labelIndex;
    public boolean attackingLeft, ready, visible;
    public int[] labelIds = new int[2];
    /** The four tactic values (the tactics screen 62's), the lines' styles saved as squad bytes 17..20: attributes, values, lineStyles... are the same array. */
    public int[] tactics = new int[4], attributes = tactics, values = tactics, lineStyles = tactics, squadIds = tactics, formationSlots = tactics;
    /** Condition of each squad player, 99 when fresh; saved at 5249. */
    public byte[] fitness = new byte[30], stamina = fitness, fatigue = fitness;
    public byte[] fitnessPercent = new byte[30], playerRatings = new byte[30], tacticValues = new byte[30];
    public boolean[] injured = new boolean[30], injuredFlags = injured, suspended = new boolean[30], sentOffFlags = suspended;
    public boolean[] unavailable = new boolean[30], banned = new boolean[30], doubtful = new boolean[30];
    public boolean[] blocked = new boolean[30], limited = new boolean[30], enabled = new boolean[30];
    public boolean[] activeFlags = new boolean[30], stateFlags = new boolean[30];
    public final Player[] players = new Player[30];
    public final PlayerSlot[] slots = new PlayerSlot[30];

    TeamData() {
        for (int i = 0; i < 30; i++) {
            players[i] = new Player(this, i);
            slots[i] = new PlayerSlot();
        }
    }

    /** Clears the record for a new match on the given side. */
    public void reset(int side) {
        this.side = side;
        goals.setValue(displayedScore = 0);
        for (int i = 0; i < 30; i++) {
            injured[i] = suspended[i] = unavailable[i] = banned[i] = doubtful[i] = false;
            players[i].resetState();
        }
    }

    public void setSide(int side) {
        this.side = side;
    }

    public void addGoal() {
        goals.add(1);
    }

    public void setScore(int goals) {
        this.goals.setValue(goals);
    }

    public void setFormation(int formation) {
        this.formation = formationId = formation;
        // the side's formation name and the line (role) of each of its eleven places
        int side = this == teams[1] ? 1 : 0;
        int[] places = AppConfig.lookupRankValues(GameState.formationNames[side] = AppConfig.lookupFormation(formation));
        for (int i = 0; i < 11; i++)
            slots[i].role = AuctionPlayerData.getPositionGroup(places[i]);
    }

    public void applyFormation(int formation) {
        setFormation(formation);
    }

    public void selectTeam(int formation) {
        setFormation(formation);
    }

    public void applySlot(int formation) {
        setFormation(formation);
    }

    /** The kick-off position: 3 for the side that kicks off, 0 for the other. */
    public void setStartPosition(int position) {
        startPosition = position;
    }

    public void setSlot(int position) {
        setStartPosition(position);
    }

    /** Who plays the team: 0 the user, 3 the CPU; or the id of the player the user controls. */
    public void setController(int controller) {
        this.controller = controlType = controller;
    }

    public void setControl(int controller) {
        setController(controller);
    }

    public void setKit(int kit) {
        this.kit = kit;
    }

    public void setSkill(int rating) {
        this.rating.setValue(rating);
    }

    // ---- the match ----

    public static void clearTeams() {
        teams[0].reset(0);
        teams[1].reset(1);
    }

    /** A new match's teams (its result not counted yet, GameState.matchOver: the random-opponent quick match sets up no initMatch). */
    public static void prepareMatch() {
        GameState.matchOver = false;
        clearTeams();
        kickOffTeam = 0;
        restartPlay(0);
    }

    public static void restartPlay(int state) {
        playState = state;
        playSubState = stateTimer = 0;
        eventPending = false;
    }

    /** Kick-off: the given team restarts play in the given state from the spot x, y. */
    public static void setupKickOff(int state, int team, int x, int y) {
        kickOffTeam = team;
        offsetX = x;
        offsetY = y;
        restartPlay(state);
    }

    /** A match event of the given type by the ball carrier at grid x, y. */
    public static void triggerEvent(int type, int carrier, int x, int y) {
        ballCarrier = carrier;
        offsetX = x;
        offsetY = y;
        restartPlay(type);
    }

    /** The colour for numbers on a kit of the given colour. */
    public static int contrastColor(int color) {
        return color;
    }

    public static String currentSeason() {
        return String.valueOf(season);
    }
}
