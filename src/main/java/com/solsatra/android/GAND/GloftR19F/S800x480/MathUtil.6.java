package com.solsatra.android.GAND.GloftR19F.S800x480;
import java.util.HashSet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so the handlers share one set of fields. Each handler takes a state code: 0
 * sets up, 1 updates, 2 draws and 3 leaves.
 */
public final class MathUtil implements SaveSlots, Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {

    private static int          elapsedTime;
    private static int          animPhase;
    private static boolean      rewardPending;
    private static int          resultState;
    private static int          totalReward;
    private static int          displayedTotal;
    private static int[]        ingredientValues;
    private static int          rewardIndex;

    public static BoundedValue[][] seasonCounters;

    private static int              pageIndex;
    private static int              lastSelection;
    private static int              highlightIndex;
    private static int              sliderRange;
    private static BoundedValue   profileScore;
    private static BoundedValue       profileExtra;
    private static BoundedValue       profileLevel;
    private static BoundedValue       conditionBonus;
    private static BoundedValue       trackingValue;
    private static BoundedValue       difficulty;
    private static BoundedValue       selectedIndex;
    private static int                tickStep;

    private static boolean[] enabledFlags;
    public static JSONObject[] savedObjects;
    private static int[][]     freeSlots;
    private static byte[][] listEntries;
    private static int[]    rewardTypes;

    public static boolean rewardsDone;

    public static final int ROW_GAP;

    private static int stepDelay;
    private static int slotCount;
    private static boolean sfxPlayed;
    private static boolean trophyAwarded;


    // ===== 赛季奖励阅览页 =====

