package com.solsatra.android.GAND.GloftR19F.S800x480;

/**
 * Each screen method takes a phase: 0 builds the screen, 1 handles input for one update, 2 draws,
 * and 3 clears state.
 */
public final class AppConfig implements Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {
   static boolean inTransition;
   private static int scrollBaseA;
   private static int scrollBaseB;
   private static int scrollMaxA;
   private static int scrollMaxB;
   private static int[] menuItemIds2;
   /**
    * These hold the texts the fields started with. They are used to detect edits and to restore
    * values when an edit is discarded.
    */
   private static String originalName;
   private static String originalCode;
   /**
    * This is set when a space is pressed at the start of a field. While it is set, phase 2 draws
    * the warning.
    */
   public static boolean spaceBlocked;
   public static boolean flagAfterClose;
   /**
    * This is the minutes index remembered for match type 11.
    */
   public static int savedSelection;
   private static boolean uppercaseMode;

   public static void refreshVersusScreen(int phase) {
      int firstId = 75;
      int secondId = 76;
      int actionId;
      int dialogId;
      // The home and away cases differ in the dialog button text ids and in which pressed id opens
      // the login dialog.
      if(!GameState.playerIsHome) {
         firstId = 73;
         secondId = 74;
         actionId = 23;
         dialogId = 20;
      } else {
         actionId = 19;
         dialogId = 16;
      }

      if(phase == 0) {
         CanvasDraw.loadScreen(16);
         if(GameState.gameMode == 17) {
            CanvasDraw.setParam(16, 73, 6, 335);
            CanvasDraw.setParam(16, 75, 6, 336);
         }

         CanvasDraw.layoutScreen(16);
         int rowCount = GameState.benchCount(0) + 11;
         int row = 0;
         int maxLevel = 0;
         while(row < rowCount) {
            int level = slotLevel(0, row);
            if(level <= maxLevel) {
               level = maxLevel;
            }

            ++row;
            maxLevel = level;
         }

         scrollBaseA = 0;
         scrollBaseB = 0;
         AccountManager.limitW = CanvasDraw.visibleRows(16, 39);
         // A side's rows are its bench count plus 11. For example, a bench of 5 gives 16 rows.
         scrollMaxA = GameState.benchCount(TeamData.localSide) + 11;
         scrollMaxB = GameState.benchCount(1 - TeamData.localSide) + 11;
         CanvasDraw.setParam(16, 35, 6, GameState.teamIndices[TeamData.localSide] + 31);
         CanvasDraw.setParam(16, 53, 6, GameState.teamIndices[1 - TeamData.localSide] + 31);
         int firstLabel;
         if(GameState.playerIsHome) {
            firstLabel = TeamData.teamA.labelIds[TeamData.teamA.labelIndex];
         } else {
            firstLabel = TeamData.teamB.labelIds[TeamData.teamB.labelIndex];
         }

         int secondLabel;
         if(GameState.playerIsHome) {
            secondLabel = TeamData.teamB.labelIds[TeamData.teamB.labelIndex];
         } else {
            secondLabel = TeamData.teamA.labelIds[TeamData.teamA.labelIndex];
         }

         firstLabel += 0;
         CanvasDraw.setParam(16, 37, 6, firstLabel);
         secondLabel += 0;
         CanvasDraw.setParam(16, 55, 6, secondLabel);
         GameState.updateVisuals();
         GameState.registerButtons(new int[]{75, 76, 73, 74});
      }

      if(phase == 3) {
         AuctionPlayerData.pendingExit = false;
      }

      if(phase == 1) {
         CanvasDraw.handleTouch(16, GameState.touchEvent);
         GameState.updateScroll(16);
         int action = GameState2.readAction();
         if(action != 18 && action != 5 && action != 11) {
            if(action == 19) {
               GameState.showMessage(356);
            }
         } else {
            if(GameState.pressedButton.id == 7) {
               advanceMatchPhase();
            } else if(GameState.pressedButton.id == 69) {
               GameState.switchState(18);
            } else if(GameState.pressedButton.id == actionId) {
               // Without a login, a dialog is shown first. Otherwise the credential is only marked
               // pending.
               if(!GameState.isLoggedIn()) {
                  GameState.showDialog(dialogId, firstId, secondId, true, true, null, GameState.getText(2376));
               } else {
                  AccountManager.markCredentialPending(GameState.credentialId);
               }
            }

            CanvasDraw.resetButton(CanvasDraw.currentScreen, GameState.pressedButton.id, 0);
         }

         // The scroll delta of list A is applied only once the drag has ended, and it is consumed
         // so it counts once. The base stays within 0 to scrollMaxA - limitW. For example, 16 rows
         // with 8 visible allow a base of 0 to 8.
         int deltaA = CanvasDraw.scrollDelta(16, 39);
         int draggingA;
         if(CanvasDraw.isScrolling(16, 39)) {
            draggingA = 1;
         } else {
            if(deltaA != 0) {
               CanvasDraw.consumeScroll(16, 39);
               scrollBaseA = GameState.clamp(scrollBaseA = deltaA + scrollBaseA, 0, scrollMaxA - AccountManager.limitW);
            }

            draggingA = 0;
         }

         // Both lists write the same scrollbar fields. If both are being dragged in one update,
         // list B wins because it is written later.
         if(draggingA != 0) {
            GameState.scrollbarPos = scrollBaseA;
            GameState.scrollbarRange = scrollMaxA - AccountManager.limitW;
         }

         int deltaB = CanvasDraw.scrollDelta(16, 57);
         int draggingB;
         if(CanvasDraw.isScrolling(16, 57)) {
            draggingB = 1;
         } else {
            if(deltaB != 0) {
               CanvasDraw.consumeScroll(16, 57);
               scrollBaseB = GameState.clamp(scrollBaseB = deltaB + scrollBaseB, 0, scrollMaxB - AccountManager.limitW);
            }

            draggingB = 0;
         }

         if(draggingB != 0) {
            GameState.scrollbarPos = scrollBaseB;
            GameState.scrollbarRange = scrollMaxB - AccountManager.limitW;
         }
      }

      if(phase == 2) {
         CanvasDraw.drawScreen(16);
         // The last argument is twice the padding plus 50. For example, a padding of 4 gives 58.
         drawSprite(GameState.teamSpriteId(TeamData.localSide), 16, 11, (Constants.padding << 1) + 50);
         if(GameState.matchType == 8) {
            // The opponent flag comes from online data. Any failure to read or parse it is
            // swallowed, and the flag is then not drawn.
            try {
               AccountManager.writeBlock(16, 12, AccountManager.parseByteList(GameState.onlineData.getString("flag")), (Constants.padding << 1) + 50);
            } catch (Exception e) {
            }
         } else {
            drawSprite(GameState.teamSpriteId(1 - TeamData.localSide), 16, 12, (Constants.padding << 1) + 50);
         }

         // The local name is highlighted only in game mode 17, never for match type 8, and for
         // match type 4 only when the local side is 1.
         if(GameState.gameMode == 17 && (TeamData.localSide == 1 || GameState.matchType != 4) && GameState.matchType != 8) {
            CanvasDraw.setTextStyled(GameState.teamNames[TeamData.localSide], 16, 13, Constants.highlightColor, 0);
         } else {
            CanvasDraw.setText(GameState.teamNames[TeamData.localSide], 16, 13);
         }

         CanvasDraw.setText(GameState.teamNames[1 - TeamData.localSide], 16, 14);
         // The ratings are always ordered teamA then teamB, whichever side is local.
         CanvasDraw.setText(formatSlotPair(TeamData.teamA.rating.getValue(), TeamData.teamB.rating.getValue()), 16, 15);
         drawSlotList(TeamData.localSide, 39);
         drawSlotList(1 - TeamData.localSide, 57);
      }

   }

