package com.solsatra.android.GAND.GloftR19F.S800x480;

/**
 * AuctionPlayerData under the name the sale and player screens call. The market members are
 * its own under other names: squad records are the 171-byte packedData, market records the
 * team's 105-byte records, the week is currentLevel and the skill ids are itemLevels.
 */
public class PlayerData extends AuctionPlayerData {
    static boolean isMarketOpen(int week) { return isFlagged(week); }
    static boolean isUnlocked(int tier) { return !isTierLocked(tier); }
    static boolean isListed(byte[] rec) { return hasActiveStatus(rec); }
    static int getMarketValue(byte[] rec) { return computePrice(rec); }
    static int getUnlockCost(byte[] rec) { return computePrice(rec); }
    static int getReducedCost(byte[] rec) { return getReducedValue(rec); }
    static byte rollAuctionStatus() { return rollTier(); }
    static int rollBidPercent() { return randomTenths(); }
    static int getSkillMask(byte[] rec) { return getPackedValue(rec); }
    static int getSkillCount(byte[] rec) { return countFlags(rec); }
    static int getSquadCount(int level) { return countFreeSlots(level); }
    static int getListedCount(int level) { return countEligiblePlayers(level); }
    static boolean hasSquadSpace() { return hasFewCandidates(); }
    static byte[] getSquadPlayer(int i) { return copyTemplateRecord(i); }
    static String getSquadPlayerName(int i) { return readItemName(i); }
    static byte[] getMarketPlayer(int i) { return getLineupRecord(i); }
    static String getMarketPlayerName(int i) { return getPlayerFullName(i); }
    static int calcRating(byte[] rec, int position) { return computeRating(rec, position); }
    static String getRatingText(byte[] rec, int rating) { return buildDescription(rec, rating); }
    static void drawSkills(int layout, int a, int b, byte[] rec, int x, int y) { drawRows(layout, a, b, rec, x, y); }
    static void drawAttributes(byte[] rec, boolean own, int layout, int a, int b, int x, int y) { drawStatBars(rec, own, layout, a, b, x, y); }
    static void sortMarket() { loadTables(); }
    static int getStars(byte[] rec) { return getStarRating(rec); }
    static String getClubName(byte[] rec) { return readOwnerName(rec); }
    /** The positions the player can take (bits 14 - position): drawConditionBar shows one badge each. */
    static int getCondition(byte[] rec) { return getSlotIndex(rec); }
    static void drawConditionBar(int layout, int rowGap, int colGap, int element, int mask, int x, int y) { drawRowBadges(layout, rowGap, colGap, element, mask, x, y); }
    static void setContract(byte[] rec, int type) { applyContract(rec, type); }

    /** The lists take the new order when they are shown again (phase 0 of their handlers): nothing to redo. */
    static void refreshMarket() {
    }

    /** Writes a team record back where getMarketPlayer reads it. */
    static void storeMarketPlayer(byte[] rec, int i) {
        System.arraycopy(rec, 0, saveBuffer, i * 105 + 2069, 105);
    }
}
