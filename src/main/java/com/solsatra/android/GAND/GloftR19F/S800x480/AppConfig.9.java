package com.solsatra.android.GAND.GloftR19F.S800x480;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen handlers for the help menu (screen 99) and the ranking (screen 96). Each takes a phase: 0
 * sets up, 1 handles input and updates, 2 draws, and for the ranking 4 restores state on leave.
 */
public final class AppConfig implements Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {

    private static int backMenuId;
    private static int dragAccumulator;
    private static int firstVisibleIndex;
    private static int focusedLeftRow;
    private static int focusedRightRow;
    private static int lastVisibleIndex;
    private static boolean altPopupMode;
    private static int leftItemCount;
    private static String pendingKey;
    private static int rightItemCount;
    private static int rowStride;
    private static int savedCursor;
    private static int scrollDelta;
    private static int scrollDirection;
    private static int scrollOffset2;
    private static int scrollState;

    /**
     * Builds and runs the two-column help menu. Left buttons 56..62 open topic 5 and right buttons
     * 63..69 open topic 6, passing the entry and scroll through GameState.screenParams.
     */
    public static void processHelpScreen(int phase) {
        if(phase == 0) {
            CanvasDraw.initScreen(99);
            CanvasDraw.layoutScreen(99);
            CanvasDraw.setElementVisible(99, 0, true);
            int element = 28;

            // Hides every element from 28 to 55 whose type (property 0) is not 214. Phase 2 draws
            // the same range but skips the 214 ones.
            while(element <= 55) {
                if(214 != CanvasDraw.getElementProperty(99, element, 0)) {
                    CanvasDraw.setElementVisible(99, element, false);
                }

                ++element;
            }

            Math.abs(CanvasDraw.getElementProperty(99, 54, 3) - CanvasDraw.getElementProperty(99, 52, 3));
            // A row's label element is 29 + (row - 1) * 2 on the left and 42 + (row - 1) * 2 on
            // the right. For example, left row 3 is element 33.
            rowStride = 2;
            leftItemCount = 6;

            // Walks downward so each type-210 element copies the original property 3 of the
            // element two slots before it. For example, 55 takes 53's value before 53 is itself
            // overwritten by 51's. Walking upward would cascade one value through the whole chain.
            for(element = 55; element >= 50; --element) {
                if(210 == CanvasDraw.getElementProperty(99, element, 0)) {
                    CanvasDraw.setElementProperty(99, element, 3, CanvasDraw.getElementProperty(99, element - 2, 3));
                }
            }
        }

        if(phase == 1) {
            // A pending popup result takes the whole frame. Only popup 94 with text 3122 leads to
            // state 5. The result keys are removed so the same answer is not handled twice.
            if(GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int popupId = GameState.popupResult.optInt("pop_id", -1);
                int popupTextId = GameState.popupResult.optInt("pop_text_id", -1);
                if(94 == popupId && popupTextId == 3122) {
                    GameState.changeState(5);
                    GameState.stateCounter = 0;
                }

                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
            } else {
                CanvasDraw.beginUpdate(99, GameState.frameDelta);
                if(!GameState.isOffline() && GameState.loginSession != null) {
                    int element;
                    CanvasDraw.updateList(99, 70);
                    CanvasDraw.getListItemHeight(99, 70);

                    // Colours are reset every frame before the pressed row is highlighted, so a
                    // released row goes back to normal.
                    for(element = 29; element <= 40; ++element) {
                        if(CanvasDraw.getElementProperty(99, element, 0) == 212) {
                            CanvasDraw.setElementProperty(99, element, 6, 148);
                        }
                    }

                    for(element = 42; element <= 55; ++element) {
                        if(CanvasDraw.getElementProperty(99, element, 0) == 212) {
                            CanvasDraw.setElementProperty(99, element, 6, Constants.textColorNormal);
                        }
                    }

                    // highlight the row under a pressed button
                    if(GameState.touchedButton != null && GameState.touchedButton.touchState == 1) {
                        focusedRightRow = -1;
                        focusedLeftRow = -1;
                        int buttonId = GameState.touchedButton.buttonId;
                        // Left-column buttons are 56..62 and right-column buttons are 63..69. The
                        // column is chosen by which range the id falls in.
                        if(buttonId >= 56 && buttonId <= 62) {
                            focusedLeftRow = buttonId - 56 + scrollOffset2;
                        } else if(buttonId >= 63 && buttonId <= 69) {
                            focusedRightRow = buttonId - 56 + scrollOffset2;
                        }

                        int row;
                        if(focusedLeftRow != -1) {
                            // The row is 1-based after adding the scroll. For example, button 58
                            // with no scroll is row 2, which highlights element 31. Rows past
                            // leftItemCount (6) get no highlight.
                            row = buttonId + scrollOffset2 - 56;
                            if(row <= leftItemCount) {
                                CanvasDraw.setElementProperty(99, (row - 1) * rowStride + 29, 6, 149);
                            }
                        } else if(focusedRightRow != -1) {
                            row = buttonId + scrollOffset2 - 63;
                            if(row <= rightItemCount) {
                                CanvasDraw.setElementProperty(99, (row - 1) * rowStride + 42, 6, Constants.textColorHighlight);
                            }
                        }
                    }

                    switch(GameState2.getTouchEvent()) {
                        case 5:
                        case 18:
                        case 11:
                            int pressedId;
                            // The id is read before the button is released, because the release
                            // call uses the same touched button.
                            if(GameState.touchedButton != null) {
                                pressedId = GameState.touchedButton.buttonId;
                            } else {
                                pressedId = -1;
                            }

                            if(GameState.touchedButton != null) {
                                CanvasDraw.releaseButton(CanvasDraw.currentScreenId, GameState.touchedButton.buttonId, 0);
                            }

                            if(pressedId >= 56 && pressedId <= 62) {
                                int contentIndex = pressedId + scrollOffset2 - 56;
                                int topicIndex;
                                // An entry past the item count falls back to topic 0, entry 0.
                                // Otherwise the 1-based row becomes a 0-based content index.
                                if(contentIndex <= leftItemCount) {
                                    contentIndex = contentIndex - 1;
                                    topicIndex = 5;
                                } else {
                                    contentIndex = 0;
                                    topicIndex = 0;
                                }

                                // If building the parameters throws, the exception is dropped and
                                // the state is not changed.
                                try {
                                    GameState.screenParams = new JSONObject();
                                    GameState.screenParams.put("helpTopicIndex", topicIndex);
                                    GameState.screenParams.put("helpContentIndex", contentIndex);
                                    GameState.screenParams.put("helpMenuIndex", scrollOffset2);
                                    GameState.changeState(119);
                                } catch (JSONException e) {
                                }
                            } else if(pressedId >= 63 && pressedId <= 69) {
                                int contentIndex = pressedId + scrollOffset2 - 63;
                                int topicIndex;
                                if(contentIndex <= rightItemCount) {
                                    contentIndex = contentIndex - 1;
                                    topicIndex = 6;
                                } else {
                                    contentIndex = 0;
                                    topicIndex = 0;
                                }

                                try {
                                    GameState.screenParams = new JSONObject();
                                    GameState.screenParams.put("helpTopicIndex", topicIndex);
                                    GameState.screenParams.put("helpContentIndex", contentIndex);
                                    GameState.screenParams.put("helpMenuIndex", scrollOffset2);
                                    GameState.changeState(119);
                                } catch (JSONException e) {
                                }
                            }
                            break;
                        case 19:
                            // Back goes to state 11 in alt popup mode, otherwise to backMenuId.
                            // The ranking screen sets backMenuId to 130 before opening states 131
                            // and 133.
                            if(altPopupMode) {
                                GameState.changeState(11);
                            } else {
                                GameState.changeState(backMenuId);
                            }

                            if(GameState.touchedButton != null) {
                                CanvasDraw.releaseButton(CanvasDraw.currentScreenId, GameState.touchedButton.buttonId, 0);
                            }
                    }

                    // Pending scroll steps are consumed and reset, so each step is applied once.
                    int scrollSteps = CanvasDraw.getScrollSteps(99, 70);
                    HitArea.resetAll();
                    if(scrollSteps != 0) {
                        CanvasDraw.resetScroll(99, 70);
                        scrollOffset2 = scrollSteps + scrollOffset2;
                        if(scrollOffset2 <= 0) {
                            scrollOffset2 = 0;
                        } else if(scrollOffset2 >= 0) {
                            scrollOffset2 = 0;
                        }
                    }

                    updateSubstituteButtons();
                    CanvasDraw.endUpdate(99, GameState.frameDelta);
                } else {
                    GameState.showErrorPopup(3122);
                }
            }
        }

        if(phase == 2) {
            CanvasDraw.drawScreen(99);
            CanvasDraw.updateList(99, 70);
            int itemHeight = CanvasDraw.getListItemHeight(99, 70);
            CanvasDraw.drawList(99, 70);
            // Rows move up by whole item heights. For example, a scroll of 2 with items 40 high
            // draws everything 80 higher.
            int offsetY = -scrollOffset2 * itemHeight;
            int element = 28;

            while(element <= 55) {
                // Element 49 is never drawn here, even though phase 0 leaves it visible.
                if(214 != CanvasDraw.getElementProperty(99, element, 0) && element != 49) {
                    CanvasDraw.drawElement(99, element, 0, offsetY, true);
                }

                ++element;
            }

            // Restores the full-screen clip for whatever draws next.
            ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        }
    }

