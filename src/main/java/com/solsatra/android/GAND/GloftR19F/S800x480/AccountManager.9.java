package com.solsatra.android.GAND.GloftR19F.S800x480;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountManager implements SaveSlots, Clickable, ScreenLayout, Focusable, Resettable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {
    
    private static final String GIFT_QUEUE_FILE = "CUSTOM_GIFT_MAIL";
    private static final String GIFT_QUEUE_BACKUP_FILE = "CUSTOM_GIFT_OFFLINE";

    /**
     * Sets the size of the two byte buffers and the cap on the padded friend list.
     */
    private static final int MAX_ACCOUNTS_PER_SAVE = 200;

    public static int giftCount;
    public static JSONObject restoreSave;
    public static boolean autoCheckEnabled;
    public static int countL;

    public static int countM;

    /** 上次请求邮件的时间 */
    private static int countO;
    private static JSONObject cacheI;
    private static String credentialsReceived;
    private static JSONArray arrayJ;
    private static boolean enabled = true;

    /**
     * Fixed capacity of 100 mails.
     */
    private static JSONObject[] mailBox = new JSONObject[100];

    /** 邮件总数 */
    private static int mailCount;

    private static int counterA;
    private static int rewardCountB;
    private static int medicalKitCount;
    private static String lastGiftId;
    private static int coinCount;
    private static byte[] bufferA;
    private static byte[] bufferB;
    private static long lastFetchTime;
    private static JSONArray giftList;
    private static JSONArray giftLog;
    private static boolean giftDirty;
    private static JSONObject[] rewardItems;
    private static JSONObject giftStates;
    private static JSONObject[] jsonC2;
    private static String[] careFirst;
    private static String[] careSecond;
    private static String[] careThird;
    private static String[] careFourth;
    private static int countR;
    private static int countT;

    /**
     * 处理礼物队列中的第一个礼物
     * @return
     */
    public static boolean processGiftQueue() {
        JSONObject gift;
        String giftId;
        int state;
        String giftValue;

        if (giftList.length() > 0) {
            gift = peekGift();
            try {
                state = gift.getInt("state");
                giftValue = gift.getString("gifts");

                JSONObject[] giftArray = android.support.a.a.d(new JSONObject(GameState.decodeText(giftValue)), "gifts");
                giftId = gift.getString("id");
                String labelText = new JSONObject(GameState.decodeText(giftValue)).getString("message");
                if (state == 1) {
                    giftStates.put(giftId, 1);
                    // A gift is applied again only if it differs from the last one applied or more
                    // than 180 seconds of server time have passed. This keeps the same head gift
                    // from being granted on every call before it is dequeued.
                    if (!lastGiftId.equals(giftId) || getServerTime() - counterA > 180L) {
                        boolean[] specialMarks = new boolean[giftArray.length];
                        HashSet tags = new HashSet();
                        for (int i = 0; i < giftArray.length; i++) {
                            String type = giftArray[i].getString("name");
                            int value = giftArray[i].getInt("value");

                            if ("reset_Profile".equals(type)) {
                                // When logged out, the gift stays in the queue with state 2 and is
                                // saved to disk. When logged in, it is removed from the queue at
                                // once.
                                if (!GameState.isLoggedIn()) {
                                    giftStates.put(giftId, 2);
                                    saveGiftQueue();
                                } else {
                                    dequeueGift();
                                }
                            }
                            // 先处理 reset，其余的放到后面
                            if (type.indexOf("reset") >= 0) {
                                applyGift(type, value, tags);
                            } else {
                                specialMarks[i] = true;
                            }
                        }
                        for (int i = 0; i < giftArray.length; i++) {
                            if (specialMarks[i]) {
                                applyGift(giftArray[i].getString("name"), giftArray[i].getInt("value"), tags);
                            }

                            // 客服
                            if (careFirst != null && i < careFirst.length && careFirst[i] != null && !careFirst[i].equals("")) {
                                reportEvent("customer_care", careFirst[i], careSecond[i], careFourth[i]);
                            }
                        }
                        if (giftDirty && !AppConfig.teamResetPending) {
                            AuctionPlayerData.saveMyTeam();
                        }

                        // Storing the id and time here is what the 180 second check above compares
                        // against.
                        lastGiftId = giftId;
                        counterA = getServerTime();
                        if (!GameState.isLoggedIn()) {
                            giftStates.put(giftId, 2);
                            GameState.logDebug();
                            saveGiftQueue();
                        } else {
                            dequeueGift();
                        }

                        AppConfig.trackEvent("193997");
                    }
                    return false;
                }

                giftDirty = false;
                int resetCount = 0;
                int giveCount = 0;
                for (int i = 0; i < giftArray.length; i++) {
                    String name = giftArray[i].getString("name");
                    int value = giftArray[i].getInt("value");
                    int itemType;
                    if ("reset_Coins".equals(name) || "reset_User_Age".equals(name)
                        || "reset_Season_Division".equals(name) || "reset_Player_Team".equals(name)
                        || "reset_Profile".equals(name)) {
                        itemType = 1;
                    } else if ("give_Coins".equals(name) || "give_Training_Point".equals(name)
                        || "give_Gold_Player_Card".equals(name) || "give_Silver_Player_Card".equals(name)
                        || "give_Black_Player_Card".equals(name) || "give_Normal_Player_Card".equals(name)) {
                        itemType = 0;
                    } else {
                        // 不认识的礼物不计入
                        continue;
                    }
                    if (rewardItems[i] == null) {
                        rewardItems[i] = new JSONObject();
                    }
                    rewardItems[i].put("name", name);
                    rewardItems[i].put("value", value);
                    rewardItems[i].put("type", itemType);
                    if (itemType == 0) {
                        giveCount++;
                    } else {
                        resetCount++;
                    }
                }
                // Marking the head gift as state 1 means this call only shows the dialog; the next
                // call takes the state 1 branch and applies the rewards. The method returns true
                // only when a dialog was shown, and false when rewards were applied or there was
                // nothing to do.
                gift.put("state", 1);
                try {
                    JSONObject labelList = new JSONObject();
                    labelList.put("title", GameState.getText(2458));
                    labelList.put("message", labelText);

                    int resetRequests = 0;
                    for (int i = 0; i < giveCount + resetCount; i++) {
                        boolean reset = isResetRequest(rewardItems[i]);
                        if (reset) {
                            resetRequests++;
                        }
                    }
                    // rewardCount covers all give entries plus only those reset entries for which
                    // isResetRequest is true. For example, 2 gives and 3 resets of which 1 is a
                    // request gives rewardCount 3 and totalCount 5.
                    int rewardCount = giveCount + resetRequests;
                    int totalCount = giveCount + resetCount;
                    int[] giftIndices = new int[rewardCount];
                    int giftIndexCount = 0;
                    for (int j = 0; j < totalCount; j++) {
                        int type = rewardItems[j].getInt("type");
                        if (type == 0 || type == 2 || isResetRequest(rewardItems[j])) {
                            giftIndices[giftIndexCount++] = j;
                        }
                    }
                    int[] rewardTypes = new int[rewardCount];
                    int[] rewardValues = new int[rewardCount];
                    careFirst = new String[totalCount];
                    careSecond = new String[totalCount];
                    careThird = new String[totalCount];
                    careFourth = new String[totalCount];
                    int index = 0;
                    for (int i = 0; i < totalCount; i++) {

                        int itemType = rewardItems[i].getInt("type");
                        if (itemType == 0) {
                            rewardTypes[index] = getRewardType(giftIndices[index]);
                            rewardValues[index] = rewardItems[giftIndices[index]].getInt("value");

                            String rewardTitle;
                            String rewardDesc;
                            String coinReward;
                            String gemReward;

                            // The first currency id fills the coin field and the second fills the
                            // gem field. Any other item instead gets its item name as the title
                            // and the amount as the description.
                            if (rewardTypes[index] == GameState.currencyIds[0][0]) {
                                rewardTitle = "0";
                                rewardDesc = "0";
                                coinReward = (new StringBuffer()).append(rewardValues[index]).toString();
                                gemReward = "0";
                            } else if (rewardTypes[index] == GameState.currencyIds[1][0]) {
                                rewardTitle = "0";
                                rewardDesc = "0";
                                coinReward = "0";
                                gemReward = (new StringBuffer()).append(rewardValues[index]).toString();
                            } else {
                                rewardTitle = GameState.getItemName(rewardTypes[index]);
                                rewardDesc = (new StringBuffer()).append(rewardValues[index]).toString();
                                coinReward = "0";
                                gemReward = "0";
                            }

                            setSlotInfo(i, rewardDesc, rewardTitle, gemReward, coinReward);
                            index++;
                        } else if (itemType == 1) {
                            // Reset rewards are stored with 20 added to their type so the dialog
                            // can tell them apart from give rewards. For example, a type of 5 is
                            // stored as 25.
                            rewardTypes[index] = getRewardType(giftIndices[index]) + 20;
                            rewardValues[index] = rewardItems[giftIndices[index]].getInt("value");
                            if (rewardItems[i].getString("name").equals("reset_Coins")) {
                                setSlotInfo(i, "0", "275984", "0", "0");
                            }
                            index++;
                            if (rewardItems[i].getString("name").equals("reset_Profile")
                                || rewardItems[i].getString("name").equals("reset_Player_Team")
                                || rewardItems[i].getString("name").equals("reset_Season_Division")
                                || rewardItems[i].getString("name").equals("reset_User_Age")) {
                                String resetDesc = "275985";
                                if (rewardItems[i].getString("name").equals("reset_Player_Team")) {
                                    resetDesc = "275988";
                                } else if (rewardItems[i].getString("name").equals("reset_Season_Division")) {
                                    resetDesc = "275986";
                                } else if (rewardItems[i].getString("name").equals("reset_User_Age")) {
                                    resetDesc = "169868";
                                }
                                setSlotInfo(i, "0", resetDesc, "0", "0");
                            }
                        }
                    }

                    // The title set above is replaced only when there is at least one give entry
                    // or reset request to show.
                    if (resetRequests > 0 || giveCount > 0) {
                        labelList.put("title", GameState.getText(354));
                    }

                    if (rewardCount > 0) {
                        labelList.put("reward type", rewardTypes);
                        labelList.put("reward amount", rewardValues);
                    }

                    JSONObject mail = GameState.createDialog(102, labelList);
                    GameState.showDialog(mail, true);
                } catch (Exception e) {
                }
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Drops the head gift by copying entries 1 to n-1 into a new array. It also clears its state
     * and lastGiftId, so the next gift is not throttled, and saves the queue. An empty queue
     * leaves everything unchanged.
     */
    private static void dequeueGift() {
        try {
            JSONObject gift = peekGift();
            if (gift == null) {
                GameState.logDebug();
                return;
            }
            String giftId = gift.getString("id");
            JSONArray newList = new JSONArray();

            // 去掉第一个，其余的照样加入
            for (int i = 1; i < giftList.length(); i++) {
                newList.put(giftList.getJSONObject(i));
            }
            giftList = newList;
            giftStates.remove(giftId);
            lastGiftId = "";
            saveGiftQueue();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Returns null when the queue is empty or its first entry is not a JSON object.
     */
    private static JSONObject peekGift() {
        JSONObject gift = null;
        if (giftList.length() > 0) {
            try {
                gift = giftList.getJSONObject(0);
            } catch (Exception e) {
            }
        }
        return gift;
    }

    // ########################################### mail 邮件相关 ########################################

    private static void loadMailBox() throws UnsupportedEncodingException {
        // The previous count is kept so it can be restored if the count read from the buffer is
        // rejected.
        int tempCount = mailCount;
        int offset = 0;

        // 先读取邮件数量
        mailCount = GameState2.readInt(GameState.saveBuffer, 0);

        new StringBuffer("#check crash out mem ----------------  00 s_mail_box_count:  ").append(mailCount).toString();
        GameState.logDebug();

        // A stored count above 10000 is treated as corrupt. The in-memory mailbox is written back
        // over the buffer and the "GAME_s_m_sav" record instead of being loaded.
        if (mailCount > 10000) {
            // 超过1万
            mailCount = tempCount;
            saveMailBox();
            GameState.saveRecord("GAME_s_m_sav", GameState.saveBuffer);
            new StringBuffer("#check crash out mem ----------------  00aa s_mail_box_count:  ").append(mailCount).toString();
            GameState.logDebug();
            return;
        }

        offset += 4;

        int len;
        for (int i = 0; i < mailCount; i++) {
            len = GameState2.readInt(GameState.saveBuffer, offset);
            new StringBuffer("#check crash out mem ----------------  11 len:  ").append(len).toString();
            GameState.logDebug();
            offset += 4;
            // A length running past the end of the buffer stops loading. Mails read so far are
            // kept, and later slots keep their old contents.
            if (len > GameState.saveBuffer.length - offset) {
                break;
            }
            byte[] bytes = new byte[len];
            offset = GameState2.readBytes(GameState.saveBuffer, offset, bytes);
            new StringBuffer("#check crash out mem ----------------  22 offset:  ").append(offset).toString();
            GameState.logDebug();
            try {
                // A mail that fails to parse leaves its slot as it was.
                mailBox[i] = new JSONObject(GameState.decodeText(new String(bytes, "UTF-8")));
            } catch (Exception exception) {
            }
        }

    }

    private static void saveMailBox() throws UnsupportedEncodingException {
        int pos = 0;
        // Four bytes per mail hold the lengths, and the 80 extra bytes cover the 4-byte count with
        // the rest left as zero padding. For example, two mails of 30 and 50 bytes give 2*4 + 80 +
        // 80 = 168 bytes, of which 92 are written.
        int mailCountLen = mailCount * 4 + 80;
        for (int i = 0; i < mailCount; i++) {
            byte[] bytes = mailBox[i].toString().getBytes("UTF-8");
            mailCountLen += bytes.length;
        }
        // 4个字节用于 记录邮件数量
        GameState.saveBuffer = new byte[mailCountLen];
        pos = GameState2.writeInt(GameState.saveBuffer, pos, mailCount);

        for (int i = 0; i < mailCount; i++) {
            int len = mailBox[i].toString().getBytes("UTF-8").length;

            // 写入邮件长度, 用于读取
            pos = GameState2.writeInt(GameState.saveBuffer, pos, len);

            // 写入邮件内容
            pos = GameState2.writeBytes(GameState.saveBuffer, pos, mailBox[i].toString().getBytes("UTF-8"));
        }
    }


    /**
     * 拉取收件箱邮件
     * @return
     */
    public static int fetchInboxMail() {
        MailRequest request = GameState.onlineClient.getMessaging().request(new MailQuery("inbox", true), "get_message", GameState.requestListener);
        GameState.executeRequest(request, "get_message");
        int result = GameState.getLastResult();

        if (GameState.isSuccess(result)) {
            try {
                String jsonResponseC = GameState.lastResponse;
                if (jsonResponseC != null) {
                    JSONObject jsonObject = new JSONObject(GameState.decodeText(jsonResponseC));
                    JSONObject[] mails = android.support.a.a.d(jsonObject, "json");
                    for(int index = 0; index < mails.length; index++) {
                        new StringBuffer("=============  GetMail  ===========, msgindex = ").append(index).append("-----").append(mails[index].toString()).toString();
                        GameState.logDebug();
                        // Templates 14 and 15 are handled the same way, and unlisted templates are
                        // ignored.
                        switch(mails[index].getInt("template")) {
                            case 16:
                                handleGiftReceived(mails[index]);
                                break;
                            case 13:
                                GameState.handleSystemMail(mails[index]);
                                break;
                            case 14:
                                sendGiftRequest(mails[index]);
                                break;
                            case 15:
                                sendGiftRequest(mails[index]);
                                break;
                            case 17:
                                createMail(3, 3404, 3405, new String[] { mails[index].getString("body") }, 0, 2, 2, 0, getServerTime(), getServerTime(), null);
                                break;
                        }
                    }

                    // 首次需要保存
                    if (enabled) {
                        saveMailData(true);
                        enabled = false;
                    }
                }
            } catch (Exception e) {
            }
            // The poll time is updated only on success; updateTick also resets it before queuing
            // its own fetch.
            countO = getServerTime();
        }

        return result;
    }


    public static int fetchSecuredGifts() {
        MailRequest sec = GameState.onlineClient.getMessaging().request(new MailQuery("secured", false), "get_secured", GameState.requestListener);
        GameState.logDebug();
        GameState.executeRequest(sec, "get_secured");
        int stat = GameState.getLastResult();
        if (GameState.isSuccess(stat)) {
            String jsonC = GameState.lastResponse;
            // No mails are processed while currentState is 72.
            if (jsonC == null || GameState.currentState == 72) {
                return stat;
            }
            try {
                JSONObject json = new JSONObject(GameState.decodeText(jsonC));
                JSONObject[] mails = android.support.a.a.d(json, "json");
                JSONObject mail = new JSONObject();
                for (int i = 0; i < mails.length; i++) {
                    // A later restore-save mail overwrites an earlier one. Gift mails are queued,
                    // and other types are ignored.
                    if (mails[i].optString("type").equals("OptionalRestoreSave") || mails[i].optString("type").equals("MandatoryRestoreSave")) {
                        restoreSave = new JSONObject(mails[i].toString());
                        continue;
                    } else if (mails[i].optString("type").equals("gift")) {
                        queueGift(mails[i]);
                    }
                }
            } catch (Exception exception) {
            }
        }
        return stat;
    }

    /** 统计未读邮件数量 */
    public static int countUnreadMail() {
        int unread = 0;
        for(int i = 0; i < mailCount; i++) {
            try {
                JSONObject mail = mailBox[i];
                if (mail == null) {
                    continue;
                }
                if (mail.getInt("mail_state") != 0) {
                    unread++;
                }
            } catch (JSONException e) {
            }
        }
        return unread;
    }

    // ############################################# rest ##########################################

    private static void resetGameState() {
        GameState.clearProfile();
        GameState.clearProgress();
        // Deletes the 14 named save slots. A slot that fails to delete is skipped so the rest
        // still get deleted.
        for (int slot = 0; slot < 14; slot++) {
            try {
                android.support.a.a.c(new StringBuffer("GAME_").append(SaveSlots.saveNames[slot]).toString());
            } catch (Exception ex) {
            }
        }

        AuctionPlayerData.clearTeamSaves();
        AuctionPlayerData.resetLeague();
        setupStartState();
        AuctionPlayerData.saveGame();
        initPlayerKeys();
        AuctionPlayerData.generateRandomLineup(AuctionPlayerData.nameCodeB);
        AuctionPlayerData.saveMyTeam();
        AuctionPlayerData.loadMyTeam();

        AuctionPlayerData.teamCache = null;
        AuctionPlayerData.sortedValues = null;
        AuctionPlayerData.saveMyTeam();
        GameState.saveProfile();

        GameState.profileDirty = true;
        AppConfig.introPending = true;
        AppConfig.tutorialPending = true;
        AppConfig.teamResetPending = true;
        TeamData.selectedIndex = -1;
        AuctionPlayerData.pendingData = null;

        GameState.saveGameData();
        saveGiftQueue();
        GameLoop.resetLoop();

        GameState.currentDialog = null;
        GameState.logDebug();
        boolean isRest = GameState.restartPending;

        GameState.restartGame();
    }

    private static void setupStartState() {
        // A forced country overrides the mapping from countryIndex. Indexes 4 and 20, and 8 and
        // 19, share a value. Unmapped indexes get a random value from GameState.randomInt(1, 77).
        if (AppConfig.forcedCountry != -1) {
            AuctionPlayerData.flags = (short) AppConfig.forcedCountry;
        } else {
            switch (GameState.countryIndex) {
                case 0:
                    AuctionPlayerData.flags = 9;
                    break;

                case 1:
                    AuctionPlayerData.flags = 12;
                    break;

                case 2:
                    AuctionPlayerData.flags = 11;
                    break;

                case 3:
                    AuctionPlayerData.flags = 18;
                    break;

                case 4:
                case 20:
                    AuctionPlayerData.flags = 32;
                    break;

                case 5:
                    AuctionPlayerData.flags = 40;
                    break;

                case 6:
                    AuctionPlayerData.flags = 25;
                    break;

                case 7:
                    AuctionPlayerData.flags = 69;
                    break;

                case 8:
                case 19:
                    AuctionPlayerData.flags = 66;
                    break;
                case 9:
                    AuctionPlayerData.flags = 70;
                    break;
                case 10:
                    AuctionPlayerData.flags = 27;
                    break;

                case 11:
                    AuctionPlayerData.flags = 35;
                    break;

                case 12:
                    AuctionPlayerData.flags = 24;
                    break;

                case 13:
                    AuctionPlayerData.flags = 7;
                    break;

                case 14:
                    AuctionPlayerData.flags = 21;
                    break;

                case 15:
                    AuctionPlayerData.flags = 78;
                    break;

                case 16:
                    AuctionPlayerData.flags = 80;
                    break;

                case 17:
                    AuctionPlayerData.flags = 76;
                    break;

                case 18:
                    AuctionPlayerData.flags = 50;
                    break;

                default:
                    AuctionPlayerData.flags = (short) GameState.randomInt(1, 77);
                    break;
            }
        }
        AuctionPlayerData.nameCodeB = AuctionPlayerData.flags;
        // 直到生成长度合适且允许的名字
        do {
            String s = new String(AuctionPlayerData.buildNameRecord(AuctionPlayerData.nameCodeB, false, true));
            AuctionPlayerData.coachName = s;
        } while (AuctionPlayerData.coachName.length() > 9 || AppConfig.isNameBlocked(AuctionPlayerData.coachName));
        AuctionPlayerData.writeField(AuctionPlayerData.coachName, 9, 37);
        AuctionPlayerData.updateCoach();
        AuctionPlayerData.saveCoach();
    }

    /**
     * Must run after coachName is set, since the tag is built from it.
     */
    private static void initPlayerKeys() {
        AuctionPlayerData.playerTag = AuctionPlayerData.formatTeamLabel(AuctionPlayerData.coachName);
        AuctionPlayerData.playerExtra = AuctionPlayerData.buildCode();
        AuctionPlayerData.writeField(AuctionPlayerData.playerTag, 12, 22);
        AuctionPlayerData.writeField(AuctionPlayerData.playerExtra, 3, 34);
    }

    /**
     * Writes two records: the gift states as one JSON object, and the queued gifts joined by the
     * "gift^offline^split" separator. A null state map is saved as an empty object, and an empty
     * queue writes an empty record.
     */
    private static void saveGiftQueue() {
        byte[] data;
        if (giftStates == null) {
            giftStates = new JSONObject();
        }
        String toStringOffGiftList = giftStates.toString();
        try {
            data = new byte[toStringOffGiftList.getBytes().length];
            System.arraycopy(toStringOffGiftList.getBytes(), 0, data, 0, data.length);
            GameState.saveRecord(GIFT_QUEUE_FILE, data);

            String toStringOffGiftList2 = "";
            for (int i = 0; i < giftList.length(); i++) {
                toStringOffGiftList2 = new StringBuffer()
                    .append(toStringOffGiftList2)
                    .append(giftList.getJSONObject(i).toString()).toString();
                if (i != giftList.length() - 1) {
                    toStringOffGiftList2 = new StringBuffer()
                        .append(toStringOffGiftList2)
                        .append("gift^offline^split").toString();
                }
            }
            data = new byte[toStringOffGiftList2.getBytes().length];
            System.arraycopy(toStringOffGiftList2.getBytes(), 0, data, 0, data.length);
            GameState.saveRecord(GIFT_QUEUE_BACKUP_FILE, data);
        } catch (Exception ex) {
        }
    }

    /**
     * If the state record is missing or empty, the states start empty and the queue record is not
     * read.
     */
    public static void loadGiftQueue() {
        byte[] data;
        try {
            data = GameState.loadRecord(GIFT_QUEUE_FILE);
            if (data == null || data.length == 0) {
                giftStates = new JSONObject();
                return;
            }

            byte[] trimmed = new byte[data.length];
            byte[] array = trimmed;
            System.arraycopy(data, 0, trimmed, 0, trimmed.length);
            String onlineGiftsStr = new String(array);

            giftStates = new JSONObject(onlineGiftsStr);
            data = GameState.loadRecord(GIFT_QUEUE_BACKUP_FILE);
            if (data == null || data.length == 0) {
                return;
            }

            trimmed = new byte[data.length];
            array = trimmed;
            System.arraycopy(data, 0, trimmed, 0, trimmed.length);
            String offlineGiftsStr = new String(array);
            if (offlineGiftsStr.indexOf("gift^offline^split") != -1) {
                while (offlineGiftsStr.indexOf("gift^offline^split") != -1) {
                    int endPos = offlineGiftsStr.indexOf("gift^offline^split");
                    String offlineGiftStr = offlineGiftsStr.substring(0, endPos);
                    markRequestState(new JSONObject(offlineGiftStr));
                    offlineGiftsStr = offlineGiftsStr.substring(endPos + "gift^offline^split".length());
                }
            } else if (offlineGiftsStr.length() > 2) {
                markRequestState(new JSONObject(offlineGiftsStr));
            }
        } catch (Exception ex) {
        }
    }

    // ###########################################  时间相关  #######################################
    public static int getServerTime() {
        // Server time in seconds is the local offset plus the server offset plus the device clock.
        // For example, countL 0, countM 30 and a clock reading of 1000 s give 1030.
        return countM + countL + (int) (GameState2.currentTimeMillis() / 1000L);
    }

    public static int getLocalTime() {
        return countL + (int) (GameState2.currentTimeMillis() / 1000L);
    }

    public static long getRawTime() {
        return GameState2.currentTimeMillis();
    }

    /**
     * Only the server offset is cleared, so getServerTime falls back to getLocalTime.
     */
    public static void resetTimeBase() {
        countM = 0;
    }

    // ########################################### update相关 ############################################
    public static void updateTick() {
        GameState.updateNetwork();
        GameState.updateServices();

        if (getServerTime() - countO > 300) {
            countO = getServerTime();
            GameState.queueTask(3);
        }
        // After an account switch, the friend and gift counters and buffers are reset and saved so
        // nothing from the previous account carries over.
        if (GameState.isAccountSwitched()) {
            GameState.setLoginStep(0);
            resetAccountState(0);
            GameState.saveGameData();
            arrayJ = new JSONArray();
            cacheI = new JSONObject();
            credentialsReceived = "";
            medicalKitCount = 0;
            rewardCountB = 0;
            coinCount = 0;
            giftLog = new JSONArray();
            bufferA = new byte[MAX_ACCOUNTS_PER_SAVE];
            bufferB = new byte[MAX_ACCOUNTS_PER_SAVE];
            giftCount = 0;
            saveFriendData();
        }

        boolean dailyResetPerformed = false;
        int currentTime = getServerTime();
        // The date is checked at most every 900 seconds. A reset happens only when the date key is
        // larger than the last one stored, so moving the clock backward triggers none.
        if (currentTime - countT > 900) {
            countT = currentTime;
            Calendar cal = Calendar.getInstance();
            // The 1000L multiplier makes the product a long; an int product of seconds times 1000
            // would overflow.
            cal.setTime(new Date(currentTime * 1000L));
            int todayDate = toDateKey(cal);
            if (todayDate > countR) {
                dailyResetPerformed = true;
                countR = todayDate;
                GameState.saveGameData();
            }
        }
        if (dailyResetPerformed) {
            saveLastLoginDate();
        }

        if (!GameState.offlineMode && autoCheckEnabled) {
            int currentState = GameState.currentState;
            if (!GameState.isBusy()) {
                // The ping uses the system clock rather than server time. It fires at most every
                // 600 seconds, and only while currentState is 5.
                if (((GameState2.systemTimeMillis() / 1000L) - AppConfig.lastPingTime) >= 600L && GameState.currentState == 5) {
                    AppConfig.lastPingTime = GameState2.systemTimeMillis() / 1000L;
                    GameState.queueTask(17);
                    GameState.logDebug();
                }
                // Friend teams are refreshed at most every 600 seconds of server time, and only
                // when logged in and connected.
                if (GameState.isLoggedIn() && OnlineSession.getInstance().isConnected() && getServerTime() - lastFetchTime >= 600L) {
                    GameState.queueTask(19);
                    GameState.refreshFriendList();
                    lastFetchTime = getServerTime();
                    if (!GameState.repeatFriends) {
                        jsonC2 = dedupeCredentials(getFriendTeams(true));
                    } else {
                        JSONObject[] friends = dedupeCredentials(getFriendTeams(true));
                        jsonC2 = friends;
                        int numAccToCopy;
                        // The padded list is capped at MAX_ACCOUNTS_PER_SAVE entries.
                        if (GameState.friendPadding + jsonC2.length > MAX_ACCOUNTS_PER_SAVE) {
                            numAccToCopy = MAX_ACCOUNTS_PER_SAVE;
                        } else {
                            numAccToCopy = GameState.friendPadding + jsonC2.length;
                        }
                        // 循环填充到需要的数量
                        jsonC2 = new JSONObject[numAccToCopy];
                        int srcLength = friends.length;
                        // Friends are repeated in a cycle to fill the list. For example, 3 friends
                        // with a padding of 4 give 7 entries: f0 f1 f2 f0 f1 f2 f0.
                        for (int k = 0, src = 0; k < jsonC2.length; k++) {
                            jsonC2[k] = friends[src];
                            if (++src > srcLength - 1) {
                                src = 0;
                            }
                        }
                    }
                }
            }
        }
    }
}