   public static void runLevelSelect(int phase) {
      if(phase == 0) {
         CanvasDraw.loadScreen(5);
         // The six option text ids fill slots 0 to 5 in this order. The slot's button ids are 47,
         // 52, 57, 62, 67 and 72.
         menuItemIds2 = new int[6];
         menuItemIds2[0] = 2274;
         menuItemIds2[1] = 82;
         menuItemIds2[2] = 349;
         menuItemIds2[3] = 146;
         menuItemIds2[4] = 444;
         menuItemIds2[5] = 445;
         int itemCount;
         if(menuItemIds2 == null) {
            itemCount = 0;
         } else {
            itemCount = menuItemIds2.length;
         }

         // hide the rows of unused slots, five elements per row
         for(int slot = itemCount; slot < 6; ++slot) {
            // Each slot owns five elements starting at slot * 5 + 45. For example, slot 0 owns 45
            // to 49 and slot 5 owns 70 to 74. Only slots beyond itemCount are hidden.
            int rowBase = slot * 5 + 45;

            for(int element = 0; element < 5; ++element) {
               CanvasDraw.setVisible(5, rowBase + element, false);
            }
         }

         CanvasDraw.layoutScreen(5);

         for(int slot = 0; slot < itemCount; ++slot) {
            setSlotFrameOf(slot, menuItemIds2[slot], isOptionEnabled(menuItemIds2[slot]));
         }

         inTransition = false;
         GameState.appliedOptionA = GameState.optionValueA;
         GameState.appliedOptionB = GameState.optionValueB;
         GameState.highlightIndex = -1;
         if(GameState.matchType == 11) {
            GameState.minutesIndex = savedSelection;
         }

         GameState.appliedMinutesIndex = GameState.minutesIndex;
         if(GameState.returnState == 151) {
            linkButtons(87, 29);
            shiftScores(5, 17, 30);
            shiftScores(5, 31, 44);
         } else {
            linkButtons(43, 29);
            shiftScores(5, 75, 88);
         }
      }

      if(phase == 3) {
         // The duration is the chosen minutes in milliseconds. For example, 5 minutes gives 5 * 60
         // * 1000, which is 300000.
         GameState.matchDurationMs = GameState.matchMinutes[GameState.minutesIndex] * 60 * 1000;
         GameState.highlightIndex = -1;
         GameState.savedSubState = GameState.subState;
         // For match type 11, the stored index is restored only after the duration has been
         // computed from the current choice.
         if(GameState.matchType == 11) {
            GameState.minutesIndex = savedSelection;
         }

         GameState.saveSettings(true);
         GameState.applyOptions();
         menuItemIds2 = null;
         inTransition = false;
         InputHandler.release(GameState.menuResource);
         InputHandler.release(GameState.menuResource);
         // Only the first of slots 0 to 4 that has a pending value is shown. If none has one,
         // nothing is shown.
         int slot = 0;
         while(true) {
            int found;
            if(slot <= 4) {
               if(!GameState.hasPending(slot)) {
                  ++slot;
                  continue;
               }

               found = 1;
            } else {
               found = 0;
               slot = 0;
            }

            if(found != 0) {
               GameState.showPending(slot, GameState.pendingValue(slot));
            }

            break;
         }
      }

      if(phase == 1) {
         CanvasDraw.handleTouch(5, GameState.touchEvent);
         // The returned index stays within 0 to matchMinutes.length - 1. A change takes effect at
         // once, and is mirrored into savedSelection for match type 11.
         int minutes = computeSlotCost(CanvasDraw.currentScreen, 88, 85, 0, GameState.matchMinutes.length - 1, GameState.minutesIndex, false);
         if(minutes != GameState.minutesIndex) {
            GameState.minutesIndex = minutes;
            GameState.appliedMinutesIndex = minutes;
            if(GameState.matchType == 11) {
               savedSelection = GameState.appliedMinutesIndex;
            }

            CanvasDraw.pendingEffect = 12;
         }

         int action = remapKey(GameState2.readAction());
         if(action != 18 && action != 5 && action != 11) {
            if(action == 19) {
               // Back returns to state 151 when the screen was entered from there. Otherwise it
               // goes to state 11 at sub-state 4.
               if(GameState.returnState == 151) {
                  GameState.switchState(151);
                  flagAfterClose = true;
               } else {
                  GameState.switchState(11);
                  GameState.subState = 4;
               }
            }
         } else {
            // Each button flips its slot's option and redraws that slot's frame to match.
            if(GameState.pressedButton.id == 47) {
               setFlag(menuItemIds2[0], !isOptionEnabled(menuItemIds2[0]));
               setSlotFrameOf(0, menuItemIds2[0], isOptionEnabled(menuItemIds2[0]));
            } else if(GameState.pressedButton.id == 52) {
               setFlag(menuItemIds2[1], !isOptionEnabled(menuItemIds2[1]));
               setSlotFrameOf(1, menuItemIds2[1], isOptionEnabled(menuItemIds2[1]));
            } else if(GameState.pressedButton.id == 57) {
               setFlag(menuItemIds2[2], !isOptionEnabled(menuItemIds2[2]));
               setSlotFrameOf(2, menuItemIds2[2], isOptionEnabled(menuItemIds2[2]));
            } else if(GameState.pressedButton.id == 62) {
               setFlag(menuItemIds2[3], !isOptionEnabled(menuItemIds2[3]));
               setSlotFrameOf(3, menuItemIds2[3], isOptionEnabled(menuItemIds2[3]));
            } else if(GameState.pressedButton.id == 67) {
               setFlag(menuItemIds2[4], !isOptionEnabled(menuItemIds2[4]));
               setSlotFrameOf(4, menuItemIds2[4], isOptionEnabled(menuItemIds2[4]));
            } else if(GameState.pressedButton.id == 72) {
               setFlag(menuItemIds2[5], !isOptionEnabled(menuItemIds2[5]));
               setSlotFrameOf(5, menuItemIds2[5], isOptionEnabled(menuItemIds2[5]));
            }

            if(GameState.pressedButton.id == 87 && GameState.appliedMinutesIndex != GameState.minutesIndex) {
               GameState.appliedMinutesIndex = GameState.minutesIndex;
               if(GameState.matchType == 11) {
                  savedSelection = GameState.appliedMinutesIndex;
               }

               CanvasDraw.pendingEffect = 12;
            }

            if(GameState.pressedButton.id == 29) {
               if(GameState.appliedOptionA != GameState.optionValueA) {
                  GameState.appliedOptionA = GameState.optionValueA;
               }

               if(GameState.hasPending(2)) {
                  GameState.setPending(2, 0);
               }
            }

            if(GameState.pressedButton.id == 43 && GameState.appliedOptionB != GameState.optionValueB) {
               GameState.appliedOptionB = GameState.optionValueB;
            }

            // Settings are saved and applied after every button press on this screen.
            GameState.saveSettings(true);
            GameState.applyOptions();
            CanvasDraw.resetButton(CanvasDraw.currentScreen, GameState.pressedButton.id, 0);
         }

         applyPendingChanges(5, 30, 44, 27, 41, 29, 43, true);
         TeamData.updateTicks += 1L;
      }

      if(phase == 2) {
         CanvasDraw.drawScreen(5);
         drawSlots(5, null);
         drawScoreDigits();
         drawTitledItem(5, 88, 85, 78, 86, 80, GameState.matchMinutes.length - 1, GameState.minutesIndex, new StringBuffer().append(GameState.matchMinutes[GameState.minutesIndex]).toString());
      }

   }

