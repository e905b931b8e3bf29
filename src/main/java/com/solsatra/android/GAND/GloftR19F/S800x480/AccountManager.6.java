package com.solsatra.android.GAND.GloftR19F.S800x480;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountManager implements GameConstants, TextIds, ScreenLayout, SpriteIds, SoundIds, MenuIds, StateIds, ElementIds, FontIds, ColorIds {
static String cachedLabel;
private static int myIndex;
static byte[] keyBytes;
private static int tutorialPage;
private static boolean dataReloadPending;
private static long lastRefreshSeconds;
private static int selectedTab;
private static boolean awaitingResult;
private static int visibleRowCount;
private static int lastRefreshRequest;
static long loadStartMillis;
static boolean screenOpened;
private static boolean credentialPending;
static boolean loadFailed;
private static boolean loadTimeReported;
public static JSONObject[] friendEntries;
private static JSONObject[] pendingEntries;
private static int entryCount;
private static int errorCode;

   // Event codes: 0 init, 1 update, 2 draw, 3 exit.
   public static void onScreenEvent(int event) throws JSONException {
      if(event == 0) {
         loadStartMillis = 0L;
         loadTimeReported = false;
         screenOpened = true;
         CanvasDraw.loadScreen(36);

         for(int element = 21; element <= 23; ++element) {
            CanvasDraw.setElementVisible(36, element, false);
         }

         CanvasDraw.setScreenEnabled(36, true);
         SeasonMapScreen.exitRequested = false;
         AppConfig.overlayActive = false;
         credentialPending = false;
         GameState.listScrollOffset = 0;
         visibleRowCount = CanvasDraw.getListVisibleCount(36, 44);
         awaitingResult = false;
         cachedLabel = null;
         CanvasDraw.setElementVisible(36, 48, false);
         CanvasDraw.setElementVisible(36, 49, false);
         // Arriving from state 5 clears the friend leaderboard.
         if(GameState.lastStateId == 5) {
            clearFriendLeaderboard();
         }

         // Clearing the entries makes the next update run the connection check before fetching.
         friendEntries = null;
         entryCount = 0;
         loadFriendData();
         refreshFriendStatus();
         selectedTab = 2;
         // Mode 11 sets property 5 to 0 on elements 35, 36 and 42.
         if(GameState.gameModeId == 11) {
            CanvasDraw.setElementProperty(36, 35, 5, 0);
            CanvasDraw.setElementProperty(36, 36, 5, 0);
            CanvasDraw.setElementProperty(36, 42, 5, 0);
         }

         GameState.initMenuBar();
         GameState.initBackground();
         GameState.resetSoftKeys();
         GameState.setSoftKeys(new int[]{85, 86});
         AuctionPlayerData.resetPlayerData();
         updateSlots();
      }

      if(event == 3) {
         // On exit the menu index is saved and the screen parameters reset.
         GameState.savedMenuIndex = GameState.menuIndex;
         GameState.screenParams = new JSONObject();
      }

      if(event == 1) {
         if(GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
            int popupId = GameState.popupResult.optInt("pop_id", -1);
            int popupTextId = GameState.popupResult.optInt("pop_text_id", -1);
            // Popup 94 carrying error text 414 or 2376 leaves for state 5. Text 356, shown when
            // backing out during a pending request, is excluded.
            if(94 == popupId && popupTextId != 356) {
               if(popupTextId == 414 || popupTextId == 2376) {
                  awaitingResult = false;
                  cachedLabel = null;
                  myIndex = -1;
                  GameState.changeState(5);
               }
            } else if(popupId == 101) {
               CanvasDraw.pendingScreenId = 36;
            }

            // The result keys are removed so the popup is handled once. The rest of this update is
            // skipped for this frame.
            GameState.popupResult.remove("pop_result");
            GameState.popupResult.remove("pop_text_id");
            return;
         }

         if(GameState.returnToMenuRequested) {
            GameState.changeState(5);
            GameState.returnToMenuRequested = false;
            return;
         }

         CanvasDraw.beginScreenUpdate(36, GameState.frameDelta);
         GameState.updateCommonUi(36);
         if(!GameState.offlineMode) {
            // Until entries exist, a failed connection check ends the update early.
            if(friendEntries == null && !checkNetConnection(true, true)) {
               return;
            }

            if(GameState.leaderboardResetRequested) {
               GameState.refreshSession();
               clearFriendLeaderboard();
               GameState.leaderboardResetRequested = false;
            }

            if(!GameState.repeatEntries) {
               friendEntries = dedupeCredentials(getFriendTeams(true));
            } else {
               JSONObject[] entries = dedupeCredentials(getFriendTeams(true));
               friendEntries = entries;
               int total;
               // The repeated list is capped at 200 entries, the same cap applied to entryCount
               // below.
               if(GameState.extraEntryCount + friendEntries.length > 200) {
                  total = 200;
               } else {
                  total = GameState.extraEntryCount + friendEntries.length;
               }

               // Fill the list by cycling through the fetched entries.
               friendEntries = new JSONObject[total];
               int sourceLength = entries.length;
               int sourceIndex = 0;

               // Cycles through the fetched entries to fill the longer list. With extraEntryCount
               // 5 and 3 entries, total is 8 and the source indices run 0,1,2,0,1,2,0,1.
               for(int i = 0; i < total; ++i) {
                  friendEntries[i] = entries[sourceIndex];
                  ++sourceIndex;
                  if(sourceIndex > sourceLength - 1) {
                     sourceIndex = 0;
                  }
               }
            }
         }

         if(friendEntries != null && friendEntries.length != 0 && (!GameState.offlineMode || credentialPending)) {
            entryCount = friendEntries.length;
            // Keeps the displayed count at 200 even when more entries were fetched.
            if(entryCount > 200) {
               entryCount = 200;
            }

            if(dataReloadPending) {
               loadFriendData();
               refreshFriendStatus();
               dataReloadPending = false;
            }
         } else {
            entryCount = 0;
         }

         // Stale gifts are removed at most every 600 seconds. Since lastRefreshSeconds starts at
         // 0, the first update runs it.
         if(DrawUtil.currentTimeMillis() / 1000L - lastRefreshSeconds >= 600L) {
            lastRefreshSeconds = DrawUtil.currentTimeMillis() / 1000L;
            removeStaleGifts();
         }

         // Entries queued in pendingEntries replace the current list once, then the queue is
         // emptied.
         if(pendingEntries != null) {
            friendEntries = pendingEntries;
            pendingEntries = null;
         }

         // Elements 48/49 are shown either while entries are missing and the connection check
         // passes, or when offline with no credential pending.
         if((friendEntries == null && checkNetConnection(true, false)) || (GameState.offlineMode && !credentialPending)) {
            CanvasDraw.setElementVisible(36, 48, true);
            CanvasDraw.setElementVisible(36, 49, true);
            CanvasDraw.setElementVisible(36, 47, false);
            if(!GameState.isNetworkAvailable()) {
               GameState.showErrorPopup(2376);
               CanvasDraw.pendingScreenId = 34;
               CanvasDraw.endScreenUpdate(36, GameState.frameDelta);
               return;
            }
         } else {
            if(friendEntries == null && CanvasDraw.getElementValue(36, 49, 10) == 1 && !GameState.isNetworkAvailable()) {
               GameState.showErrorPopup(2376);
               CanvasDraw.pendingScreenId = 34;
               CanvasDraw.endScreenUpdate(36, GameState.frameDelta);
               return;
            }

            CanvasDraw.setElementVisible(36, 48, false);
            CanvasDraw.setElementVisible(36, 49, false);
            if(friendEntries != null && friendEntries.length != 0) {
               CanvasDraw.setElementVisible(36, 47, false);
            } else {
               // The empty-list message text depends on whether errorCode is 2.
               if(errorCode == 2) {
                  CanvasDraw.setElementProperty(36, 47, 8, 2146);
               } else {
                  CanvasDraw.setElementProperty(36, 47, 8, 2363);
               }

               CanvasDraw.setElementVisible(36, 47, true);
            }
         }

         // The result is handled only once the request has completed. Online, null data shows an
         // error popup: text 2376 without network, otherwise 414.
         if(awaitingResult && GameState.requestComplete) {
            if(!GameState.offlineMode && GameState.receivedData == null) {
               GameState.showPopup(24, 85, 86, true, true, null, GameState.getText(!GameState.isNetworkAvailable() ? 2376 : 414));
               myIndex = -1;
               awaitingResult = false;
               HitArea.unlockInput();
            } else if((keyBytes = GameState.receivedData) != null) {
               myIndex = -1;
               awaitingResult = false;
               GameState.changeState(80);
            }
         }

         // highlightedRow is 0..4 for the row elements and -1 otherwise.
         if(GameState.touchedElement != null && GameState.touchedElement.highlightState == 1) {
            if(GameState.touchedElement.id >= 29 && GameState.touchedElement.id <= 33) {
               AppConfig.highlightedRow = GameState.touchedElement.id - 29;
            } else {
               AppConfig.highlightedRow = -1;
            }
         } else {
            AppConfig.highlightedRow = -1;
         }

         int keyAction = DrawUtil.getKeyAction();
         if(keyAction != 18 && keyAction != 5 && keyAction != 11) {
            if(keyAction == 19) {
               // Backing out while a request is pending shows a message instead of leaving.
               if(awaitingResult) {
                  GameState.showMessage(GameState.getText(356));
                  CanvasDraw.pendingScreenId = 34;
               } else {
                  GameState.changeState(5);
                  GameState.menuIndex = 0;
                  lastRefreshRequest = getServerTime();
                  loadStartMillis = 0L;
               }
            }
         } else {
            if(GameState.touchedElement.id >= 29 && GameState.touchedElement.id <= 33) {
               // When login is required the dialog is shown and no request is sent.
               if(GameState.loginRequired) {
                  GameState.showDialog(GameState.buildDialog(158, (JSONObject) null), false);
                  return;
               }

               awaitingResult = false;
               if(!GameState.isNetworkAvailable()) {
                  GameState.showErrorPopup(2376);
                  myIndex = -1;
                  return;
               }

               // Rows 29..33 map to slots 0..4, shifted by the scroll offset to give the index
               // into friendEntries.
               myIndex = GameState.listScrollOffset + (GameState.touchedElement.id - 29);
               cachedLabel = friendEntries[myIndex].getString("credential");
               GameState.receivedData = null;
               credentialPending = true;
               GameState.sendRequest(12, (new JSONObject()).put("Credential", cachedLabel));
               // Without an active connection the entry is opened directly. On failure the pending
               // credential flag and current profile are cleared.
               if(!GameState.hasActiveConnection()) {
                  try {
                     GameState.selectedEntry = friendEntries[myIndex];
                     GameState.openEntry(myIndex);
                  } catch (Exception e) {
                     credentialPending = false;
                     GameState.currentProfile = null;
                  }
               }

               // Input stays locked while awaitingResult is true, because the list block that
               // unlocks it runs only when no result is pending.
               HitArea.lockInput();
               awaitingResult = true;
            }

            // Element 25 opens the local player's own save buffer in state 80, the same state a
            // friend's result leads to.
            if(GameState.touchedElement.id == 25) {
               keyBytes = AuctionPlayerData.saveBuffer;
               cachedLabel = GameState.localUser.getCredential().toString();
               GameState.changeState(80);
            } else if(GameState.touchedElement.id >= 68 && GameState.touchedElement.id <= 76) {
               // Ids 68..71 give tab 0, 72..75 give tab 1 and 76 gives tab 2.
               selectedTab = (GameState.touchedElement.id - 68) / 4;
            } else if(GameState.touchedElement.id == 19 && getServerTime() - lastRefreshRequest > 3) {
               if(!GameState.isNetworkAvailable()) {
                  GameState.showErrorPopup(2376);
                  return;
               }

               lastRefreshRequest = getServerTime();
               GameState.requestRefresh();
            }
         }

         if(!awaitingResult) {
            if(entryCount <= visibleRowCount) {
               CanvasDraw.setElementVisible(36, 44, false);
            } else {
               CanvasDraw.setElementVisible(36, 44, true);
            }

            if(CanvasDraw.isListActive(36, 44)) {
               int scrollDelta = CanvasDraw.getScrollDelta(36, 44);
               if(CanvasDraw.isListTouched(36, 44)) {
                  HitArea.lockInput();
               } else {
                  if(scrollDelta != 0) {
                     CanvasDraw.resetScrollDelta(36, 44);
                     // The upper bound entryCount - visibleRowCount is negative when every entry
                     // fits on screen, so the next line forces the offset back to at least 0.
                     GameState.listScrollOffset = GameState.clamp(scrollDelta + GameState.listScrollOffset, 0, entryCount - visibleRowCount);
                     GameState.listScrollOffset = GameState.listScrollOffset < 0 ? 0 : GameState.listScrollOffset;
                  }

                  HitArea.unlockInput();
                  updateSlots();
               }

               GameState.listMaxScroll = entryCount - visibleRowCount;
            } else {
               HitArea.unlockInput();
               updateSlots();
            }
         }

         if(keyAction != -1 && GameState.touchedElement != null) {
            CanvasDraw.highlightElement(CanvasDraw.currentScreenId, GameState.touchedElement.id, 0);
         }

         for(int tab = 0; tab < 3; ++tab) {
            // Tab buttons are elements 67, 71 and 75, matching the id ranges read for tab
            // selection.
            CanvasDraw.setElementProperty(36, (tab << 2) + 67, 6, selectedTab == tab ? 135 : 134);
         }

         GameState.updateNotifications();
         if(GameState.hasPendingNotification() && GameState.canShowNotification()) {
            GameState.showNotification();
         }

         GameState.updateOverlay();
         CanvasDraw.endScreenUpdate(36, GameState.frameDelta);
      }

      if(event == 2) {
         CanvasDraw.drawScreen(36);
         GameState.drawLabel(GameState.localUser.getCredential().toString(), CanvasDraw.currentScreenId, 13, -1, 0, 60);
         CanvasDraw.setElementText(AuctionPlayerData.coachName, CanvasDraw.currentScreenId, 16);
         AuctionPlayerData.drawAvatar(CanvasDraw.currentScreenId, 15, 0, 50);
         CanvasDraw.setElementText(AuctionPlayerData.getPlayerNameRaw(0), CanvasDraw.currentScreenId, 17);
         CanvasDraw.setElementText((new StringBuilder()).append(AuctionPlayerData.getPlayerLevel()).toString(), CanvasDraw.currentScreenId, 11);
         CanvasDraw.setElementText(GameState.formatString("200", (new StringBuilder()).append(entryCount).toString()), CanvasDraw.currentScreenId, 10);
         int pendingRequests = countPendingRequests();
         // Badge counts of 99 or more are shown as "99". Zero draws no badge.
         if(pendingRequests != 0 && pendingRequests < 99) {
            CanvasDraw.drawElement(CanvasDraw.currentScreenId, 62, 0, 0);
            CanvasDraw.setElementText((new StringBuilder()).append(pendingRequests).toString(), CanvasDraw.currentScreenId, 63);
         } else if(pendingRequests >= 99) {
            CanvasDraw.drawElement(CanvasDraw.currentScreenId, 62, 0, 0);
            CanvasDraw.setElementText("99", CanvasDraw.currentScreenId, 63);
         }

         int unreadMail = countUnreadMail();
         if(unreadMail != 0 && unreadMail < 99) {
            CanvasDraw.drawElement(CanvasDraw.currentScreenId, 64, 0, 0);
            CanvasDraw.setElementText((new StringBuilder()).append(unreadMail).toString(), CanvasDraw.currentScreenId, 65);
         } else if(unreadMail >= 99) {
            CanvasDraw.drawElement(CanvasDraw.currentScreenId, 64, 0, 0);
            CanvasDraw.setElementText("99", CanvasDraw.currentScreenId, 65);
         }

         if(friendEntries != null && friendEntries.length > 0 && (!GameState.offlineMode || credentialPending)) {
            CanvasDraw.beginListClip(36, 44);
            drawFriendList();
            ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            // Load time is reported once per opening, as a success or an error event.
            // loadTimeReported is reset only in init.
            if(!loadFailed && !loadTimeReported) {
               int loadSeconds = (int)((DrawUtil.currentTimeMillis() - loadStartMillis) / 1000L);
               (new StringBuffer("loadingTime Sukses :::::::::::::::::::::::::::::::::::::::: ")).append(loadSeconds);
               GameState.refreshSession();
               com.solsatra.tracking.events.EventTracker tracker = GameState.tracker;
               com.solsatra.tracking.events.EventTracker.trackEvent(51903, new String[]{"124905", (new StringBuilder()).append(loadSeconds).toString()});
               loadStartMillis = 0L;
               loadTimeReported = true;
            } else if(loadFailed && !loadTimeReported) {
               int loadSeconds = (int)((DrawUtil.currentTimeMillis() - loadStartMillis) / 1000L);
               (new StringBuffer("loadingTime Error :::::::::::::::::::::::::::::::::::::::: ")).append(loadSeconds);
               GameState.refreshSession();
               com.solsatra.tracking.events.EventTracker tracker = GameState.tracker;
               com.solsatra.tracking.events.EventTracker.trackEvent(51903, new String[]{"124906", (new StringBuilder()).append(loadSeconds).toString()});
               loadStartMillis = 0L;
               loadTimeReported = true;
            }
         }

         // Scroll arrows appear only when the list overflows: element 45 at the top, 46 at the
         // bottom, both in between.
         if(entryCount > visibleRowCount) {
            if(GameState.listScrollOffset <= 0) {
               CanvasDraw.drawElement(36, 45, 0, 0);
            } else if(GameState.listScrollOffset >= entryCount - visibleRowCount) {
               CanvasDraw.drawElement(36, 46, 0, 0);
            } else {
               CanvasDraw.drawElement(36, 45, 0, 0);
               CanvasDraw.drawElement(36, 46, 0, 0);
            }
         }

         // Each tab draws its own pair of elements: 79/80, 81/82 or 83/84.
         CanvasDraw.drawElement(36, (selectedTab << 1) + 79, 0, 0);
         CanvasDraw.drawElement(36, (selectedTab << 1) + 80, 0, 0);
         CanvasDraw.drawElementAnimated(36, 48, 0, 0);
         CanvasDraw.drawElementAnimated(36, 49, 0, 0);
         GameState.drawSoftKeys(36, 24);
      }

   }

   public static void onTutorialEvent(int event) {
      if(event == 0) {
         CanvasDraw.currentScreenId = -1;
         CanvasDraw.loadScreen(8);
         CanvasDraw.setElementVisible(8, 283, false);
         CanvasDraw.setElementVisible(8, 284, false);

         for(int element = 4; element <= 6; ++element) {
            CanvasDraw.setElementVisible(8, element, false);
         }

         for(int element = 7; element <= 9; ++element) {
            CanvasDraw.setElementVisible(8, element, true);
         }

         CanvasDraw.initScreenElements(8);
         tutorialPage = 0;
         // An incomplete tutorial starts at page -1, with elements 283/284 shown for the first
         // update only.
         if(!GameState.tutorialCompleted) {
            tutorialPage = -1;
            CanvasDraw.setElementVisible(8, 283, true);
            CanvasDraw.setElementVisible(8, 284, true);
         }

         (new StringBuffer("s_tutoCurLevel ============================ ")).append(ResultScreen.resultIndex);
         setLevelFlags(ResultScreen.resultIndex);
         GameState.tutorialFrameCount = 0;
         // Sprite 17 is loaded with pack "/4" open and released on exit.
         Analytics.openPack("/4");
         CanvasDraw.screenSprites[17] = GameState.loadSprite(17);
         Analytics.closePack();
      }

      if(event == 3) {
         boolean tutorialCompleted = GameState.tutorialCompleted;
         if(CanvasDraw.screenSprites[17] != null) {
            CanvasDraw.screenSprites[17].release();
            CanvasDraw.screenSprites[17] = null;
         }
      }

      if(event == 1) {
         CanvasDraw.processScreenInput(8, GameState.frameDelta);
         int keyAction = DrawUtil.getKeyAction();
         if(keyAction == 18) {
            // Select acts only on element 5. It returns to returnState and clears it to -1.
            if(GameState.touchedElement.id == 5) {
               GameState.changeState(GameState.returnState);
               GameState.returnState = -1;
            }
         } else if(keyAction == 19) {
            GameState.changeState(139);
         }

         ++GameState.tutorialFrameCount;
         // On the first update after an incomplete start, the page becomes 0, the level's elements
         // are shown again and 283/284 are hidden.
         if(tutorialPage == -1) {
            tutorialPage = 0;
            setLevelFlags(ResultScreen.resultIndex);
            CanvasDraw.setElementVisible(8, 283, false);
            CanvasDraw.setElementVisible(8, 284, false);
            return;
         }
      }

      if(event == 2) {
         CanvasDraw.drawScreen(8);
         if(tutorialPage >= 0) {
            // Page numbers are shown 1-based, and not at all while the page is -1.
            CanvasDraw.setElementText(GameState.formatString("10", (new StringBuilder()).append(tutorialPage + 1).toString()), 8, 10);
         }
      }

   }

   // Hides all tutorial elements, then shows the range belonging to the given level.
   private static void setLevelFlags(int level) {
      // Elements 15..282 are hidden first, so only the chosen level's range stays visible.
      for(int element = 15; element < 283; ++element) {
         CanvasDraw.setElementVisible(8, element, false);
      }

      if(level >= 0) {
         // Shows elements from timeThresholds[level] up to but not including timeThresholds[level
         // + 1], so level + 1 must be a valid index. A negative level leaves everything hidden.
         for(int element = ScreenLayout.timeThresholds[level]; element < ScreenLayout.timeThresholds[level + 1]; ++element) {
            CanvasDraw.setElementVisible(8, element, true);
         }
      }

   }
}
