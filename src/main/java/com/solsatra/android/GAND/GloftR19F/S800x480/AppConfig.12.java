package com.solsatra.android.GAND.GloftR19F.S800x480;

import java.util.HashSet;
import java.util.Set;
import org.json.JSONObject;

/**
 * Holds the static state of menu 3. runPhase drives it and each field is shared across calls.
 */
public final class AppConfig
implements Callback, DrawListener, Handler, Receiver,
            Clickable, Notifier, Displayable, GameData {
    public static boolean chooseFlag = false;

    // MM
    private static int pendingRewardAmount;
    /**
     * Set once quit is confirmed and reset on menu entry.
     */
    private static boolean popupAcknowledged;
    /**
     * Static only, so it resets when the process restarts.
     */
    private static boolean welcomeShown;
    public static boolean notifyPending = false;
    static boolean messageQueued;
    public static boolean needsRebuild = false;
    public static int pendingSlotX = 0;
    private static int pendingSlotY;
    private static int slotIndexLeft;
    private static int slotIndexRight;
    private static int savedPhase;
    public static boolean enterDone = false;
    public static boolean flagAfterClose = false;
    public static boolean hasSavedChoice = false;

    /**
     * Runs menu 3 by phase. Phase 0 prepares entry. Phase 1 handles popups and input and returns
     * after raising any popup. Phase 2 lays out items. Phase 3 records the menu left and flushes
     * sync. Phase 4 only logs. Each phase value runs exactly one block.
     */
    public static void runPhase(int phase) {
        if (phase == 0) {
            GameState.prepareMenu();

            if (MathUtil.currentChapter == 2 || MathUtil.currentChapter == 3) {
                // keep chapter
            } else {
                if (GameConfig.savedChapter < 0) {
                    GameConfig.savedChapter = MathUtil.currentChapter;
                }
                if (GameConfig.savedChapter < 0) {
                    GameConfig.savedChapter = 0;
                }
                MathUtil.resetChapter();
            }

            // The assignment inside the condition also stores isHomeSide. An even remainder puts
            // the player at index 0, otherwise 1.
            TeamData.homeTeamIndex = (GameState.isHomeSide = MathUtil.isEvenRemainder(MathUtil.currentLevel)) ? 0 : 1;
            // The away index is always the other of 0 and 1, e.g. home 1 gives away 0.
            TeamData.awayTeamIndex = 1 - TeamData.homeTeamIndex;

            // Exactly one slot gets the player's team id and the other stays -1. Phase 2 draws
            // both slots from these values.
            slotIndexLeft = GameState.isHomeSide ? -1 : (int)GameState.playerTeamId;
            slotIndexRight = GameState.isHomeSide ? (int)GameState.playerTeamId : -1;

            GameState.pendingSelection = -1;
            chooseFlag = false;
            popupAcknowledged = false;
            if (!GameState.menuVisited) GameState.showMenuIntro = true;
            enterDone = true;

            SeasonMapScreen.exitRequested = false;
            GameState.activeTeamSetup = GameState.savedTeamSetup;
            GameState.activeLineup = GameState.savedLineup;
            GameState.activeTactics = GameState.savedTactics;
            MathUtil.selectionChanged = true;

            // Input stays off while first-launch rewards are granted. The flag is cleared and
            // progress saved before input returns, so one raised flag grants the set once. The
            // flag is cleared even when either array is null.
            if (needsRebuild) {
                CanvasDraw.inputEnabled = false;
                RewardConfig cfg = RewardConfig.getInstance();
                if (cfg.firstLaunchRewardTypes != null && cfg.firstLaunchRewardAmounts != null) {
                    int count = cfg.firstLaunchRewardTypes.length;
                    GameState.logDebug();
                    // One set is shared across every applyReward call in this batch. The amounts
                    // array is indexed by the types length, so it must be at least as long.
                    HashSet processed = new HashSet();
                    for (int i = 0; i < count; i++) {
                        GameState.applyReward(cfg.firstLaunchRewardTypes[i],
                                        cfg.firstLaunchRewardAmounts[i], processed);
                    }
                    GameState.logDebug();
                }
                needsRebuild = false;
                GameState.saveProgress();
                CanvasDraw.inputEnabled = true;
            }

            // track
            int trackerTs = (int)(GameState2.currentTimeMillis() - GameState.sessionStartTime) / 1000 + GameState.accumulatedPlaySeconds;
            // && binds tighter than ||, so the server value wins when connected and online, or
            // whenever it is positive. When connected and online with serverPlayTime at 0, elapsed
            // starts at 0 rather than the local count.
            int elapsed = GameState.isConnectedMode() && GameState.isOnline() || AccountManager.serverPlayTime > 0
                          ? AccountManager.serverPlayTime : trackerTs;
            elapsed += GameState.playTimeOffset;
            elapsed += AccountManager.bonusPlayTime;

            if (GameState.pendingTrackingId != null) {
                GameState.tracker.beginEvent();
                GameState.tracker.sendEvent(51903, new String[]{
                        GameState.pendingTrackingId, new StringBuffer().append(elapsed).toString()
                });
            }

            // Counters are reset after the report so the next report counts from zero.
            AccountManager.sessionCounter = 0;
            AccountManager.serverPlayTime = 0;
            GameState.accumulatedPlaySeconds = 0;
            GameState.pendingTrackingId = null;
            if (GameState.needsSaveOnMenu) {
                GameState.needsSaveOnMenu = false;
                GameState.saveProgress();
            }

            AccountManager.loadLastLoginDate();

            // Sprite caches and screen 0 are dropped before menu 3 is loaded.
            Player.headSprites = null;
            Player.bodySprites = null;
            Player.kitSprites = null;
            Player.hairSprites = null;
            Player.skinSprites = null;
            TeamData.clearTeams();
            Player.shadowSprites = null;
            Player.releaseSprites();
            TeamData.lineupCache = null;
            TeamData.formationCache = null;
            TeamData.tacticsCache = null;

            if (CanvasDraw.screens[0] != null) {
                CanvasDraw.screens[0].release();
                CanvasDraw.screens[0] = null;
            }

            CanvasDraw.loadMenu(3);
            CanvasDraw.resetMenu(3);

            // Without a linked account, items 3, 4, 10 and 11 of menu 3 are hidden.
            if (!AccountManager.hasLinkedAccount()) {
                for (int i = 10; i <= 11; i++) CanvasDraw.setVisible(3, i, false);
                for (int i = 3; i <= 4; i++) CanvasDraw.setVisible(3, i, false);
            }

            if (AccountManager.showNoticePopup) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("pop_title", GameState.getString(3712));
                    data.put("pop_text_id", 3709);
                    GameState.showPopup(GameState.createPopup(94, data), false);
                } catch (Exception e) {}
            }

            // Below step 21, an active tutorial jumps to the step stored in column 3 of its row.
            if (GameState.tutorialStep < 21 && GameState.isTutorialActive()) {
                GameState.tutorialStep = GameData.TUTORIAL_STEPS[GameState.tutorialStep][3];
                GameState.updateProgress(true);
            }

            // && short-circuits, so the tutorial table is indexed only while the tutorial is
            // active.
            MathUtil.auctionMode = GameState.isTutorialActive()
                && GameData.TUTORIAL_STEPS[GameState.tutorialStep][1] == 5
                && GameData.TUTORIAL_STEPS[GameState.tutorialStep][2] != -1
                && GameState.tutorialStep < 18;

            if (MathUtil.auctionMode && GameData.TUTORIAL_STEPS[GameState.tutorialStep][0] == 7) {
                CanvasDraw.setSprite(3, 144, 8, 3101);
            }

            // The phase is captured before resetMatch, which runs next.
            savedPhase = GameState.currentPhase;
            GameState.resetMatch();
            // Match teams go back to the fixed 0/1 order after resetMatch. The side chosen above
            // survives only in isHomeSide and the two slot indices.
            TeamData.homeTeamIndex = 0;
            TeamData.awayTeamIndex = 1;
            GameState.selectedPlayerIndex = -1;
            GameState.matchTime = 0;
            GameState.matchEventCount = 0;
            GameState.staminaPercent = 100;
            GameState.updateProgress(false);
            RenderUtil.resetEffects();
            GameState.clearTransientState();
            TeamData.homeTeam.setSide(0);
            TeamData.awayTeam.setSide(1);
            TeamData.homeTeam.score = 0;
            GameConfig.savedChapter = 1;
            GameState.replayActive = false;
            GameState.paused = false;
            GameState.skipRequested = false;
            GameState.halfTime = false;
            GameState.matchEnded = false;
            hasSavedChoice = false;
            GameState.pauseCounter = 0;
            GameState.selectedPlayerIndex = -1;

            if (GameState.isConnectedMode()) android.support.a.a.r();

            MathUtil.cachedList = null;
            GameState.releaseMatchResources();
            GameState.focusedItem = null;

            AccountManager.saveMailData(false);
            if (!AccountManager.menuEntered) AccountManager.menuEntered = true;

            // An active, unfinished season shows only items 30 and 31 of the 29..36 range; the
            // loop skips the other six.
            if (MathUtil.hasActiveSeason() && !MathUtil.isSeasonFinished()) {
                MathUtil.loadSeason();
                MathUtil.updateSeason();
                for (int i = 29; i <= 36; i++) {
                    if (i != 29 && i != 34 && i != 36 && i != 33 && i != 35 && i != 32) {
                        CanvasDraw.setVisible(3, i, true);
                    }
                }
            } else {
                for (int i = 29; i <= 36; i++) CanvasDraw.setVisible(3, i, false);
            }
            // A finished season hides the whole range above and then shows only item 30.
            if (MathUtil.hasActiveSeason() && MathUtil.isSeasonFinished()) {
                CanvasDraw.setVisible(3, 30, true);
            }

            GameState.updateProgress(false);

            // A failure here is swallowed, so menu entry continues.
            try { GameState.loadPendingData(); } catch (Exception e) {}

            if (!MessageQueue.dialogShowing && MathUtil.getCachedFlag() > 0) {
                GameState.showPopup(GameState.createPopup(52, (JSONObject) null), false);
            }

            // notifyPending always reports, and a returning player reports once per process. A
            // pending notify is consumed without setting welcomeShown, so a returning player can
            // report again on a later entry.
            if (notifyPending || !welcomeShown && GameState.isReturningPlayer) {
                reportEvent("193996");
                if (notifyPending) notifyPending = false;
                else welcomeShown = true;
            }
            // A first-time player who also had notifyPending set gets both reports in the same
            // entry.
            if (!welcomeShown && !GameState.isReturningPlayer) {
                GameState.logDebug();
                reportEvent("193994");
                welcomeShown = true;
            }

            if (messageQueued) {
                GameState.logDebug();
                reportEvent("193995");
                if (messageQueued) messageQueued = false;
                if (GameState.needsSaveAfterReport) {
                    GameState.needsSaveAfterReport = false;
                    GameState.saveProgress();
                }
            }

            // process pending gifts
            if (AccountManager.hasPendingGifts) {
                for (int i = 0; i < AccountManager.pendingGiftCount; i++) {
                    int giftId = AccountManager.giftCodes[i];
                    Set[] giftSets = AccountManager.giftSets;
                    AccountManager.redeemGift(giftId, 0);
                }
                MessageQueue.showMessageId(3427, null, 0);
                AccountManager.hasPendingGifts = false;
                AccountManager.giftCodes = null;
                AccountManager.giftSets = null;
                AccountManager.pendingGiftCount = 0;
                GameState.logDebug();
            }

            GameState.nextMenu = -1;
            GameState.lastMenu = -1;
            new StringBuffer("enter MM : check s_isWSFirstTime is ").append(GameState.s_isWSFirstTime);
            GameState.logDebug();
        }

        // lastMenu records the menu being left.
        if (phase == 3) {
            GameState.lastMenu = GameState.nextMenu;
            // The first-time flag is cleared and saved only outside the tutorial.
            if (GameState.s_isWSFirstTime && !GameState.isTutorialActive()) {
                GameState.s_isWSFirstTime = false;
                GameState.logDebug();
                GameState.saveProgress();
            }

            // The sync flag is cleared and the state set to 2 even when the upload condition
            // fails, so that sync is dropped rather than retried.
            if (GameState.pendingOnlineSync) {
                if (OnlineSession.getInstance().isConnected() && AccountState.getInstance().isLoggedIn()) {
                    OnlineSession.getInstance().upload(GameState.userProfile);
                }
                GameState.logDebug();
                OnlineSession.getInstance().setState(2);
                GameState.pendingOnlineSync = false;
            }
        }

        if (phase == 1) {
            // serverNoticeShown is set before showing, so the notice appears once. The return
            // skips the rest of this frame.
            if (!GameState.serverNoticeShown && GameState.serverNoticeActive) {
                GameState.serverNoticeShown = true;
                GameState.showPopup(GameState.createPopup(158, (JSONObject) null), false);
                return;
            }

            if (!GameState.userProfile.isSynced() && GameState.isOnline()) {
                GameState.refreshProfile();
            }

            boolean onlineConnected = GameState.isOnline() && !AccountManager.onlineDisabled;
            // mode buttons
            for (int i = 7; i <= 9; i++) CanvasDraw.setVisible(3, i, onlineConnected);

            if (!GameState.rewardsLoaded || !GameState.offersLoaded || !GameState.eventsLoaded) {
                GameState.requestMissingData();
            }

            // A failed request with at least one data set loaded raises popup 103 and ends the
            // frame.
            if (GameState.dataRequestFailed && (GameState.rewardsLoaded || GameState.offersLoaded || GameState.eventsLoaded)) {
                GameState.showPopup(GameState.createPopup(103, (JSONObject) null), false);
                return;
            }

            // restrict items
            if (MathUtil.auctionMode || GameState.isTutorialActive() && GameData.TUTORIAL_STEPS[GameState.tutorialStep][0] == 5) {
                CanvasDraw.setVisible(3, 127, false);
                if (GameData.TUTORIAL_STEPS[GameState.tutorialStep][2] == 149) {
                    HitArea.dimAll();
                    HitArea.setHighlightById(38, false);
                }
            }

            // cloud restore popups
            if (AccountManager.restoreSave != null && (GameState.overlay == null || !GameState.overlay.isShowing())) {
                try {
                    JSONObject data = new JSONObject();
                    if (AccountManager.restoreSave.optString("type").equals("OptionalRestoreSave")) {
                        data.put("pop_title", GameState.getString(354));
                        data.put("pop_text_id", 3086);
                        data.put("cc_cloud_info", AccountManager.restoreSave.toString());
                        GameState.showPopup(GameState.createPopup(95, data), false);
                        reportEvent("193997");
                        AccountManager.reportEvent("CC_Cloud", "1", "253818", "0");

                        JSONObject quickData = new JSONObject();
                        quickData.put("id", AccountManager.restoreSave.optString("id"));
                        quickData.put("type", "OptionalRestoreSave");
                        GameState.postEvent(18, quickData);
                    } else if (AccountManager.restoreSave.optString("type").equals("MandatoryRestoreSave")) {
                        data.put("pop_title", GameState.getString(354));
                        data.put("pop_text_id", 3133);
                        data.put("cc_cloud_info", AccountManager.restoreSave.toString());
                        GameState.showPopup(GameState.createPopup(94, data), false);
                        AccountManager.reportEvent("CC_Cloud", "1", "253818", "0");
                    }
                    AccountManager.restoreSave = null;
                } catch (Exception e) {}
            }

            // handle popup responses
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int popId = GameState.popupResult.optInt("pop_id", -1);
                int popTextId = GameState.popupResult.optInt("pop_text_id", -1);
                int popResult = GameState.popupResult.optInt("pop_result", -1);

                // This answers the notice popup built in phase 0, so it is not shown again on the
                // next entry.
                if (94 == popId && popTextId == 3709) AccountManager.showNoticePopup = false;

                // Text 226 is the quit confirmation raised by action 19 below. Accepting sets
                // popupAcknowledged, which stops reading actions and hides the menu items.
                if (95 == popId && popTextId == 226 && popResult == 1) {
                    popupAcknowledged = true;
                    GameState.quitApplication();
                }

                // This answers the leaderboard reward popup from this phase. The amount is held in
                // pendingRewardAmount until it is accepted.
                if (popId == 101 && pendingRewardAmount > 0 && popResult == 1) {
                    // Points are read before the reward is cleared, so the tracked event carries
                    // the earlier value.
                    int currentPoints = GameState.getLeaderboardPoints();
                    // Integer division by 86400 seconds gives a day index, e.g. 172800 gives day
                    // 2.
                    GameState.lastRewardDay = AccountManager.getServerTime() / 86400;
                    GameLoop.addCurrency(pendingRewardAmount);
                    GameState.trackEvent("316850", new StringBuffer().append(currentPoints).toString(), 0, "", pendingRewardAmount);
                    GameState.clearLeaderboardReward();
                    pendingRewardAmount = 0;
                } else if (AccountManager.selectedSlot > 0 && 95 == popId && popResult == 1) {
                    AccountManager.adjustSetting(1, AccountManager.selectedSlot);
                    AccountManager.selectedSlot = -1;
                }

                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            }

            CanvasDraw.updateMenu(3, -1, GameState.currentMenuId);

            if (AccountManager.processGiftQueue()) return;

            boolean freeAvailable = RewardScreen.countClaimed() > 0;
            CanvasDraw.setVisible(3, 18, freeAvailable);
            HitArea hitArea = GameState.focusedItem;

            for (int i = 7; i <= 9; i++) {
                CanvasDraw.setVisible(3, i, onlineConnected);
                if (GameState.tutorialStep < 25 && GameData.TUTORIAL_STEPS[GameState.tutorialStep][2] == 149) {
                    HitArea.setHighlightById(8, true);
                }
            }

            // Once quit is confirmed, no further menu action is read.
            int selectedId = popupAcknowledged ? -1 : GameState2.getSelectedAction();

            // These actions dispatch on GameState.focusedItem.id without a null check, so a
            // focused item must exist here.
            if (selectedId == 18 || selectedId == 5 || selectedId == 11) {
                int targetScreen;

                if (GameState.focusedItem.id == 38) {
                    // Server notice types 4 and 5 block entry to most items. The leaderboard item
                    // below blocks on any active notice while online.
                    if (GameState.serverNoticeActive && GameState.isOnline() &&
                        (GameState.serverNoticeType == 5 || GameState.serverNoticeType == 4)) {
                        GameState.showPopup(GameState.createPopup(158, (JSONObject) null), false);
                        return;
                    }
                    MathUtil.savedObjects = MathUtil.snapshotObjects();
                    MathUtil.prepareSeason();
                    MathUtil.startSeasonMatch();
                    if (MathUtil.auctionMode && GameData.TUTORIAL_STEPS[GameState.tutorialStep][2] == 149) {
                        GameState.trackTutorialEvent("258072");
                        GameState.advanceTutorial();
                    }
                } else if (GameState.focusedItem.id == 6) {
                    if (GameState.serverNoticeActive && GameState.isOnline() &&
                        (GameState.serverNoticeType == 5 || GameState.serverNoticeType == 4)) {
                        GameState.showPopup(GameState.createPopup(158, (JSONObject) null), false);
                        return;
                    }
                    GameState.changeState(66);
                } else if (GameState.focusedItem.id == 8) {
                    if (GameState.isOnline()) {
                        // Edition 20 maps to 4; other editions pass through unchanged.
                        int season = GameState.currentEdition == 20 ? 4 : GameState.currentEdition;
                        if (!android.support.a.a.isRunning()) {
                            android.support.a.a.a(season, false);
                        }
                    } else {
                        // Offline, this goes to state 59 with nextMenu 1 and saves, so the
                        // selection survives the state change.
                        GameState.changeState(59);
                        GameState.nextMenu = 1;
                        GameState.saveProgress();
                    }
                    GameState.trackOnlineEntry();
                } else if (GameState.focusedItem.id == 11) {
                    // The shop returns early, skipping the refresh-then-focus sequence below.
                    GameState.openShop();
                    targetScreen = GameState.currentMenuId;
                    CanvasDraw.refresh();
                    return;
                } else if (GameState.focusedItem.id == 61) {
                    if (GameState.serverNoticeActive && GameState.isOnline() &&
                        (GameState.serverNoticeType == 5 || GameState.serverNoticeType == 4)) {
                        GameState.showPopup(GameState.createPopup(158, (JSONObject) null), false);
                        return;
                    }
                    pendingSlotX = GameState.randomRange(0, 2);
                    pendingSlotY = GameState.randomRange(0, 7);
                    resetGame(false);
                    GameState.clearTransientState();
                    MatchEngine.running = false;
                } else if (GameState.focusedItem.id == 117) {
                    if (GameState.serverNoticeActive && GameState.isOnline() &&
                        (GameState.serverNoticeType == 5 || GameState.serverNoticeType == 4)) {
                        GameState.showPopup(GameState.createPopup(158, (JSONObject) null), false);
                        return;
                    }
                    GameState.nextMenu = -1;
                    GameState.lastMenu = -1;
                    MatchEngine.running = false;
                    AccountManager.openCupScreen();
                    flagAfterClose = false;
                } else if (GameState.focusedItem.id == 111) {
                    if (GameState.serverNoticeActive && GameState.isOnline() &&
                        (GameState.serverNoticeType == 5 || GameState.serverNoticeType == 4)) {
                        GameState.showPopup(GameState.createPopup(158, (JSONObject) null), false);
                        return;
                    }
                    GameState.clearTransientState();
                    GameState.changeState(141);
                } else if (GameState.focusedItem.id == 125) {
                    if (!GameState.isOnline() || AccountManager.onlineDisabled) {
                        GameState.showInfoPopup(2376);
                        return;
                    }
                    if (GameState.isLeaderboardClosed() || GameState.leaderboardData == null) {
                        GameState.showInfoPopup(3122);
                        return;
                    }
                    if (GameState.serverNoticeActive && GameState.isOnline()) {
                        GameState.showPopup(GameState.createPopup(158, (JSONObject) null), false);
                        return;
                    } else {
                        new StringBuffer("====PENCET LEADERBOARD==== ").append(GameState.lbPoolReady).append(" cGame.federationGetLBPoolStart() :: ").append(GameState.federationGetLBPoolStart()).append(" cGame.federationGetLBPoolEnd() :: ").append(GameState.federationGetLBPoolEnd()).append(" cGame.s_onlineWoldRank :: ").append(GameState.s_onlineWoldRank);
                        GameState.logDebug();
                        AccountManager.leaderboardTab = 3;
                        GameState.changeState(129);
                    }
                } else if (GameState.focusedItem.id == 4) {
                    if (!GameState.isOnline() || AccountManager.onlineDisabled) {
                        // The focus index is set to -2 before the offline popup is shown.
                        CanvasDraw.focusIndex = -2;
                        GameState.showInfoPopup(2376);
                        return;
                    }
                    if (GameState.serverNoticeActive && GameState.isOnline() &&
                        (GameState.serverNoticeType == 5 || GameState.serverNoticeType == 4)) {
                        GameState.showPopup(GameState.createPopup(158, (JSONObject) null), false);
                        return;
                    }
                    GameState.changeState(81);
                    GameState.nextMenu = 34;
                } else if (GameState.focusedItem.id == 13) {
                    if (GameState.serverNoticeActive && GameState.isOnline() &&
                        (GameState.serverNoticeType == 5 || GameState.serverNoticeType == 4)) {
                        GameState.showPopup(GameState.createPopup(158, (JSONObject) null), false);
                        return;
                    }
                    GameState.changeState(6);
                    GameState.nextMenu = 2;
                }

                targetScreen = GameState.currentMenuId;
                CanvasDraw.refresh();

                if (GameState.focusedItem != null) {
                    CanvasDraw.setFocus(CanvasDraw.currentMenu, GameState.focusedItem.id, 0);
                }
            } else if (selectedId == 19) {
                // Quitting is offered only outside auction mode and outside tutorial steps of kind
                // 5 or 6. Otherwise info text 356 is shown.
                if (!MathUtil.auctionMode && (!GameState.isTutorialActive()
                        || GameData.TUTORIAL_STEPS[GameState.tutorialStep][0] != 5
                        && GameData.TUTORIAL_STEPS[GameState.tutorialStep][0] != 6)) {
                    GameState.showConfirmPopup(226);
                } else {
                    GameState.showInfoPopup(356);
                }
                int targetScreen = GameState.currentMenuId;
                CanvasDraw.refresh();
            }

            MathUtil.clearPending();

            if (GameState.isConnectedMode()) {
                for (int i = 10; i <= 11; i++) CanvasDraw.setVisible(3, i, false);
            }

            GameState.updateLeaderboard();

            // check for pending rewards or messages
            if (!GameState.lbPoolReady || GameState.federationGetLBPoolStart() != GameState.federationGetLBPoolEnd() || GameState.isLeaderboardClosed()) {
                pendingRewardAmount = GameState.collectLeaderboardReward();
                if (pendingRewardAmount > 0) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("message", GameState.formatText(3151, GameState.s_onlineWoldRank));
                        data.put("reward type", new int[]{GameState.rewardTypes[0][0]});
                        data.put("reward amount", new int[]{pendingRewardAmount});
                        GameState.showPopup(GameState.createPopup(101, data), false);
                    } catch (Exception e) {}
                    return;
                }
                GameState.checkEventReward();
                if (GameState.eventRewardCount > 0 && GameState.eventRewardReady) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("message", GameState.eventRewardMessage);
                        data.put("cardTextID", 2838);
                        data.put("reward type", GameState.eventRewardTypes);
                        data.put("reward amount", GameState.eventRewardAmounts);
                        GameState.showPopup(GameState.createPopup(101, data), false);
                        // Event reward counters are cleared as soon as the popup is shown,
                        // regardless of the answer.
                        GameState.eventRewardCount = 0;
                        GameState.eventRewardReady = false;
                    } catch (Exception e) {}
                    return;
                }
            }

            // disable menu items after confirmation
            if (popupAcknowledged) {
                CanvasDraw.setVisible(3, 38, false);
                CanvasDraw.setVisible(3, 8, false);
                CanvasDraw.setVisible(3, 11, false);
                CanvasDraw.setVisible(3, 61, false);
                CanvasDraw.setVisible(3, 125, false);
                CanvasDraw.setVisible(3, 162, false);
                CanvasDraw.setVisible(3, 111, false);
                CanvasDraw.setVisible(3, 13, false);
                CanvasDraw.setVisible(3, 117, false);
            }
        }

        if (phase == 2) {
            CanvasDraw.layoutMenu(3);
            // Edition 17 swaps sprites on five items before they are aligned.
            if (GameState.currentEdition == 17) {
                CanvasDraw.setSprite(3, 28, 6, 63);
                CanvasDraw.setSprite(3, 56, 6, 63);
                CanvasDraw.setSprite(3, 121, 6, 63);
                CanvasDraw.setSprite(3, 108, 6, 65);
                CanvasDraw.setSprite(3, 115, 6, 65);
            }

            CanvasDraw.alignItem(3, 28, 0, 0);
            CanvasDraw.alignItem(3, 56, 0, 0);
            CanvasDraw.alignItem(3, 121, 0, 0);
            CanvasDraw.alignItem(3, 108, 0, 0);
            CanvasDraw.alignItem(3, 115, 0, 0);
            CanvasDraw.anchorBottom(3, 30);
            CanvasDraw.anchorBottom(3, 59);
            CanvasDraw.anchorTop(3, 119);
            CanvasDraw.anchorTop(3, 113);
            CanvasDraw.anchorTop(3, 126);
            CanvasDraw.setVisible(3, 1, true);
            CanvasDraw.alignItem(3, 1, 0, 0);

            if (RewardScreen.countClaimed() > 0) {
                if (GameState.currentEdition == 17) {
                    CanvasDraw.setTextOffset(new StringBuffer().append(RewardScreen.countClaimed()).toString(), 3, 20,
                                 Constants.BADGE_OFFSET_X, Constants.BADGE_OFFSET_Y);
                } else if (GameState.currentEdition == 16) {
                    CanvasDraw.setTextOffset(new StringBuffer().append(RewardScreen.countClaimed()).toString(), 3, 20,
                                 0, Constants.BADGE_OFFSET_Y_SMALL);
                } else {
                    CanvasDraw.setText(new StringBuffer().append(RewardScreen.countClaimed()).toString(), 3, 20);
                }
            }

            if (MathUtil.hasActiveSeason() && !MathUtil.isSeasonFinished()) {
                if (MathUtil.currentChapter == 2 || MathUtil.currentChapter == 3) {
                    CanvasDraw.setText(GameState.getString(3554), 3, 34);
                } else {
                    CanvasDraw.setText(GameState.getString(202), 3, 34);
                    MathUtil.prepareTeamLogos();
                    // Example with a 40-pixel logo: 2 * 40 + 50 = 130 at height 480, and 40 + 50 =
                    // 90 otherwise.
                    int yOff = (Constants.SCREEN_HEIGHT == 480 ? 2 : 1) * Constants.LOGO_SIZE + 50;
                    drawSprite(slotIndexLeft, 3, 32, yOff);
                    drawSprite(slotIndexRight, 3, 33, yOff);
                }
                // Season stats 13 and 14 feed the bar, with 100 as the third value.
                MathUtil.drawProgressBar(3, 35, MathUtil.seasonStats[13], MathUtil.seasonStats[14], 100);
            }

            if (MathUtil.hasActiveSeason()) {
                CanvasDraw.setText(MathUtil.getPlayerNameRaw(0), 3, 36);
                CanvasDraw.setText(GameState.insertValue(GameState.getString(2102), MathUtil.getMatchdayText()), 3, 29);
            }

            int friendCount = AccountManager.countVisibleFriends();
            int pendingFriends = AccountManager.countPendingRequests();
            int unreadMail = AccountManager.countUnreadMail();

            if (pendingFriends > 0 || friendCount > 0 || unreadMail > 0 || AccountManager.giftCount > 0) {
                CanvasDraw.alignItem(3, 19, 0, 0);
                // Negative counts count as zero. Example: 2 friends, 1 request, 0 mail and 3 gifts
                // show "6".
                int totalNotif = (friendCount > 0 ? friendCount : 0) +
                                 (pendingFriends > 0 ? pendingFriends : 0) +
                                 (unreadMail > 0 ? unreadMail : 0);
                CanvasDraw.setText(new StringBuffer().append(
                        (AccountManager.giftCount > 0 ? AccountManager.giftCount : 0) + totalNotif).toString(), 3, 17);
            }

            if (MathUtil.auctionMode && GameData.TUTORIAL_STEPS[GameState.tutorialStep][2] == 149) {
                for (int id = 153; id <= 157; id++) CanvasDraw.setItemState(3, id, 0, 0, true);
            }

            // online world ranking display
            if (GameState.hasOnlineProfile() && !GameState.lbPoolReady && GameState.federationGetLBPoolStart() != GameState.federationGetLBPoolEnd()
                && GameState.leaderboardData != null && (GameState.tutorialStep >= 18 || !GameState.isTutorialActive())
                && !AccountManager.onlineDisabled && GameState.s_onlineWoldRank > 0) {

                GameState.setDisplayedRank(GameState.s_onlineWoldRank);
                GameState.prepareRankDisplay();
                CanvasDraw.alignItem(3, 163, 0, 0);

                if (GameState.getLeaderboardPoints() > 0) {
                    CanvasDraw.setTextOffset(GameState.insertValue(GameState.getString(2677), new StringBuffer().append(GameState.getLeaderboardPoints()).toString()), 3, 166, 0, 0);
                }

                CanvasDraw.alignItem(3, 165, 0, 0);
                CanvasDraw.setTextOffset(GameState.getRankText(), 3, 164, 0, 0);
                CanvasDraw.alignItemRight(3, 161, 0, 0);
                CanvasDraw.setVisible(3, 162, true);
                CanvasDraw.setVisible(3, 160, false);
            } else {
                CanvasDraw.setVisible(3, 162, false);
                CanvasDraw.setVisible(3, 163, false);
                CanvasDraw.setVisible(3, 166, false);
                CanvasDraw.setVisible(3, 167, false);
                CanvasDraw.setVisible(3, 168, false);
                CanvasDraw.setVisible(3, 165, false);
                CanvasDraw.setVisible(3, 164, false);
                CanvasDraw.setVisible(3, 161, false);
                CanvasDraw.setVisible(3, 162, false);
                // Item 160 shows when a profile and leaderboard data exist but the rank itself
                // cannot be displayed.
                CanvasDraw.setVisible(3, 160, GameState.hasOnlineProfile() && GameState.leaderboardData != null &&
                            (GameState.tutorialStep >= 18 || !GameState.isTutorialActive()) && !AccountManager.onlineDisabled);

                // Pools, rank and rewards are requested again on every layout call until status
                // 200 arrives with a positive rank. Errors are swallowed.
                if (!GameState.lbPoolReady && (GameState.lbRequestStatus != 200 || GameState.s_onlineWoldRank <= 0)) {
                    try {
                        GameState.logDebug();
                        GameState.requestLeaderboardPools();
                        GameState.requestLeaderboardRank();
                        GameState.requestLeaderboardRewards();
                    } catch (Exception e) {}
                }
            }
        }

        if (phase == 4) {
            if (android.support.a.a.isRunning()) {
                GameState.logDebug();
            }
        }
    }
}
