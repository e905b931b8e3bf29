/*
 * Drives two scrolling list screens: a match history on layout 97 and a ranking on layout 98. Each
 * has one update method called with a phase: 0 loads the layout and resets scroll state, 1 handles
 * popups, touch events and scrolling and turns elements on or off, and 2 draws. Both keep the list
 * position in GameState.scrollIndex and the window size in AccountManager.limitW. Phases 1 and 2
 * read values that phase 0 sets. Each list is drawn in three clipped passes: an empty copy shifted
 * left, the real rows, and an empty copy shifted right.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the state of both screens lives in class fields plus GameState and
 * AccountManager. The two screens share scrollIndex, limitW, lastTab and tabDirection.
 */
public final class CupData implements Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {
    /**
     * One-element array holding the challengeList entry for the selected history row. drawTeamRows
     * rebuilds it on each frame in which that row is drawn while selected.
     */
    public static JSONArray selectedChallenge;
    /**
     * Window-relative index, 0 to 3, of the row whose button (44–47 or 48–51) is highlighted, or
     * -1 for none. drawTeamRows compares it with row minus scrollIndex to choose the highlighted
     * tiles.
     */
    public static int highlightedRow = -1;
    // Request status per credential: the friend list's one map
    public static JSONObject requestStates = FriendList.friendStatuses;
    /**
     * Thin delegate to AppConfig.trimLabel, used below to cut team names to FontConfig.labelWidth
     * in font 3.
     */
    static String trimLabel(String name, int font, int width) { return AppConfig.trimLabel(name, font, width); }
    static boolean isBitSet(int mask, int bit) { return AppConfig.isBitSet(mask, bit); }
    /**
     * Current history tab, 0 or 1. Phase 0 reselects it instead of resetting it, so the screen
     * reopens on the tab last chosen.
     */
    private static int historyTab;
    /**
     * Window-relative index of the selected challenge row. It is set while drawing and used to
     * index challengeList.
     */
    private static int selectedIndex;
    /**
     * Tab switch markers shared by both screens: tabDirection becomes 2 when tab 0 is chosen and 1
     * for tab 1, and lastTab records the tab chosen.
     */
    private static int tabDirection;
    private static int lastTab;
    /**
     * Current ranking tab: 0 lists the rank table, 1 the rank rewards. Phase 0 sets it back to 0
     * on every entry.
     */
    private static int rankingTab;
    /**
     * Number of ranking rows for the current tab. countRows sets it, and the scroll bounds and the
     * draw loop read it.
     */
    private static int rowCount;

