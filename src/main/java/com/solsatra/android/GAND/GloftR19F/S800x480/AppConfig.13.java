package com.solsatra.android.GAND.GloftR19F.S800x480;
import com.solsatra.online.sync.SyncClient;
import org.json.JSONObject;

/**
 * Static state and per-screen handlers. Each handle*Event method takes a phase n: 0 loads and
 * initialises its screen, 1 handles input and updates, 2 draws, 3 hands callerScreen back from
 * returnScreen, and 4 (sound handler only) rebinds the slot data. Several screens share these
 * statics, so one handler's writes are visible to the others.
 */
public final class AppConfig implements Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData
{   
    public static GameState sharedState;
    static boolean inTransition;
    private static int dialogMode;
    public static int scrollOffset;
    public static int screenId = -1;
    private static int itemIndexBase;
    private static int itemCount;
    private static boolean active;
    public static boolean pendingPopup;
    private static boolean finished;
    
    /**
     * Refers to either bufferA or bufferB and is never a separate copy. Slot order is read from
     * and written through it.
     */
    static byte[] activeBuffer;
    static byte[] bufferA;
    static byte[] bufferB;
    
    /**
     * Wall-clock start of the music fade delay, in milliseconds.
     */
    private static long timeoutStart;
    public static boolean timeoutActive;
    
