/*
 * Keeps up to 16 youth players as 171-byte records packed into one static byte array, and stores
 * them under the key CUSTOM_YouthCampPlayerList. It shows them as a scrollable table that can be
 * sorted. The live count is always worked out as 16 minus GameState.deletedCount, which
 * generatePlayers, loadPlayers and deletePlayer each set. onInit loads or generates the records
 * and builds one index order per sort category. onUpdate handles row taps, header taps and
 * scrolling, and onRefresh draws only the rows near the visible window. Every lookup from a
 * displayed row goes through resolveIndex, which reads currentOrder forwards or backwards
 * depending on sortReversed.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class YouthCampPlayerListScreen extends BaseScreen {
   /**
    * One sort key per live record, rewritten by each buildSortOrder call.
    */
   private static int[] sortValues;
   /**
    * sortedIndexes0 to sortedIndexes4 are built together in onInit, one per category, and
    * applySortOrder picks one of them.
    */
   private static int[] sortedIndexes0;
   private static int[] sortedIndexes1;
   private static int[] sortedIndexes2;
   private static int[] sortedIndexes3;
   private static int[] sortedIndexes4;
   private static int[] tempOrder;
   /**
    * Maps each display row to a record index; resolveIndex reads it from the end when sortReversed
    * is 1.
    */
   private static int[] currentOrder;
   /**
    * Record i occupies bytes i*171 to i*171+170. Null means the list has been neither loaded nor
    * generated yet, which onInit checks.
    */
   private static byte[] playerData;
   /**
    * 0 sorts by record byte 34, 1 by age, 2 by unsigned byte 41, and 3 by computed rating.
    */
   private static int sortCategory;
   private static int sortReversed;
   public static int playerCount = 0;
   /**
    * Set when a row opens the player screen, so that the next onInit keeps the current sort;
    * onInit clears it after one use.
    */
   private static boolean skipReset = false;
   /**
    * Gives getPlayerRecord a full 171-byte base to copy a record into.
    */
   private static byte[] blankPlayer = new byte[171];
   /**
    * Spacing between the ids of repeated row widgets: onInit hides ids 24, 25, 34, 35, 44, 45, 54
    * and 55.
    */
   private int rowStride;

   public YouthCampPlayerListScreen() {
      this.rowStride = 10;
      super.setup(85, 0);
      AuctionPlayerData.getAltByte(3);
   }

   /**
    * Passes the player's header and name to AuctionPlayerData.addPlayer, then shrinks the list.
    * For example, with 10 players and index 3, deletedCount goes from 6 to 7, playerCount becomes
    * 9, and record 9 moves into slot 3, so the order of records is not kept. Deleting the last
    * record (index 9) needs no copy.
    */
   private static boolean deletePlayer(int index) {
      AuctionPlayerData.addPlayer(readPlayerHeader(index), getPlayerName(index), 3);
      GameState.refreshState();
      ++GameState.deletedCount;
      GameState.refreshCount();
      // Worked out from deletedCount rather than decremented, so the count was already consistent
      // with deletedCount before this call.
      playerCount = 16 - GameState.deletedCount;
      if(index < playerCount) {
         // the last record takes the freed slot
         int lastOffset = playerCount * 171 + 0;
         System.arraycopy(playerData, lastOffset, playerData, index * 171 + 0, 171);
      }

      // Only the first playerCount records are written, so the record that was moved or dropped
      // past the end does not reach storage.
      savePlayers();
      AuctionPlayerData.saveMyTeam();
      return true;
   }

   /**
    * Removes the player, then queues dialog 32, shows message text 3632 and logs an event. It
    * always returns true, since deletePlayer does too.
    */
   public static boolean removePlayerAndNotify(int index) {
      deletePlayer(index);
      GameState.setPendingDialog(32);
      MessageQueue.showMessage(GameState.getText(3632), 3632, null, 112, 3);
      GameState.trackEventEx("255054", 1, "316857", 0);
      return true;
   }

   /**
    * Returns an array of playerCount record indexes in the order that MathUtil.rankOrder derives
    * from the keys. A category outside 0..3, such as the 4 that onInit passes, leaves every key at
    * -1.
    */
   private static int[] buildSortOrder(int category) {
      int[] order = new int[playerCount];
      sortValues = new int[playerCount];
      GameState2.fillArray(order, -1);
      GameState2.fillArray(sortValues, -1);

      for(int i = 0; i < playerCount; ++i) {
         byte[] record = readPlayerHeader(i);
         switch(category) {
         case 0:
            sortValues[i] = record[34];
            break;
         case 1:
            sortValues[i] = AuctionPlayerData.getAge(record);
            break;
         case 2:
            sortValues[i] = GameState.toUnsigned(record[41]);
            break;
         case 3:
            sortValues[i] = AuctionPlayerData.computeRating(record, -1);
         }
      }

      // Only the first playerCount entries of the ranking are copied, so the result always has one
      // entry per live record.
      int[] ranked = MathUtil.rankOrder(sortValues);

      for(int i = 0; i < playerCount; ++i) {
         order[i] = ranked[i];
      }

      return order;
   }

   /**
    * Starts from a copy of GameState.recordTemplate and overwrites only its first 105 bytes. For
    * example, index 2 reads stored bytes 342 to 446, and bytes 105 and later come from the
    * template.
    */
   private static byte[] readPlayerHeader(int index) {
      byte[] record = GameState.copyBytes(GameState.recordTemplate);
      System.arraycopy(playerData, index * 171 + 0, record, 0, 105);
      return record;
   }

   public static String getPlayerName(int index) {
      // name length byte, followed by the name bytes
      int offset = index * 171 + 105 + 33;
      byte length = playerData[offset];
      String name;
      // A length byte of zero, or one that reads as negative as a signed byte, gives a single
      // space instead of a name.
      if(length <= 0) {
         name = " ";
      } else {
         byte[] nameBytes = new byte[length];
         System.arraycopy(playerData, offset + 1, nameBytes, 0, length);
         name = AuctionPlayerData.decodeText(nameBytes);
      }

      return name;
   }

   /**
    * Copies all 171 bytes over a buffer taken from blankPlayer, unlike readPlayerHeader, which
    * copies only the first 105.
    */
   public static byte[] getPlayerRecord(int index) {
      byte[] record = GameState.copyBytes(blankPlayer);
      System.arraycopy(playerData, index * 171 + 0, record, 0, 171);
      return record;
   }

   /**
    * Rebuilds currentOrder at once. Tapping the active category again flips sortReversed, while a
    * new category starts unreversed; scrollOffset is left as it is.
    */
   private static void setSortCategory(int category) {
      tempOrder = null;
      if(tempOrder == null) {
         tempOrder = new int[playerCount];
      }

      currentOrder = buildSortOrder(category);
      if(category == sortCategory) {
         sortReversed = 1 != sortReversed?1:0;
      } else {
         sortCategory = category;
         sortReversed = 0;
      }

   }

   /**
    * row must be below playerCount. With 10 players and the order reversed, row 0 resolves to
    * currentOrder[9].
    */
   private static int resolveIndex(int row) {
      int index = currentOrder[row];
      if(1 == sortReversed) {
         index = currentOrder[playerCount - row - 1];
      }

      return index;
   }

   /**
    * Shows a badge whose score is (20 - byte 41) * 2 + 5 per set flag among bits 0..20 +
    * teamValue. For example, byte 41 = 17, two flags and rating 60 give 6 + 10 + 60 = 76, which
    * falls in the 70 to 79 band and shows icon 964; a score below 70 shows nothing.
    */
   private void drawRatingIcon(byte[] record, int teamValue, int y) {
      byte level = (byte) GameState.toUnsigned(record[41]);
      int flags = AuctionPlayerData.getFlags(record);
      int flagCount = 0;

      for(int bit = 0; bit < 21; ++bit) {
         if(AppConfig.hasFlag(flags, bit)) {
            ++flagCount;
         }
      }

      int score = (20 - level << 1) + (flagCount * 5 + teamValue);
      int iconId;
      if(score >= 70) {
         if(score < 80) {
            iconId = 964;
         } else if(score < 90) {
            iconId = 963;
         } else {
            iconId = 962;
         }
      } else {
         iconId = -1;
      }

      if(iconId >= 0) {
         this.widgets.setValue(95, 6, iconId);
         this.widgets.setAnim(95, 0, y);
         this.widgets.setAnim(95, 0, y);
      }

   }

   /**
    * Fills playerCount fresh records and saves them. The caller sets playerCount first, and
    * deletedCount is then set to match it, so later 16 - deletedCount gives the same count.
    */
   public static void generatePlayers() {
      if(playerCount > 0) {
         GameState.deletedCount = 16 - playerCount;
         playerData = new byte[playerCount * 171];
         sortValues = new int[playerCount];

         for(int i = 0; i < playerCount; ++i) {
            int campLevel = AuctionPlayerData.getAltByte(3);
            // Walks the cumulative tierWeights row for the camp level until the running sum passes
            // the roll. With weights 50 and 30 and a roll of 65, the sum 50 fails and 80 passes,
            // so tier is 1 and quality is 2. If no sum passes, the loop ends with tier at 7.
            int tierRoll = GameState.randomInt(0, 99);
            int tierWeightSum = 0;
            int tier = 0;

            while(tier <= 6) {
               tierWeightSum += AuctionPlayerData.tierWeights[campLevel][tier];
               if(tierRoll < tierWeightSum) {
                  break;
               }

               ++tier;
            }

            int quality = tier + 1;
            // The same cumulative pick over bonusWeights row 0 gives bonusStep 0..4, so
            // attributeValue is 17 to 21.
            int bonusRoll = GameState.randomInt(0, 99);
            int bonusWeightSum = 0;
            int bonusStep = 0;

            while(bonusStep <= 3) {
               bonusWeightSum += AuctionPlayerData.bonusWeights[0][bonusStep];
               if(bonusRoll < bonusWeightSum) {
                  break;
               }

               ++bonusStep;
            }

            int attributeValue = bonusStep + 17;
            int role;
            // The role depends on the record's position: indexes 0 to 3 get role 0, 4 to 7 get one
            // of {10, 12, 11, 14, 13}, 8 to 11 get one of {7, 6, 5, 4, 1}, and 12 to 15 get one of
            // {3, 2, 8}. A roll outside the cases is used as the role itself.
            if(i < 4) {
               role = 0;
            } else if(i < 8) {
               int roll = GameState.randomInt(0, 4);
               switch(roll) {
               case 0:
                  role = 10;
                  break;
               case 1:
                  role = 12;
                  break;
               case 2:
                  role = 11;
                  break;
               case 3:
                  role = 14;
                  break;
               case 4:
                  role = 13;
                  break;
               default:
                  role = roll;
               }
            } else if(i < 12) {
               int roll = GameState.randomInt(0, 4);
               switch(roll) {
               case 0:
                  role = 7;
                  break;
               case 1:
                  role = 6;
                  break;
               case 2:
                  role = 5;
                  break;
               case 3:
                  role = 4;
                  break;
               case 4:
                  role = 1;
                  break;
               default:
                  role = roll;
               }
            } else {
               int roll = GameState.randomInt(0, 2);
               switch(roll) {
               case 0:
                  role = 3;
                  break;
               case 1:
                  role = 2;
                  break;
               case 2:
                  role = 8;
                  break;
               default:
                  role = roll;
               }
            }

            byte[] record = AuctionPlayerData.buildPlayerRecord(quality, -1, -1, role, 1);
            int shift;
            // Moves age by about half the change in byte 41, with the part above 34 counted in
            // full. For example, 30 → 18 gives (30 - 18) / 2 = 6, and 40 → 18 gives (34 - 18) / 2
            // + 6 = 14; the division truncates.
            if(GameState.toUnsigned(record[41]) > 34) {
               shift = (34 - attributeValue) / 2 + GameState.toUnsigned(record[41]) - 34;
            } else {
               shift = (GameState.toUnsigned(record[41]) - attributeValue) / 2;
            }

            AuctionPlayerData.adjustAge(record, -shift);
            record[41] = GameState.clampByte((byte)attributeValue);
            System.arraycopy(record, 0, playerData, 0 + i * 171, 171);
         }

         savePlayers();
      }
   }

   private static void savePlayers() {
      try {
         // Only the players still in the camp are kept, so their count outlives a restart.
         GameState.saveBytes("CUSTOM_YouthCampPlayerList", java.util.Arrays.copyOf(playerData, playerCount * 171));
      } catch (Exception e) {
         ;
      }

   }

   public static void loadPlayers() {
      try {
         byte[] data = GameState.loadBytes("CUSTOM_YouthCampPlayerList");
         if(data != null) {
            playerData = data;
            // The count comes from the stored length: 1368 bytes is 8 records, which gives
            // deletedCount 8. An empty stored array gives 0 players and no regeneration.
            GameState.deletedCount = 16 - data.length / 171;
         }
      } catch (Exception e) {
         // Clearing playerData makes onInit generate a new list.
         playerData = null;
      }

   }

   /**
    * A category outside 0..4 leaves currentOrder unchanged.
    */
   private static void applySortOrder() {
      switch(sortCategory) {
      case 0:
         currentOrder = sortedIndexes0;
         break;
      case 1:
         currentOrder = sortedIndexes1;
         break;
      case 2:
         currentOrder = sortedIndexes2;
         break;
      case 3:
         currentOrder = sortedIndexes3;
         break;
      case 4:
         currentOrder = sortedIndexes4;
      }

   }

   /**
    * row is a display row, and it is compared with AppConfig.selectedIndex, which onUpdate also
    * sets in display rows. Any exception skips the rest of this row only.
    */
   private void drawPlayerRow(int row, int x, int y) {
      try {
         int index = resolveIndex(row);
         byte[] record = readPlayerHeader(index);
         if(record != null) {
            if(AppConfig.selectedIndex == row) {
               AccountManager.drawTile(85, 82, 0, y, true);
            } else {
               AccountManager.drawTile(85, 82, 0, y, false);
            }

            GameState.textBuffer = getPlayerName(index);
            this.widgets.drawText(GameState.textBuffer, 88, 0, y);
            AuctionPlayerData.drawNumber(record[34], 85, 89, 0, y);
            int teamValue = AuctionPlayerData.computeRating(record, -1);
            this.widgets.drawText(teamValue + "", 93, 0, y);
            AuctionPlayerData.drawPotential(85, 94, AuctionPlayerData.getPotential(record), 0, y);
            AppConfig.drawBar(AuctionPlayerData.getAge(record), 85, 90, 0, y, (Constants.rowHeight << 1) + 50);
            GameState.textBuffer = GameState.toUnsigned(record[41]) + " ";
            this.widgets.drawText(GameState.textBuffer, 92, 0, y);
            this.drawRatingIcon(record, teamValue, y);
         }
      } catch (Exception e) {
         ;
      }

   }

   @Override
   public final void onInit() {
      super.onInit();
      this.widgets.setVisible(57, false);
      this.widgets.setVisible(82, false);
      // The number of rows that fit in list 96; scrolling and drawing use it as the window size.
      AccountManager.limitW = this.widgets.getPageLength(96);

      for(int i = 0; i < 4; ++i) {
         this.widgets.setVisible(this.rowStride * i + 25, false);
         this.widgets.setVisible(this.rowStride * i + 24, false);
      }

      GameState.refreshState();
      if(GameState.screenId == 109) {
         GameState.scrollOffset = 0;
      }

      // Saved data is tried first, and a new list is generated only if nothing could be loaded,
      // with playerCount set to the full 16 before generating.
      if(playerData == null) {
         loadPlayers();
      }
      if(playerData == null) {
         playerCount = 16;
         generatePlayers();
      }

      // Recomputed after loading or generating, since both of these change deletedCount.
      playerCount = 16 - GameState.deletedCount;
      // Returning from a player opened from this list keeps its sort; any other entry resets to
      // category 0, reversed.
      if(skipReset) {
         skipReset = false;
      } else {
         sortCategory = 0;
         sortReversed = 1;
      }

      // Category 4 has no key, so its order comes from keys that are all -1.
      if(playerCount > 0) {
         sortedIndexes0 = buildSortOrder(0);
         sortedIndexes1 = buildSortOrder(1);
         sortedIndexes2 = buildSortOrder(2);
         sortedIndexes3 = buildSortOrder(3);
         sortedIndexes4 = buildSortOrder(4);
      }

      applySortOrder();
   }

   @Override
   public final void onUpdate() {
      HitArea hitArea = this.widgets.hitArea;
      // Areas 83 to 87 are the five row slots. For example, area 85 with scrollOffset 3 selects
      // display row 5.
      if(hitArea != null && hitArea.highlightState == 1 && hitArea.id >= 83 && hitArea.id <= 87) {
         AppConfig.selectedIndex = hitArea.id - 83 + GameState.scrollOffset;
      } else {
         AppConfig.selectedIndex = -1;
      }

      int eventType = GameState2.getEventType();
      if((eventType == 18 || eventType == 5 || eventType == 11) && hitArea != null) {
         if(hitArea.id >= 83 && hitArea.id <= 87) {
            // Ignores a tap on a slot past the last player.
            if(hitArea.id - 83 + GameState.scrollOffset < playerCount) {
               int playerIndex = resolveIndex(hitArea.id - 83 + GameState.scrollOffset);
               // Keeps the sort for when the player screen comes back to this list.
               skipReset = true;
               ItemSlotScreen.startLoad(playerIndex, -101);
            }
         } else if(hitArea.id == 67) {
            if(playerCount > 0) {
               setSortCategory(0);
            } else if(sortCategory == 0) {
               sortReversed = 1 - sortReversed;
            } else {
               sortCategory = 0;
               sortReversed = 0;
               applySortOrder();
               GameState.scrollOffset = 0;
            }
         } else if(hitArea.id == 71) {
            if(playerCount > 0) {
               setSortCategory(3);
            } else if(sortCategory == 3) {
               sortReversed = 1 - sortReversed;
            } else {
               sortCategory = 3;
               sortReversed = 0;
               applySortOrder();
               GameState.scrollOffset = 0;
            }
         } else if(hitArea.id == 75) {
            if(playerCount > 0) {
               setSortCategory(1);
            } else if(sortCategory == 1) {
               sortReversed = 1 - sortReversed;
            } else {
               sortCategory = 1;
               sortReversed = 0;
               applySortOrder();
               GameState.scrollOffset = 0;
            }
         } else if(hitArea.id == 79) {
            if(playerCount > 0) {
               setSortCategory(2);
            } else if(sortCategory == 2) {
               sortReversed = 1 - sortReversed;
            } else {
               sortCategory = 2;
               sortReversed = 0;
               applySortOrder();
               GameState.scrollOffset = 0;
            }
         }
      } else if(eventType == 19) {
         GameState.scrollOffset = 0;
         GameState.openScreen(109);
      }

      int scrollDelta = this.widgets.getScrollDelta(96);
      // While list 96 is locked, the row slots are hidden and all hit areas are dimmed, so no row
      // can be tapped.
      if(this.widgets.isScrollLocked(96)) {
         HitArea.dimAll();

         for(int id = 83; id <= 87; ++id) {
            this.widgets.setVisible(id, false);
         }
      } else {
         if(scrollDelta != 0) {
            this.widgets.clearScroll(96);
            GameState.scrollOffset += scrollDelta;
            // The offset is kept between 0 and the bound that MathUtil.clampRange derives from
            // playerCount - limitW.
            GameState.scrollOffset = GameState.clampInt(GameState.scrollOffset, 0, MathUtil.clampRange(0, playerCount - AccountManager.limitW));
         }

         for(int id = 83; id <= 87; ++id) {
            // With fewer than five players, the empty slots are hidden.
            this.widgets.setVisible(id, id - 83 < playerCount);
         }

         HitArea.resetAll();
      }

      GameState.scrollMax = MathUtil.clampRange(0, playerCount - AccountManager.limitW);
   }

   @Override
   public final void onRefresh() {
      int scrollPixels = this.widgets.getScrollOffset(96);
      int rowHeight = this.widgets.getScrollStep(96);
      // The remainder within a row lets rows slide smoothly while scrolling. At either end of the
      // list, a shift that would pull rows past the edge is zeroed.
      int pixelShift = scrollPixels % rowHeight;
      int scrollDelta = this.widgets.getScrollDelta(96);
      int firstRow = GameState.scrollOffset + scrollDelta;
      int maxScroll = playerCount - AccountManager.limitW;
      if(maxScroll < 0) {
         maxScroll = 0;
      }

      if(firstRow <= 0 && pixelShift > 0 || firstRow >= maxScroll && pixelShift < 0) {
         pixelShift = 0;
      }

      int clampedRow = GameState.clampInt(firstRow, 0, maxScroll);
      this.widgets.beginPage(96);

      for(int row = 0; row < playerCount; ++row) {
         // With rowHeight 60, clampedRow 4 and no shift, row 6 is drawn at y 120. With limitW 5,
         // only rows with y from -60 to 360 are drawn.
         int y = (row - clampedRow) * rowHeight + pixelShift;
         if(y >= -rowHeight && y <= (AccountManager.limitW + 1) * rowHeight) {
            this.drawPlayerRow(row, 0, y);
         }
      }

      ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
      // Widgets 97 and 98 appear only when the list overflows: 97 alone at the top, 98 alone at
      // the bottom, and both in between.
      if(playerCount > AccountManager.limitW) {
         if(GameState.scrollOffset <= 0) {
            this.widgets.setAnim(97, 0, 0);
         } else if(GameState.scrollOffset >= maxScroll) {
            this.widgets.setAnim(98, 0, 0);
         } else {
            this.widgets.setAnim(97, 0, 0);
            this.widgets.setAnim(98, 0, 0);
         }
      }

      int category = sortCategory;
      int reversed = sortReversed;
      if(playerCount > 0) {
         category = sortCategory;
         reversed = sortReversed;
      }

      int headerId = 0;
      // Category 4 has no header, so headerId stays 0.
      switch(category) {
      case 0:
         headerId = 69;
         break;
      case 1:
         headerId = 77;
         break;
      case 2:
         headerId = 81;
         break;
      case 3:
         headerId = 73;
      }

      int arrowId;
      // Image 367 marks an unreversed sort and image 10 a reversed one.
      if(reversed == 0) {
         arrowId = 367;
      } else {
         arrowId = 10;
      }

      this.widgets.setValue(headerId, 6, arrowId);
      this.widgets.setAnim(headerId, 0, 0);
   }
}
