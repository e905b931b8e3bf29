package com.solsatra.android.GAND.GloftR19F.S800x480;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountManager implements SaveSlots, Clickable, ScreenLayout, 
Focusable, Resettable, ScreenAction, TouchTarget, Dismissable, Paintable, 
GameData {

    /**
     * Request id to request state.
     */
    private static JSONObject giftStates;
    private static String anonymousId;
    /**
     * Number of rounds already played, limited to 3 when building the standings.
     */
    public static byte currentPage;
    /**
     * Received gifts, each with sender_credential, gift_name and gift_quantity.
     */
    private static JSONArray giftLog;
    public static int giftCount;
    private static int medicalKitCount;
    private static int coinCount;
    private static JSONArray giftList;
    /**
     * Date key of the last login.
     */
    private static int lastLoginDate;
    public static int lastEnergySupplyTime;
    public static int fbLoginStep;
    /**
     * Number parsed from the two entered digits.
     */
    private static int enteredAge;
    private static int genderSelect;
    private static char ageDigitOne;
    private static char ageDigitTwo;
    private static int ageDigitCount;
    public static boolean facebookLinked;
    public static boolean googleLinked;
    public static boolean ageLimitBlocked;
    private static boolean ageCheckPassed;
    private static boolean onlineMode;
    private static boolean syncReady;
    /**
     * Alias of the current user; null until fetched.
     */
    public static String facebookUserId;
    private static JSONObject[] cachedFriends;
    public static JSONObject saveData;
    private static JSONObject inventoryData;
    public static JSONArray anonymousCredentials;
    public static JSONArray linkedCredentials;
    private static String credentialsSent;
    /**
     * Per friend: 1 - no gift received, 2 - gift received.
     */
    private static byte[] receivedGiftFlags;
    /**
     * Per friend: 3 - already sent, 0 - not sent.
     */
    private static byte[] sentGiftFlags;
    private static int slotCount;
    private static JSONObject[] pendingRequests;
    private static boolean hasNewRequests;
    /**
     * Server time of the last successful request list fetch.
     */
    private static int lastRequestListTime;
    public static JSONObject[] friendEntries;
    private static int unlockedSlots;
    /**
     * Standings: giftData[team][group][stat]
     * <p>
     * stat 0 – wins, 1 – draws, 2 – losses, 3 – goal difference, 4 – points
     */
    private static int[][][] giftData;
    /**
     * rankOrder[position][group] – team index at that position.
     */
    private static int[][] rankOrder;
    /**
     * fixtureScores[round][match]:
     * <ul>
     *   <li>0 – home team id</li>
     *   <li>1 – home score</li>
     *   <li>2 – away team id</li>
     *   <li>3 – away score</li>
     * </ul>
     */
    private static byte[][][] fixtureScores;

    /**
     * Builds the standings from the fixture scores and sorts the rank order.
     */
    private static void rankHistory() {
        int i, j, team;
        for (team = 0; team < 4; team++) {
            for (i = 0; i < 8; i++) {
                for (j = 0; j < 5; j++) {
                    giftData[team][i][j] = 0;
                }
            }
        }
        // Only the first currentPage rounds are counted, at most 3. fixtureScores' first index is
        // the round, and each round holds 16 matches.
        byte myteamRank = currentPage < 3 ? currentPage : 3;
        for (team = 0; team < myteamRank; team++) {
            //every match
            for (j = 0; j < 16; j++) {
                byte teamid1 = fixtureScores[team][j][0];
                byte teamid2 = fixtureScores[team][j][2];
                // findSlotIndex is split into giftData's first two indexes: the quotient by 8
                // picks the first, the remainder the second. An index of 19 gives giftData[2][3].
                int one = findSlotIndex(teamid1)
                        / 8;
                int two = findSlotIndex(teamid1)
                        % 8;
                int three = findSlotIndex(teamid2)
                        / 8;
                int four = findSlotIndex(teamid2)
                        % 8;
                int firstScore = fixtureScores[team][j][1];
                int secondScore = fixtureScores[team][j][3];
                giftData[one][two][3] += firstScore - secondScore;
                giftData[three][four][3] += secondScore - firstScore;
                // A win gives 3 points, a draw gives 1 point to each side and a loss gives none.
                // Goal difference was already added to both sides above.
                if (firstScore > secondScore) {
                    giftData[one][two][4] += 3;
                    giftData[one][two][0]++;
                    giftData[three][four][2]++;
                } else {
                    if (firstScore == secondScore) {
                        giftData[one][two][4]++;
                        giftData[three][four][4]++;
                        giftData[one][two][1]++;
                        giftData[three][four][1]++;
                    } else {
                        giftData[three][four][4] += 3;
                        giftData[one][two][2]++;
                        giftData[three][four][0]++;
                    }
                }
            }
        }
        // This resets every group to identity order 0..3 first. With currentPage 0 no sort runs
        // and this order stays.
        for (i = 0; i < 8; i++) {
            for (j = 0; j < 4; j++) {
                rankOrder[j][i] = j;
            }
        }
        if (currentPage > 0) {
            // This is a bubble sort per group, 4 passes of 3 neighbour swaps over the 4 positions.
            // It orders by points descending, then goal difference descending. Teams tied on both
            // keep their order.
            for (i = 0; i < 8; i++) {
                for (team = 0; team < 4; team++) {
                    for (j = 0; j < 3; j++) {
                        int one = rankOrder[j][i];
                        int two = rankOrder[j + 1][i];
                        if (giftData[one][i][4] < giftData[two][i][4]
                                || giftData[one][i][4] == giftData[two][i][4]
                                && giftData[one][i][3] < giftData[two][i][3]) {
                            //change rank order
                            rankOrder[j][i] = two;
                            rankOrder[j + 1][i] = one;
                        }
                    }
                }
            }
        }
    }
    // 画球队列表
    private static void drawFriendRows() {
    int i;
    for (i = 0; i < 11; i++) {
        int base = GameState.scrollRow;
        int d1 = CanvasDraw.getScrollPixels(52, 35);
        int d2 = CanvasDraw.getRowHeight(52, 35);
        int remainder = d1 % d2;
        int index = base + CanvasDraw.getScrollRows(52, 35);
        // At the scroll limits (index at or below 0, or at or above 5) the sub-row offset is
        // dropped, so the list cannot be dragged past its first or last row. With d1 = 50 and d2 =
        // 35 the offset is 15 pixels.
        if (index <= 0 && remainder > 0 || index >= 5 && remainder < 0) {
            remainder = 0;
        }
        int y = (i - GameState.clamp(index, 0, 5)) * d2 + remainder;

        // Rows are drawn from one row above the view down to seven rows below its top, so rows
        // that are only partly visible still appear.
        if (y >= -d2 && y <= d2 * 7) {
            if (i % 2 == 1) {
                CanvasDraw.drawElement(52, 28, 0, y);
            }
            byte rank = GameState.rankTable[0][i];
            int teamid = AppConfig.teamIcons[i];
            String teamname = AppConfig.fitText(GameState.teamNames[0][rank], 3, FontConfig.defaultFont);
            AuctionPlayerData.drawLabel(teamid, 52, 29, 0, y);
            if (GameState.screenId == 17) {
                CanvasDraw.setElementFrame(52, 27, 6, 920);
            }
            CanvasDraw.drawElement(52, 27, 0, y);
            CanvasDraw.drawText(teamname, 52, 31, 0, y);
            AuctionPlayerData.drawIcon(52, 33, AuctionPlayerData.getIconFrame(GameState.teamData[rank * 105 + 44]&0xFF), 0, y);
            int can = AuctionPlayerData.getPlayerValue(0, rank, teamid);
            AppConfig.resetTextStyle();
            CanvasDraw.drawTextAnchored(new StringBuffer().append(can).toString(), 52, 32, 0, y, 0);
        }
        }
    }

    // 保存最后登录日期
    private static void saveLastLoginDate() {
        try {
            JSONObject d = new JSONObject();
            d.put("lastLoginTime", lastLoginDate);
            GameState.saveBuffer = d.toString().getBytes();
            GameState.writeRecord("s_last_login_date_sav", GameState.saveBuffer);
        } catch (JSONException ignored) {
        }
    }

    // 恢复时间
    public static void loadLastLoginDate() {
        try {
            byte[] data = GameState.readRecord("s_last_login_date_sav");
            if (data != null) {
                GameState.saveBuffer = data;
                JSONObject d2 = new JSONObject(new String(GameState.saveBuffer));
                lastLoginDate = d2.optInt("lastLoginTime", 0);
                lastEnergySupplyTime = d2.optInt("lastSupplyEnergyTime", 0);
                // The supply time is clamped to the server time so the time since the last supply
                // can never be negative.
                if (lastEnergySupplyTime > getServerTime()) {
                    lastEnergySupplyTime = getServerTime();
                }
            } else {
                Calendar d2;
                (d2 = Calendar.getInstance()).setTime(new Date((long)getServerTime() * 1000));
                lastLoginDate = toDateKey(d2);
                lastEnergySupplyTime = getServerTime();
                saveLastLoginDate();
            }
        } catch (Exception ignored) {
            Calendar ca = Calendar.getInstance();
            ca.setTime(new Date((long)getServerTime() * 1000));
            lastLoginDate = toDateKey(ca);
            lastEnergySupplyTime = getServerTime();
            saveLastLoginDate();
        }
    }

    // 判断输入首位是否为零
    private static void updateInputState() {
        // '0' is the typed digit zero, while 0 is the empty char. "00" clears the input. "0x"
        // drops the leading zero so x becomes the first digit. A lone "0" counts as no digit.
        if (ageDigitOne == '0') {
            if (ageDigitTwo == '0') {
                ageDigitOne = 0;
                ageDigitTwo = 0;
                ageDigitCount = 0;
                CanvasDraw.setEnabled(32, 26, true);
                CanvasDraw.setEnabled(32, 27, true);
            } else if (ageDigitTwo != 0) {
                ageDigitOne = ageDigitTwo;
                ageDigitTwo = 0;
                ageDigitCount = 1;
            } else {
                ageDigitCount = 0;
                CanvasDraw.setEnabled(32, 27, true);
            }
        } else if (ageDigitOne != 0) {
            CanvasDraw.setEnabled(32, 26, false);
            CanvasDraw.setEnabled(32, 27, false);
        }
    }

    // 输入数字更新按钮状态
    private static void resetInputButtons() {
        CanvasDraw.setEnabled(32, 32, true);
        CanvasDraw.setEnabled(32, 33, true);
        CanvasDraw.setEnabled(32, 34, true);
        CanvasDraw.setEnabled(32, 24, true);
        CanvasDraw.setEnabled(32, 36, true);
        HitArea.resetAll();
        for (int k = 38; k <= 74; k++) {
            CanvasDraw.setEnabled(32, k, false);
        }
    }

    // 解析输入的数字
    private static boolean parseInputDigits() {
        StringBuffer a = new StringBuffer("");
        if (ageDigitOne >= '0' && ageDigitOne <= '9') {
            a.append(ageDigitOne);
            if (ageDigitTwo >= '0' && ageDigitTwo <= '9') {
                a.append(ageDigitTwo);
            }
        }
        // The second digit is used only after a valid first one. For '4','2' the result is 42.
        // Empty input gives 0, which is reported as not entered.
        enteredAge = a.toString().equals("") ? 0 : Integer.parseInt(a.toString());
        return enteredAge != 0;
    }

    // genderSelect 是否不为 2
    private static boolean isLoginPending() {
        return genderSelect != 2;
    }

    // fb是否登录
    public static boolean isFacebookLinked() {
        refreshLinkState();
        return facebookLinked;
    }

    // google是否登录
    public static boolean isGoogleLinked() {
        refreshLinkState();
        return googleLinked;
    }

    // 刷新后返回 ageLimitBlocked
    public static boolean isGuestLinked() {
        refreshLinkState();
        // This returns ageLimitBlocked, which refreshLinkState does not change.
        return ageLimitBlocked;
    }

    // 刷新登录状态
    private static void refreshLinkState() {
        // Facebook takes precedence over Google. Anonymous login is set only when neither is
        // linked, and that is the only case where isOfflineMode returns true.
        if (facebookLinked) {
            ageCheckPassed = false;
            onlineMode = true;
            com.solsatra.common.login.LoginConfig.setAnonymousLogin(false);
            syncReady = true;
        } else if (googleLinked) {
            ageCheckPassed = false;
            onlineMode = true;
            com.solsatra.common.login.LoginConfig.setAnonymousLogin(false);
            syncReady = true;
        } else {
            ageCheckPassed = true;
            onlineMode = false;
            com.solsatra.common.login.LoginConfig.setAnonymousLogin(true);
            syncReady = true;
        }
    }

    public static boolean isOfflineMode() {
        return ageCheckPassed;
    }

    public static boolean isOnlineMode() {
        return onlineMode;
    }

    public static boolean isSyncReady() {
        return syncReady;
    }

    // 获取玩家信息
    public static int fetchPlayerAlias() {
        int status = 200;
        // A cached alias skips the request and reports 200.
        if (facebookUserId != null) {
            return status;
        } else {
            GameState.execute(GameState.onlineClient.identityApi().createCall(new ProfileRequest(), "", GameState.accessToken), "");
            status = GameState.responseCode();
            if (GameState.isSuccess(status)) {
                try {
                    facebookUserId = (new JSONObject(GameState.responseBody)).getString("alias");
                    GameState.setAliasLoaded(true);
                    return status;
                } catch (JSONException e) {
                    // On a parse failure the success status is still returned but the alias stays
                    // null, so the next call asks again.
                    facebookUserId = null;
                    return status;
                }
            } else {
                return status;
            }
        }
    }

    // 加载准备好的好友列表
    public static void loadCachedFriends() {
        try {
            byte[] e = GameState.readRecord(Constants.FRIENDS_RECORD);
            if (e != null) {
                // On any read or parse failure the previous cachedFriends stays as it was.
                JSONObject data = new JSONObject(GameState.decodeData(new String(e, "UTF-8")));
                cachedFriends = android.support.a.a.d(data, "json");
            }
        } catch (Exception ignored) {
        }
    }

    // 手动构建存档数据
    public static void buildSaveData() throws JSONException {
        (inventoryData = new JSONObject()).put("Coins", GameLoop.getCoins());
        inventoryData.put("Training_Point", AuctionPlayerData.getFormationIndex());
        inventoryData.put("Players", AuctionPlayerData.getPlayersData());
        // The inventory goes under both "_inventory" and "inventory". saveData must already exist,
        // which resetSaveData ensures.
        putCustomObject(saveData, "_inventory", inventoryData);
        putCustomObject(saveData, "inventory", inventoryData);
        putCustomObject(saveData, "_igp_code", GameState2.getConfigValue("GAME-IGP-CODE"));
    }

    public static void resetSaveData() {
        saveData = new JSONObject();
    }

    // 检查账号冲突
    public static void checkAccountConflict() {
        try {
            int anonymous = 0;
            int Region = 0;
            int f = 0;
            JSONArray bufArray = linkedCredentials;
            if (bufArray != null) {
                int i ;
                for (i = 0; i < bufArray.length(); ++i) {
                    String item = bufArray.getString(i);
                    if (item.startsWith(GameState.credentialPrefix + ":")) {
                        Region = 1;
                    }
                }
            }

            JSONArray buf2 = anonymousCredentials;
            if (buf2 != null) {
                for (int i = 0; i < buf2.length(); ++i) {
                    String item2 = buf2.getString(i);
                    if (item2.startsWith("anonymous:")) {
                        if (item2.equals("anonymous:" + anonymousId)) {
                            f = 1;
                            anonymous = 1;
                        } else {
                            anonymous = 1;
                        }
                    }
                }
            }

            String method;
            // Region means a credential with the platform prefix is linked, and anonymous means
            // some anonymous credential exists. f means that anonymous credential is this device's
            // own id. The four branches cover every combination, so fbLoginStep is always set
            // unless reading the arrays throws.
            if (Region != 0 && anonymous == 0) {
                // linked credential found, no anonymous credential
                fbLoginStep = 8;
                GameState.refreshOnlineState();
            } else if(Region != 0 && anonymous != 0){
                // With the same anonymous id, the step depends on local progress and then on
                // whether a cloud save exists: 6 with no local progress, 11 when both saves exist,
                // 7 otherwise.
                if (f != 0) {
                    // same anonymous id linked
                    if ((AuctionPlayerData.hasLocalProgress())) {
                        if(GameState.hasCloudSave()){
                            // two archive data conflict
                            fbLoginStep = 11;
                            method = "FB_CLOUD_DATA_CONFLICT";
                        } else {
                            fbLoginStep = 7;
                            method = "FB_ANONYMOUS_LINK_FB";
                        }
                    } else {
                        fbLoginStep = 6;
                        method = "FB_LINK_ANONYMOUS";
                    }
                    method = "facebook: checkAccountConflict - SNS Conflict - Account conflict, re-login same FB, s_FBLoginStep=" + method;

                    GameState.refreshOnlineState();
                } else {
                    fbLoginStep = 8;
                    GameState.refreshOnlineState();
                }
            } else if(Region == 0 && anonymous != 0){
                if(GameState.hasCloudSave()){
                    // two archive data conflict
                    fbLoginStep = 11;
                    method = "FB_CLOUD_DATA_CONFLICT";
                } else {
                    fbLoginStep = 7;
                    method = "FB_ANONYMOUS_LINK_FB";
                }
                method = "facebook: checkAccountConflict - Fed conflict, s_FBLoginStep=" + method;

                GameState.refreshOnlineState();
            } else if(Region == 0 && anonymous == 0){
                fbLoginStep = 7;
                GameState.refreshOnlineState();
            }
        } catch (JSONException ignored) {
        }
    }

    // 统计未处理的请求
    public static int countPendingRequests() {
    int i = 0;
    int now = getServerTime();
    // A stale list (older than 300 seconds) triggers a refresh only while online. The count below
    // still uses the list as held.
    if (now - lastRequestListTime > 300 && GameState.isOnline()) {
        GameState.requestRefresh(5);
    }
    if (pendingRequests != null && pendingRequests.length > 0) {
        try {
            for (int k = 0; k < pendingRequests.length; ++k) {
                // Entries without _type are the ones not yet handled. hasNewRequests is only ever
                // set here, never cleared.
                if (!pendingRequests[k].has("_type")) {
                    ++i;
                }
            }
            if (i > 0 && !hasNewRequests) {
                hasNewRequests = true;
            }
        } catch (Exception ignored) {
        }
    }
    return i;
}

    // 获取请求列表
    public static int fetchRequestList() {
        int s1 = 200;
        int t = getServerTime();
        // Fetches are throttled to one every 300 seconds. Inside that window the call returns 200
        // without contacting the server.
        if (t - lastRequestListTime < 300) {
            return s1;
        }
        GameState.execute(GameState.onlineClient.requestApi().createCall(new RequestListQuery(),  "ListRequest", GameState.accessToken), "ListRequest");
        s1 = GameState.responseCode();
        if (GameState.isSuccess(s1)) {
            // The fetch time is stored before the check below, so an early return still counts as
            // a fetch for the throttle.
            lastRequestListTime = getServerTime();
            String mMsg = GameState.responseBody;

            if (mMsg != null) {
                try {
                    if (pendingRequests != null) {
                        for (int i = 0; i < pendingRequests.length; ++i) {
                            // While any held request has _type 3, the held list is kept and the
                            // new response is ignored.
                            if (pendingRequests[i].has("_type") && pendingRequests[i].getInt("_type") == 3) {
                                return s1;
                            }
                        }
                    }

                    JSONObject jReqs = new JSONObject(GameState.decodeData(mMsg));

                    pendingRequests = android.support.a.a.d(jReqs, "json");
                    syncCredentials(pendingRequests, false);

                    for (int i = 0; pendingRequests != null && i < pendingRequests.length; ++i) {
                        String s2 = pendingRequests[i].getJSONObject("requester").getString("credential");

                        // Requests from existing friends, or from credentials whose request state
                        // is 0, are marked _type 2 locally and queued to the server with that same
                        // type.
                        if (GameState.friendCredentials.has(s2) || AppConfig.friendRequestStates.has(s2) && AppConfig.friendRequestStates.getInt(s2) == 0) {
                            String id = pendingRequests[i].getString("id");
                            JSONObject reqObj = new JSONObject().put("id", id).put("_type", 2);
                            GameState.queueRequestUpdate(2, reqObj);
                            pendingRequests[i].put("_type", 2);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return s1;
    }

    // 清除好友LB
    private static void clearFriendLeaderboard() {
        GameState.leaderboardUpdateTime = 0L;
        JSONObject jsonObject = null;
        try {
            if (GameState.leaderboardCache.has("RF19_FRIEND_LB2")) {
                jsonObject = GameState.leaderboardCache.getJSONObject("RF19_FRIEND_LB2");
            }
            if (jsonObject != null) {
                // Both the global update time and the cached friend board's "time" are set to 0.
                jsonObject.put("time", 0);
            }
        } catch (JSONException e) {
        }
    }

    // 更新按钮状态
    private static void updateSlots() {
        int i;
        for (i = 0; i < slotCount; ++i) {
            // Slot buttons start at element 29, and only the first unlockedSlots of them are
            // enabled.
            CanvasDraw.setEnabled(36, i + 29, i < unlockedSlots);
        }
        for (i = 18; i <= 20; ++i) {
            // Elements 18 to 20 are enabled only while logged in and online.
            CanvasDraw.setEnabled(36, i, GameState.isLoggedIn() && GameState.isOnline());
        }
    }

    // 清除非好友发来的礼物
    private static void removeStaleGifts() throws JSONException {
        if (giftLog.length() > 0) {
            for (int i = 0; i < giftLog.length(); i++) {
                JSONObject gift = giftLog.optJSONObject(i);
                String scred = gift.optString("sender_credential");
                if (!GameState.friendCredentials.has(scred)) {
                    // The entry is replaced by an empty object instead of being removed, so the
                    // length and the loop indexes stay the same. The gift counters are lowered to
                    // match.
                    giftLog.put(i, new JSONObject());
                    String giftname = gift.optString("gift_name");
                    int giftquan = gift.optInt("gift_quantity");
                    giftCount--;
                    if (giftname.equals("Medical_Kit")) {
                        medicalKitCount -= giftquan;
                    } else if (giftname.equals("Coin_20K")) {
                        coinCount -= giftquan;
                    }
                }
            }
        }
    }

    // 刷新好友状态
    private static void refreshFriendStatus() {
        int i =200;
        if (friendEntries != null) {
            int count = friendEntries.length;
            // At most 200 friends are processed, so receivedGiftFlags and sentGiftFlags must hold
            // at least that many entries.
            if (count <= 200) {
                i = count;
            }

            for (int i1 = 0; i1 < i; i1++) {
                String credential = friendEntries[i1].optString("credential");
                receivedGiftFlags[i1] = 1;

                for (int i2 = 0; i2 < giftLog.length(); i2++) {
                    String sender = giftLog.optJSONObject(i2).optString("sender_credential");
                    // The match is by substring: any sender or sent entry that contains the
                    // credential counts.
                    if (sender.indexOf(credential) >= 0) {
                        receivedGiftFlags[i1] = 2;
                    }
                }

                if (credentialsSent.indexOf(credential) >= 0) {
                    sentGiftFlags[i1] = 3;
                } else {
                    sentGiftFlags[i1] = 0;
                    // A timer starting at 0 is added for every friend not yet sent a gift, on each
                    // refresh.
                    addCredentialTimer(credential, 0);
                }
            }
        }
    }

    // 获得好友列表实现
    public static JSONObject[] getFriendList() {
        return getFriendTeams(true);
    }

    // 两数的差(选择)
    private static int calcRangeDiff(int speedBase, int low, int high, int selectedIndex) {
        int highValue = CanvasDraw.getElementPosition(110, high, selectedIndex);
        int lowValue = CanvasDraw.getElementPosition(110, low, selectedIndex);
        return highValue - lowValue;
    }

    // 是否是重置请求
    private static boolean isResetRequest(JSONObject object) {
        boolean z = true;
        try {
            if (object.getInt("type") == 1) {
                // The method returns true only for type 1 with one of the five reset names. The
                // empty branch keeps z true for the first four. Any exception gives false.
                if (object.getString("name").equals("reset_Coins") || object.getString("name").equals("reset_Profile") || object.getString("name").equals("reset_User_Age") || object.getString("name").equals("reset_Season_Division")) {
                } else if (!object.getString("name").equals("reset_Player_Team")) {
                    z = false;
                }
                return z;
            } else {
                z = false;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    // 记录请求状态
    private static void markRequestState(JSONObject object) {
        try {
            String id = object.getString("id");
            // A request whose id is missing from giftStates throws, which skips it. Requests in
            // state 2 are kept out of giftList.
            int status = giftStates.getInt(id);
            object.put("state", status);
            if (status != 2) {
                giftList.put(object);
            }
        } catch (Exception e) {
        }
    }

    // Profile上传服务器
    public static int uploadProfile(JSONObject object) {
        int serverDate = 200;
        GameState.refreshOnlineState();
        // A null or empty profile is not sent and counts as success.
        if (object == null || object.toString().equals("{}")) {
            return 200;
        }
        ProfileBatchSet batchSet = new ProfileBatchSet();
        batchSet.setCredential("me");
        batchSet.setData(object.toString());
        batchSet.setOperation("merge");

        GameState.execute(GameState.onlineClient.profileApi().createCall(batchSet, "Standard_Profile_Batch_Set", GameState.accessToken), "Standard_Profile_Batch_Set");
        serverDate = GameState.responseCode();
        if (GameState.isSuccess(serverDate)) {
            // Public visibility is requested only while no _teamDataKey value is cached locally.
            if (GameState.customData(false, null, "CUSTOM__teamDataKey") == null) {
                JSONObject visibility = new JSONObject();
                try {
                    visibility.put("*", "public");
                } catch (Exception ignored) {
                }
                GameState.execute(GameState.onlineClient.profileApi().createCall(new VisibilityRequest("merge").withVisibility(visibility), "set_visibility", GameState.accessToken), "set_visibility");
            }
            JSONArray names = object.names();
            // Each top-level key that was sent is cached locally under "CUSTOM_" plus the key
            // name.
            for (int i = 0; i < names.length(); i++) {
                try {
                    GameState.customData(true, object.getString(names.getString(i)).getBytes(), new StringBuffer("CUSTOM_").append(names.getString(i)).toString());
                } catch (Exception ignored) {
                }
            }
            return serverDate;
        } else if (serverDate == 403) {
            return 200;
        } else {
            return serverDate;
        }
    }

    // 将匹配位置前的一个字符替换为0
    private static String insertZeroBefore(String string, String match) {
        int index = string.indexOf(match);
        if (index != -1) {
            // This replaces the one character just before the match with '0'. For "a1:b" and match
            // ":b" the result is "a0:b".
            String substring = string.substring(0, index - 1);
            string = new StringBuffer().append(substring).append(0).append(string.substring(index)).toString();
        }
        return string;
    }
}