    /**
     * Runs one phase of the history screen. Each phase is its own if block, so a call handles only
     * the phase passed in.
     */
    public static void updateHistoryScreen(int phase) throws JSONException {
        if (phase == 0) {
            // Loads and resets the layout before list element 38 is queried, so the visible row
            // count comes from a fresh layout.
            CanvasDraw.loadLayout(97);
            CanvasDraw.resetLayout(97);
            // Each list is created empty when absent, so the refresh calls and the later length
            // checks always have an array to work on.
            if (GameState.primaryList == null) {
                GameState.primaryList = new JSONArray();
            }
            GameState.refreshPrimaryList();
            if (GameState.secondaryList == null) {
                GameState.secondaryList = new JSONArray();
            }
            GameState.refreshSecondaryList();
            // limitW becomes the number of rows element 38 can show. The history screen's scroll
            // bounds and window loops read it.
            AccountManager.limitW = CanvasDraw.getVisibleRows(97, 38);
            GameState.scrollIndex = 0;
            // Restores historyTab, then clears stats and any selection, so the screen opens with
            // no row chosen.
            GameState.selectTab(historyTab);
            AppConfig.resetStats();
            GameState.selectedRow = -1;
            GameState.selectedEntry = null;
        }
        if (phase == 1) {
            // A pending popup answer is consumed first and ends the frame. For popup 94 showing
            // text 3122 the game moves to state 5 with subState 0; any other answer is only
            // cleared. Removing pop_result lets the next frame handle input again.
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int popupId = GameState.popupResult.optInt("pop_id", -1);
                int popupTextId = GameState.popupResult.optInt("pop_text_id", -1);
                if (94 == popupId && popupTextId == 3122) {
                    GameState.setState(5);
                    GameState.subState = 0;
                }
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            }
            CanvasDraw.beginInput(97, GameState.inputState);
            // With no connection or no profile, popup text 3122 is shown and input is skipped.
            // That popup's answer is handled by the block above on a later frame.
            if (GameState.isOffline() || GameState.profile == null) {
                GameState.showPopup(3122);
                return;
            }
            // Events 18, 5 and 11 are treated alike, as activation of focusedElement. Event 19 is
            // back: it returns to AppConfig.backMenuId and sets the focused element's state to 0.
            int event = GameState2.getTouchEvent();
            if (event != 18 && event != 5 && event != 11) {
                if (event == 19) {
                    GameState.setState(AppConfig.backMenuId);
                    if (GameState.focusedElement != null) {
                        CanvasDraw.setElementState(CanvasDraw.activeLayout, GameState.focusedElement.id, 0);
                    }
                }
            } else if (GameState.focusedElement.id == 14) {
                // Tab 0 button: scroll back to the top and record the switch.
                GameState.scrollIndex = 0;
                CanvasDraw.touchState = 12;
                historyTab = 0;
                lastTab = 0;
                tabDirection = 2;
            } else if (GameState.focusedElement.id == 17) {
                // Tab 1 button: the same reset. challengeCount is taken from challengeList, or 0
                // when the list is null.
                GameState.scrollIndex = 0;
                CanvasDraw.touchState = 12;
                historyTab = 1;
                lastTab = 1;
                tabDirection = 1;
                GameState.challengeCount = GameState.challengeList == null ? 0 : GameState.challengeList.length();
            } else if (GameState.focusedElement.id >= 44 && GameState.focusedElement.id <= 47) {
                // Row buttons 44 to 47 act only on tab 1. The list row is the button offset plus
                // scrollIndex; for example, button 46 with scrollIndex 5 selects row 7.
                if (historyTab == 1) {
                    int row = (GameState.focusedElement.id - 44) + GameState.scrollIndex;
                    JSONObject entry = GameState.historyList.getJSONObject(row);
                    // Round-tripping through toString gives selectedEntry its own parsed copy, so
                    // later changes to it leave historyList untouched.
                    GameState.selectedEntry = new JSONObject(entry.toString());
                    GameState.selectHistory(row);
                    String string = GameState.historyList.getJSONObject(row).getString("credential");
                    // If the opponent's credential matches a stored friend, that friend's record
                    // replaces the copy; otherwise the history copy stays. Any exception during
                    // the search, such as a friend record without a credential key, leaves
                    // viewedProfile null.
                    try {
                        // Look the opponent up among the stored friends
                        int friend;
                        for (friend = 0; friend < 200; friend++) {
                            if (string.equals(GameState.friends[friend].getString("credential"))) {
                                break;
                            }
                        }
                        // Running past all 200 slots means the credential was not found, marked as
                        // -1.
                        if (friend >= 200) {
                            friend = -1;
                        }
                        if (friend >= 0) {
                            GameState.selectedEntry = new JSONObject(GameState.getFriend(friend).toString());
                        }
                        GameState.viewedProfile = GameState.selectedEntry;
                    } catch (Exception e1) {
                        GameState.viewedProfile = null;
                    }
                }
            } else if (GameState.focusedElement.id >= 48 && GameState.focusedElement.id <= 51) {
                // Request buttons 48 to 51 map to rows the same way. The opponent is sent a
                // request of type 2, and its credential is marked 3 in requestStates. That mark
                // disables the row's button below and draws element 42 on the row.
                int row = (GameState.focusedElement.id - 48) + GameState.scrollIndex;
                String string = GameState.historyList.getJSONObject(row).getString("credential");
                GameState.postRequest(2, new JSONObject().put("credential", string).put("_type", 0));
                requestStates.put(string, 3);
            }
            // highlightedRow follows the focused element only while its highlightState is 1. It
            // stores the window position, so button 45 and button 49 both give 1.
            if (GameState.focusedElement != null && GameState.focusedElement.highlightState == 1) {
                if (GameState.focusedElement.id >= 44 && GameState.focusedElement.id <= 47) {
                    highlightedRow = GameState.focusedElement.id - 44;
                } else if (GameState.focusedElement.id >= 48 && GameState.focusedElement.id <= 51) {
                    highlightedRow = GameState.focusedElement.id - 48;
                } else {
                    highlightedRow = -1;
                }
            } else {
                highlightedRow = -1;
            }
            // Drop status 4 entries; if any went, drop the status 3 ones too
            boolean removed = false;
            // Only credentials that appear in historyList are checked. While requestStates and
            // FriendList.friendStatuses refer to the same object, removals made here also show in
            // the friend list's map.
            for (int row = 0; GameState.historyList != null && GameState.historyList.length() > row; row++) {
                String string = GameState.historyList.getJSONObject(row).getString("credential");
                if (requestStates.has(string) && requestStates.getInt(string) == 4) {
                    requestStates.remove(string);
                    removed = true;
                }
            }
            if (removed) {
                for (int row = 0; GameState.historyList != null && GameState.historyList.length() > row; row++) {
                    String string = GameState.historyList.getJSONObject(row).getString("credential");
                    if (requestStates.has(string) && requestStates.getInt(string) == 3) {
                        requestStates.remove(string);
                    }
                }
            }
            // Scroll handling runs only while list element 38 is active. While dragging, all eight
            // row buttons are disabled so the drag cannot press them.
            if (CanvasDraw.isListActive(97, 38)) {
                int rows = CanvasDraw.getScrollRows(97, 38);
                if (CanvasDraw.isDragging(97, 38)) {
                    for (int id = 44; id <= 47; id++) {
                        CanvasDraw.setEnabled(97, id, false);
                    }
                    for (int id = 48; id <= 51; id++) {
                        CanvasDraw.setEnabled(97, id, false);
                    }
                    // With four or fewer entries, everything fits within the four row buttons, so
                    // scrolling is turned off.
                    if (GameState.historyList.length() <= 4) {
                        CanvasDraw.scrollEnabled = false;
                    }
                } else {
                    // getScrollRows gives the whole rows dragged; they are added to scrollIndex,
                    // and clearScroll consumes them. Example: 10 entries, limitW 4, scrollIndex 5
                    // and 3 rows give 8, which is clamped to 6. When the list is shorter than the
                    // window the upper bound is negative, and the index is forced to 0.
                    if (rows != 0) {
                        CanvasDraw.clearScroll(97, 38);
                        int index = rows + GameState.scrollIndex;
                        GameState.scrollIndex = index;
                        index = GameState.clamp(GameState.scrollIndex, 0, GameState.historyList.length() - AccountManager.limitW);
                        if (index < 0) {
                            index = 0;
                        }
                        GameState.scrollIndex = index;
                    }
                    // On tab 1, a challenge button is enabled when id minus 44 is below the entry
                    // count and isWinningRow is false for the row at that window position. On tab
                    // 0 all four buttons stay disabled.
                    if (historyTab == 1) {
                        for (int id = 44; id <= 47; id++) {
                            boolean winning = isWinningRow(id - 44 + GameState.scrollIndex);
                            CanvasDraw.setEnabled(97, id, id - 44 < GameState.historyList.length() && !winning);
                        }
                    } else {
                        for (int id = 44; id <= 47; id++) {
                            CanvasDraw.setEnabled(97, id, false);
                        }
                    }
                    // A request button is enabled only for a row inside the list whose credential
                    // has no request state and is not blocked. Window slots past the end are
                    // disabled.
                    for (int row = 0; row < AccountManager.limitW; row++) {
                        boolean enabled;
                        if (GameState.scrollIndex + row < GameState.historyList.length() && GameState.scrollIndex + row >= 0) {
                            String string = GameState.historyList.getJSONObject(GameState.scrollIndex + row).getString("credential");
                            enabled = !requestStates.has(string) && !AccountManager.isBlockedCredential(string);
                        } else {
                            enabled = false;
                        }
                        CanvasDraw.setEnabled(97, row + 48, enabled);
                    }
                }
                // scrollLimit is the entry count minus the window size, and it goes negative when
                // everything fits.
                GameState.scrollLimit = GameState.historyList.length() - AccountManager.limitW;
            }
            // The active tab's button is disabled and the other one enabled. Param 6 of elements
            // 13 and 16 swaps between 37 and 36 to mark which tab is showing.
            switch (historyTab) {
                case 0:
                    CanvasDraw.setEnabled(97, 14, false);
                    CanvasDraw.setEnabled(97, 17, true);
                    CanvasDraw.setElementParam(97, 13, 6, 37);
                    CanvasDraw.setElementParam(97, 16, 6, 36);
                    break;
                case 1:
                    CanvasDraw.setEnabled(97, 17, false);
                    CanvasDraw.setEnabled(97, 14, true);
                    CanvasDraw.setElementParam(97, 13, 6, 36);
                    CanvasDraw.setElementParam(97, 16, 6, 37);
                    break;
                default:
                    break;
            }
            AppConfig.updateFlow(97, 19, 38);
            GameState.updateSelection();
            // While a row is selected, all hit areas are dimmed and the list element is disabled.
            // The list then takes no scroll or touch input until the selection clears.
            if (GameState.selectedRow >= 0) {
                HitArea.dimAll();
                CanvasDraw.setEnabled(97, 38, false);
            } else {
                CanvasDraw.setEnabled(97, 38, true);
            }
            CanvasDraw.endInput(97, GameState.inputState);
        }
        if (phase == 2) {
            CanvasDraw.drawLayout(97);
            // Draws the layout, then the shared header at twice barHeight plus 50 (a barHeight of
            // 30 gives 110). Next come the money and, only when the count is positive, the pending
            // count formatted into text 2677.
            AuctionPlayerData.drawHeader(97, 9, 0, (Constants.barHeight << 1) + 50);
            CanvasDraw.setText(AuctionPlayerData.getHeaderText(0), 97, 12);
            CanvasDraw.setText(new StringBuffer().append(GameState.formatAmount(TeamData.money)).toString(), 97, 10);
            if (GameState.getPendingCount() > 0) {
                CanvasDraw.setText(GameState.formatText(GameState.getText(2677), GameState.toText(GameState.getPendingCount())), 97, 11);
            }
            // Properties 2, 3, 5 and 6 of element 37 are passed to setClip as x, y, width and
            // height.
            short clipX = CanvasDraw.getElementProperty(97, 37, 2);
            short clipY = CanvasDraw.getElementProperty(97, 37, 3);
            short clipWidth = CanvasDraw.getElementProperty(97, 37, 5);
            short clipHeight = CanvasDraw.getElementProperty(97, 37, 6);
            // The clip is set again before each of the three passes because the row pass ends by
            // resetting it to the whole screen. The order is: left empty copy, real rows, right
            // empty copy.
            ClipHelper.setClip(clipX, clipY, clipWidth, clipHeight);
            drawTeamRows(1);
            ClipHelper.setClip(clipX, clipY, clipWidth, clipHeight);
            drawTeamRows(0);
            ClipHelper.setClip(clipX, clipY, clipWidth, clipHeight);
            drawTeamRows(2);
            ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            // Scroll arrows appear only when entries exceed the window. At the top only element 54
            // is drawn, at the bottom only 53, and in between both.
            if (GameState.historyList.length() > AccountManager.limitW) {
                if (GameState.scrollIndex <= 0) {
                    CanvasDraw.drawElement(97, 54, 0, 0);
                } else if (GameState.scrollIndex >= GameState.historyList.length() - AccountManager.limitW) {
                    CanvasDraw.drawElement(97, 53, 0, 0);
                } else {
                    CanvasDraw.drawElement(97, 54, 0, 0);
                    CanvasDraw.drawElement(97, 53, 0, 0);
                }
            }
        }
    }

    /**
     * Returns AppConfig.checkBound for the row's resultMe, resultOpponent and historyType. An
     * out-of-range index or a missing key yields false. On tab 1, a true result disables the row's
     * button.
     */
    private static boolean isWinningRow(int index) {
        boolean z = false;
        JSONObject jSONObject = null;
        try {
            jSONObject = GameState.historyList.getJSONObject(index);
        } catch (Exception e1) {
        }
        if (jSONObject != null) {
            try {
                int historyType = jSONObject.getInt("historyType");
                z = AppConfig.checkBound(jSONObject.getInt("resultMe"), jSONObject.getInt("resultOpponent"), historyType);
            } catch (Exception e2) {
            }
        }
        return z;
    }

    // mode 0 draws the rows, 1 and 2 the empty rows shifted left and right
    private static void drawTeamRows(int mode) {
        int offsetX = 0;
        // Side copies sit one list width plus 10 pixels away. With an element 38 width of 700,
        // mode 1 draws at -710 and mode 2 at +710; mode 0 and unknown modes use 0.
        int shift = CanvasDraw.getElementProperty(97, 38, 5) + 10;
        switch (mode) {
            case 0:
                offsetX = 0;
                break;
            case 1:
                offsetX = 0 - shift;
                break;
            case 2:
                offsetX = shift + 0;
                break;
            default:
                break;
        }
        // The frame elements 1, 31 and 32 to 36 are drawn at the same offset, so each side copy
        // shows a whole empty panel.
        CanvasDraw.drawElement(97, 1, offsetX, 0);
        CanvasDraw.drawElement(97, 31, offsetX, 0);
        for (int id = 32; id <= 36; id++) {
            CanvasDraw.paintElement(97, id, offsetX, 0);
        }
        switch (mode) {
            case 0: {
                // pixelOffset is the part-row left over in the scroll. Java's remainder keeps the
                // sign of the dividend, so an offset of 130 with a row height of 60 gives 10, and
                // -130 gives -10.
                int scrollOffset = CanvasDraw.getScrollOffset(97, 38);
                int rowHeight = CanvasDraw.getRowHeight(97, 38);
                int pixelOffset = scrollOffset % rowHeight;
                int rows = CanvasDraw.getScrollRows(97, 38);
                // firstRow is the row the scroll would put on top: scrollIndex plus rows dragged
                // but not yet applied.
                int firstRow = GameState.scrollIndex + rows;
                int maxRow = GameState.historyList.length() - AccountManager.limitW;
                if (maxRow < 0) {
                    maxRow = 0;
                }
                // A downward part-row at the top, or an upward one at the bottom, is dropped so
                // the list cannot be pulled past its ends.
                if (firstRow <= 0 && pixelOffset > 0 || firstRow >= maxRow && pixelOffset < 0) {
                    pixelOffset = 0;
                }
                // topRow clamps firstRow to the range 0 to maxRow, and maxRow itself is floored at
                // 0 for short lists.
                int topRow = GameState.clamp(firstRow, 0, maxRow);
                CanvasDraw.updateScroll(97, 38);
                // For an empty history, odd rows still get stripe element 20, so the panel keeps
                // its pattern.
                for (int row = 0; row < AccountManager.limitW; row++) {
                    int y = (row - topRow) * rowHeight + pixelOffset;
                    if ((row & 1) == 1 && GameState.historyList.length() == 0) {
                        CanvasDraw.drawElement(97, 20, offsetX, y);
                    }
                }
                for (int row = 0; row < GameState.historyList.length(); row++) {
                    // A row's y is its distance from topRow in rows, plus the part-row. With
                    // topRow 2, height 60 and offset 10, row 3 lands at 70.
                    int y = (row - topRow) * rowHeight + pixelOffset;
                    // Rows are drawn only from one row above the window to one row below it. With
                    // limitW 4 and height 60, y may range from -60 to 300.
                    if (y >= -rowHeight && y <= (AccountManager.limitW + 1) * rowHeight) {
                        JSONObject jSONObject = null;
                        // A failed getJSONObject only leaves jSONObject null. A missing key throws
                        // JSONException, and the rest of that row is skipped.
                        try {
                            try {
                                jSONObject = GameState.historyList.getJSONObject(row);
                            } catch (Exception e1) {
                            }
                            if (jSONObject != null) {
                                String string = jSONObject.getString("credential");
                                String rank = jSONObject.getString("rank");
                                String sanitizeName = AccountManager.sanitizeName(jSONObject.getString("display_name"));
                                String teamName = AccountManager.sanitizeName(jSONObject.getString("teamName"));
                                String teamOverall = GameState.toText(jSONObject.optInt("teamOverall"));
                                int time = jSONObject.getInt("time");
                                int scoreIncreased = jSONObject.getInt("scoreIncreased");
                                int historyType = jSONObject.getInt("historyType");
                                int resultMe = jSONObject.getInt("resultMe");
                                int resultOpponent = jSONObject.getInt("resultOpponent");
                                // checkBound is computed here and later decides whether the
                                // challenge controls appear.
                                boolean checkBound = AppConfig.checkBound(resultMe, resultOpponent, historyType);
                                // 0 win, 1 draw, 2 loss
                                int outcome = 0;
                                // For historyType 0, a higher resultMe gives outcome 0; other
                                // types invert this. Example: resultMe 2 and resultOpponent 1 give
                                // 0 for type 0 and 2 for type 1.
                                if (historyType == 0) {
                                    if (resultMe > resultOpponent) {
                                        outcome = 0;
                                    }
                                    if (resultMe == resultOpponent) {
                                        outcome = 1;
                                    }
                                    if (resultMe < resultOpponent) {
                                        outcome = 2;
                                    }
                                } else {
                                    if (resultMe < resultOpponent) {
                                        outcome = 0;
                                    }
                                    if (resultMe == resultOpponent) {
                                        outcome = 1;
                                    }
                                    if (resultMe > resultOpponent) {
                                        outcome = 2;
                                    }
                                }
                                // Odd rows get the stripe background before the row content.
                                if ((row & 1) == 1) {
                                    CanvasDraw.drawElement(97, 20, offsetX, y);
                                }
                                GameState.drawAvatar(string, 97, 21, -1, offsetX, y, 60);
                                CanvasDraw.drawText(new StringBuffer().append(rank).toString(), 97, 27, offsetX, y);
                                CanvasDraw.drawText(sanitizeName, 97, 22, offsetX, y);
                                CanvasDraw.drawText(teamOverall, 97, 24, offsetX, y);
                                // A flag string is parsed into bytes and drawn through
                                // writeBlockAt; without one, the layout's default element 23 is
                                // drawn.
                                if (jSONObject.has("flag")) {
                                    AccountManager.writeBlockAt(97, 23, AccountManager.parseByteList(jSONObject.getString("flag")), offsetX, y, 50);
                                } else {
                                    CanvasDraw.drawElement(97, 23, offsetX, y);
                                }
                                CanvasDraw.drawText(trimLabel(teamName, 3, FontConfig.labelWidth), 97, 25, offsetX, y);
                                // The same Calendar built from time feeds both the date text and
                                // the localized time text.
                                Calendar toCalendar = AccountManager.toCalendar(time);
                                CanvasDraw.drawText(GameState2.formatDate(toCalendar, GameState.languageId), 97, 28, offsetX, y);
                                CanvasDraw.drawText(GameState.localize(GameState2.formatTime(toCalendar, GameState.languageId)), 97, 29, offsetX, y);
                                // Param 9 of element 26 becomes 3 for outcome 0 and 1 for outcome
                                // 1, and stays 6 otherwise. With languageId 17 the score is
                                // written opponent first, so 2-1 becomes 1-2.
                                int color = 6;
                                String score = new StringBuffer().append(resultMe).append("-").append(resultOpponent).toString();
                                if (GameState.languageId == 17) {
                                    score = new StringBuffer().append(resultOpponent).append("-").append(resultMe).toString();
                                }
                                if (outcome == 0) {
                                    color = 3;
                                } else if (outcome == 1) {
                                    color = 1;
                                }
                                CanvasDraw.setElementParam(97, 26, 9, color);
                                CanvasDraw.drawText(score, 97, 26, offsetX, y);
                                // The rating change appears only for historyType 0 when it is
                                // nonzero, wrapped in parentheses by formatSigned.
                                if (historyType == 0 && scoreIncreased != 0) {
                                    CanvasDraw.drawText(new StringBuffer("(").append(GameState.formatSigned(scoreIncreased)).append(")").toString(), 97, 30, offsetX, y);
                                }
                                // The row status icon is chosen in priority order. A blocked
                                // credential draws 41 and any request state draws 42. Otherwise
                                // tile 43 is drawn, highlighted when highlightedRow matches this
                                // row's window position.
                                if (AccountManager.isBlockedCredential(string)) {
                                    CanvasDraw.drawElement(97, 41, offsetX, y);
                                } else if (requestStates.has(string)) {
                                    CanvasDraw.drawElement(97, 42, offsetX, y);
                                } else if (highlightedRow != -1 && highlightedRow == row - GameState.scrollIndex) {
                                    AccountManager.drawTile(97, 43, offsetX, y, true);
                                } else {
                                    AccountManager.drawTile(97, 43, offsetX, y, false);
                                }
                                // Challenge controls appear only on historyType 1 rows where
                                // checkBound is false, the same test isWinningRow applies to the
                                // tab 1 buttons.
                                if (!checkBound && historyType == 1) {
                                    // For the selected row, element 52 is drawn and
                                    // selectedChallenge is rebuilt from challengeList at the row's
                                    // window position. Other rows get tile 39 and element 40, with
                                    // tile 39 highlighted when highlightedRow points at the row.
                                    if (GameState.selectedRow == row) {
                                        CanvasDraw.drawElement(97, 52, offsetX, y);
                                        selectedIndex = row - GameState.scrollIndex;
                                        (selectedChallenge = new JSONArray()).put(GameState.challengeList.get(selectedIndex));
                                    } else if (highlightedRow != -1 && highlightedRow == row - GameState.scrollIndex) {
                                        AccountManager.drawTile(97, 39, offsetX, y, true);
                                        CanvasDraw.paintElement(97, 40, offsetX, y);
                                    } else {
                                        AccountManager.drawTile(97, 39, offsetX, y, false);
                                        CanvasDraw.paintElement(97, 40, offsetX, y);
                                    }
                                }
                            }
                        } catch (JSONException e2) {
                        }
                    }
                }
                // Resets the clip to the full screen, which is why the caller sets the list clip
                // again before the next pass.
                ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                break;
            }
            case 1:
            case 2: {
                // Side copies show only the stripes for a full window, starting at y 0, with no
                // scroll offset.
                int rowHeight = CanvasDraw.getRowHeight(97, 38);
                for (int row = 0; row < AccountManager.limitW; row++) {
                    int y = rowHeight * row;
                    if ((row & 1) == 1) {
                        CanvasDraw.drawElement(97, 20, offsetX, y);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Same phase scheme as the history screen. Phase 0 always opens on tab 0 with rows counted
     * from the rank table. Back returns to previousState, not AppConfig.backMenuId.
     */
    public static void updateRankingScreen(int phase) {
        if (phase == 0) {
            // Same setup as the history screen, but on layout 98 with list element 37. The tab and
            // row count are reset on every entry.
            CanvasDraw.loadLayout(98);
            CanvasDraw.resetLayout(98);
            // the rows the list shows (limitW, as the ranking 130 sets it for its list)
            AccountManager.limitW = CanvasDraw.getVisibleItemCount(98, 37);
            GameState.scrollIndex = 0;
            rankingTab = 0;
            countRows(0);
            AppConfig.resetStats();
        }
        if (phase == 1) {
            // Popup handling matches the history screen: popup 94 with text 3122 leads to state 5,
            // and the answer is cleared before returning.
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int popupId = GameState.popupResult.optInt("pop_id", -1);
                int popupTextId = GameState.popupResult.optInt("pop_text_id", -1);
                if (94 == popupId && popupTextId == 3122) {
                    GameState.setState(5);
                    GameState.subState = 0;
                }
                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
                return;
            }
            CanvasDraw.beginInput(98, GameState.inputState);
            if (GameState.isOffline() || GameState.profile == null) {
                GameState.showPopup(3122);
                return;
            }
            // Back (event 19) returns to GameState.previousState, not to a fixed menu. On
            // activation, tab buttons 14 and 17 switch tabs and recount rows.
            int event = GameState2.getTouchEvent();
            if (event != 18 && event != 5 && event != 11) {
                if (event == 19) {
                    GameState.setState(GameState.previousState);
                    if (GameState.focusedElement != null) {
                        CanvasDraw.setElementState(CanvasDraw.activeLayout, GameState.focusedElement.id, 0);
                    }
                }
            } else {
                if (GameState.focusedElement.id == 14) {
                    GameState.scrollIndex = 0;
                    CanvasDraw.touchState = 12;
                    rankingTab = 0;
                    countRows(0);
                    lastTab = 0;
                    tabDirection = 2;
                } else if (GameState.focusedElement.id == 17) {
                    GameState.scrollIndex = 0;
                    CanvasDraw.touchState = 12;
                    rankingTab = 1;
                    countRows(1);
                    lastTab = 1;
                    tabDirection = 1;
                }
                // Runs for every activation event, including events on elements other than the two
                // tabs.
                CanvasDraw.setElementState(CanvasDraw.activeLayout, GameState.focusedElement.id, 0);
            }
            if (CanvasDraw.isListActive(98, 37)) {
                int rows = CanvasDraw.getScrollRows(98, 37);
                // Hit areas are dimmed while dragging and reset once the drag stops.
                if (CanvasDraw.isDragging(98, 37)) {
                    HitArea.dimAll();
                } else {
                    // Dragged rows are applied and clamped to rowCount minus 4. With 20 rows,
                    // scrollIndex 15 and 3 rows moved, 18 becomes 16; with fewer than 4 rows the
                    // index is forced to 0.
                    if (rows != 0) {
                        CanvasDraw.clearScroll(98, 37);
                        int index = rows + GameState.scrollIndex;
                        GameState.scrollIndex = index;
                        index = GameState.clamp(GameState.scrollIndex, 0, rowCount - 4);
                        if (index < 0) {
                            index = 0;
                        }
                        GameState.scrollIndex = index;
                    }
                    HitArea.resetAll();
                }
                // scrollLimit uses the same bound of rowCount minus 4.
                GameState.scrollLimit = rowCount - 4;
            }
            // Param 6 of elements 13 and 16 swaps between 37 and 36 with the tab, as on the
            // history screen.
            switch (rankingTab) {
                case 0:
                    CanvasDraw.setElementParam(98, 13, 6, 37);
                    CanvasDraw.setElementParam(98, 16, 6, 36);
                    break;
                case 1:
                    CanvasDraw.setElementParam(98, 13, 6, 36);
                    CanvasDraw.setElementParam(98, 16, 6, 37);
                    break;
                default:
                    break;
            }
            AppConfig.updateFlow(98, 14, 37);
            CanvasDraw.endInput(98, GameState.inputState);
            // The active tab's button is disabled after endInput, so it stays disabled through the
            // drawing that follows.
            if (rankingTab == 0) {
                CanvasDraw.setEnabled(98, 14, false);
            } else if (rankingTab == 1) {
                CanvasDraw.setEnabled(98, 17, false);
            }
        }
        if (phase == 2) {
            CanvasDraw.drawLayout(98);
            AuctionPlayerData.drawHeader(98, 9, 0, (Constants.barHeight << 1) + 50);
            CanvasDraw.setText(AuctionPlayerData.getHeaderText(0), 98, 12);
            CanvasDraw.setText(new StringBuffer().append(GameState.formatAmount(TeamData.money)).toString(), 98, 10);
            if (GameState.getPendingCount() > 0) {
                CanvasDraw.setText(GameState.formatText(GameState.getText(2677), GameState.toText(GameState.getPendingCount())), 98, 11);
            }
            // The clip comes from element 36, and the three passes follow the history screen's
            // order: left copy, rows, right copy.
            short clipX = CanvasDraw.getElementProperty(98, 36, 2);
            short clipY = CanvasDraw.getElementProperty(98, 36, 3);
            short clipWidth = CanvasDraw.getElementProperty(98, 36, 5);
            short clipHeight = CanvasDraw.getElementProperty(98, 36, 6);
            ClipHelper.setClip(clipX, clipY, clipWidth, clipHeight);
            drawPlayerRows(1);
            ClipHelper.setClip(clipX, clipY, clipWidth, clipHeight);
            drawPlayerRows(0);
            ClipHelper.setClip(clipX, clipY, clipWidth, clipHeight);
            drawPlayerRows(2);
            ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        }
    }

    // mode 0 draws the rows, 1 and 2 the empty rows shifted left and right
    private static void drawPlayerRows(int mode) {
        // The shift starts as list element 37's width plus 10. Mode 0 and unknown modes reset it
        // to 0, mode 1 negates it and mode 2 keeps it.
        int offsetX = CanvasDraw.getElementProperty(98, 37, 5) + 10;
        switch (mode) {
            case 0:
                offsetX = 0;
                break;
            case 1:
                offsetX = 0 - offsetX;
                break;
            case 2:
                offsetX += 0;
                break;
            default:
                offsetX = 0;
                break;
        }
        // Frame elements 1, 33, 34 and 35 move with the pass, like the history panel.
        CanvasDraw.drawElement(98, 1, offsetX, 0);
        CanvasDraw.drawElement(98, 33, offsetX, 0);
        for (int id = 34; id <= 35; id++) {
            CanvasDraw.paintElement(98, id, offsetX, 0);
        }
        switch (mode) {
            case 0: {
                int scrollOffset = CanvasDraw.getScrollOffset(98, 37);
                int rowHeight = CanvasDraw.getRowHeight(98, 37);
                int pixelOffset = scrollOffset % rowHeight;
                // visibleRows is element 37's property 6 divided by the row height; for example,
                // 300 / 60 gives 5. maxRow here uses visibleRows instead of limitW.
                int visibleRows = CanvasDraw.getElementProperty(98, 37, 6) / CanvasDraw.getRowHeight(98, 37);
                int firstRow = CanvasDraw.getScrollRows(98, 37) + GameState.scrollIndex;
                int maxRow = rowCount - visibleRows;
                if (maxRow < 0) {
                    maxRow = 0;
                }
                // Part-row offsets past either end are dropped, as in drawTeamRows.
                if (firstRow >= maxRow && pixelOffset < 0 || firstRow <= 0 && pixelOffset > 0) {
                    pixelOffset = 0;
                }
                int topRow = GameState.clamp(firstRow, 0, maxRow);
                CanvasDraw.updateScroll(98, 37);
                for (int row = 0; row < AccountManager.limitW; row++) {
                    int y = (row - topRow) * rowHeight + pixelOffset;
                    // With no ranking rows, odd rows still get stripe element 19.
                    if ((row & 1) == 1 && rowCount == 0) {
                        CanvasDraw.drawElement(98, 19, offsetX, y);
                    }
                }
                for (int row = 0; row < rowCount; row++) {
                    int y = (row - topRow) * rowHeight + pixelOffset;
                    // Rows beyond one row around the window are skipped. Tab 0 draws rank table
                    // entries and tab 1 reward entries, each by row index.
                    if (y >= -rowHeight && y <= (AccountManager.limitW + 1) * rowHeight) {
                        if (rankingTab == 0) {
                            AppConfig.drawRankEntry(row, offsetX, y);
                        } else {
                            AppConfig.drawRankRewards(row, offsetX, y);
                        }
                    }
                }
                // Resets the clip, so the caller sets the list clip again before the right-hand
                // pass.
                ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                break;
            }
            case 1:
            case 2: {
                int rowHeight = CanvasDraw.getRowHeight(98, 37);
                for (int row = 0; row < AccountManager.limitW; row++) {
                    int y = rowHeight * row;
                    if ((row & 1) == 1) {
                        CanvasDraw.drawElement(98, 19, offsetX, y);
                    }
                }
                break;
            }
            default:
                break;
        }
        // Up arrow 38 is drawn when the list is not at the top, and down arrow 39 while
        // scrollIndex is below rowCount minus visibleRows. Both are drawn at zero offset on every
        // pass; in mode 0 the clip has already been reset, so those arrows are not cut by the list
        // clip.
        if (GameState.scrollIndex > 0) {
            CanvasDraw.drawElement(98, 38, 0, 0);
        }
        int visibleRows = CanvasDraw.getElementProperty(98, 37, 6) / CanvasDraw.getRowHeight(98, 37);
        if (GameState.scrollIndex < rowCount - visibleRows) {
            CanvasDraw.drawElement(98, 39, 0, 0);
        }
    }

    /**
     * Source 0 counts the rank table, any other value the rank rewards.
     */
    private static void countRows(int source) {
        // rankTable is an array, read through length, while rankRewards is a JSONArray, read
        // through length().
        if (source == 0) {
            rowCount = GameState.rankTable.length;
        } else {
            rowCount = GameState.rankRewards.length();
        }
    }

    /**
     * Sets param 6 of element 20 on layout 98 from a rank: 78 for rank 0, 77 for rank 1, and 76
     * for any other value, negative ones included.
     */
    private static void setRankIcon(int rank) {
        switch (rank) {
            case 0:
                CanvasDraw.setElementParam(98, 20, 6, 78);
                break;
            case 1:
                CanvasDraw.setElementParam(98, 20, 6, 77);
                break;
            default:
                CanvasDraw.setElementParam(98, 20, 6, 76);
                break;
        }
    }
}
