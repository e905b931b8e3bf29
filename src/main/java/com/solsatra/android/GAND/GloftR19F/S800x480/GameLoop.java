package com.solsatra.android.GAND.GloftR19F.S800x480;

/** The player's coins, counters and challenge score, and the pause and audio flags. */
public class GameLoop {
    /** The coin balance (GameState.balance is this holder). */
    public static final BoundedValue balance = new BoundedValue();
    public static final int[] counters = new int[2];
    /** The caps: row 0 is the training items', row 1 the swaps' (99 at most). */
    public static final int[][] limits = {{99}, {99}};
    public static int score;
    public static boolean paused;
    public static boolean audioEnabled = true;

    public static int getCoins() {
        return balance.getValue();
    }

    public static int getMoney() {
        return getCoins();
    }

    public static int getBudget() {
        return getCoins();
    }

    /** Adds n coins and saves them, so a reward outlives the run. */
    public static void addCoins(int n) {
        balance.add(n);
        saveCoins();
    }

    public static void addMoney(int n) {
        addCoins(n);
    }

    public static void addCurrency(int n) {
        addCoins(n);
    }

    public static boolean canAfford(int cost) {
        return getCoins() >= cost;
    }

    /** Currency values are kept plain: the stored value is the value. */
    public static int decodeValue(int v) {
        return v;
    }

    public static int toDisplayValue(int v) {
        return decodeValue(v);
    }

    /** Counter i: 0 the training points (the club's, AuctionPlayerData's: the top bar's and the store's count), 1 the lineup swaps left. */
    public static int getCounter(int i) {
        return i == 0 ? AuctionPlayerData.getFormationIndex() : counters[i];
    }

    public static void addCounter(int i, int n) {
        if (i == 0)
            AuctionPlayerData.addToScore(0, n);
        else
            counters[i] += n;
    }

    public static int getLimit(int row, int col) {
        return limits[row][col];
    }

    /** The values are read live where they are kept, nothing is cached: nothing to redo. */
    public static void refresh() {
    }

    public static void addScore(int n) {
        score += n;
    }

    public static void setPaused(boolean b) {
        paused = b;
    }

    public static void setAudioEnabled(boolean b) {
        audioEnabled = b;
    }

    /** The coins as the record GAME_currency_sav, with every field SaveSummaryScreen reads. */
    public static void saveCoins() {
        GameState.writeRecord("GAME_currency_sav", ("{\"soft_currency\":" + getCoins() + ",\"hard_currency\":0,\"energy\":0,\"medikit\":0,\"stamina\":0}").getBytes());
    }

    /** The coins saved by saveCoins, if any. */
    public static void loadCoins() {
        byte[] data = GameState.readRecord("GAME_currency_sav");
        try {
            if (data != null)
                balance.setValue(new org.json.JSONObject(new String(data)).getInt("soft_currency"));
        } catch (org.json.JSONException e) {
        }
    }

    /** Back to a new game's values (after the data is deleted). */
    public static void resetLoop() {
        balance.setValue(0);
        counters[0] = counters[1] = 0;
        score = 0;
    }

    // ---- fix-bb ----
    public static int getStat(int row, int col) {
        return getLimit(row, col);
    }

    /** The lineup swaps left: counter 1 (adjustSetting keeps it from going below zero). */
    public static int getSwapsLeft() {
        return getCounter(1);
    }

    /** Counter i held (counter 0: the training points); a use takes one: whether one was there. */
    public static boolean isTriggered(int i) {
        if (getCounter(i) <= 0)
            return false;
        addCounter(i, -1);
        return true;
    }

    /** The count held of kind n (1: the training points of counter 0). */
    public static int getCost(int n) {
        return getCounter(n - 1);
    }
}
