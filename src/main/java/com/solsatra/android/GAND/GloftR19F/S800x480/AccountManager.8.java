package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AccountManager
    implements SaveSlots, com.solsatra.android.GAND.GloftR19F.S800x480.Clickable, ScreenLayout, com.solsatra.android.GAND.GloftR19F.S800x480.Focusable, com.solsatra.android.GAND.GloftR19F.S800x480.Resettable, com.solsatra.android.GAND.GloftR19F.S800x480.ScreenAction, com.solsatra.android.GAND.GloftR19F.S800x480.Notifiable, com.solsatra.android.GAND.GloftR19F.S800x480.Dismissable, com.solsatra.android.GAND.GloftR19F.S800x480.Paintable, GameData
{

    /**
     * Handles screen 55 in four phases: 0 builds the layout, 1 handles touch and scrolling, 2
     * draws, and 3 restores the saved menu state. Table rows are numbered 0 to 7.
     */
    public static void updateScreen(int i)
    {
        if(i == 0)
        {
            DrawUtil.resetScreen(55);
            // Everything from 12 to 144 is hidden first. The loops below then show ranges for the
            // current view, so they must stay after this one.
            for(int j = 12; j <= 144; j++)
                DrawUtil.setVisible(55, j, false);

            for(int j = 145; j <= 153; j++)
                DrawUtil.setVisible(55, j, s_isTable);

            for(int j = 167; j <= 175; j++)
                DrawUtil.setVisible(55, j, s_isTable);

            for(int j = 60; j <= 120; j++)
                DrawUtil.setVisible(55, j, !s_isTable);

            drawSlotRow(s_slot7LastRow);
            // Applied after drawSlotRow so that these ranges follow the view mode whatever state
            // drawSlotRow left.
            for(int k = 76; k <= 87; k++)
                DrawUtil.setVisible(55, k, !s_isTable);

            for(int l = 104; l <= 120; l++)
                DrawUtil.setVisible(55, l, !s_isTable);

            for(int m = 8; m <= 9; m++)
                DrawUtil.setVisible(55, m, false);

            DrawUtil.setParam(55, 3, 6, 3506);
            DrawUtil.setParam(55, 4, 6, 2);
            DrawUtil.setParam(55, 119, 6, 197);
            DrawUtil.applyLayout(55);
            GameState.selectedTeams[0] = s_savedTeamIndex;
            GameState.setTeamSlot(0, s_savedTeamIndex, 0);
            // The row for the saved team replaces the one drawSlotRow used above. drawSlotRow is
            // not called again with it in this phase.
            s_slot7LastRow = getSlotRowForPage(s_savedTeamIndex);
            // Slot 1 gets the paired team only while the team key is not ready, and only when
            // getPairedId returns a non-negative index.
            if(!s_teamKeyReady)
            {
                s_pairedTeamIndex = getPairedId(s_savedTeamIndex, s_teamDataVersion);
                if(s_pairedTeamIndex >= 0)
                {
                    GameState.selectedTeams[1] = s_pairedTeamIndex;
                    GameState.setTeamSlot(1, s_pairedTeamIndex, 0);
                }
            } else
            if(s_jsonOfflineMode || s_teamKeyReady || s_teamDataVersion >= 7)
                DrawUtil.setParam(55, 192, 3, DrawUtil.getParam(55, 192, 3) + 15);
            GameState.clickIndex = s_slot7PendingClick;
            GameState.scrollPosition = 0;
            // Arrows need data version 3, the same threshold that shows elements 196 to 201 in
            // phase 1.
            if(s_teamDataVersion < 3)
                GameState.leftButtonEnabled = GameState.rightButtonEnabled = false;
            else
                GameState.leftButtonEnabled = GameState.rightButtonEnabled = true;
            // The tab of the active view gets 37 and the other gets 36. The touch handler sets the
            // same pair before rebuilding.
            if(s_isTable)
            {
                DrawUtil.setParam(55, 196, 6, 37);
                DrawUtil.setParam(55, 199, 6, 36);
            } else
            {
                DrawUtil.setParam(55, 196, 6, 36);
                DrawUtil.setParam(55, 199, 6, 37);
            }
        }
        if(i == 3)
        {
            GameState.menuState = GameState.savedMenuState;
            s_jsonOfflineMode = false;
        }
        if(i == 1)
        {
            DrawUtil.handleTouch(55, GameState.touchEvent);
            switch(GameState2.getTouchAction())
            {
            case 18:
            case 5:
            case 11:
                // Element 197 switches to the table view and 200 to the bracket view. Either one
                // rebuilds the layout through phase 0, which also resets clickIndex and
                // scrollPosition.
                if(GameState.selectedElement.id == 197)
                {
                    s_isTable = true;
                    DrawUtil.setParam(55, 196, 6, 37);
                    DrawUtil.setParam(55, 199, 6, 36);
                    updateScreen(0);
                } else
                if(GameState.selectedElement.id == 200)
                {
                    s_isTable = false;
                    DrawUtil.setParam(55, 196, 6, 36);
                    DrawUtil.setParam(55, 199, 6, 37);
                    updateScreen(0);
                }
                DrawUtil.notifyElement(DrawUtil.currentScreen, GameState.selectedElement.id, 0);
                break;

            case 19:
                GameState.changeState(151);
                AppConfig.stateChangeRequested = true;
                break;
            }
            if(DrawUtil.isScrollActive(55, 175))
            {
                int steps = DrawUtil.getScrollSteps(55, 175);
                // While dragging, the hit areas are dimmed and the phase returns early, which
                // skips the visibility updates below.
                if(DrawUtil.isScrollDragging(55, 175))
                {
                    HitArea.dimAll();
                    return;
                }
                HitArea.resetAll();
                if(steps != 0)
                {
                    DrawUtil.resetScroll(55, 175);
                    // Clamped to 0..7; for example, row 6 with 3 steps becomes 7.
                    s_slot7LastRow = GameState.clamp(s_slot7LastRow += steps, 0, 7);
                }
                drawSlotRow(s_slot7LastRow);
                GameState.scrollIndex = s_slot7LastRow;
                GameState.scrollCount = 7;
            }
            boolean enabled = s_teamDataVersion >= 3;
            for(int element = 196; element <= 201; element++)
                DrawUtil.setVisible(55, element, enabled);

            // The tab for the view already shown is hidden.
            if(s_isTable)
                DrawUtil.setVisible(55, 197, false);
            else
                DrawUtil.setVisible(55, 200, false);
        }
        if(i == 2)
        {
            DrawUtil.drawScreen(55);
            if(s_isTable)
            {
                DrawUtil.clipToElement(55, 175);
                for(int row = 0; row < 8; row++)
                {
                    int scrollOffset = DrawUtil.getScrollOffset(55, 175);
                    int itemSize = DrawUtil.getItemSize(55, 175);
                    // Java's % keeps the sign of scrollOffset, so offset stays strictly between
                    // -itemSize and itemSize. itemSize must not be zero, or this throws
                    // ArithmeticException.
                    int offset = scrollOffset % itemSize;
                    int firstRow = DrawUtil.getScrollSteps(55, 175) + s_slot7LastRow;
                    // Pending scroll steps are counted in firstRow, so a drag still in progress
                    // moves the rows. A positive remainder at the first row, or a negative one at
                    // the last row, is dropped so the list cannot slide past either end.
                    if((firstRow <= 0 && offset > 0) || (firstRow >= 7 && offset < 0))
                        offset = 0;
                    // Rows are one itemSize apart, counted from the clamped first row. Example:
                    // itemSize 100, firstRow 2 and offset -30 put row 2 at -30, row 3 at 70 and
                    // row 1 at -130, which the next test skips.
                    int x = (row - GameState.clamp(firstRow, 0, 7)) * itemSize + offset;
                    // only rows next to the visible one are drawn
                    if(x < -itemSize || x > itemSize)
                        continue;
                    for(int col = 0; col < 4; col++)
                    {
                        // s_statsField0 maps a column and row to a group. stats needs at least
                        // five entries. The four columns are the places 1 to 4 drawn with element
                        // 166.
                        int group = s_statsField0[col][row];
                        int stats[] = s_statsField1[group][row];
                        int y = col * (DrawUtil.getParam(55, 175, 6) / 4);
                        // Odd columns get element 155 as a background, and the first two columns
                        // get element 157.
                        if(col % 2 != 0)
                            DrawUtil.drawElement(55, 155, x, y);
                        if(col < 2)
                            DrawUtil.drawElement(55, 157, x, y);
                        int teamId = s_teamIdTable[group][row];
                        if(teamId == s_savedTeamIndex)
                        {
                            DrawUtil.drawElement(55, 165, x, y);
                            AppConfig.drawTeamFlag(teamId, 55, 164, x, y, 50 + (Constants.frameCount << 1));
                            DrawUtil.drawHighlightedText(GameState.getTeamName(teamId), 55, 163, x, y, 4);
                            DrawUtil.drawHighlightedText((new StringBuffer()).append(stats[0]).toString(), 55, 162, x, y, 4);
                            DrawUtil.drawHighlightedText((new StringBuffer()).append(stats[1]).toString(), 55, 161, x, y, 4);
                            DrawUtil.drawHighlightedText((new StringBuffer()).append(stats[2]).toString(), 55, 160, x, y, 4);
                            DrawUtil.drawHighlightedText((new StringBuffer()).append(stats[3]).toString(), 55, 158, x, y, 4);
                            DrawUtil.drawHighlightedText((new StringBuffer()).append(stats[4]).toString(), 55, 159, x, y, 4);
                            DrawUtil.drawHighlightedText((new StringBuffer()).append(col + 1).toString(), 55, 166, x, y, 4);
                        } else
                        {
                            AppConfig.drawTeamFlag(teamId, 55, 164, x, y, 50 + (Constants.frameCount << 1));
                            DrawUtil.drawText(GameState.getTeamName(teamId), 55, 163, x, y);
                            DrawUtil.drawText((new StringBuffer()).append(stats[0]).toString(), 55, 162, x, y);
                            DrawUtil.drawText((new StringBuffer()).append(stats[1]).toString(), 55, 161, x, y);
                            DrawUtil.drawText((new StringBuffer()).append(stats[2]).toString(), 55, 160, x, y);
                            DrawUtil.drawText((new StringBuffer()).append(stats[3]).toString(), 55, 158, x, y);
                            DrawUtil.drawText((new StringBuffer()).append(stats[4]).toString(), 55, 159, x, y);
                            DrawUtil.drawText((new StringBuffer()).append(col + 1).toString(), 55, 166, x, y);
                        }
                    }

                }

                // The clip is reset to the whole screen so the label and arrows are not cut to the
                // list area.
                ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                // Rows 0 to 7 use text ids 230 to 237.
                int labelId = s_slot7LastRow + 230;
                DrawUtil.drawText(GameState.getText(labelId), 55, 154, 0, 0);
                // Each arrow shows only when there is a row on that side.
                if(s_slot7LastRow > 0)
                    DrawUtil.drawElement(55, 203, 0, 0);
                if(s_slot7LastRow < 7)
                    DrawUtil.drawElement(55, 204, 0, 0);
            } else
            {
                drawBracket();
            }
            if(!s_jsonOfflineMode && !s_teamKeyReady && s_teamDataVersion < 7)
            {
                DrawUtil.paintElement(55, 192);
                DrawUtil.drawLabel(getStageLabel(), 55, 191);
                GameState.drawNameLabel(GameState.onlineService.getCredentials().toString(), 55, 181, -1, 0, 80);
                DrawUtil.drawElement(55, 186, 0, 0);
                DrawUtil.drawElement(55, 179, 0, 0);
                DrawUtil.paintElement(55, 180);
                DrawUtil.paintElement(55, 184);
                DrawUtil.paintElement(55, 189);
            } else
            {
                // Text equal to string 2511 is drawn with an offset of 16.
                if(getMessageText(s_teamDataVersion, s_teamKeyReady, true, 7).equals(GameState.getText(2511)))
                    DrawUtil.drawText(getMessageText(s_teamDataVersion, s_teamKeyReady, true, 7), 55, 192, 0, 16);
                else
                    DrawUtil.drawText(getMessageText(s_teamDataVersion, s_teamKeyReady, true, 7), 55, 192, 0, 0);
                DrawUtil.drawWrappedText(getMessageText(s_teamDataVersion, s_teamKeyReady, false, 7), 55, 202, 0, 0);
            }
        }
    }

    /**
     * Requests the credential, _teamDataKey, _verD and _linkKey fields for "Credential". Both the
     * request and the response are tagged "get" plus "tag". Always returns 200, even when a key is
     * missing and no request is made; i is only logged.
     */
    public static int fetchCredentialData(int i, JSONObject jsonobject)
    {
        GameState.logDebug();
        (new StringBuffer()).append("+++++++++ err : ").append(i);
        GameState.logDebug();
        (new StringBuffer()).append("+++++++++ isNoOLError : ").append(GameState.isSuccess(i));
        GameState.logDebug();
        try
        {
            String s = jsonobject.getString("Credential");
            (new StringBuffer()).append("+++++++++ Credential : ").append(s);
            GameState.logDebug();
            String s1 = jsonobject.getString("tag");
            CredentialRequest credentialrequest = new CredentialRequest();
            credentialrequest.setCredential(s);
            credentialrequest.setFields("credential,_teamDataKey,_verD,_linkKey");
            GameState.processResponse(GameState.onlineService.getStorage().request(credentialrequest, (new StringBuffer()).append("get").append(s1).toString(), GameState.requestTimeout), (new StringBuffer()).append("get").append(s1).toString());
            GameState.logDebug();
        }
        catch(Exception exception) { }
        GameState.logDebug();
        return 200;
    }

    /**
     * Resets the timer of an existing credential entry to 0, or appends a new entry with timer 0.
     * An empty array only skips the search, and both append paths add the same entry.
     */
    private static void addCredentialTimer(String s, int i)
    {
        try
        {
            JSONObject jsonobject = new JSONObject();
            if(s_anonymousCredentialsJson.length() != 0)
            {
                JSONArray jsonarray = new JSONArray();
                for(int j = 0; j < s_anonymousCredentialsJson.length(); j++)
                    if(s.equals(s_anonymousCredentialsJson.getJSONObject(j).getString("credential")))
                    {
                        s_anonymousCredentialsJson.getJSONObject(j).remove("timer");
                        s_anonymousCredentialsJson.getJSONObject(j).put("timer", 0);
                        return;
                    }

                jsonobject.put("credential", s);
                jsonobject.put("timer", 0);
                s_anonymousCredentialsJson.put(jsonobject);
            } else
            {
                jsonobject.put("credential", s);
                jsonobject.put("timer", 0);
                s_anonymousCredentialsJson.put(jsonobject);
            }
        }
        catch(Exception exception) { }
    }

    /**
     * Runs one step of the Facebook login and linking sequence, chosen by the "id" field. Any
     * exception, including a missing "id", ends the step silently.
     */
    public static int handleFacebookStep(int i, JSONObject jsonobject)
    {
        try
        {
            switch(jsonobject.getInt("id"))
            {
            case 4:
            {
                if(GameState.getFacebookId() == null)
                {
                    // Stamps s_facebookState 120 seconds before the current server time. Case 2
                    // does the same when the profile check fails.
                    s_facebookState = getServerTime() - 120;
                    break;
                }
                (new StringBuffer()).append("facebook: FB_CHECK_CUR_ANONYMOUS - RequestUserSelect - start, s_FBLoginStep=").append(s_coinDisplayTimer);
                GameState.logDebug();
                // Looks up the cached account as "type:username". A result string of one character
                // or less leaves s_linkedAccountInfo as it was. checkAccountConflict runs in both
                // cases.
                String s = fetchAccountInfo((new StringBuffer()).append(s_cachedSessionKey).append(":").append(s_cachedCredential).toString()).optString("janus_me_result_string", "");
                if(s != null && s.length() > 1)
                {
                    s_linkedAccountInfo = new JSONArray(s);
                    checkAccountConflict();
                    break;
                }
                checkAccountConflict();
                (new StringBuffer()).append("facebook: FB_CHECK_CUR_ANONYMOUS - error=").append(i).append(", s_FBLoginStep=").append(s_coinDisplayTimer);
                GameState.logDebug();
                break;
            }

            case 2:
            {
                GameState.requestStartTime = GameState2.getElapsedTime();
                // Caches the current login so it can be restored after the temporary Facebook
                // login below. Case 4 also builds its lookup key from these two values.
                s_cachedCredential = GameState.onlineService.getCredentials().getUsername();
                s_cachedSessionKey = GameState.onlineService.getCredentials().getCredentialType();
                (new StringBuffer()).append("facebook: FB_WAIT_FB_PROFILE get FBProfile credential=").append(GameState.facebookCredentialType).append(":").append(GameState.getFacebookId()).append(" s_currName :").append(s_cachedCredential);
                GameState.logDebug();
                JSONObject jsonobject1 = fetchAccountInfo((new StringBuffer()).append(GameState.facebookCredentialType).append(":").append(GameState.getFacebookId()).toString());
                boolean flag = jsonobject1.optBoolean("janus_me_result", false);
                String s1 = jsonobject1.optString("janus_me_result_string", "");
                if(s1 != null && s1.length() > 1)
                {
                    s_cachedAccountInfo = new JSONArray(s1);
                }
                GameState.requestStartTime = GameState2.getElapsedTime();
                int k = getServerTime();
                s_cloudFileId = -1;
                if(flag)
                {
                    GameState.onlineService.getCredentials().setUsername(GameState.getFacebookId());
                    GameState.onlineService.getCredentials().setPassword(GameState.getFacebookToken());
                    GameState.onlineService.getCredentials().setCredentialType(GameState.facebookCredentialType);
                    GameState.logDebug();
                    GameState.onlineService.getAuth().login();
                    CloudSync.init(GameState.onlineService);
                    s_saveDataReady = false;
                    // retry the cloud download request for up to 45 seconds
                    boolean flag1 = CloudSync.download("game_cloud");
                    while(!flag1) 
                    {
                        if(getServerTime() - k > 45)
                            break;
                        flag1 = CloudSync.download("game_cloud");
                    }
                    if(!flag1)
                    {
                        getServerTime();
                        GameState.logTiming();
                        // This break leaves the whole switch. The Facebook credentials stay logged
                        // in, and neither s_coinDisplayTimer nor s_facebookState is changed.
                        break;
                    }
                    // wait for the cloud save, at most 45 seconds
                    for(int i1 = getServerTime(); !s_saveDataReady;)
                        if(getServerTime() - i1 > 45)
                        {
                            getServerTime();
                            GameState.logTiming();
                            break;
                        }

                    s_cloudFileId = CloudSync.getLastError();
                    (new StringBuffer()).append("FB_WAIT_FB_PROFILE Download Cloud error= ").append(s_cloudFileId);
                    GameState.logTiming();
                    // A 404 from the download keeps the profile result as the outcome. Any other
                    // code makes success depend on whether the save data arrived before the wait
                    // ended.
                    if(s_cloudFileId != 404)
                        flag = s_saveDataReady;
                    // Switches back to the account cached at the start of this step. The password
                    // is produced from the username again, not restored from a saved value.
                    GameState.onlineService.getCredentials().setUsername(s_cachedCredential);
                    GameState.onlineService.getCredentials().setCredentialType(s_cachedSessionKey);
                    GameState.onlineService.getCredentials().setPassword(android.support.a.a.e(s_cachedCredential));
                    GameState.logDebug();
                    GameState.onlineService.getAuth().login();
                }
                GameState.requestEndTime = GameState2.getElapsedTime();
                long l = GameState.requestStartTime;
                GameState.logTiming();
                if(flag)
                    s_coinDisplayTimer = 4;
                else
                    s_facebookState = getServerTime() - 120;
                break;
            }

            case 14:
            {
                GameState.requestStartTime = GameState2.currentTimeMillis();
                refreshLinkProfile(s_cachedCredential);
                GameState.requestEndTime = GameState2.currentTimeMillis();
                long l1 = GameState.requestStartTime;
                GameState.logTiming();
                break;
            }

            case 7:
            {
                GameState.requestStartTime = GameState2.currentTimeMillis();
                s_fbLinkFinished = false;
                boolean flag2 = false;
                if(s_linkedAccountInfo != null)
                {
                    for(int j = 0; j < s_linkedAccountInfo.length(); j++)
                        if(s_linkedAccountInfo.getString(j).equals((new StringBuffer()).append(GameState.facebookCredentialType).append(":").append(GameState.getFacebookId()).toString()))
                        {
                            flag2 = true;
                            break;
                        }

                }
                // A Facebook id that is already linked counts as success without a server request.
                if(flag2)
                {
                    s_fbLinkStatus = 200;
                    GameState.logTiming();
                } else
                {
                    GameState.processResponse(GameState.onlineService.getAuth().request(new RelinkRequest((new StringBuffer()).append(GameState.facebookCredentialType).append(":").append(GameState.getFacebookId()).toString(), GameState.getFacebookToken(), "relink"), "", GameState.requestTimeout), "");
                    if(!GameState.isSuccess(GameState.getLastError()))
                    {
                        s_fbLinkStatus = GameState.getLastError();
                    } else
                    {
                        s_fbLinkStatus = 200;
                    }
                }
                GameState.requestEndTime = GameState2.currentTimeMillis();
                // loginState becomes 3 whatever the link result.
                GameState.loginState = 3;
                (new StringBuffer()).append("FB_ANONYMOUS_LINK_FB : s_fbLinkStatus=").append(s_fbLinkStatus);
                long l2 = GameState.requestEndTime;
                long l4 = GameState.requestStartTime;
                GameState.logTiming();
                break;
            }

            case 6:
            {
                GameState.requestStartTime = GameState2.currentTimeMillis();
                boolean flag3 = false;
                if(s_cachedAccountInfo != null)
                {
                    for(int m = 0; m < s_cachedAccountInfo.length(); m++)
                        if(s_cachedAccountInfo.getString(m).equals((new StringBuffer()).append("anonymous:").append(s_cachedCredential).toString()))
                        {
                            flag3 = true;
                            break;
                        }

                }
                int status;
                if(flag3)
                {
                    GameState.logTiming();
                    status = 200;
                } else
                {
                    // Keeps the anonymous username and password and logs in as Facebook to relink
                    // them. It then logs back in as anonymous whatever the result.
                    String s2 = GameState.onlineService.getCredentials().getUsername();
                    String s3 = GameState.onlineService.getCredentials().getPassword();
                    GameState.onlineService.getCredentials().setUsername(GameState.getFacebookId());
                    GameState.onlineService.getCredentials().setPassword(GameState.getFacebookToken());
                    GameState.onlineService.getCredentials().setCredentialType(GameState.facebookCredentialType);
                    GameState.logDebug();
                    GameState.onlineService.getAuth().login();
                    GameState.processResponse(GameState.onlineService.getAuth().request(new RelinkRequest((new StringBuffer()).append("anonymous:").append(s2).toString(), s3, "relink"), "", GameState.requestTimeout), "");
                    if(!GameState.isSuccess(GameState.getLastError()))
                    {
                        status = GameState.getLastError();
                    } else
                    {
                        status = 200;
                    }
                    GameState.onlineService.getCredentials().setUsername(s2);
                    // The type is set to the literal "anonymous" rather than to a cached value.
                    GameState.onlineService.getCredentials().setCredentialType("anonymous");
                    GameState.onlineService.getCredentials().setPassword(android.support.a.a.e(s2));
                    GameState.logDebug();
                    GameState.onlineService.getAuth().login();
                }
                // Only a 200 marks the link as finished. Case 7 clears this flag before linking.
                if(status == 200)
                    s_fbLinkFinished = true;
                s_fbLinkStatus = status;
                GameState.requestEndTime = GameState2.currentTimeMillis();
                (new StringBuffer()).append("FB_LINK_ANONYMOUS : s_fbLinkStatus=").append(s_fbLinkStatus);
                long l3 = GameState.requestEndTime;
                long l5 = GameState.requestStartTime;
                GameState.logTiming();
                break;
            }

            default:
                break;
            }
        }
        catch(Exception exception) { }
        // Returns the caller's code unchanged. Results are reported only through the static
        // fields.
        return i;
    }

    /**
     * Sends "body" with "attachment" and the "template" parameter to "credential", as an inbox
     * send when "multiple" is true. Returns the last error code even after an exception.
     */
    public static int sendSocialMessage(JSONObject jsonobject)
    {
        try
        {
            boolean flag = jsonobject.getBoolean("multiple");
            String s = jsonobject.getString("credential");
            String s1 = jsonobject.getString("body");
            String s2 = jsonobject.getString("attachment");
            String as[] = {
                "template", jsonobject.getString("template")
            };
            MessageBody messagebody = new MessageBody(GameState.onlineService.getCredentials().toString(), s1);
            messagebody.setAttachment(s2);
            messagebody.setParams(as);
            (new StringBuffer()).append("=============  Social_SendMsg  ===========,").append(messagebody.toString());
            GameState.logDebug();
            MailResponse mailresponse;
            if(flag)
                mailresponse = GameState.onlineService.getMessages().request(new SendInboxRequest(messagebody, "inbox", s), "send_message", GameState.requestTimeout);
            else
                mailresponse = GameState.onlineService.getMessages().request(new SendRequest(messagebody, "inbox", s), "send_message", GameState.requestTimeout);
            GameState.processResponse(mailresponse, "send_message");
            (new StringBuffer()).append("::: ").append(jsonobject.getString("template"));
            GameState.logDebug();
            // For template 16, entries in state 2 become 3 on success or 400 and go back to 0
            // otherwise. At most 200 entries are checked, and s_mailsTemp must cover that count.
            if(jsonobject.getString("template").equals("16"))
            {
                int j = s_friendEntries.length;
                if(j > 200)
                    j = 200;
                int i = GameState.getLastError();
                if(GameState.isSuccess(i) || i == 400)
                {
                    for(int k = 0; k < j; k++)
                        if(s_mailsTemp[k] == 2)
                            s_mailsTemp[k] = 3;

                } else
                {
                    for(int l = 0; l < j; l++)
                        if(s_mailsTemp[l] == 2)
                            s_mailsTemp[l] = 0;

                }
            }
        }
        catch(Exception exception) { }
        return GameState.getLastError();
    }

    /**
     * _type 0 adds a friend, 1 ignores a request and 2 accepts one. Other non-zero values send
     * nothing and take the previous error code. A 409 is treated as success.
     */
    public static int handleFriendRequest(int i, JSONObject jsonobject)
    {
        try
        {
            int j = jsonobject.getInt("_type");
            if(j != 0)
            {
                if(j == 1)
                    GameState.processResponse(GameState.onlineService.getFriends().request(new IgnoreRequest(jsonobject.getString("id")), "IgnoreRequest", GameState.requestTimeout), "IgnoreRequest");
                else
                if(j == 2)
                    GameState.processResponse(GameState.onlineService.getFriends().request(new AcceptRequest(jsonobject.getString("id")), "AcceptRequest", GameState.requestTimeout), "AcceptRequest");
                i = GameState.getLastError();
                // Only the first entry with a matching id is updated.
                for(int k = 0; s_socialListData != null && k < s_socialListData.length; k++)
                {
                    if(!s_socialListData[k].getString("id").equals(jsonobject.getString("id")))
                        continue;
                    if(!GameState.isSuccess(i) && i != 409)
                    {
                        s_socialListData[k].put("_type", 4);
                        // The index advances only when nothing was removed, so adjacent matches
                        // are all removed.
                        for(int m = 0; m < GameState.pendingRequests.size();)
                        {
                            if(((JSONObject)GameState.pendingRequests.elementAt(m)).getInt("requestId") == 2)
                                GameState.pendingRequests.removeElementAt(m);
                            else
                                m++;
                        }

                        return i;
                    }
                    s_socialListData[k].put("_type", j);
                    if(j == 2)
                    {
                        try
                        {
                            JSONArray jsonarray = GameState.requestTimers.names();
                            // Timers whose names end in "2" are set to time 0 before
                            // refreshRequests runs.
                            for(int n = 0; n < jsonarray.length(); n++)
                            {
                                if(!jsonarray.getString(n).endsWith("2"))
                                    continue;
                                GameState.requestTimers.getJSONObject(jsonarray.getString(n)).put("time", 0);
                            }

                        }
                        catch(Exception exception) { }
                        GameState.refreshRequests(1);
                    }
                    return i;
                }

                return i;
            }
            // NPC credentials need no server request and count as 200.
            if(isNpcCredential(jsonobject.getString("credential")))
            {
                i = 200;
            } else
            {
                GameState.processResponse(GameState.onlineService.getFriends().request(new AddFriendRequest(jsonobject.getString("credential"), "friend"), "addFriend", GameState.requestTimeout), "addFriend");
                i = GameState.getLastError();
            }
            // friendStates changes only for credentials it already holds, and it is saved only on
            // success.
            if(AppConfig.friendStates.has(jsonobject.getString("credential")))
            {
                if(!GameState.isSuccess(i) && i != 409)
                {
                    AppConfig.friendStates.put(jsonobject.getString("credential"), 4);
                    for(int m = 0; m < GameState.pendingRequests.size();)
                    {
                        if(((JSONObject)GameState.pendingRequests.elementAt(m)).getInt("requestId") == 2)
                            GameState.pendingRequests.removeElementAt(m);
                        else
                            m++;
                    }

                } else
                {
                    AppConfig.friendStates.put(jsonobject.getString("credential"), j);
                    GameState.saveFile(true, AppConfig.friendStates.toString().getBytes(), s_socialCurrentFilterTag);
                }
            }
        }
        catch(Exception exception1) { }
        return i;
    }

    /**
     * Joins the signed byte values with commas; for example, {1, -2, 3} gives "1,-2,3". An empty
     * array throws ArrayIndexOutOfBoundsException.
     */
    public static String bytesToString(byte bytes[])
    {
        String s = (new StringBuffer()).append(bytes[0]).toString();
        for(int i = 1; i < bytes.length; i++)
            s = (new StringBuffer()).append(s).append(",").append(bytes[i]).toString();

        return s;
    }

    /**
     * Stores server time minus local time in whole seconds. Each side is truncated before
     * subtracting, so a server time of 10999 ms against a local 10001 ms gives 0.
     */
    public static void syncServerTimeOffset(long l)
    {
        s_coinClaimState = (int)(l / 1000L) - (int)(GameState2.currentTimeMillis() / 1000L);
    }

    /**
     * Body records are sender, gift name and quantity. A non-numeric quantity throws, and the gift
     * is dropped. Medical_Kit and Coin_20K have their own counters, while s_pageCountDisplay
     * counts every new gift.
     */
    private static void handleGiftReceived(JSONObject jsonobject)
    {
        try
        {
            String as[] = splitRecords(jsonobject.getString("body"));
            String s = as[0];
            String s1 = as[1];
            int i = Integer.parseInt(as[2]);
            JSONObject jsonobject1 = new JSONObject();
            jsonobject1.put("sender_credential", s);
            jsonobject1.put("gift_name", s1);
            jsonobject1.put("gift_quantity", i);
            // each sender is counted only once
            if(s_giftOrderJson.indexOf(s) < 0)
            {
                s_receivedGiftsJson.put(jsonobject1);
                if(s1.equals("Medical_Kit"))
                    s_medalCountDisplay++;
                else
                if(s1.equals("Coin_20K"))
                    s_resourceValueDisplay++;
                s_pageCountDisplay++;
                if(s_giftOrderJson != null && !s_giftOrderJson.equals(""))
                {
                    if(s_giftOrderJson.indexOf(s) < 0)
                        s_giftOrderJson = (new StringBuffer()).append(s_giftOrderJson).append(",").append(s).toString();
                } else
                {
                    // The first sender is stored without a leading comma.
                    s_giftOrderJson = (new StringBuffer()).append(s_giftOrderJson).append(s).toString();
                }
                removeStaleGifts();
                saveFriendData();
            }
        }
        catch(Exception exception) { }
    }

    /**
     * For a known id, only its state is copied into the matching list entry. A known id missing
     * from s_giftList falls through and is registered again with state 0.
     */
    private static void registerGift(JSONObject jsonobject, String s)
    {
        int i = 0;
        if(s_giftStates.has(s))
        {
            try
            {
                for(; i < s_giftList.length(); i++)
                {
                    JSONObject gift = s_giftList.getJSONObject(i);
                    if(gift.getString("id").equals(s))
                    {
                        gift.put("state", s_giftStates.getInt(s));
                        return;
                    }
                }
            }
            catch(Exception exception) { }
        }
        try
        {
            String s1 = jsonobject.getString("gifts");
            String s2 = new JSONObject(GameState.decode(s1)).getString("gifts");
            // player card gifts are listed only when they have no '-'
            if(s2.indexOf("_Player_Card") >= 0 && s2.indexOf("-") < 0 || s2.indexOf("_Player_Card") < 0)
                s_giftList.put(jsonobject);
            // State 0 is stored and a delete request is queued even for gifts not added to the
            // list.
            s_giftStates.put(s, 0);
            saveGiftStates();
            JSONObject jsonobject1 = new JSONObject().put("id", s);
            jsonobject1.put("type", "gift");
            GameState.queueRequest(18, jsonobject1);
            (new StringBuffer()).append("delete gift id = ").append(s);
            GameState.logDebug();
        }
        catch(Exception exception) { }
    }

    /**
     * Deletes message "id" from the secured box. A successful delete of a MandatoryRestoreSave
     * message sets s_restoreSaveRequested.
     */
    public static int deleteSecuredMessage(JSONObject jsonobject)
    {
        String s = jsonobject.optString("id");
        MailResponse mailresponse = GameState.onlineService.getMessages().request(new DeleteMessageRequest("secured", s), "del_secured_message", GameState.requestTimeout);
        GameState.logDebug();
        GameState.processResponse(mailresponse, "del_secured_message");
        int i = GameState.getLastError();
        if(GameState.isSuccess(i) && jsonobject.optString("type").equals("MandatoryRestoreSave"))
            s_restoreSaveRequested = true;
        return i;
    }

    /**
     * Uses body records 1 to 3 as text parameters, so the body needs at least four records, or
     * nothing is shown. Attachment 15 selects the other title and text pair.
     */
    private static void showGiftNotification(JSONObject jsonobject)
    {
        try
        {
            String as[] = splitRecords(jsonobject.getString("body"));
            int i = jsonobject.optInt("attachment");
            int titleId = 3385;
            int textId = 3387;
            String as1[] = {
                as[1], as[2], as[3]
            };
            if(i == 15)
            {
                titleId = 3384;
                textId = 3386;
            }
            showNotification(2, titleId, textId, as1, 0, 0, 0, 0, getServerTime(), getServerTime(), null);
        }
        catch(Exception exception) { }
    }

    private static JSONObject s_giftStates;
    private static String s_cachedSessionKey;
    private static String s_cachedCredential;
    static int s_pairedTeamIndex;
    /**
     * Row shown in the table view, kept in 0..7.
     */
    public static int s_slot7LastRow;
    private static boolean s_isTable;
    static boolean s_jsonOfflineMode;
    public static short s_savedTeamIndex;
    public static byte s_teamDataVersion;
    public static boolean s_teamKeyReady;
    private static int s_slot7PendingClick;
    private static JSONArray s_receivedGiftsJson;
    public static int s_pageCountDisplay;
    private static int s_medalCountDisplay;
    private static int s_resourceValueDisplay;
    private static JSONArray s_giftList;
    public static int s_coinClaimState;
    public static int s_coinDisplayTimer;
    private static boolean s_fbLinkFinished;
    public static boolean s_saveDataReady;
    public static int s_facebookState;
    private static int s_fbLinkStatus;
    public static boolean s_restoreSaveRequested;
    public static JSONArray s_cachedAccountInfo;
    public static JSONArray s_linkedAccountInfo;
    private static int s_cloudFileId;
    public static String s_socialCurrentFilterTag;
    private static String s_giftOrderJson;
    /**
     * Per-entry send state: after a template 16 send, entries in state 2 become 3 or 0.
     */
    private static byte s_mailsTemp[];
    private static JSONObject s_socialListData[];
    public static JSONObject s_friendEntries[];
    private static JSONArray s_anonymousCredentialsJson;
    public static int s_teamIdTable[][];
    private static int s_statsField1[][][];
    private static int s_statsField0[][];
}