   /**
    * This maps an option text id to its toggle. Unknown ids report false.
    */
   private static boolean isOptionEnabled(int textId) {
      boolean enabled = false;
      switch(textId) {
      case 82:
         enabled = GameState.secondMenuToggle;
         break;
      case 146:
         enabled = GameState.fourthMenuToggle;
         break;
      case 349:
         enabled = GameState.thirdMenuToggle;
         break;
      case 444:
         enabled = GameState.fifthMenuToggle;
         break;
      case 445:
         enabled = GameState.sixthMenuToggle;
         break;
      case 2241:
         enabled = GameState.extraMenuToggle;
         break;
      case 2274:
         enabled = GameState.firstMenuToggle;
         break;
      default:
         break;
      }

      return enabled;
   }

   public static void runNameEntry(int phase) {
      if(phase == 0) {
         uppercaseMode = true;
         spaceBlocked = false;
         GameState.editingField = 0;
         originalName = "";
         originalCode = "";
         GameState.initialFirstText = "";
         GameState.initialSecondText = "";
         // Each cursor starts at the end of its text.
         GameState.firstCursor = (GameState.firstBuffer = new StringBuffer(GameState.initialFirstText)).toString().length();
         GameState.secondCursor = (GameState.secondBuffer = new StringBuffer(GameState.initialSecondText)).toString().length();
         CanvasDraw.loadScreen(23);

         for(int element = 130; element <= 133; ++element) {
            CanvasDraw.setVisible(23, element, true);
         }

         for(int element = 134; element <= 139; ++element) {
            CanvasDraw.setVisible(23, element, false);
         }

         CanvasDraw.setVisible(23, 132, false);
         CanvasDraw.setVisible(23, 136, false);
         CanvasDraw.setVisible(23, 139, false);
         CanvasDraw.layoutScreen(23);
         if(GameState.nameEntryMode == 4) {
            uppercaseMode = false;
            CanvasDraw.setParam(23, 3, 6, 2323);
            CanvasDraw.setParam(23, 129, 6, 386);
            CanvasDraw.setVisible(23, 125, false);
            CanvasDraw.setVisible(23, 127, false);
            CanvasDraw.setVisible(23, 126, false);
            // Mode 4 starts from AccountManager.textC in lower case, while its initial text stays
            // empty.
            GameState.firstCursor = (GameState.firstBuffer = new StringBuffer(AccountManager.textC)).toString().length();
            GameState.initialFirstText = "";
         } else if(GameState.nameEntryMode == 3) {
            CanvasDraw.setParam(23, 3, 6, 2653);
            originalName = AuctionPlayerData.getPlayerFirstName(AuctionPlayerData.selectedId);
            originalCode = AuctionPlayerData.getPlayerLastName(AuctionPlayerData.selectedId);
            GameState.initialFirstText = originalName;
            GameState.initialSecondText = originalCode;
            GameState.firstCursor = (GameState.firstBuffer = new StringBuffer(GameState.initialFirstText)).toString().length();
            GameState.secondCursor = (GameState.secondBuffer = new StringBuffer(GameState.initialSecondText)).toString().length();
            // Mode 3 starts with the second field, the last name, being edited.
            GameState.editingField = 1;
         } else {
            switch(GameState.nameEntryMode) {
            case 0:
               originalName = AuctionPlayerData.coachName;
               CanvasDraw.setParam(23, 3, 6, 3392);
               break;
            case 1:
               originalName = AuctionPlayerData.playerTag;
               CanvasDraw.setParam(23, 3, 6, 3394);
               break;
            case 2:
               originalName = AuctionPlayerData.playerExtra;
               CanvasDraw.setParam(23, 3, 6, 3393);
               break;
            default:
               break;
            }

            GameState.initialFirstText = originalName;
            GameState.firstCursor = (GameState.firstBuffer = new StringBuffer(originalName)).toString().length();
         }

         if(GameState.nameEntryMode == 2) {
            CanvasDraw.setVisible(23, 125, false);
            CanvasDraw.setVisible(23, 127, false);
            CanvasDraw.setVisible(23, 126, false);
            CanvasDraw.setVisible(23, 119, false);
            CanvasDraw.setVisible(23, 120, false);
         }

         fitsWidth(GameState.firstBuffer.toString(), 3);
         GameState.pressedButton = null;
         // Letter key labels use text ids from 230 for upper case or from 293 for lower case.
         // Their element ids are letter * 3 + 43, so letter 25 is element 118.
         int letterBase = uppercaseMode ? 230 : 293;

         for(int letter = 0; letter < 26; ++letter) {
            CanvasDraw.setParam(23, letter * 3 + 43, 6, letterBase + letter);
         }

         CanvasDraw.setVisible(23, 131, false);
      }

      if(phase == 3) {
         GameState.savedSubState = GameState.subState;
         GameState.initialFirstText = "";
         GameState.initialSecondText = "";
      }

      if(phase == 1) {
         // A pending popup answer is handled before any key input and ends this update early. The
         // answer is consumed by removing pop_result, so it is acted on once. Popup 95 answered
         // with 1 discards the edit: it restores the starting value and leaves the screen.
         if(GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
            if(GameState.nameEntryMode == 2) {
               CanvasDraw.setVisible(23, 126, false);
               CanvasDraw.setVisible(23, 120, false);
            }

            int popupId = GameState.popupResult.optInt("pop_id", -1);
            int popupAnswer = GameState.popupResult.optInt("pop_result", -1);
            if(95 == popupId && 1 == popupAnswer) {
               switch(GameState.nameEntryMode) {
               case 0:
                  AuctionPlayerData.coachName = originalName;
                  GameState.switchState(GameState.returnState);
                  break;
               case 1:
                  AuctionPlayerData.playerTag = originalName;
                  GameState.switchState(GameState.returnState);
                  break;
               case 2:
                  AuctionPlayerData.playerExtra = originalName;
                  GameState.switchState(GameState.returnState);
                  break;
               case 3:
                  AuctionPlayerData.selectEntry(AuctionPlayerData.selectedId);
                  GameState.subState = GameState.savedSubState;
                  break;
               default:
                  break;
               }
            }

            GameState.popupResult.remove("pop_result");
            if(GameState.popupResult.has("pop_text_id")) {
               GameState.popupResult.remove("pop_text_id");
            }

            return;
         }

         CanvasDraw.beginInput(23, GameState.touchEvent);
         int action = GameState2.readAction();
         if(action != 18 && action != 5 && action != 11) {
            // Back is ignored in mode 4. In the other modes, leaving with edited text asks for
            // confirmation. Unchanged text exits directly.
            if(action == 19 && GameState.nameEntryMode != 4) {
               // leaving: compare both texts with the values they started with
               int changed;
               // Texts of different length count as changed. Otherwise both fields are compared
               // with their starting values one character at a time. In modes 0 to 2 the second
               // field and originalCode are both empty, so only the first field decides.
               if(GameState.firstBuffer.length() == originalName.length() && GameState.secondBuffer.length() == originalCode.length()) {
                  int index = 0;
                  while(true) {
                     if(index < originalName.length()) {
                        if(originalName.charAt(index) == GameState.firstBuffer.charAt(index)) {
                           ++index;
                           continue;
                        }

                        changed = 1;
                     } else {
                        changed = 0;
                     }

                     for(int codeIndex = 0; codeIndex < originalCode.length(); ++codeIndex) {
                        if(originalCode.charAt(codeIndex) != GameState.secondBuffer.charAt(codeIndex)) {
                           changed = 1;
                           break;
                        }
                     }

                     break;
                  }
               } else {
                  changed = 1;
               }

               if(changed != 0) {
                  GameState.showConfirm(47);
               } else {
                  switch(GameState.nameEntryMode) {
                  case 0:
                     AuctionPlayerData.coachName = originalName;
                     GameState.switchState(GameState.returnState);
                     break;
                  case 1:
                     AuctionPlayerData.playerTag = originalName;
                     GameState.switchState(GameState.returnState);
                     break;
                  case 2:
                     AuctionPlayerData.playerExtra = originalName;
                     GameState.switchState(GameState.returnState);
                     break;
                  case 3:
                     AuctionPlayerData.selectEntry(AuctionPlayerData.selectedId);
                     GameState.subState = GameState.savedSubState;
                     break;
                  default:
                     break;
                  }
               }
            }
         } else {
            // This toggles the case and relabels all 26 letter keys to match.
            if(GameState.pressedButton.id == 120) {
               boolean upper;
               if(!uppercaseMode) {
                  upper = true;
               } else {
                  upper = false;
               }

               uppercaseMode = upper;
               int letterBase = upper ? 230 : 293;

               for(int letter = 0; letter < 26; ++letter) {
                  CanvasDraw.setParam(23, letter * 3 + 43, 6, letterBase + letter);
               }
            } else if(GameState.pressedButton.id == 124) {
               // Backspace moves the cursor left first and then removes the character at the new
               // cursor position. At cursor 0 the cursor stays put and the first character is
               // removed. On an empty buffer nothing changes.
               if(GameState.editingField == 1) {
                  if(GameState.secondCursor > 0) {
                     --GameState.secondCursor;
                  }

                  if(GameState.secondBuffer.length() != 0) {
                     // When the cursor sits on the last character, truncating the buffer has the
                     // same effect as deleting that one character.
                     if(GameState.secondCursor == GameState.secondBuffer.length() - 1) {
                        GameState.secondBuffer.setLength(GameState.secondBuffer.length() - 1);
                     } else {
                        GameState.secondBuffer.delete(GameState.secondCursor, GameState.secondCursor + 1);
                     }
                  }

                  fitsWidth(GameState.secondBuffer.toString(), 3);
               } else {
                  if(GameState.firstCursor > 0) {
                     --GameState.firstCursor;
                  }

                  if(GameState.firstBuffer.length() != 0) {
                     if(GameState.firstCursor == GameState.firstBuffer.length() - 1) {
                        GameState.firstBuffer.setLength(GameState.firstBuffer.length() - 1);
                     } else {
                        GameState.firstBuffer.delete(GameState.firstCursor, GameState.firstCursor + 1);
                     }
                  }

                  fitsWidth(GameState.firstBuffer.toString(), 3);
               }
            } else if(GameState.pressedButton.id == 6) {
               // These checks run in order and the first match wins. Minimum trimmed lengths are 3
               // for the mode 3 last name, 1 for mode 0, 4 for mode 1 (which must also pass
               // isValidName), 3 for mode 2 and 4 for mode 4. In mode 4 a long enough text leads
               // to no action here.
               if(GameState.nameEntryMode == 3 && GameState.secondBuffer.toString().trim().length() < 3) {
                  GameState.showMessage(2087);
               } else if(GameState.nameEntryMode == 0 && GameState.firstBuffer.toString().trim().length() <= 0) {
                  GameState.showMessage(2085);
               } else if(GameState.nameEntryMode == 1 && GameState.firstBuffer.toString().trim().length() < 4) {
                  GameState.showMessage(2086);
               } else if(GameState.nameEntryMode == 1 && !AuctionPlayerData.isValidName(GameState.firstBuffer.toString().trim())) {
                  GameState.showMessage(3084);
               } else if(GameState.nameEntryMode == 2 && GameState.firstBuffer.toString().trim().length() < 3) {
                  GameState.showMessage(2087);
               } else if(GameState.nameEntryMode == 3 && GameState.initialSecondText.trim().equals(GameState.secondBuffer.toString().trim())) {
                  GameState.showConfirm(2755);
               } else if(GameState.nameEntryMode == 4) {
                  if(GameState.firstBuffer.toString().trim().length() < 4) {
                     GameState.showMessage(2086);
                  }
               } else if(GameState.firstBuffer.toString().trim().length() == 0 && GameState.nameEntryMode != 3) {
                  CanvasDraw.resetButton(CanvasDraw.currentScreen, GameState.pressedButton.id, 0);
                  GameState.showMessage(GameState.nameEntryMode + 49);
               } else if(isFiltered(GameState.firstBuffer.toString().trim().toLowerCase())) {
                  CanvasDraw.resetButton(CanvasDraw.currentScreen, GameState.pressedButton.id, 0);
                  GameState.showMessage(2150);
                  CanvasDraw.pendingEffect = 34;
               } else if(isFiltered(GameState.secondBuffer.toString().trim().toLowerCase())) {
                  CanvasDraw.resetButton(CanvasDraw.currentScreen, GameState.pressedButton.id, 0);
                  GameState.showMessage(2150);
               } else {
                  switch(GameState.nameEntryMode) {
                  case 0:
                     AuctionPlayerData.coachName = GameState.firstBuffer.toString().trim();
                     AuctionPlayerData.autoCoachName = false;
                     // A new coach name rebuilds the tag only while the tag is still automatic.
                     // The extra code is rebuilt as well, but only while it is also automatic.
                     if(AuctionPlayerData.autoTag && !AuctionPlayerData.coachName.equals(originalName)) {
                        AuctionPlayerData.playerTag = AuctionPlayerData.formatTeamLabel(AuctionPlayerData.coachName);
                        if(AuctionPlayerData.autoExtra) {
                           AuctionPlayerData.playerExtra = AuctionPlayerData.buildCode();
                        }
                     }

                     GameState.switchState(GameState.returnState);
                     break;
                  case 1:
                     AuctionPlayerData.playerTag = GameState.firstBuffer.toString().trim();
                     // A tag typed by hand that differs from the starting text stops the tag from
                     // being regenerated later.
                     if(AuctionPlayerData.autoTag && !AuctionPlayerData.playerTag.equals(originalName)) {
                        AuctionPlayerData.autoTag = false;
                     }

                     if(AuctionPlayerData.autoExtra && !AuctionPlayerData.playerTag.equals(originalName)) {
                        AuctionPlayerData.playerExtra = AuctionPlayerData.buildCode();
                     }

                     GameState.switchState(GameState.returnState);
                     break;
                  case 2:
                     AuctionPlayerData.playerExtra = GameState.firstBuffer.toString().trim();
                     // An extra code typed by hand that differs from the starting text stops it
                     // from being rebuilt automatically.
                     if(!AuctionPlayerData.playerExtra.equals(originalName)) {
                        AuctionPlayerData.autoExtra = false;
                     }

                     GameState.switchState(GameState.returnState);
                     break;
                  case 3:
                     // The team is saved and then loaded again before the entry is reselected, so
                     // the selection reflects the stored names.
                     AuctionPlayerData.setPlayerFirstName(AuctionPlayerData.selectedId, GameState.firstBuffer.toString().trim());
                     AuctionPlayerData.setPlayerLastName(AuctionPlayerData.selectedId, GameState.secondBuffer.toString().trim());
                     AuctionPlayerData.saveMyTeam();
                     AuctionPlayerData.loadMyTeam();
                     AuctionPlayerData.selectEntry(AuctionPlayerData.selectedId);
                     GameState.subState = GameState.savedSubState;
                     break;
                  default:
                     GameState.showMessage(407);
                  }
               }
            } else if((GameState.firstBuffer.length() < ScreenLayout.slotWidths[GameState.nameEntryMode] || GameState.editingField != 0) && (GameState.secondBuffer.length() < ScreenLayout.slotWidths[GameState.nameEntryMode] || GameState.editingField != 1) && !GameState.inputLocked) {
               if(GameState.pressedButton.id < 42 || GameState.pressedButton.id > 117) {
                  // digit keys: ids 12..39, three ids per digit
                  if(GameState.pressedButton.id >= 12 && GameState.pressedButton.id <= 39) {
                     if(GameState.editingField == 1) {
                        // Digit key ids run from 12 to 39, with three ids per digit. For example,
                        // ids 12 to 14 give '0' and id 39 gives (39 - 12) / 3 + 48, which is '9'.
                        GameState.secondBuffer.insert(GameState.secondCursor, (char)((GameState.pressedButton.id - 12) / 3 + 48));
                        ++GameState.secondCursor;
                        fitsWidth(GameState.secondBuffer.toString(), 3);
                     } else {
                        GameState.firstBuffer.insert(GameState.firstCursor, (char)((GameState.pressedButton.id - 12) / 3 + 48));
                        ++GameState.firstCursor;
                        fitsWidth(GameState.firstBuffer.toString(), 3);
                     }

                     spaceBlocked = false;
                  } else if(GameState.pressedButton.id == 126) {
                     if(GameState.editingField == 1) {
                        if(GameState.secondCursor <= 0) {
                           spaceBlocked = true;
                        } else {
                           GameState.secondBuffer.insert(GameState.secondCursor, ' ');
                           ++GameState.secondCursor;
                        }

                        fitsWidth(GameState.secondBuffer.toString(), 3);
                     } else {
                        if(GameState.firstCursor <= 0) {
                           spaceBlocked = true;
                        } else {
                           GameState.firstBuffer.insert(GameState.firstCursor, ' ');
                           ++GameState.firstCursor;
                        }

                        fitsWidth(GameState.firstBuffer.toString(), 3);
                     }
                  }
               } else {
                  // letter keys: ids 42..117, three ids per letter
                  if(GameState.editingField == 1) {
                     // Letter key ids run from 42 to 117, with three ids per letter. For example,
                     // id 42 gives 'A' or 'a', and id 117 gives 65 + 25, which is 'Z'.
                     char letter = (char)((uppercaseMode?65:97) + (GameState.pressedButton.id - 42) / 3);
                     GameState.secondBuffer.insert(GameState.secondCursor, letter);
                     ++GameState.secondCursor;
                     fitsWidth(GameState.secondBuffer.toString(), 3);
                  } else {
                     char letter = (char)((uppercaseMode?65:97) + (GameState.pressedButton.id - 42) / 3);
                     GameState.firstBuffer.insert(GameState.firstCursor, letter);
                     ++GameState.firstCursor;
                     fitsWidth(GameState.firstBuffer.toString(), 3);
                  }

                  spaceBlocked = false;
               }
            }

            // The pressed button is reset after every press, whatever its effect.
            CanvasDraw.resetButton(CanvasDraw.currentScreen, GameState.pressedButton.id, 0);
         }

         CanvasDraw.endInput(23, GameState.touchEvent);
      }

      if(phase == 2) {
         CanvasDraw.drawScreen(23);
         if(spaceBlocked) {
            CanvasDraw.showElement(CanvasDraw.currentScreen, 122, 0, 0);
            CanvasDraw.setTextStyled(GameState.getText(2144), CanvasDraw.currentScreen, 121, 0, 0);
         }

         GameState.displayedText = GameState.firstBuffer.toString();
         // Mode 3 shows whichever of its two fields is being edited. Every other mode shows the
         // first field.
         if(GameState.nameEntryMode == 3 && GameState.editingField == 1) {
            GameState.displayedText = GameState.secondBuffer.toString();
         }

         CanvasDraw.setText(GameState.displayedText, 23, 132);
         short textX = CanvasDraw.getParam(23, 132, 2);
         short textY = CanvasDraw.getParam(23, 132, 3);
         // Text size is scaled by the font scale of element 132 relative to baseScale.
         int textWidth = (int)(Font.textWidth() * GameState.fontScales[CanvasDraw.getParam(23, 132, 5)] / GameState2.baseScale);
         int textHeight = (int)(Font.textHeight() * GameState.fontScales[CanvasDraw.getParam(23, 132, 5)] / GameState2.baseScale);
         // blinking caret after the centred text
         if(GameState.tickCount / 10 % 2 == 0) {
            Renderer.setColor(-1);
            // The top is taken before the height grows by 5, so the caret runs 5 units below the
            // text. Its x value assumes the text is centred on textX.
            float caretTop = textY - (textHeight >> 1);
            textHeight += 5;
            Renderer.fillRect(textX + ((textWidth >> 1) + 2), caretTop, 2.0F, textHeight);
         }
      }

   }
}