    public static void handleOptionsEvent(int n)
    {
        if (n == 0)
        {
            CanvasDraw.loadScreen(5);
            CanvasDraw.initScreen(5);
            AppConfig.logPair(43, 29);
            AppConfig.setToggleVisuals(5, 49, 48, 46, 72, 71, GameState.musicEnabled);
            AppConfig.setToggleVisuals(5, 59, 58, 56, 72, 71, GameState.hintsEnabled);
            AppConfig.setToggleVisuals(5, 54, 53, 51, 72, 71, GameState.vibrationEnabled);
            AppConfig.setToggleVisuals(5, 69, 68, 66, 72, 71, GameState.subtitlesEnabled);
            AppConfig.setToggleVisuals(5, 74, 73, 71, 72, 71, GameState.tutorialEnabled);
            // The cloud-sync row is shown only when online play is enabled and sync is ready.
            // Otherwise its elements 60..64 are hidden.
            if (GameState.isOnlineEnabled() && Main.isSyncReady())
            {
                AppConfig.setToggleVisuals(5, 64, 63, 61, 72, 71, GameState.cloudSyncEnabled);
            }
            else
            {
                for (int i = 60; i <= 64; ++i)
                {
                    CanvasDraw.setVisible(5, i, false);
                }
            }
            AppConfig.inTransition = false;
            GameState.shownLanguageIndex = GameState.languageIndex;
            GameState.shownControlIndex = GameState.controlIndex;
            GameState.focusedOption = -1;
            // Build 151 uses different score-element ranges from every other build.
            if (GameState.buildId == 151)
            {
                AppConfig.logPair(87, 29);
                AppConfig.shiftScores(5, 17, 30);
                AppConfig.shiftScores(5, 31, 44);
            }
            else
            {
                AppConfig.logPair(43, 29);
                AppConfig.shiftScores(5, 75, 88);
            }
        }
        
        // On leave, settings are saved, key config is applied, and the lowest channel 0..4 found
        // playing gets its own sound passed to playOnChannel again.
        if (n == 3)
        {
            GameState.saveOptions(true);
            GameState.saveProfile();
            GameState.callerScreen = GameState.returnScreen;
            AppConfig.inTransition = false;
            GameState.focusedOption = -1;
            InputHandler.applyKeyConfig(GameState.keyConfig);
            int j = 0;
            boolean b = false;
            while (j <= 4)
            {
                if (GameState.isSoundPlaying(j))
                {
                    b = true;
                    break;
                }
                ++j;
            }
            if (b)
            {
                GameState.playOnChannel(j, GameState.getChannelSound(j));
            }
        }
        if (n == 1)
        {
            CanvasDraw.update(5, GameState.frameDelta);
            // Unlike the other handlers, this one passes the action through remapKey before
            // comparing it. 18, 5 and 11 all confirm, and 19 goes back.
            final int remapKey = AppConfig.remapKey(GameState2.getAction());
            if (remapKey == 18 || remapKey == 5 || remapKey == 11)
            {
                if (GameState.selectedButton.id == 47)
                {
                    GameState.musicEnabled = !GameState.musicEnabled;
                    AppConfig.setToggleVisuals(5, 49, 48, 46, 72, 71, GameState.musicEnabled);
                }
                else if (GameState.selectedButton.id == 62)
                {
                    // Cloud sync toggles only while online play is enabled, and SyncClient is told
                    // the new value each time.
                    if (GameState.isOnlineEnabled())
                    {
                        GameState.cloudSyncEnabled = !GameState.cloudSyncEnabled;
                        AppConfig.setToggleVisuals(5, 64, 63, 61, 72, 71, GameState.cloudSyncEnabled);
                        SyncClient.setEnabled(GameState.cloudSyncEnabled);
                    }
                }
                else if (GameState.selectedButton.id == 57)
                {
                    GameState.hintsEnabled = !GameState.hintsEnabled;
                    AppConfig.setToggleVisuals(5, 59, 58, 56, 72, 71, GameState.hintsEnabled);
                }
                else if (GameState.selectedButton.id == 52)
                {
                    GameState.vibrationEnabled = !GameState.vibrationEnabled;
                    AppConfig.setToggleVisuals(5, 54, 53, 51, 72, 71, GameState.vibrationEnabled);
                }
                else if (GameState.selectedButton.id == 67)
                {
                    GameState.subtitlesEnabled = !GameState.subtitlesEnabled;
                    AppConfig.setToggleVisuals(5, 69, 68, 66, 72, 71, GameState.subtitlesEnabled);
                }
                else if (GameState.selectedButton.id == 72)
                {
                    GameState.tutorialEnabled = !GameState.tutorialEnabled;
                    AppConfig.setToggleVisuals(5, 74, 73, 71, 72, 71, GameState.tutorialEnabled);
                }
                else if (GameState.selectedButton.id == 43)
                {
                    if (GameState.shownControlIndex != GameState.controlIndex)
                    {
                        GameState.shownControlIndex = GameState.controlIndex;
                    }
                }
                else if (GameState.selectedButton.id == 29)
                {
                    if (GameState.shownLanguageIndex != GameState.languageIndex)
                    {
                        GameState.shownLanguageIndex = GameState.languageIndex;
                    }
                }
                // Profile and options are saved after every confirm on this screen, even one that
                // changed nothing.
                GameState.saveProfile();
                GameState.saveOptions(true);
                if (GameState.selectedButton != null)
                {
                    CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.selectedButton.id, 0);
                }
            }
            else if (remapKey == 19)
            {
                GameState.saveOptions(true);
                GameState.setState(6);
                CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.selectedButton.id, 0);
                if (GameState.selectedButton != null)
                {
                    CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.selectedButton.id, 0);
                }
            }
            applyPendingChanges(CanvasDraw.currentScreen, 30, 44, 27, 41, 29, 43, true);
        }
        if (n == 2)
        {
            CanvasDraw.drawScreen(5);
            AppConfig.drawSlots(5, null);
            AppConfig.drawScoreDigits();
        }
    }
    
    public static void handleListEvent(int n)
    {
        // Set on every call, not just in phase 0, because handleDirectionEvent writes 101 into the
        // same static field.
        AppConfig.screenId = 10;
        if (n == 0)
        {
            CanvasDraw.loadScreen(screenId);
            CanvasDraw.initScreen(screenId);
            itemIndexBase = 0;
            itemCount = ScreenLayout.tableSize;
            GameState.listScroll = 0;
            if (GameState.soundTestMode)
            {
                GameState.stopAllSounds();
                GameState.testSoundId = 0;
                GameState.testSoundStart = GameState2.getTime();
                GameState.playTestSound(GameState.testSoundId);
            }
            for (int i = 17; i <= 27; ++i)
            {
                CanvasDraw.setVisible(screenId, i, false);
            }
            for (int j = 10; j <= 12; ++j)
            {
                CanvasDraw.setVisible(screenId, j, false);
            }
        }
        if (n == 3)
        {
            GameState.callerScreen = GameState.returnScreen;
        }
        if (n == 1)
        {
            // Sound test: move on to the next sound once the current one has ended
            if (GameState.soundTestMode)
            {
                // IDs only advance while below 191, so 191 is the last test sound started, and it
                // is left playing.
                if (GameState.testSoundId < 191 && !InputHandler.isSoundActive(GameState.testSoundId))
                {
                    new StringBuffer("sound ID: ").append(GameState.testSoundId).append("; time: ").append(GameState2.getTime() - GameState.testSoundStart);
                    GameState.stopTestSound();
                    ++GameState.testSoundId;
                    GameState.testSoundStart = GameState2.getTime();
                    GameState.playTestSound(GameState.testSoundId);
                }
            }
            CanvasDraw.update(screenId, GameState.frameDelta);
            final int oM = GameState2.getAction();
            if (oM == 18 || oM == 5 || oM == 11)
            {
                if (GameState.selectedButton.id == 30)
                {
                    CanvasDraw.transitionType = 12;
                    AppConfig.dialogMode = 1;
                    GameState.setState(9);
                }
                else if (GameState.selectedButton.id == 33)
                {
                    CanvasDraw.transitionType = 12;
                    AppConfig.dialogMode = -1;
                    GameState.setState(9);
                }
                else if (GameState.selectedButton.id == 40)
                {
                    // Which of 18 or 20 becomes returnScreen depends only on whether the caller
                    // was 18.
                    if (GameState.callerScreen == 18)
                    {
                        GameState.returnScreen = 18;
                    }
                    else
                    {
                        GameState.returnScreen = 20;
                    }
                    GameState.setState(135);
                }
            }
            else if (oM == 19)
            {
                // Back from caller 18 goes to state 11 with returnScreen 4. Every other caller
                // goes to state 6.
                if (GameState.callerScreen == 18)
                {
                    GameState.setState(11);
                    GameState.returnScreen = 4;
                }
                else
                {
                    GameState.setState(6);
                }
                CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.selectedButton.id, 0);
            }
            final int cf = CanvasDraw.getScrollDelta(CanvasDraw.currentScreen, 14);
            if (!CanvasDraw.isDragging(CanvasDraw.currentScreen, 14) && cf != 0)
            {
                CanvasDraw.resetScrollDelta(CanvasDraw.currentScreen, 14);
                GameState.listScroll += cf;
                
                // Scroll range is 0 to itemCount - 6. For example, 20 items allow listScroll
                // 0..14.
                GameState.listScroll = GameState.clamp(GameState.listScroll, 0, AppConfig.itemCount - 6);
            }
            GameState.listScrollMax = AppConfig.itemCount - 6;
        }
        if (n == 2)
        {
            CanvasDraw.drawScreen(AppConfig.screenId);
            CanvasDraw.beginClip(CanvasDraw.currentScreen, 14);
            for (int k = 0; k < AppConfig.itemCount; ++k)
            {
                final int cc = CanvasDraw.getScrollPosition(10, 14);
                final int cc2 = CanvasDraw.getRowHeight(10, 14);
                int n2 = cc % cc2;
                final int n3 = CanvasDraw.getScrollDelta(10, 14) + GameState.listScroll;
                // At the top with a positive sub-row offset, or at the bottom with a negative one,
                // the offset is dropped so the rows cannot be dragged past either end.
                if ((n3 <= 0 && n2 > 0) || (n3 >= AppConfig.itemCount - 6 && n2 < 0))
                {
                    n2 = 0;
                }
                // Row y is the sub-row offset plus the row's distance from the clamped first row,
                // in row heights. For example, offset 0, scroll 3, k 5 and row height 40 give 80.
                final int rowY = n2 + (k - GameState.clamp(n3, 0, AppConfig.itemCount - 6)) * cc2;
                // Even rows get background element 12, which stripes the list.
                if (k % 2 == 0)
                {
                    CanvasDraw.drawElement(10, 12, 0, rowY);
                }
                // Only rows from one row height above the list down to itemCount + 1 row heights
                // get their text drawn.
                if (rowY >= -cc2 && rowY <= cc2 * (AppConfig.itemCount + 1))
                {
                    // menuItemIds and shopItemIds must each hold at least itemIndexBase +
                    // itemCount entries.
                    final int n4 = ScreenLayout.menuItemIds[AppConfig.itemIndexBase + k];
                    final int rowOffset = Constants.rowOffset;
                    CanvasDraw.drawText(GameState.getString(n4), 10, 27, rowY);
                    CanvasDraw.drawTextOffset(GameState.getString(ScreenLayout.shopItemIds[AppConfig.itemIndexBase + k]), 10, 28, 0, rowY);
                }
            }
            // Restores the full-screen clip set up for the list before the arrows are drawn
            // outside it.
            ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            // At the top only element 15 is drawn, at the bottom only 16, and in between both.
            if (GameState.listScroll <= 0)
            {
                CanvasDraw.drawElement(CanvasDraw.currentScreen, 15, 0, 0);
            }
            else if (GameState.listScroll >= AppConfig.itemCount - 6)
            {
                CanvasDraw.drawElement(CanvasDraw.currentScreen, 16, 0, 0);
            }
            else
            {
                CanvasDraw.drawElement(CanvasDraw.currentScreen, 16, 0, 0);
                CanvasDraw.drawElement(CanvasDraw.currentScreen, 15, 0, 0);
            }
        }
    }
    
    public static void handleDirectionEvent(int n)
    {
        AppConfig.screenId = 101;
        if (n == 0)
        {
            CanvasDraw.loadScreen(AppConfig.screenId);
            CanvasDraw.initScreen(AppConfig.screenId);
            if (GameState.soundTestMode)
            {
                GameState.stopAllSounds();
                GameState.testSoundId = 0;
                GameState.testSoundStart = GameState2.getTime();
                GameState.playTestSound(GameState.testSoundId);
            }
        }
        if (n == 3)
        {
            GameState.callerScreen = GameState.returnScreen;
        }
        if (n == 1)
        {
            // Sound test: move on to the next sound once the current one has ended
            if (GameState.soundTestMode)
            {
                if (GameState.testSoundId < 191 && !InputHandler.isSoundActive(GameState.testSoundId))
                {
                    new StringBuffer("sound ID: ").append(GameState.testSoundId).append("; time: ").append(GameState2.getTime() - GameState.testSoundStart);
                    GameState.stopTestSound();
                    ++GameState.testSoundId;
                    GameState.testSoundStart = GameState2.getTime();
                    GameState.playTestSound(GameState.testSoundId);
                }
            }
            CanvasDraw.update(AppConfig.screenId, GameState.frameDelta);
            final int oM = GameState2.getAction();
            if (oM == 18 || oM == 5 || oM == 11)
            {
                if (GameState.selectedButton.id == 11)
                {
                    CanvasDraw.transitionType = 12;
                    AppConfig.dialogMode = 1;
                    GameState.setState(9);
                }
                else if (GameState.selectedButton.id == 14)
                {
                    CanvasDraw.transitionType = 12;
                    AppConfig.dialogMode = -1;
                    GameState.setState(9);
                }
                else if (GameState.selectedButton.id == 17)
                {
                    if (GameState.callerScreen == 18)
                    {
                        GameState.returnScreen = 18;
                        GameState.setState(8);
                    }
                    else
                    {
                        GameState.returnScreen = 20;
                        GameState.setState(8);
                    }
                }
            }
            else if (oM == 19)
            {
                if (GameState.callerScreen == 18)
                {
                    GameState.setState(11);
                    GameState.returnScreen = 4;
                }
                else
                {
                    GameState.setState(6);
                }
                CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.selectedButton.id, 0);
            }
        }
        if (n == 2)
        {
            CanvasDraw.drawScreen(AppConfig.screenId);
        }
    }
    
    public static void handleSoundEvent(int n)
    {
        if (n == 0)
        {
            CanvasDraw.loadScreen(9);
            CanvasDraw.initScreen(9);
            HitArea.addArea(0, 549, 0, CanvasDraw.getParam(9, 13, 2), CanvasDraw.getParam(9, 13, 3), CanvasDraw.getParam(9, 13, 5), CanvasDraw.getParam(9, 13, 6), 53, null, null);
            AppConfig.finished = false;
            AppConfig.active = false;
            // active was cleared just above, so this always sets 2333 here.
            CanvasDraw.setParam(9, 12, 8, AppConfig.active ? 2334 : 2333);
            GameState.reloadProfile();
            // dialogMode 1 selects bufferA, and any other value, including 0 before a tab was ever
            // picked, selects bufferB.
            if (AppConfig.dialogMode == 1)
            {
                AppConfig.activeBuffer = AppConfig.bufferA;
            }
            else
            {
                AppConfig.activeBuffer = AppConfig.bufferB;
            }
            AppConfig.refreshMenuButtons();
            AppConfig.loadSlotIcons(9, 22);
            sharedState.bindSlots(9, 22, 23, 24, 25);
            GameState.resetLayout();
            GameState.loadSprites(new int[] { 64, 65 });
            // The pending popup is shown once. The flag is cleared and saved with the options so
            // it does not come back on the next visit.
            if (AppConfig.pendingPopup)
            {
                GameState.showPopup(GameState.createPopup(98, (JSONObject)null), false);
                AppConfig.pendingPopup = false;
                GameState.saveOptions(true);
            }
            AppConfig.refreshSlotLabels();
            if (GameState.hintsEnabled)
            {
                CanvasDraw.setParam(9, 14, 6, 55);
            }
            else
            {
                CanvasDraw.setParam(9, 14, 6, 15);
            }
        }
        if (n == 3)
        {
            // When leaving to caller 18, the slot data is rebound onto screen 37 and the data set
            // matching TeamData.current.mode is selected there before control returns.
            if (GameState.callerScreen == 18)
            {
                AppConfig.loadSlotIcons(37, 29);
                sharedState.bindSlots(37, 29, 30, 31, 32);
                AppConfig.selectDataSet(TeamData.current.mode == 1);
            }
            GameState.callerScreen = GameState.returnScreen;
        }
        if (n == 1)
        {
            // A popup result is handled once. Only popup 95 acts: result 1 saves and reloads the
            // profile, and any other result repeats the phase-0 setup. Both paths then clear the
            // selection and leave edit mode. The result keys are removed afterwards so the next
            // frame goes back to normal input.
            if (GameState.popupState != null && GameState.popupState.has("pop_result"))
            {
                final int optInt = GameState.popupState.optInt("pop_id", -1);
                final int optInt2 = GameState.popupState.optInt("pop_result", -1);
                if (95 == optInt)
                {
                    if (optInt2 != 1)
                    {
                        CanvasDraw.loadScreen(9);
                        CanvasDraw.initScreen(9);
                        HitArea.addArea(0, 549, 0, CanvasDraw.getParam(9, 13, 2), CanvasDraw.getParam(9, 13, 3), CanvasDraw.getParam(9, 13, 5), CanvasDraw.getParam(9, 13, 6), 53, null, null);
                        AppConfig.finished = false;
                        AppConfig.active = false;
                        CanvasDraw.setParam(9, 12, 8, AppConfig.active ? 2334 : 2333);
                        GameState.reloadProfile();
                        if (AppConfig.dialogMode == 1)
                        {
                            AppConfig.activeBuffer = AppConfig.bufferA;
                        }
                        else
                        {
                            AppConfig.activeBuffer = AppConfig.bufferB;
                        }
                        AppConfig.refreshMenuButtons();
                        AppConfig.loadSlotIcons(9, 22);
                        sharedState.bindSlots(9, 22, 23, 24, 25);
                        if (AppConfig.pendingPopup)
                        {
                            GameState.showPopup(GameState.createPopup(98, (JSONObject)null), false);
                            AppConfig.pendingPopup = false;
                            GameState.saveOptions(true);
                        }
                        AppConfig.refreshSlotLabels();
                        if (GameState.hintsEnabled)
                        {
                            CanvasDraw.setParam(9, 14, 6, 55);
                        }
                        else
                        {
                            CanvasDraw.setParam(9, 14, 6, 15);
                        }
                    }
                    else
                    {
                        GameState.saveProfile();
                        GameState.reloadProfile();
                    }
                    AppConfig.clearSelection();
                    AppConfig.loadSlotIcons(9, 22);
                    sharedState.bindSlots(9, 22, 23, 24, 25);
                    AppConfig.finished = false;
                    AppConfig.active = false;
                    CanvasDraw.setParam(9, 12, 8, 2333);
                    AppConfig.refreshSlotLabels();
                }
                HitArea.setHighlightById(549, AppConfig.active);
                GameState.popupState.remove("pop_result");
                GameState.popupState.remove("pop_text_id");
            }
            else
            {
                GameState.updateScreen(9);
                CanvasDraw.updateElements(9, -1, GameState.frameDelta);
                final int oM = GameState2.getAction();
                // Snapshot of dialogMode taken before input is handled, so the menu buttons below
                // are refreshed only on the frame where 67 or 71 switched the tab.
                final int dialogMode = AppConfig.dialogMode;
                if (oM == 18 || oM == 5 || oM == 11)
                {
                    if (GameState.selectedButton.id == 67)
                    {
                        CanvasDraw.transitionType = 12;
                        AppConfig.dialogMode = 1;
                        AppConfig.activeBuffer = AppConfig.bufferA;
                        AppConfig.loadSlotIcons(9, 22);
                        sharedState.bindSlots(9, 22, 23, 24, 25);
                        AppConfig.refreshSlotLabels();
                    }
                    else if (GameState.selectedButton.id == 71)
                    {
                        CanvasDraw.transitionType = 12;
                        AppConfig.dialogMode = -1;
                        AppConfig.activeBuffer = AppConfig.bufferB;
                        AppConfig.loadSlotIcons(9, 22);
                        sharedState.bindSlots(9, 22, 23, 24, 25);
                        AppConfig.refreshSlotLabels();
                    }
                    else if (GameState.selectedButton.id == 78)
                    {
                        if (!AppConfig.active)
                        {
                            // activeBuffer refers to bufferA or bufferB itself, so this identity
                            // reset changes whichever of the two is current.
                            AppConfig.activeBuffer[0] = 0;
                            AppConfig.activeBuffer[1] = 1;
                            AppConfig.activeBuffer[2] = 2;
                            AppConfig.activeBuffer[3] = 3;
                            AppConfig.refreshMenuButtons();
                            AppConfig.refreshSlotLabels();
                            AppConfig.clearSelection();
                            AppConfig.loadSlotIcons(9, 22);
                            sharedState.bindSlots(9, 22, 23, 24, 25);
                            AppConfig.finished = false;
                            GameState.saveProfile();
                            GameState.reloadProfile();
                        }
                    }
                    else if (GameState.selectedButton.id == 75)
                    {
                        // Only when leaving edit mode (active still true here) does this write
                        // param 9 on elements 26..29 and save the profile. Entering edit mode
                        // saves nothing.
                        if (AppConfig.active)
                        {
                            for (int i = 0; i < 4; ++i)
                            {
                                CanvasDraw.setParam(9, 26 + i, 9, 1);
                            }
                            GameState.saveProfile();
                        }
                        AppConfig.active = !AppConfig.active;
                        HitArea.setHighlightById(549, AppConfig.active);
                        CanvasDraw.setParam(9, 12, 8, AppConfig.active ? 2334 : 2333);
                    }
                    else if (GameState.selectedButton.id == 549)
                    {
                        GameState.openPopup(74, 64, 65, false, true, null, GameState.getString(2333));
                        GameState.playSound(34);
                    }
                    else if (AppConfig.active)
                    {
                        AppConfig.finished = true;
                        GameState.showMessage(GameState.getString(409));
                    }
                    else if (GameState.selectedButton.id == 16)
                    {
                        if (GameState.callerScreen == 18)
                        {
                            GameState.returnScreen = 18;
                            GameState.setState(8);
                        }
                        else
                        {
                            GameState.returnScreen = 20;
                            GameState.setState(8);
                        }
                    }
                    else if (GameState.selectedButton.id == 20)
                    {
                        if (GameState.callerScreen == 18)
                        {
                            GameState.returnScreen = 18;
                        }
                        else
                        {
                            GameState.returnScreen = 20;
                        }
                        GameState.setState(135);
                    }
                    CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.selectedButton.id, 0);
                }
                else if (oM == 19)
                {
                    // Back is refused while edit mode is active, just like the buttons above. It
                    // shows message 409 and stays on the screen.
                    if (AppConfig.active)
                    {
                        GameState.showMessage(GameState.getString(409));
                        AppConfig.finished = true;
                    }
                    else
                    {
                        if (GameState.callerScreen == 18)
                        {
                            GameState.setState(11);
                            GameState.returnScreen = 4;
                        }
                        else
                        {
                            GameState.setState(6);
                        }
                        if (GameState.selectedButton != null)
                        {
                            CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.selectedButton.id, 0);
                        }
                    }
                }
                final int acr = GameState.frameDelta;
                CanvasDraw.updateFocus();
                if (dialogMode != AppConfig.dialogMode)
                {
                    AppConfig.refreshMenuButtons();
                }
                // The reset button 78 is shown only when the active buffer is no longer the
                // identity order 0,1,2,3 and edit mode is off. For example, {1,0,2,3} shows it,
                // and {0,1,2,3} or any order while active is set hides it.
                if ((AppConfig.activeBuffer[0] != 0 || AppConfig.activeBuffer[1] != 1 || AppConfig.activeBuffer[2] != 2 || AppConfig.activeBuffer[3] != 3) && !AppConfig.active)
                {
                    CanvasDraw.setVisible(9, 78, true);
                    CanvasDraw.setParam(9, 77, 18, 1);
                }
                else
                {
                    CanvasDraw.setVisible(9, 78, false);
                    CanvasDraw.setParam(9, 77, 18, 0);
                }
                CanvasDraw.setParam(9, 76, 6, AppConfig.active ? 201 : 2300);
                if (AppConfig.dialogMode == 1)
                {
                    CanvasDraw.setVisible(9, 67, false);
                    CanvasDraw.setVisible(9, 71, true);
                }
                else if (AppConfig.dialogMode == -1)
                {
                    CanvasDraw.setVisible(9, 71, false);
                    CanvasDraw.setVisible(9, 67, true);
                }
            }
        }
        if (n == 2)
        {
            CanvasDraw.drawScreen(9);
            GameState.drawOverlay(9, 74);
        }
        // Phase 4 only reselects the buffer for the current dialogMode and rebinds the slots,
        // without reloading the screen or the profile.
        if (n == 4)
        {
            if (AppConfig.dialogMode == 1)
            {
                AppConfig.activeBuffer = AppConfig.bufferA;
            }
            else
            {
                AppConfig.activeBuffer = AppConfig.bufferB;
            }
            AppConfig.refreshMenuButtons();
            AppConfig.loadSlotIcons(9, 22);
            sharedState.bindSlots(9, 22, 23, 24, 25);
            AppConfig.refreshSlotLabels();
        }
    }
    
    public static void handleInfoEvent(int n)
    {
        if (n == 0)
        {
            CanvasDraw.loadScreen(22);
            // The about text is built from the 11 strings 8193..8203. The first is formatted with
            // the MIDlet-Version property, and each later one is appended after three newlines.
            for (int i = 8193; i < 8204; ++i)
            {
                if (i == 8193)
                {
                    GameState.aboutText = GameState.formatString(GameState.aboutText = GameState.getString(i), new String[] { GameState2.getAppProperty("MIDlet-Version") });
                }
                else
                {
                    GameState.aboutText = new StringBuffer().append(GameState.aboutText).append("\n\n\n").append(GameState.getString(i)).toString();
                }
            }
            // From caller 41, elements 8 and 9 are shown in place of 5 and 6. Visibility is set
            // before initScreen.
            if (GameState.callerScreen == 41)
            {
                CanvasDraw.setVisible(22, 5, false);
                CanvasDraw.setVisible(22, 6, false);
                CanvasDraw.setVisible(22, 8, true);
                CanvasDraw.setVisible(22, 9, true);
            }
            else
            {
                CanvasDraw.setVisible(22, 5, true);
                CanvasDraw.setVisible(22, 6, true);
                CanvasDraw.setVisible(22, 8, false);
                CanvasDraw.setVisible(22, 9, false);
            }
            CanvasDraw.initScreen(22);
            final String s = GameState.aboutText;
            final short ai = CanvasDraw.getParam(22, 17, 7);
            final short n2 = CanvasDraw.getParam(22, 17, 5);
            final short ai2 = CanvasDraw.getParam(22, 17, 6);
            // Line height is in font units and is divided by scale to get pixels. The text height
            // of lines[0] is kept in param 21 for the scroll limit below.
            final short[] lines = GameState.fonts[ai].wrap(s, n2, ai2, GameState.fontLineHeights[ai] / GameState2.scale);
            CanvasDraw.setParam(22, 17, 21, (short)GameState.fonts[ai].getTextHeight(lines[0]));
            // The text starts 10 pixels below the top of the box.
            AppConfig.scrollOffset = 10;
            // If channel 3 is playing, channel 2 is stopped. If only channel 2 is playing, it is
            // faded and music starts one second later in phase 1. Otherwise music starts at once.
            if (GameState.isSoundPlaying(3))
            {
                GameState.stopChannel(2);
            }
            else if (GameState.isSoundPlaying(2))
            {
                GameState.fadeChannel(2, 0);
                AppConfig.timeoutActive = true;
                AppConfig.timeoutStart = System.currentTimeMillis();
            }
            else
            {
                GameState.startMusic();
                GameState.playSound(3);
            }
        }
        if (n == 3)
        {
            GameState.callerScreen = GameState.returnScreen;
        }
        
        if (n == 1)
        {
            // Second half of the fade delay: music starts once more than 1000 ms have passed since
            // the fade began.
            if (AppConfig.timeoutActive && System.currentTimeMillis() - AppConfig.timeoutStart > 1000L)
            {
                AppConfig.timeoutActive = false;
                GameState.startMusic();
                GameState.playSound(3);
            }
            CanvasDraw.update(22, GameState.frameDelta);
            final int oM = GameState2.getAction();
            if (oM == 18 || oM == 5 || oM == 11)
            {
                if (GameState.selectedButton.id == 9)
                {
                    GameState.setState(5);
                    GameState.returnScreen = 0;
                }
                if (GameState.selectedButton != null)
                {
                    CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.selectedButton.id, 0);
                }
            }
            else if (oM == 19)
            {
                if (GameState.callerScreen == 41)
                {
                    GameState.openScreen(356);
                }
                else
                {
                    GameState.setState(68);
                }
                if (GameState.selectedButton != null)
                {
                    CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.selectedButton.id, 0);
                }
            }
            final short ai3 = CanvasDraw.getParam(22, 17, 7);
            final float[] aca = GameState.fontLineHeights;
            final int lineH = CanvasDraw.getParam(22, 17, 6);
            final float n3 = CanvasDraw.getParam(22, 17, 21);
            // Scroll limit in pixels: line height over scale, times param 21. For example, 24 / 1
            // * 30 gives 720.
            final int n4 = (int)(GameState.fontLineHeights[ai3] / GameState2.scale * n3);
            final int cf = CanvasDraw.getScrollDelta(22, 18);
            if (!CanvasDraw.isDragging(22, 18) && cf != 0)
            {
                CanvasDraw.resetScrollDelta(22, 18);
                GameState.playSound(12);
                AppConfig.scrollOffset -= cf;
            }
            else if (!CanvasDraw.isDragging(22, 18))
            {
                // Auto-scroll moves a fixed step per update, unaffected by frameDelta, so its
                // speed follows the update rate.
                AppConfig.scrollOffset -= Math.round(Constants.scrollSpeed * 2.0f);
            }
            // Wrap around to the bottom once the text has scrolled out at the top
            if (AppConfig.scrollOffset < -n4)
            {
                AppConfig.scrollOffset = lineH;
            }
            
            // The offset never exceeds the box height lineH, so dragging down cannot push the text
            // below the box.
            AppConfig.scrollOffset = (AppConfig.scrollOffset > lineH) ? lineH : AppConfig.scrollOffset;
        }
            
        if (n == 2)
        {
            CanvasDraw.drawScreen(22);
            final int cc = CanvasDraw.getScrollPosition(22, 18);
            final int lineH2 = CanvasDraw.getParam(22, 17, 6);
            final short ai4 = CanvasDraw.getParam(22, 17, 21);
            // Draw position is scroll position plus offset. It wraps to the bottom like the update
            // phase and is capped at the box height before being stored in param 20.
            int textY = cc + AppConfig.scrollOffset;
            if (textY < -ai4)
            {
                textY = lineH2;
            }
            CanvasDraw.setParam(22, 17, 20, textY <= lineH2 ? textY : lineH2);
            CanvasDraw.drawWrappedText(GameState.aboutText, 22, 17);
        }
    }
}