    /**
     * Shows the ranking for the current tab. Tab 1 centres on the player's rank; other tabs start
     * at the top.
     */
    public static void processRankScreen(int phase) {
        if(phase == 0) {
            pendingKey = "";
            RankTable.dataReady = false;
            CanvasDraw.initScreen(96);
            CanvasDraw.layoutScreen(96);
            // limitW is the number of rows list 21 shows at once. It drives every scroll clamp
            // below.
            AccountManager.limitW = CanvasDraw.getVisibleItemCount(96, 21);
            if(GameState.currentMode != 8) {
                GameState.currentMode = 8;
            }

            AccountManager.setMode(0);
            GameState.rankRequestTime = (int)GameState2.currentTime();
            GameState.rankTab = 1;
            GameState.rankScrollIndex = -1;
            // The cache key is the prefix followed by the tab number, so each tab has its own
            // cached ranking.
            GameState.rankCacheKey = new StringBuilder().append(GameState.rankKeyPrefix).append(GameState.rankTab).toString();
            if(GameState.entryMode == 5) {
                GameState.currentMode = 8;
                GameState.currentFormation1 = GameState.savedFormation1;
                GameState.currentFormation2 = GameState.savedFormation2;
                GameState.currentFormation3 = GameState.savedFormation3;
                initFormations();
            }

            // A cache hit skips the request. Only a miss marks the ranking dirty.
            if(!GameState.loadCachedRanking(GameState.rankCacheKey, true)) {
                GameState.rankingDirty = true;
                GameState.requestRanking();
            } else {
                GameState.rankingDirty = false;
            }

            CanvasDraw.setElementVisible(96, 35, false);
            firstVisibleIndex = GameState.getRankStart();
            lastVisibleIndex = GameState.getRankEnd();
            // The account cursor is saved here and put back in phase 4.
            savedCursor = AccountManager.countL;

            // reload the ranking when the player's own entry shows a stale score
            try {
                // Any exception ends the scan silently, whether from a missing entry, a missing
                // field or no profile. Each matching entry with a different score issues its own
                // clear and request.
                int index = firstVisibleIndex;

                while(index < lastVisibleIndex) {
                    JSONObject entry = GameState.getRankEntry(index);
                    if((entry.getString("credential").equals(GameState.localProfile.getCredential().toString())?1:0) != 0 && entry.getInt("score") != GameState.getPlayerScore()) {
                        GameState.rankingDirty = true;
                        GameState.clearRanking();
                        GameState.requestRanking();
                    }

                    ++index;
                }
            } catch (Exception e) {
            }
        }

        if(phase == 1) {
            if(GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int popupId = GameState.popupResult.optInt("pop_id", -1);
                int popupTextId = GameState.popupResult.optInt("pop_text_id", -1);
                // Popup 94 with text 414, 2376 or 3122 returns to state 5.
                if(94 == popupId && (popupTextId == 414 || popupTextId == 2376 || popupTextId == 3122)) {
                    GameState.changeState(5);
                    GameState.stateCounter = 0;
                }

                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
            } else {
                CanvasDraw.beginUpdate(96, GameState.frameDelta);
                if(!GameState.isOffline() && GameState.loginSession != null) {
                    // The dirty flag shows elements 23 and 24 once and is then cleared, so this
                    // runs once per request.
                    if(GameState.rankingDirty) {
                        CanvasDraw.setElementVisible(96, 23, true);
                        CanvasDraw.setElementVisible(96, 24, true);
                        GameState.rankingDirty = false;
                    }

                    if(GameState.isLoggedIn() && GameState.getPlayerScore() > 0) {
                        CanvasDraw.setElementVisible(96, 37, true);
                        CanvasDraw.setElementVisible(96, 34, true);
                        CanvasDraw.setElementVisible(96, 35, true);
                    }

                    if(!GameState.rankingLoaded || GameState.getRankStart() != GameState.getRankEnd()) {
                        if(GameState.rankTab == 0) {
                            firstVisibleIndex = GameState.getRankStart();
                            // Tab 0 shows at most the first 20 entries.
                            lastVisibleIndex = GameState.getRankEnd() >= 20?20:GameState.getRankEnd();
                        } else {
                            firstVisibleIndex = GameState.getRankStart();
                            lastVisibleIndex = GameState.getRankEnd();
                        }

                        GameState.requestRankAround(GameState.playerRank);
                        if(CanvasDraw.getElementProperty(96, 23, 10) == 1) {
                            CanvasDraw.setElementVisible(96, 23, false);
                            CanvasDraw.setElementVisible(96, 24, false);
                            if(GameState.rankTab != 1) {
                                GameState.rankScrollIndex = firstVisibleIndex;
                            } else {
                                // Centres the player and keeps a full page inside the range. For
                                // example, with range 0..100, limitW 8 and rank 50 the index is
                                // 46; at rank 98 it stops at 92. A negative result, as with only 5
                                // entries, becomes 0 on the next line.
                                GameState.rankScrollIndex = RandomUtil.max(firstVisibleIndex, RandomUtil.min(GameState.playerRank - AccountManager.limitW / 2, lastVisibleIndex - AccountManager.limitW));
                            }

                            GameState.rankScrollIndex = GameState.rankScrollIndex < 0?0:GameState.rankScrollIndex;
                        }
                    }

                    // If the ranking is neither loaded nor allowed to proceed, the frame ends here
                    // without input, scrolling or the slide.
                    if(GameState.rankingLoaded || AccountManager.canProceed(true)) {
                        // -1 means no scroll position yet; it is set again after every tab switch.
                        if(GameState.rankScrollIndex == -1) {
                            if(GameState.rankTab != 1) {
                                GameState.rankScrollIndex = 0;
                            } else {
                                GameState.rankScrollIndex = RandomUtil.max(firstVisibleIndex, RandomUtil.min(GameState.playerRank - AccountManager.limitW / 2, lastVisibleIndex - AccountManager.limitW));
                            }

                            GameState.rankScrollIndex = GameState.rankScrollIndex < 0?0:GameState.rankScrollIndex;
                        }

                        switch(GameState2.getTouchEvent()) {
                            case 5:
                            case 18:
                            case 11:
                                if(GameState.touchedButton.buttonId == 45) {
                                    GameState.changeState(129);
                                } else if(GameState.touchedButton.buttonId == 54) {
                                    GameState.changeState(131);
                                    backMenuId = 130;
                                } else if(GameState.touchedButton.buttonId == 57) {
                                    GameState.changeState(132);
                                } else if(GameState.touchedButton.buttonId == 60) {
                                    GameState.changeState(133);
                                    backMenuId = 130;
                                } else if(GameState.touchedButton.buttonId == 31) {
                                    // start sliding to the other tab
                                    CanvasDraw.transitionMode = 12;
                                    // Tab 1 slides left toward tab 0, and tab 0 slides right
                                    // toward tab 1. scrollDirection chooses the destination in
                                    // state 3.
                                    if(1 == GameState.rankTab) {
                                        scrollDirection = 0;
                                        scrollState = 1;
                                    } else if(GameState.rankTab == 0) {
                                        scrollDirection = 1;
                                        scrollState = 2;
                                    }

                                } else if(GameState.touchedButton.buttonId == 35 && GameState.isLoggedIn()) {
                                    GameState.shareScore(GameState.formatText(GameState.getText(3484, false), new String[]{GameState.getPlayerName(), GameState.formatNumber(GameState.getPlayerScore())}), GameState.formatText(GameState.getText(2728, false), new String[]{GameState.getPlayerName(), GameState.formatNumber(GameState.getPlayerScore())}), "", "1_The_World_Arena_Weekly_Rank.png");
                                }

                                if(GameState.touchedButton != null) {
                                    CanvasDraw.releaseButton(CanvasDraw.currentScreenId, GameState.touchedButton.buttonId, 0);
                                }
                                break;
                            case 19:
                                GameState.changeState(5);
                                if(GameState.touchedButton != null) {
                                    CanvasDraw.releaseButton(CanvasDraw.currentScreenId, GameState.touchedButton.buttonId, 0);
                                }
                        }

                        // With sharing disabled, the share elements 35..37 are hidden again every
                        // frame, overriding the earlier show.
                        if(GameState.isShareDisabled() && GameState.isLoggedIn()) {
                            int element = 35;

                            while(true) {
                                if(element > 37) {
                                    break;
                                }

                                CanvasDraw.setElementVisible(96, element, false);
                                ++element;
                            }
                        }

                        if(CanvasDraw.hasList(96, 21)) {
                            int scrollSteps = CanvasDraw.getScrollSteps(96, 21);
                            // Steps are applied only once dragging stops. The index stays between
                            // firstVisibleIndex and max(firstVisibleIndex, lastVisibleIndex -
                            // limitW). For example, with 5 entries and limitW 8 it stays at
                            // firstVisibleIndex.
                            if(!CanvasDraw.isListDragging(96, 21) && scrollSteps != 0) {
                                CanvasDraw.resetScroll(96, 21);
                                GameState.rankScrollIndex = GameState.rankScrollIndex + scrollSteps;
                                GameState.rankScrollIndex = GameState.clamp(GameState.rankScrollIndex, firstVisibleIndex, RandomUtil.max(firstVisibleIndex, lastVisibleIndex - AccountManager.limitW));
                            }

                            GameState.rankScrollMax = RandomUtil.max(firstVisibleIndex, lastVisibleIndex - AccountManager.limitW);
                        }

                        // The slide distance is the list width (property 5 of element 21).
                        short slideWidth = CanvasDraw.getElementProperty(96, 21, 5);
                        switch(GameState.rankTab) {
                            case 0:
                                CanvasDraw.setElementProperty(96, 32, 6, 2438);
                                CanvasDraw.setElementProperty(96, 33, 6, 381);
                                CanvasDraw.setElementProperty(96, 3, 6, 69);
                                break;
                            case 1:
                                CanvasDraw.setElementProperty(96, 32, 6, 2439);
                                CanvasDraw.setElementProperty(96, 33, 6, 380);
                                CanvasDraw.setElementProperty(96, 3, 6, 69);
                        }

                        // tab slide: 0 idle, 1 slide left, 2 slide right, 3 switch tab
                        dragAccumulator = dragAccumulator + GameState.frameDelta;
                        switch(scrollState) {
                            case 0:
                                scrollState = 0;
                                scrollDelta = 0;
                                dragAccumulator = 0;
                                scrollDirection = 2;
                                CanvasDraw.setElementVisible(96, 31, true);
                                break;
                            case 1:
                                scrollDelta = -(dragAccumulator * slideWidth / 500);
                                if(scrollDelta < -slideWidth) {
                                    scrollDelta = -slideWidth;
                                    scrollState = 3;
                                }

                                CanvasDraw.setElementVisible(96, 31, false);
                                break;
                            case 2:
                                scrollDelta = dragAccumulator * slideWidth / 500;
                                if(scrollDelta > slideWidth) {
                                    scrollDelta = slideWidth;
                                    scrollState = 3;
                                }

                                CanvasDraw.setElementVisible(96, 31, false);
                                break;
                            case 3:
                                // Direction 2, the idle value set in state 0, selects tab 2.
                                if(scrollDirection == 0) {
                                    GameState.rankTab = 0;
                                } else if(1 == scrollDirection) {
                                    GameState.rankTab = 1;
                                } else {
                                    GameState.rankTab = 2;
                                }

                                // Loads the new tab from cache, or requests it and marks it dirty
                                // on a miss.
                                GameState.rankCacheKey = new StringBuilder().append(GameState.rankKeyPrefix).append(GameState.rankTab).toString();
                                if(!GameState.loadCachedRanking(GameState.rankCacheKey, true)) {
                                    GameState.rankingDirty = true;
                                    GameState.requestRanking();
                                }

                                CanvasDraw.setElementVisible(96, 31, false);
                                scrollState = 0;
                                // Makes the next update pick a fresh scroll position for the new
                                // tab.
                                GameState.rankScrollIndex = -1;
                        }

                        CanvasDraw.endUpdate(96, GameState.frameDelta);
                    } else {
                        return;
                    }
                } else {
                    GameState.showErrorPopup(3122);
                }
            }
        }

        if(phase == 2) {
            CanvasDraw.drawScreen(96);
            AuctionPlayerData.drawPortrait(96, 26, 0, (Constants.borderSize << 1) + 50);
            String nickname = AuctionPlayerData.getNickname(0);
            String label = trimLabel(nickname, 3, FontConfig.labelWidth);
            CanvasDraw.setElementText(label, 96, 29);
            CanvasDraw.setElementText(new StringBuilder().append(GameState.getTeamLabel(TeamData.teamId)).toString(), 96, 27);
            if(GameState.getPlayerScore() > 0) {
                CanvasDraw.setElementText(GameState.replaceParam(GameState.getString(2677), GameState.formatNumber(GameState.getPlayerScore())), 96, 28);
            }

            int clipX = CanvasDraw.getElementProperty(96, 22, 2);
            int clipY = CanvasDraw.getElementProperty(96, 22, 3);
            int clipW = CanvasDraw.getElementProperty(96, 22, 5);
            int clipH = CanvasDraw.getElementProperty(96, 22, 6);
            // The clip is set again before each of the three list passes (1, 0, then 2), so every
            // pass starts from the list area.
            ClipHelper.setClip(clipX, clipY, clipW, clipH);
            renderRankList(96, 21, 1);
            ClipHelper.setClip(clipX, clipY, clipW, clipH);
            renderRankList(96, 21, 0);
            ClipHelper.setClip(clipX, clipY, clipW, clipH);
            renderRankList(96, 21, 2);
            ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            CanvasDraw.drawButton(96, 23);
            CanvasDraw.drawButton(96, 24);
        }

        if(phase == 4) {
            // Restores the account cursor saved in phase 0.
            AccountManager.countL = savedCursor;
        }
    }
}