    public static void handleSeasonRewardPage(int state) throws JSONException {
        if (state == 0) {
            CanvasDraw.initLayer(62);
            rewardPending = false;
            trophyAwarded = false;
            CanvasDraw.resetLayer(62);
            if (isFullRoster()) {
                CanvasDraw.setParam(62, 50, 6, 3395);
            } else {
                CanvasDraw.setParam(62, 50, 6, 3396);
            }
            for (int k = 21; k <= 26; k++) {
                CanvasDraw.setVisible(62, k, false);
            }
            for (int j = 38; j <= 43; j++) {
                CanvasDraw.setVisible(62, j, false);
            }
            if (difficulty.getValue() == 0) {
                for (int i = 35; i <= 45; i++) {
                    CanvasDraw.setVisible(62, i, false);
                }
            } else {
                CanvasDraw.setVisible(62, 45, true);
            }
            int l = difficulty.getValue();
            profileScore.setValue(getAttackValue(findSelfRank(), l));
            if (isSeasonReady() && difficulty.getValue() > 0) {
                // A negative highlightIndex maps to row 0, otherwise 4 - highlightIndex. For
                // example, 1 gives 3.
                int i1 = highlightIndex >= 0 ? 4 - highlightIndex : 0;
                profileExtra.setValue(getDefenseValue(i1, l));
            } else {
                profileExtra.setValue(0);
            }
            if (isSeasonReady()) {
                if (freeSlots == null) {
                    savedObjects = collectEntries();
                    buildSlotTable();
                }
                buildSlotTable();
                int[] slotValues = new int[3];
                int l1 = 0;
                // Only slots whose first column is below 3 add to the level total. slotValues has
                // three entries, so freeSlots must not have more than three rows.
                for (int i1 = 0; i1 < freeSlots.length; i1++) {
                    if (freeSlots[i1][0] < 3) {
                        slotValues[i1] = getMidfieldValue(freeSlots[i1][0], l);
                        l1 += slotValues[i1];
                    }
                }
                profileLevel.setValue(l1);
            } else {
                profileLevel.setValue(0);
            }
            if (isSeasonReady()) {
                conditionBonus.setValue(sumCondition(GameState.lastCondition));
            } else {
                conditionBonus.setValue(0);
            }
            pageIndex = findSelfRank();
            boolean isActiveRow = pageIndex == 0;
            if (isSeasonReady()) {
                CanvasDraw.setVisible(62, 20, isActiveRow);
            }
            int idx = highlightIndex;
            int firstRowId = countGroup(1);
            // With enabledFlags[1] off or idx at 0 or above, the id is (firstRowId - 1) - idx +
            // 398. For example, firstRowId 4 and idx 1 give 400. Otherwise a full roster gives 77
            // and anything else gives 397, the value that unlocks the share buttons and
            // achievement 1.
            int mappedIdx = (!enabledFlags[1] || idx >= 0) ? (firstRowId - 1) - idx + 398 : (isFullRoster() ? 77 : 397);
            resultState = mappedIdx;
            if (isSeasonReady()) {
                CanvasDraw.setVisible(62, 37, resultState == 397);
                CanvasDraw.setParam(62, 34, 8, resultState);
            }
            if (GameState.isSocialEnabled() && !GameState.socialPosted && isSeasonReady() && resultState == 397) {
                for (int i1 = 41; i1 <= 43; i1++) {
                    CanvasDraw.setVisible(62, i1, true);
                }
            }
            // These run whatever isSeasonReady returned, so they decide the final visibility of
            // 20, 14, 37, 35 and 34.
            CanvasDraw.setVisible(62, 20, isActiveRow);
            CanvasDraw.setVisible(62, 14, isActiveRow);
            CanvasDraw.setVisible(62, 37, resultState == 397);
            CanvasDraw.setVisible(62, 35, resultState == 397);
            CanvasDraw.setVisible(62, 34, false);
            CanvasDraw.setParam(62, 44, 8, resultState);
            // Cleared after the check above, so the share buttons can appear again on the next
            // entry to this page.
            GameState.socialPosted = false;
            GameState.updateStats();
            // Preview of the balance after the three coin rewards. For example, 1000 + 200 + 50 +
            // 30 gives 1280. profileLevel is left out because it is granted as items, not coins.
            // Nothing is credited until button 10 is pressed.
            AccountManager.coinsAfter = GameState.formatMoney(GameLoop.getCoins() + profileScore.getValue() + profileExtra.getValue() + conditionBonus.getValue());
            AccountManager.coinsBefore = GameState.formatMoney(GameLoop.getCoins());
            GameState.save();
        }
        if (state == 3) {
            // Clears the coin texts so they do not appear on the next screen.
            GameState.nextScreen = GameState.currentScreen;
            AccountManager.labelText = null;
            AccountManager.detailText = null;
            AccountManager.coinsBefore = null;
            AccountManager.coinsAfter = null;
        }
        if (state == 1) {
            CanvasDraw.update(62, GameState.frameTime);
            // While a popup result is pending, this frame only clears it and polls no input.
            // Removing pop_result means it is handled once.
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                GameState.popupResult.optInt("pop_id", -1);
                GameState.popupResult.optInt("pop_text_id", -1);
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            }
            int ui = GameState2.pollEvent();
            // Only events 18, 5 and 11 read touchEvent. Event 19 shows a message, and other events
            // do nothing here.
            if (ui != 18 && ui != 5 && ui != 11) {
                if (ui == 19) {
                    GameState.showMessage(356);
                }
            } else if (GameState.touchEvent.id == 10) {
                GameLoop.addCoins(profileScore.getValue());
                GameLoop.addCoins(profileExtra.getValue());
                GameLoop.addCoins(conditionBonus.getValue());
                grantItems(0, profileLevel.getValue());
                lastSelection = 48;
                clearRewards();
                saveMyTeam();
                GameState.trackEvent("237361", 0, "", profileScore.getValue());
                if (isSeasonReady()) {
                    if (difficulty.getValue() != 0) {
                        GameState.trackEvent("237362", 0, "", profileExtra.getValue());
                        int idx = highlightIndex;
                        int firstRow = countGroup(1);
                        // Same mapping as resultState but based at 435, with 442 and 434 for the
                        // fallbacks, so the tracked label follows the row chosen on entry. For
                        // example, firstRow 4 and idx 1 give 437. Keep the two formulas in step.
                        int mapVal = (!enabledFlags[1] || idx >= 0) ? (firstRow - 1) - idx + 435 : (isFullRoster() ? 442 : 434);
                        GameState.trackEventLabel("237318", GameState.getText(mapVal), trackingValue.getValue());
                    }
                    if (profileLevel.getValue() > 0) {
                        GameState.trackEvent("279113", profileLevel.getValue(), "249104", 0);
                    }
                    GameState.trackEvent("316856", 0, "", conditionBonus.getValue());
                    // pageIndex is zero-based, and the label sent is one-based.
                    GameState.trackEventLabel("237317", "" + (pageIndex + 1), trackingValue.getValue());
                }
                String script = GameState.getText(3679);
                if (isSeasonReady()) {
                    script = GameState.getText(3680);
                    if (pageIndex == 0) {
                        GameState.unlockAchievement(0);
                    }
                    if (resultState == 397) {
                        GameState.unlockAchievement(1);
                    }
                }
                // Types and amounts are paired by position. The coin sum goes with
                // rewardTable[0][0] and the item count with rewardTable[2][0].
                int[] types = {GameState.rewardTable[0][0], GameState.rewardTable[2][0]};
                int[] amounts = {profileScore.getValue() + profileExtra.getValue() + conditionBonus.getValue(), profileLevel.getValue()};
                JSONObject params = new JSONObject();
                params.put("reward type", types);
                params.put("reward amount", amounts);
                params.put("message", script);
                // The popup leads to state 48 after a ready season, otherwise to 149.
                if (isSeasonReady()) {
                    params.put("next state", 48);
                } else {
                    params.put("next state", 149);
                }
                GameState.showPopup(GameState.createPopup(101, params), false);
                if (GameState.touchEvent != null) {
                    CanvasDraw.resetButton(CanvasDraw.currentLayer, GameState.touchEvent.id, 0);
                }
                rewardsDone = true;
            } else if (GameState.touchEvent.id == 42 && GameState.isSocialEnabled() && resultState == 397) {
                if (!GameState.isLoggedIn()) {
                    GameState.showMessage(2376);
                } else {
                    GameState.publishStory(
                            GameState.formatString(GameState.getString(2726, false), new String[]{GameState.getPlayerName()}),
                            GameState.formatString(GameState.getString(2097, false), new String[]{
                                    new StringBuffer().append(TeamData.teamA.goals.getValue())
                                            .append(GameState.getString(266, false))
                                            .append(TeamData.teamB.goals.getValue()).toString(),
                                    GameState.getString(Dismissable.TROPHY_TEXTS[1], false)}),
                            "",
                            "1_Win_A_Trophy_In_Champion.png");
                    // Set only after publishStory returns, and it hides the share buttons below
                    // once connected.
                    trophyAwarded = true;
                }
            }
            if (GameState.isConnected() && GameState.isSocialEnabled() && trophyAwarded) {
                for (int i6 = 41; i6 <= 43; i6++) {
                    CanvasDraw.setVisible(62, i6, false);
                }
            }
        }
        if (state == 2) {
            CanvasDraw.drawLayer(62);
            CanvasDraw.setTextAt(GameState.insertNumber(GameState.getText(2677), pageIndex + 1), 62, 34, 0, 0);
            CanvasDraw.setText(GameState.formatAmount(profileScore.getValue(), GameState.languageId, " "), 62, 56);
            if (isSeasonReady()) {
                CanvasDraw.setVisible(62, 61, true);
                CanvasDraw.setVisible(62, 63, true);
                CanvasDraw.setVisible(62, 68, true);
                CanvasDraw.setVisible(62, 70, true);
                CanvasDraw.setText(GameState.formatAmount(profileExtra.getValue(), GameState.languageId, " "), 62, 62);
                CanvasDraw.setText(GameState.formatAmount(profileLevel.getValue(), GameState.languageId, " "), 62, 69);
                CanvasDraw.setWrappedText(GameState.getText(3676), 62, 67, 0, 0);
                CanvasDraw.setText(GameState.formatAmount(conditionBonus.getValue(), GameState.languageId, " "), 62, 65);
                CanvasDraw.setVisible(62, 64, true);
            }
            if (difficulty.getValue() == 0) {
                for (int i1 = 35; i1 <= 44; i1++) {
                    CanvasDraw.setVisible(62, i1, false);
                }
                CanvasDraw.setVisible(62, 45, true);
            } else {
                CanvasDraw.setVisible(62, 45, false);
            }
        }
    }
    // ===== 赛季奖励滚动页 =====

    public static void handleRewardScroll(int state) {
        int rewardHeight = 1;
        // Vertical spacing of the reward rows, half the gap between two element params. For
        // example, 200 and 120 give 40 per row.
        int limit = (CanvasDraw.getParam(18, 16, 3) - CanvasDraw.getParam(18, 18, 3)) / 2;
        if (state == 0) {
            CanvasDraw.initLayer(18);
            CanvasDraw.resetLayer(18);
            CanvasDraw.interactive = false;
            int oldTotal = 0;
            if (rewardTypes != null) {
                int len = rewardTypes.length;
                int diff = difficulty.getValue();
                int idx = 0;
                while (idx < len) {
                    oldTotal += computeBonusRating(rewardTypes[idx], diff);
                    idx++;
                }
            }
            // Coins are credited once, on entry, and the page then counts up from the old balance.
            // For example, 500 coins and a total of 120 store 620, and the display runs from 500
            // to 620.
            totalReward = oldTotal;
            GameLoop.addCoins(oldTotal);
            GameState.pendingCount = 0;
            ingredientValues = null;
            // ingredientValues holds at most one count. A zero count leaves an empty array rather
            // than null, so the length checks below stay valid.
            int ingId = getAltByte(0);
            int ingCount = seasonCounters[ingId][7].getValue();
            int cnt = ingCount > 0 ? 1 : 0;
            ingredientValues = new int[cnt];
            HashSet loggedMissing = new HashSet();
            new StringBuffer().append("totalItem ").append(cnt).append("   s_seasonRewardIngredient.l ").append(ingredientValues.length);
            if (ingCount > 0) {
                ingredientValues[0] = ingCount;
                GameState.addItem(GameState.rewardTable[2][0], ingCount, loggedMissing);
            }
            CanvasDraw.setVisible(18, 51, true);
            CanvasDraw.setVisible(18, 28, false);
            CanvasDraw.setVisible(18, 25, false);
            CanvasDraw.setVisible(18, 27, false);
            animPhase = 0;
            rewardIndex = 0;
            // Amount added to displayedTotal on each frame of phase 3.
            tickStep = totalReward / slotCount;
            displayedTotal = 0;
            slotCount = 20;
            // Milliseconds between revealing successive reward rows in phase 1.
            stepDelay = Constants.baseDelay + 300;
            if (rewardTypes != null) {
                int adLen = rewardTypes.length;
                int diff = difficulty.getValue();
                int idx = 0;
                while (idx < adLen) {
                    int t = rewardTypes[idx];
                    int rating = computeBonusRating(t, diff);
                    String trackId = "";
                    // Types 0 to 9 each have their own tracking id. Any other type is tracked with
                    // an empty id.
                    switch (t) {
                        case 0: trackId = "237365"; break;
                        case 1: trackId = "237364"; break;
                        case 2: trackId = "237366"; break;
                        case 3: trackId = "237367"; break;
                        case 4: trackId = "237369"; break;
                        case 5: trackId = "237370"; break;
                        case 6: trackId = "237368"; break;
                        case 7: trackId = "237371"; break;
                        case 8: trackId = "237372"; break;
                        case 9: trackId = "237363"; break;
                    }
                    GameState.trackEvent(trackId, 0, "", rating);
                    idx++;
                }
            }
            if (ingredientValues.length > 0) {
                GameState.trackItemEvent("237363", GameState.rewardTable[2][0], ingredientValues[0]);
            }
            if (GameState.isTutorialActive() && (GameData.STEP_TABLE[GameState.tutorialStep][1] == 42 || GameData.STEP_TABLE[GameState.getTutorialStep()][1] == 42)) {
                GameState.tutorialStep++;
            }
            int bh = Constants.screenHeight;
            // On 480-high screens entry pauses for 100 ms. The sleep blocks the thread that calls
            // this handler.
            if (bh == 480) {
                try {
                    Thread.sleep(100L);
                } catch (Exception ignored) {
                }
            }
        }
        if (state == 3) {
            CanvasDraw.interactive = true;
            GameState.nextScreen = GameState.currentScreen;
        }
        if (state == 1) {
            CanvasDraw.updateStart(18, GameState.frameTime);
            int bi = GameState2.pollEvent();
            if (bi == 18 || bi == 5 || bi == 11) {
                // The target state depends on what comes next. A pending list goes to 42, and a
                // ready season or full roster goes to 38. Otherwise the season is finished here
                // and the screen goes to 149.
                if (GameState.touchEvent.id == 54) {
                    if (GameState.tutorialStep < 21 && GameState.isTutorialActive()) {
                        GameState.logEvent("258081");
                    }
                    int rq;
                    if (listEntries != null) {
                        rq = 42;
                    } else if (isSeasonReady() || isFullRoster()) {
                        rq = 38;
                    } else {
                        AppConfig.refreshPending = true;
                        refreshCandidates(false, false);
                        finishSeason();
                        rewardsDone = true;
                        rq = 149;
                    }
                    GameState.changeState(rq);
                } else if (GameState.touchEvent.id == 3) {
                    rewardIndex = rewardTypes.length - 1;
                    animPhase = 4;
                    CanvasDraw.setVisible(18, 3, false);
                    CanvasDraw.pendingSound = 12;
                }
                CanvasDraw.resetButton(CanvasDraw.currentLayer, GameState.touchEvent.id, 0);
            }
            // Phase 0 starts the reveal and phase 1 reveals one row every stepDelay ms. Phase 2
            // shows the total elements, phase 3 counts displayedTotal up, and phase 4 is finished.
            switch (animPhase) {
                case 0:
                    animPhase = 1;
                    CanvasDraw.pendingSound = 12;
                    break;
                case 1:
                    elapsedTime += GameState.frameTime;
                    if (elapsedTime > stepDelay) {
                        CanvasDraw.pendingSound = 12;
                        // Subtracting rather than zeroing carries the overshoot into the next
                        // step. For example, with a 1300 ms delay and 1350 ms elapsed, 50 ms
                        // carries over.
                        elapsedTime -= stepDelay;
                        rewardIndex++;
                        // Clamped so rewardIndex never passes the last row that the draw loop
                        // reads.
                        if (rewardIndex >= rewardTypes.length) {
                            rewardIndex = rewardTypes.length - 1;
                            animPhase = 2;
                            elapsedTime = 0;
                        }
                    }
                    break;
                case 2:
                    animPhase = 3;
                    CanvasDraw.setVisible(18, 25, true);
                    CanvasDraw.setVisible(18, 27, true);
                    // On 480-high screens with a single reward row, the thread pauses for 400 ms
                    // before the count-up.
                    if (Constants.screenHeight == 480) {
                        int rLen = rewardTypes.length;
                        if (rLen == 1) {
                            try {
                                Thread.sleep(400L);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    CanvasDraw.pendingSound = 31;
                    // falls through: the counting sound may start again
                case 4:
                    sfxPlayed = false;
                    break;
                case 3:
                    displayedTotal += tickStep;
                    // The count-up ends once displayedTotal reaches or passes totalReward, and its
                    // looping sound is stopped.
                    if (totalReward <= displayedTotal) {
                        SoundPlayer.stop(36);
                        GameState.clearSound(36);
                        animPhase = 4;
                        CanvasDraw.setVisible(18, 3, false);
                    } else if (!sfxPlayed) {
                        CanvasDraw.pendingSound = 36;
                        sfxPlayed = true;
                    }
                    break;
            }
            CanvasDraw.updateEnd(18, GameState.frameTime);
        }
        if (state == 2) {
            CanvasDraw.drawLayer(18);

            // homeFirst swaps which name element shows the player and which the opponent.
            if (GameState.homeFirst) {
                GameState.setFittedText(GameState.opponent.getName().toString(), 18, 13, 13, 0, 60);
                GameState.setFittedText(GameState.playerTeamName, 18, 8, 8, 0, 60);
            } else {
                GameState.setFittedText(GameState.playerTeamName, 18, 13, 13, 0, 60);
                GameState.setFittedText(GameState.opponent.getName().toString(), 18, 8, 8, 0, 60);
            }

            // playerSide is 0 or 1, so 1 - playerSide is the other team.
            AppConfig.drawLogo(GameState.teamLogos[TeamData.playerSide], 18, 12, (Constants.margin << 1) + 50);
            AppConfig.drawLogo(GameState.teamLogos[1 - TeamData.playerSide], 18, 9, (Constants.margin << 1) + 50);

            if (GameState.languageId == 17 && (TeamData.playerSide == 1 || GameState.gameMode != 4)) {
                CanvasDraw.drawText(GameState.teamLabels[TeamData.playerSide], 18, 11, Constants.textOffset, 0);
            } else {
                CanvasDraw.setText(GameState.teamLabels[TeamData.playerSide], 18, 11);
            }

            CanvasDraw.setText(GameState.teamLabels[1 - TeamData.playerSide], 18, 10);

            String str = AppConfig.formatScore(TeamData.teamA.goals.getValue(), TeamData.teamB.goals.getValue());
            CanvasDraw.setText(str, 18, 14);
            CanvasDraw.setVisible(18, 51, false);

            // Rows are drawn only up to rewardIndex, so they appear as the reveal advances. Each
            // row is offset by idx * limit.
            for (int idx = 0; idx < rewardTypes.length; idx++) {
                if (idx <= rewardIndex) {
                    int rowOffset = idx * limit;
                    int rType = rewardTypes[idx];
                    // Sprite 34 is for type 7, sprite 33 for types 4 to 6, and 32 for all others.
                    int mImgLabel = 32;
                    if (rType == 7) {
                        mImgLabel = 34;
                    } else if (rType >= 4 && rType <= 6) {
                        mImgLabel = 33;
                    }
                    CanvasDraw.drawElement(18, mImgLabel, 0, rowOffset);
                    // Type 9 uses text 2897, type 8 uses 2433, and the rest use 2884 + type. For
                    // example, type 3 gives 2887.
                    int labelId = rType == 9 ? 2897 : rType + 2884;
                    if (rType == 8) {
                        labelId = 2433;
                    }
                    // Row labels are left out on 480-high screens.
                    if (Constants.screenHeight != 480) {
                        CanvasDraw.setWrappedText(GameState.getText(labelId), 18, 35, 0, rowOffset);
                    }
                    CanvasDraw.setTextY(GameState.formatAmount(computeBonusRating(rType, difficulty.getValue()), GameState.languageId, " "), 18, 29, rowOffset);
                    CanvasDraw.drawElement(18, 31, 0, rowOffset);
                }
            }

            if (ingredientValues != null && ingredientValues.length == 1) {
                int tItemId = GameState.rewardTable[2][0];
                int tItemCount = ingredientValues[0];
                CanvasDraw.setParam(18, 48, 5, GameState.getItemSprite(tItemId));
                CanvasDraw.setParam(18, 48, 6, GameState.getItemFrame(tItemId));
                CanvasDraw.drawElement(18, 48, 0, 0);
                CanvasDraw.setTextY(GameState.getItemName(tItemId), 18, 47, 0);
                CanvasDraw.setTextY(GameState.formatCount(tItemCount), 18, 46, 0);
            }

            if (animPhase >= 2) {
                CanvasDraw.paintElement(18, 25);
                CanvasDraw.drawElement(18, 27, 0, 0);
                short vAlignId = CanvasDraw.getElementParam(18, 28, 5);
                short vAlignSprite = CanvasDraw.getElementParam(18, 28, 6);
                int textVal = CanvasDraw.sprites[vAlignId].frameWidth(vAlignSprite);
                short targetSprite = CanvasDraw.getParam(18, 24, 5);
                float scaleDuration;
                int direction;
                int step;
                // right-to-left layout mirrors the offsets
                if (GameState.languageId == 17) {
                    scaleDuration = -100.0F;
                    if (Constants.screenHeight != 480) {
                        rewardHeight = 2;
                        direction = -1;
                        step = 1;
                    } else {
                        rewardHeight = 2;
                        direction = -1;
                        step = 0;
                    }
                } else {
                    scaleDuration = 100.0F;
                    step = 0;
                    direction = 1;
                }
                if (animPhase != 4) {
                    // During the count-up the balance shows coins minus the part not yet counted.
                    // For example, 620 coins, a total of 120 and 40 counted show 540. In phase 4
                    // it shows the stored balance itself.
                    str = GameState.formatAmount(GameLoop.getCoins() - totalReward + displayedTotal, GameState.languageId, " ");
                } else {
                    str = GameState.formatAmount(GameLoop.getCoins(), GameState.languageId, " ");
                }
                CanvasDraw.drawText(str, 18, 23, 0, 0);
                // A negative offset made of the text width, rewardHeight icon widths and the
                // scaled gap. direction mirrors it for language 17.
                int offset = (int) (0.0F - (CanvasDraw.textWidth(targetSprite, str) + rewardHeight * textVal + ROW_GAP * Constants.scale));
                CanvasDraw.moveElement(18, 28, direction * offset, 0, scaleDuration, 100.0F);
                GameState.fonts[targetSprite].layout(str);
                int offset2 = (int) (step * textVal - ROW_GAP * Constants.scale + offset);
                // This figure is the balance before the rewards.
                CanvasDraw.drawText(GameState.formatAmount(GameLoop.getCoins() - totalReward, GameState.languageId, " "), 18, 24, offset2 * direction, 0);
            }
        }
    }

    // ===== 赛季奖励滑动列表 =====

    public static void handleRewardSlider(int state) {
        if (state == 0) {
            CanvasDraw.initLayer(65);
            CanvasDraw.resetLayer(65);
            GameState.scrollY = 0;
            sliderRange = CanvasDraw.getParam(65, 102, 6) - CanvasDraw.getParam(65, 108, 6);
            new StringBuffer().append("cGui.GUI_GetParamValue(layerId, slideElementLeftId, GtsData.GUI_SLIDERECT_HEIGHT) ").append(CanvasDraw.getParam(65, 102, 6));
            new StringBuffer().append("cGui.GUI_GetParamValue(layerId, GuiData.k_MOD31_Season_Reward_GUI_FillRect_2391, GtsData.GUI_FILLRECT_HEIGHT)").append(CanvasDraw.getParam(65, 108, 6));
            short tmp1style = CanvasDraw.getParam(65, 67, 5);
            int tmp1textSize = CanvasDraw.textWidth(tmp1style, GameState.getText(3341));
            int tmp1maxWidth = CanvasDraw.getParam(65, 67, 7);
            // If the text is wider than element 67's width parameter, element 67 is shown in place
            // of 66.
            if (tmp1textSize > tmp1maxWidth) {
                CanvasDraw.setVisible(65, 67, true);
                CanvasDraw.setVisible(65, 66, false);
            } else {
                CanvasDraw.setVisible(65, 66, true);
                CanvasDraw.setVisible(65, 67, false);
            }
        }
        if (state == 3) {
            GameState.nextScreen = GameState.currentScreen;
        }
        if (state == 1) {
            CanvasDraw.update(65, GameState.frameTime);
            {
                int gs1 = GameState2.pollEvent();
                if (gs1 != 18 && gs1 != 5 && gs1 != 11) {
                    if (gs1 == 19) {
                        GameState.changeState(149);
                    }
                } else if (GameState.touchEvent.id == 10) {
                    processStep();
                } else if (GameState.touchEvent.id == 14) {
                    GameState.changeState(40);
                } else if (GameState.touchEvent.id == 20) {
                    GameState.changeState(134);
                } else if (GameState.touchEvent.id == 17) {
                    GameState.changeState(148);
                }
            }
            if (CanvasDraw.isPressed(65, 102) || CanvasDraw.isPressed(65, 102)) {
                HitArea.dimAll();
            } else {
                HitArea.resetAll();
                int tmp107scrollDelta = CanvasDraw.getScrollDelta(65, 102);
                if (tmp107scrollDelta != 0) {
                    CanvasDraw.resetScrollDelta(65, 102);
                    GameState.scrollY -= tmp107scrollDelta;
                    // scrollY moves against the drag delta and is kept between sliderRange and 0.
                    GameState.scrollY = GameState.clamp(GameState.scrollY, sliderRange, 0);
                }
            }
            GameState.scrollMax = sliderRange;
        }
        if (state == 2) {
            CanvasDraw.drawLayer(65);
            int tmp122scrollDelta = CanvasDraw.getScrollDelta(65, 102);
            // The drag in progress is subtracted before drawing, so rows follow the finger before
            // the delta is committed.
            drawRewardRows(GameState.clamp(GameState.scrollY - tmp122scrollDelta, sliderRange, 0));
            drawUpperSlots(3);
            drawLowerSlots(3);
            if (GameState.scrollY < 0) {
                CanvasDraw.drawElement(65, 104, 0, 0);
            }
            if (GameState.scrollY > sliderRange) {
                CanvasDraw.drawElement(65, 105, 0, 0);
            }
        }
    }

    /** Draws the 20 scrolling reward rows, clipped to the slider area. */
    private static void drawRewardRows(int yOfs) {
        int diff = difficulty.getValue();
        short elemId = CanvasDraw.getParam(65, 86, 3);
        // Row pitch, taken as the difference between the y params of elements 89 and 86.
        int yStep = CanvasDraw.getParam(65, 89, 3) - elemId;
        CanvasDraw.clipToElement(65, 102);
        // Always 20 rank rows. A row whose value is 0 or less shows only its rank label.
        for (int idx = 0; idx < 20; idx++) {
            int yPos = yStep * idx + yOfs;
            CanvasDraw.drawText(GameState.getTextWithNumber(2677, idx + 1), 65, 37, 0, yPos);
            int val = getAttackValue(idx, diff);
            if (val > 0) {
                CanvasDraw.setTextY(GameState.formatCount(val), 65, 36, yPos);
                CanvasDraw.drawElement(65, 35, 0, yPos);
            }
        }
        // Restores the full-view clip so that later drawing is not cut to the slider.
        ClipHelper.setClip(0, 0, GameState.viewWidth, GameState.viewHeight);
    }

    /** Draws the six bonus rows. */
    private static void drawUpperSlots(int modeVal) {
        int diff = difficulty.getValue();
        // Each row uses three elements at 84 + 3 * idx onward. A negative value hides the row.
        for (int idx = 0; idx < 6; idx++) {
            int val = getDefenseValue(idx, diff);
            if (val >= 0) {
                CanvasDraw.drawText(GameState.getText(Dismissable.BONUS_LABELS[idx]), 65, idx * 3 + 86, 0, 0);
                CanvasDraw.setTextY(GameState.formatCount(val), 65, idx * 3 + 85, 0);
                CanvasDraw.drawElement(65, idx * 3 + 84, 0, 0);
            }
        }
    }

    /** Draws the three item rows. */
    private static void drawLowerSlots(int modeVal) {
        int diff = difficulty.getValue();
        for (int idx = 0; idx < 3; idx++) {
            // The label is always drawn, the value only when it is 0 or more.
            CanvasDraw.drawText(GameState.getText(Dismissable.ITEM_LABELS[idx]), 65, idx * 3 + 74, 0, 0);
            int val = getMidfieldValue(idx, diff);
            if (val >= 0) {
                CanvasDraw.drawElement(65, idx * 3 + 84, 0, 0);
                CanvasDraw.setTextY(GameState.formatCount(val), 65, idx * 3 + 73, 0);
            }
        }
        // Marker 72 + 3 * idx appears only for a positive value.
        for (int idx = 0; idx < 3; idx++) {
            if (getMidfieldValue(idx, diff) > 0) {
                CanvasDraw.drawElement(65, idx * 3 + 72, 0, 0);
            }
        }
    }

    private static void setSelectedIndex(int idx) {
        // Negative indexes are stored as 0.
        int newVal = idx < 0 ? 0 : idx;
        selectedIndex.setValue(newVal);
    }

    public static void moveSelectionBack(int modeVal) {
        // Steps back by one and stops at 0. For example, 0 stays 0.
        int tmpVal = selectedIndex.getValue() - 1;
        int liCount = tmpVal;
        if (tmpVal < 0) {
            liCount = 0;
        }
        setSelectedIndex(liCount);
    }

}
