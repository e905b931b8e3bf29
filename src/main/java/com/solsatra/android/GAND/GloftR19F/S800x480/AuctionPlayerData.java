package com.solsatra.android.GAND.GloftR19F.S800x480;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static holder for the squad save layout. In saveBuffer, byte 21 is the squad count, names start
 * at 90 (66 bytes each), player records at 2069 (105 bytes each, 30 slots ending at 5219), lineup
 * bytes at 5219, stamina at 5249 and fitness at 5279, 30 bytes each.
 */
public final class AuctionPlayerData implements SaveSlots, Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {
   private static int[] uniqueIndices;
   private static int firstValue;
   private static int secondValue;
   private static int comparisonIcon;
   public static int currentMatchDay;
   private static JSONObject[] cachedTeams = new JSONObject[19];
   public static byte[] saveBuffer = null;
   private static byte[] playerBuffer = null;
   private static int yScale;
   private static int xScale;
   private static int[] hexX;
   private static int[] hexY;
   private static int[] hexLevels;
   private static int[] hexValues;
   private static boolean teamChanged;
   private static int[][] primaryComparisons;
   private static int[][] secondaryComparisons;
   static int[][] squadSlotInfo;
   private static BoundedValue teamLevel;
   static byte[] playerFitness;
   public static byte[] auctionPlayers;
   public static int[][] slotPositions;
   public static int[][] slotIndexes;

   public static int getPlayerValue(int team, int playerId, int property) {
      byte[] playerData = Game.copyBytes(Game.emptyPlayerData);
      // Each team block is 3150 bytes, which is 30 players of 105 bytes. Team 2, player 3, for
      // example, starts at 6300 + 315 = 6615.
      System.arraycopy(Game.teamPlayerData, team * 3150 + playerId * 105, playerData, 0, 105);
      return computeTeamValue(playerData, property);
   }

   private static void drawFormation(int layoutId, int slot, byte[] playerData, boolean selected, boolean showValues, boolean animate, int startX, int startY) {
      // A position byte of 0 selects text 3108 for the top label instead of 110.
      int isGoalkeeper = playerData[34] == 0 ? 1 : 0;
      int labelRadius = Layout.hexLabelRadius;
      int labelCenterX = 0 + UiRenderer.getLayoutValue(layoutId, 61, 2);
      int labelCenterY = UiRenderer.getLayoutValue(layoutId, 61, 3) + 0;
      int[] labelX = Game.copyArray(hexX);
      int[] labelY = Game.copyArray(hexY);
      labelX[0] = labelCenterX;
      labelY[0] = labelCenterY - labelRadius;
      if (17 == Game.currentState) {
         labelY[0] = labelCenterY - (labelRadius + 8);
      }
      // Scales are 8.8 fixed point, so >> 8 divides by 256. For example, xScale 222 and radius 40
      // give 222 * 40 >> 8 = 34.
      labelX[1] = (xScale * labelRadius >> 8) + labelCenterX;
      labelY[1] = labelCenterY - (yScale * labelRadius >> 8);
      labelX[2] = (xScale * labelRadius >> 8) + labelCenterX;
      labelY[2] = (yScale * labelRadius >> 8) + labelCenterY;
      labelX[3] = labelCenterX;
      labelY[3] = labelCenterY + labelRadius;
      labelX[4] = labelCenterX - (xScale * labelRadius >> 8);
      labelY[4] = (yScale * labelRadius >> 8) + labelCenterY;
      labelX[5] = labelCenterX - (xScale * labelRadius >> 8);
      labelY[5] = labelCenterY - (yScale * labelRadius >> 8);
      // Final label positions, adjusted per corner of the hexagon
      labelX[0] = labelCenterX;
      labelY[0] = labelCenterY - (labelRadius + 7);
      labelX[1] = ((labelRadius - 10) * xScale >> 8) + labelCenterX;
      labelY[1] = labelCenterY - ((labelRadius + 15) * yScale >> 8);
      labelX[2] = ((labelRadius - 9) * xScale >> 8) + labelCenterX;
      labelY[2] = ((labelRadius + 21) * yScale >> 8) + labelCenterY;
      labelX[3] = labelCenterX;
      labelY[3] = labelRadius + 7 + labelCenterY;
      labelX[4] = labelCenterX - ((labelRadius - 8) * xScale >> 8);
      labelY[4] = ((labelRadius + 21) * yScale >> 8) + labelCenterY;
      labelX[5] = labelCenterX - ((labelRadius - 9) * xScale >> 8);
      // Only labelY[5] sees the enlarged radius, which matches the + 15 used for labelY[1].
      labelRadius += 15;
      labelY[5] = labelCenterY - (labelRadius * yScale >> 8);
      if (isGoalkeeper != 0) {
         UiRenderer.drawText(Game.getText(3108), labelX[0], labelY[0], 4, 0, 33);
      } else {
         UiRenderer.drawText(Game.getText(110), labelX[0], labelY[0], 4, 0, 33);
      }

      UiRenderer.drawText(Game.getText(108), labelX[1], labelY[1], 4, 0, 36);
      UiRenderer.drawText(Game.getText(221), labelX[2], labelY[2], 4, 0, 6);
      UiRenderer.drawText(Game.getText(111), labelX[3], labelY[3], 4, 0, 17);
      UiRenderer.drawText(Game.getText(222), labelX[4], labelY[4], 4, 0, 10);
      UiRenderer.drawText(Game.getText(113), labelX[5], labelY[5], 4, 0, 40);
      int polygonColor = ScreenLayout.hexColors[0];
      int hexCenterX = UiRenderer.getLayoutValue(layoutId, 61, 2) + 0;
      int hexCenterY = 0 + UiRenderer.getLayoutValue(layoutId, 61, 3);
      int scaledRadius = Math.round(Dimensions.scale * 5.0F);
      for (int stat = 0; stat < 6; stat++) {
         boolean goalkeeper = playerData[34] == 0;
         hexLevels[stat] = computeRating(playerData, ScreenLayout.hexStatIds[stat], goalkeeper);
         // A higher grade gives a smaller level.
         hexLevels[stat] = 7 - Game.ratingGrade(hexLevels[stat]);
      }

      hexX[0] = hexCenterX;
      hexY[0] = hexCenterY - computePenalty(10, hexLevels[0]) * scaledRadius / 10;
      hexX[1] = (computePenalty(10, hexLevels[3]) * scaledRadius / 10 * xScale >> 8) + hexCenterX;
      hexY[1] = hexCenterY - (computePenalty(10, hexLevels[3]) * scaledRadius / 10 * yScale >> 8);
      hexX[2] = (computePenalty(10, hexLevels[5]) * scaledRadius / 10 * xScale >> 8) + hexCenterX;
      hexY[2] = (computePenalty(10, hexLevels[5]) * scaledRadius / 10 * yScale >> 8) + hexCenterY;
      hexX[3] = hexCenterX;
      hexY[3] = computePenalty(10, hexLevels[1]) * scaledRadius / 10 + hexCenterY;
      hexX[4] = hexCenterX - (computePenalty(10, hexLevels[2]) * scaledRadius / 10 * xScale >> 8);
      hexY[4] = (computePenalty(10, hexLevels[2]) * scaledRadius / 10 * yScale >> 8) + hexCenterY;
      hexX[5] = hexCenterX - (computePenalty(10, hexLevels[4]) * scaledRadius / 10 * xScale >> 8);
      hexY[5] = hexCenterY - (computePenalty(10, hexLevels[4]) * scaledRadius / 10 * yScale >> 8);
      DrawContext.setColor(polygonColor);
      for (int corner = 0; corner < 6; corner++) {
         // The modulo closes the outline by joining corner 5 back to corner 0.
         int next = (corner + 1) % 6;
         PlayerRenderer.drawLine(hexX[corner], hexY[corner], hexX[next], hexY[next], 2);
      }

      int valueRadius = ScreenAction.valueLabelRadius;
      for (int stat = 0; stat < 6; stat++) {
         boolean goalkeeper = playerData[34] == 0;
         hexValues[stat] = computeRating(playerData, ScreenLayout.hexStatIds[stat], goalkeeper);
      }

      int valueCenterX = UiRenderer.getLayoutValue(layoutId, 61, 2) + 0;
      int valueCenterY = UiRenderer.getLayoutValue(layoutId, 61, 3) + 0;
      int[] valueX = Game.copyArray(hexX);
      int[] valueY = Game.copyArray(hexY);
      valueX[0] = valueCenterX;
      valueY[0] = valueCenterY - valueRadius;
      valueX[1] = (xScale * valueRadius >> 8) + valueCenterX;
      valueY[1] = valueCenterY - (yScale * valueRadius >> 8);
      valueX[2] = (xScale * valueRadius >> 8) + valueCenterX;
      valueY[2] = (yScale * valueRadius >> 8) + valueCenterY;
      valueX[3] = valueCenterX;
      valueY[3] = valueCenterY + valueRadius;
      valueX[4] = valueCenterX - (xScale * valueRadius >> 8);
      valueY[4] = (yScale * valueRadius >> 8) + valueCenterY;
      valueX[5] = valueCenterX - (xScale * valueRadius >> 8);
      valueY[5] = valueCenterY - (yScale * valueRadius >> 8);
      int color0 = PlayerRenderer.ratingColor(hexValues[0]);
      UiRenderer.drawText(new StringBuffer().append(hexValues[0]).toString(), valueX[0], valueY[0], 2, color0, 33);
      int color1 = PlayerRenderer.ratingColor(hexValues[3]);
      UiRenderer.drawText(new StringBuffer().append(hexValues[3]).toString(), valueX[1], valueY[1], 2, color1, 36);
      int color2 = PlayerRenderer.ratingColor(hexValues[5]);
      UiRenderer.drawText(new StringBuffer().append(hexValues[5]).toString(), valueX[2], valueY[2], 2, color2, 6);
      int color3 = PlayerRenderer.ratingColor(hexValues[1]);
      UiRenderer.drawText(new StringBuffer().append(hexValues[1]).toString(), valueX[3], valueY[3], 2, color3, 17);
      int color4 = PlayerRenderer.ratingColor(hexValues[2]);
      UiRenderer.drawText(new StringBuffer().append(hexValues[2]).toString(), valueX[4], valueY[4], 2, color4, 10);
      int color5 = PlayerRenderer.ratingColor(hexValues[4]);
      UiRenderer.drawText(new StringBuffer().append(hexValues[4]).toString(), valueX[5], valueY[5], 2, color5, 40);
   }

   static void encodeNameInto(String name, int maxLen, int targetOffset, byte[] dest) {
      String processed = OnlineManager.sanitizeName(name);
      // The buffer is at least maxLen long, so shorter names are padded with zero bytes. For
      // example, "Ann" with maxLen 8 gives 3 bytes and then 5 zeros. Longer names are cut to
      // maxLen.
      byte[] source = new byte[MathUtil.max(maxLen, processed.length())];
      System.arraycopy(processed.getBytes(), 0, source, 0, processed.length());
      System.arraycopy(source, 0, dest, targetOffset, maxLen);
   }

   static void addPlayer(byte[] playerData, String name, int nameId) {
      addPlayerWithMode(playerData, name, -1, 3);
   }

   private static void addPlayerWithMode(byte[] playerData, String name, int nameId, int mode) {
      insertPlayer(playerData, name, -1, true, false, mode);
   }

   private static void insertPlayer(byte[] playerData, String name, int nameId, boolean reload, boolean notify, int mode) {
      new StringBuffer("MyTeam Add New Player, START,playerNum=").append(getPlayerCount()).append(", Current Line up=")
            .append(describeLineup());
      Game.logDebug();
      validateLineup();
      int count = getPlayerCount();
      if (count < 30) {
         teamChanged = true;
         // Player records start at 2069 (105 bytes each), names at 90 (66 bytes each)
         System.arraycopy(playerData, 0, saveBuffer, count * 105 + 2069, 105);
         int nameOffset = count * 66 + 90;
         if (name == null) {
            System.arraycopy(playerData, 105, saveBuffer, nameOffset, 66);
         } else {
            byte[] nameData = encodeName(name);
            // A first byte of -2 marks a name stored as a 4-byte numeric id at bytes 1 to 4.
            // fillPlayerStrings writes the same form for strings that start with "-". Text names
            // instead begin with a length byte.
            nameData[0] = -2;
            ByteUtil.writeInt(nameData, 1, nameId);
            System.arraycopy(nameData, 0, saveBuffer, nameOffset, 66);
         }
         if (mode == 3) {
            int back;
            // Steps back two match days at a time while isMatchDay holds, stopping at day 0. For
            // example, on day 10 with days 10 and 8 matching and day 6 not, back ends at 4,
            // skipped is 2, and the stored value is 10 - 2 + 92 = 100.
            for (back = 0; currentMatchDay - back > 0 && isMatchDay(currentMatchDay - back); back += 2) {}
            int skipped = back > 0 ? back - 2 : back;
            // The row is chosen by saveBuffer[21] before the increment below, so it indexes the
            // slot being filled; moving the increment above this line would shift the row by one.
            squadSlotInfo[saveBuffer[21]][4] = currentMatchDay - skipped + 92;
            updateSchedule();
         }
         saveBuffer[21]++;
         saveBuffer[count * 105 + 2069 + 26] = (byte) count;
         saveBuffer[count + 5219] = (byte) count;
         PlayerTracker.trackPlayer(count, mode);
         if (notify) {
            PlayerTracker.trackSource(mode);
         }
         new StringBuffer("MyTeam Add New Player, Normal, ID=").append(count);
         Game.logDebug();
         new StringBuffer("MyTeam Add New Player, Normal, Current Line up=").append(describeLineup());
         Game.logDebug();
      } else {
         // Overflow past 30 squad players goes to playerBuffer. There byte 0 is the cache count,
         // records start at 1 (105 bytes each, so 30 records end at 3151) and names start at 3151
         // (66 bytes each).
         int cacheIndex = count - 30 + getCachedPlayerCount();
         System.arraycopy(playerData, 0, playerBuffer, cacheIndex * 105 + 1, 105);
         int nameOffset = cacheIndex * 66 + 3151;
         if (name == null) {
            System.arraycopy(playerData, 105, playerBuffer, nameOffset, 66);
         } else {
            byte[] nameData = encodeName(name);
            nameData[0] = -2;
            ByteUtil.writeInt(nameData, 1, nameId);
            System.arraycopy(nameData, 0, playerBuffer, nameOffset, 66);
         }
         playerBuffer[0]++;
         // Cached players get ids offset by 30, so they do not overlap squad ids 0 to 29.
         playerBuffer[cacheIndex * 105 + 1 + 26] = (byte) (getCachedPlayerCount() + 30);
         int playerId = getCachedPlayerCount() + 30 - 1;
         PlayerTracker.trackPlayer(playerId, mode);
         if (notify) {
            PlayerTracker.trackSource(mode);
         }
         new StringBuffer("MyTeam Add New Player, Cache, ID=").append(playerId);
         Game.logDebug();
         new StringBuffer("MyTeam Add New Player, Cache, Current Line up=").append(describeLineup());
         Game.logDebug();
      }
      if (mode == 1) {
         PlayerTracker.textCounts[1] = 0;
      }
      // Saved and then reloaded before the closing validateLineup, so the check runs against the
      // reloaded state.
      saveMyTeam();
      loadMyTeam();
      new StringBuffer("MyTeam Add New Player, END playerNum=").append(getPlayerCount()).append(", Current Line up=").append(describeLineup());
      Game.logDebug();
      validateLineup();
   }

   public static void drawStatBars(byte[] ownPlayerData, boolean isOwnPlayer, int layoutId, int offsetX, int width, int height, int offsetY) {
      int[] source = ScreenLayout.secondaryFrameMap;
      if (isOwnPlayer) {
         source = ScreenLayout.primaryFrameMap;
      }

      for (int statIndex = 0; statIndex < 25; statIndex++) {
         // Each stat uses two layout elements, with the name at 135 + 2i and the value at 136 +
         // 2i. Stat 3, for example, uses 141 and 142. A rating of 0 or less leaves the value
         // blank.
         UiRenderer.drawLayoutText(PlayerRenderer.statName(source[statIndex], isOwnPlayer), layoutId, (statIndex << 1) + 135, 0, offsetY);
         int rating = computeRating(ownPlayerData, source[statIndex], isOwnPlayer);
         if (rating > 0) {
            int color = PlayerRenderer.ratingColor(rating);
            UiRenderer.drawLayoutTextColored(new StringBuffer().append(rating).toString(), layoutId, (statIndex << 1) + 136, 0, offsetY, color);
         }
      }

   }

   private static void fillPlayerStrings(String[] names, byte[] dest) {
      for (int index = 0; index < names.length; ++index) {
         // Two 33-byte strings share each 66-byte name block. For example, index 3 lands at 1 * 66
         // + 90 + 33 = 189.
         int offset = index / 2 * 66 + 90 + index % 2 * 33;
         if (names[index].startsWith("-")) {
            dest[offset] = -2;
            offset++;
            // Text after "-" must parse as an int, or Integer.parseInt throws
            // NumberFormatException.
            ByteUtil.writeInt(dest, offset, Integer.parseInt(names[index].substring(1)));
         } else {
            byte[] encoded = encodeGbk(names[index]);
            dest[offset] = (byte) encoded.length;
            offset++;
            System.arraycopy(encoded, 0, dest, offset, encoded.length);
         }
      }

   }

   public static byte[] encodeName(String name) {
      byte[] result = new byte[66];
      // Names are clipped to 32 characters. Each char keeps only its low 8 bits, and the
      // length-prefixed text goes in the second 33-byte half, at offset 33.
      byte[] buf2 = name == null ? null : new byte[1 + (name.length() < 32 ? name.length() : 32)];
      if (buf2 != null) {
         buf2[0] = (byte)(buf2.length - 1);
         for(int i = 0; i < buf2.length - 1; ++i) {
            buf2[i + 1] = (byte)name.charAt(i);
         }
      }

      System.arraycopy(buf2, 0, result, 33, buf2.length);
      return result;
   }

   private static void drawPositionLabel(int position, int x, int y) {
      int frame = 113;
      int group = getPositionGroup(position);
      String label = Game.getText(position + 330);
      // Frame 113 is used for any group other than 1, 2 or 3.
      switch (group) {
         case 1:
            frame = 112;
            break;
         case 2:
            frame = 111;
            break;
         case 3:
            frame = 110;
            break;
         default:
            break;
      }
      UiRenderer.sprites[2].paintFrame(frame, x, y);
      Game.fonts[0].setPalette(0);
      UiRenderer.drawString(0, label, Layout.positionLabelOffsetX + x, Layout.positionLabelOffsetY + y, 3);
   }

   public static void drawPlayerSlot(int layoutId, int elementId, int rating) {
      drawStars(layoutId, elementId, rating, 0, 0);
   }

   private static void updateComparison(int table, int primaryRow, int secondaryRow) {
      firstValue = table == 0 ? primaryComparisons[primaryRow][1] : secondaryComparisons[secondaryRow][1];
      secondValue = table == 0 ? primaryComparisons[primaryRow][2] : secondaryComparisons[secondaryRow][2];
      // Icon 3 when the first value is larger, 5 when it is smaller, and -1 when they are equal.
      // Only the row for the chosen table is read.
      comparisonIcon = firstValue > secondValue ? 3 : 5;
      if (firstValue == secondValue) {
         comparisonIcon = -1;
      }
   }

   private static void initUniqueIndices(int count, int min, int max) {
      uniqueIndices = new int[count];
      for (int index = 0; index < count; index++) {
         uniqueIndices[index] = Game.randomRange(min, max);
         for (int previous = 0; previous < index; previous++) {
            if (index > previous) {
               // Draw again until the value differs from the earlier one
               while (uniqueIndices[index] == uniqueIndices[previous]) {
                  uniqueIndices[index] = rerollIndex(index, previous, min, max);
               }
            }
         }
      }
   }

   private static void setSlotPosition(int index, int x, int y) {
      slotPositions[index][0] = x;
      slotPositions[index][1] = y;
   }

   private static void syncTeamCache(boolean save) {
      try {
         int offset = 0;
         if (save) {
            Game.saveRecord("GAME_cache_teams", packJsonObjects(AuctionPlayerData.cachedTeams));
         } else {
            // Each entry is a 4-byte length followed by that many bytes of encoded JSON text. A
            // length of 0 empties the slot.
            byte[] data = Game.loadRecord("GAME_cache_teams");
            if (data != null) {
               JSONObject[] teams = AuctionPlayerData.cachedTeams;
               for (int index = 0; index < teams.length; index++) {
                  // Each entry is a length-prefixed JSON text
                  int length = Game.readInt(data, offset);
                  offset += 4;
                  if (length == 0) {
                     teams[index] = null;
                  } else {
                     byte[] entry = new byte[length];
                     System.arraycopy(data, offset, entry, 0, length);
                     try {
                        teams[index] = new JSONObject(Game.decodeRecordText(new String(entry)));
                        if (teams[index].has("_linkKey")) {
                           OnlineManager.putFacebookCredential(teams[index].optString("credential", null),
                                 new JSONObject(teams[index].getString("_linkKey")));
                        }
                     } catch (JSONException jsonError) {
                     }
                     offset += length;
                  }
               }
            } else {
               // With no stored record, the current cache is written so a later load finds one.
               Game.saveRecord("GAME_cache_teams", packJsonObjects(AuctionPlayerData.cachedTeams));
            }
         }
      } catch (Exception error) {
      }

   }

   private static void drawPlayerDetails(int listIndex, int offsetX, int offsetY) {
      try {
         int slot = resolveSlot(listIndex);
         byte[] playerData = getSquadPlayer(slot);
         if (playerData != null) {
            if (PlayerRenderer.selectedIndex == listIndex) {
               OnlineManager.drawTile(87, 42, 0, offsetY, true);
            } else {
               OnlineManager.drawTile(87, 42, 0, offsetY, false);
            }

            Game.lastDrawnText = getSquadPlayerName(slot);
            UiRenderer.drawLayoutText(Game.lastDrawnText, 87, 48, 0, offsetY);
            drawPosition(playerData[34], 87, 49, 0, offsetY);
            int rating = computeTeamValue(playerData, -1);
            UiRenderer.drawLayoutText((new StringBuffer()).append(rating).toString(), 87, 53, 0, offsetY);
            drawStars(87, 56, getStarRating(playerData), 0, offsetY);

            try {
               PlayerRenderer.drawFlag(getNationality(playerData), 87, 50, 0, offsetY, (Dimensions.iconSize << 1) + 50);
            } catch (Exception flagError) {
               new StringBuffer("Player_getNationalityID(playerData) ").append(getNationality(playerData));
            }

            Game.lastDrawnText = (new StringBuffer()).append(Game.formatValue(playerData[41])).append(" ").toString();
            UiRenderer.drawLayoutText(Game.lastDrawnText, 87, 52, 0, offsetY);
            UiRenderer.drawLayoutElement(87, 59, 0, offsetY);
            // The cast applies to the price alone, and the markup of 40 percent is then done in
            // int arithmetic. For example, 250 becomes 350.
            UiRenderer.drawLayoutText(formatMoney((short) getPlayerPrice(playerData) * 140 / 100), 87, 54, 0, offsetY);
            if (isActiveStatus(playerData)) {
               UiRenderer.drawLayoutElement(87, 58, 0, offsetY);
            }

            int portrait = slotPositions[slot][0];
            // A negative portrait index means none is drawn.
            if (Game.portraitsEnabled && portrait >= 0) {
               PlayerRenderer.drawPortrait(portrait, UiRenderer.getLayoutValue(87, 57, 2), UiRenderer.getLayoutValue(87, 57, 3) + offsetY, (Dimensions.iconSize << 1) + 50, true);
            }
         }
      } catch (Exception error) {
      }

   }

   public static void refreshLineup(boolean isEmbattlingEmpty) {
      int count = getPlayerCount();
      for (int index = 0; index < count; index++) {
         byte playerId = Game.lineups[0][index];
         if (isEmbattlingEmpty) {
            playerId = PlayerRenderer.matchLineup[index];
         }

         if (Game.getStatusCount(0, playerId) > 0) {
            // A suspension is not counted down when the previous day is in group 1 and the current
            // day is selected. The cup check below handles that case separately.
            if (Game.checkSuspension(0, playerId) && (getGroup(currentMatchDay - 1) != 1 || !isSelected(currentMatchDay))) {
               Game.addStatusCount(0, playerId, -1);
               Game.clearSuspension(0, playerId);
               Game.checkSuspension(0, playerId);
            }

            if (getGroup(currentMatchDay) == 1 && isSelected(currentMatchDay) && Game.checkCupSuspension(0, playerId)) {
               Game.addStatusCount(0, playerId, -1);
               Game.clearSuspension(0, playerId);
               Game.checkSuspension(0, playerId);
            }

            if (Game.checkInjury(0, playerId)) {
               Game.addStatusCount(0, playerId, -1);
               if (Game.getStatusCount(0, playerId) <= 0) {
                  Game.clearInjury(0, playerId);
               }
            }
         } else {
            if (MatchEngine.teams[0].injuredFlags[playerId]) {
               Game.setInjury(0, playerId);
               int level = teamLevel.getValue();
               // Pick the highest table row whose threshold the level reaches
               int tier = 3;
               while (true) {
                  if (tier <= 0) {
                     tier = 1;
                     break;
                  }
                  if (level >= Game.injuryTable[tier][0]) {
                     break;
                  }
                  tier--;
               }

               // Weighted roll over the row to choose the duration
               int roll = MathUtil.random(0, 100);
               int column = 1;
               int total = 0;
               int duration;
               while (true) {
                  if (column >= 16) {
                     duration = 0;
                     break;
                  }
                  total += Game.injuryTable[tier][column];
                  if (roll < total) {
                     duration = Game.injuryTable[0][column];
                     break;
                  }
                  column++;
               }

               Game.addStatusCount(0, playerId, duration);
            }

            if (MatchEngine.teams[0].sentOffFlags[playerId] && (getGroup(currentMatchDay - 1) != 1 || !isSelected(currentMatchDay))) {
               Game.setSuspension(0, playerId);
               Game.addStatusCount(0, playerId, 1);
               Game.checkSuspension(0, playerId);
            }
         }
      }

      // Overwrites all 30 saved player records with the match team's data before the stamina and
      // fitness ranges are rewritten.
      System.arraycopy(Game.teamPlayerData, 0, saveBuffer, 2069, 3150);
      byte[] fitness = new byte[30];
      System.arraycopy(saveBuffer, 5279, fitness, 0, 30);

      for (int index = 0; index < 30; index++) {
         // Caps the match engine's own stamina array in place, not just the copy.
         if (MatchEngine.teams[0].stamina[index] > 99) {
            MatchEngine.teams[0].stamina[index] = 99;
         }
      }

      byte[] stamina = new byte[30];
      System.arraycopy(MatchEngine.teams[0].stamina, 0, stamina, 0, 30);

      for (int index = 0; index < count; index++) {
         byte playerId = Game.lineups[0][index];
         stamina[playerId] -= Game.staminaCost(fitness[playerId]);
         stamina[playerId] = (byte) Game.clamp(stamina[playerId], 0, 100);
      }

      System.arraycopy(stamina, 0, saveBuffer, 5249, 30);

      // The first 11 lineup entries are starters. Their minutes are counted from their entry
      // minute, or forced to 90 when isEmbattlingEmpty is set.
      for (int index = 0; index < 11; index++) {
         byte playerId = Game.lineups[0][index];
         Player player = MatchEngine.teams[0].players[index];
         int minutes = Game.getMatchMinute() - player.entryMinute;
         if (isEmbattlingEmpty) {
            minutes = 90;
         }

         playerFitness[playerId] = (byte) Game.computeFitness(minutes, PlayerRenderer.slotMinutes[index], playerFitness[playerId], Game.getPlayerAttribute(0, playerId, 12));
      }

      // Players beyond the starters are treated as having played 0 minutes and take their recovery
      // value in place of slot minutes.
      for (int index = 11; index < count; index++) {
         byte playerId = Game.lineups[0][index];
         playerFitness[playerId] = (byte) Game.computeFitness(0, Game.getRecoveryValue(0, playerId), playerFitness[playerId], Game.getPlayerAttribute(0, playerId, 12));
      }

      System.arraycopy(playerFitness, 0, saveBuffer, 5279, 30);
      saveMyTeam();
   }

   private static void drawCachedPlayerDetails(int listIndex, int offsetX, int offsetY) {
      try {
         int index = mapSortedIndex(listIndex);
         byte[] playerData = readRecord(index);
         if (playerData != null) {
            if (PlayerRenderer.selectedIndex == listIndex) {
               OnlineManager.drawTile(87, 42, 0, offsetY, true);
            } else {
               OnlineManager.drawTile(87, 42, 0, offsetY, false);
            }

            // Each record is 171 bytes: player data, then the length-prefixed name
            int nameOffset = index * 171 + 105 + 33;
            byte nameLength = AuctionPlayerData.auctionPlayers[nameOffset];
            String name;
            // The length byte is signed, so a value of 0 or above 127 reads as no name and shows "
            // ".
            if (nameLength <= 0) {
               name = " ";
            } else {
               byte[] nameBytes = new byte[nameLength];
               byte[] players = AuctionPlayerData.auctionPlayers;
               nameOffset++;
               System.arraycopy(players, nameOffset, nameBytes, 0, nameLength);
               name = decodeName(nameBytes);
            }
            Game.lastDrawnText = name;
            UiRenderer.drawLayoutText(name, 87, 48, 0, offsetY);
            drawPosition(playerData[34], 87, 49, 0, offsetY);
            int rating = computeTeamValue(playerData, -1);
            UiRenderer.drawLayoutText((new StringBuffer()).append(rating).toString(), 87, 53, 0, offsetY);
            drawStars(87, 56, getStarRating(playerData), 0, offsetY);
            int portrait = slotIndexes[index][0];

            try {
               PlayerRenderer.drawFlag(getNationality(playerData), 87, 50, 0, offsetY, (Dimensions.iconSize << 1) + 50);
            } catch (Exception flagError) {
               new StringBuffer("Player_getNationalityID(playerData) ").append(getNationality(playerData));
            }

            if (Game.portraitsEnabled) {
               PlayerRenderer.drawPortrait(portrait, UiRenderer.getLayoutValue(87, 57, 2), UiRenderer.getLayoutValue(87, 57, 3) + offsetY, (Dimensions.iconSize << 1) + 50, true);
            }

            Game.lastDrawnText = (new StringBuffer()).append(Game.formatValue(playerData[41])).append(" ").toString();
            UiRenderer.drawLayoutText(Game.lastDrawnText, 87, 52, 0, offsetY);
            UiRenderer.drawLayoutElement(87, 59, 0, offsetY);
            UiRenderer.drawLayoutText(formatMoney((short) getPlayerPrice(playerData) * 140 / 100), 87, 54, 0, offsetY);
            // The active marker shows only when the cached player is found in the squad by its two
            // slotIndexes values.
            int squadIndex = findSquadIndex(slotIndexes[index][0], slotIndexes[index][1]);
            if (squadIndex >= 0 && isActiveStatus(getSquadPlayer(squadIndex))) {
               UiRenderer.drawLayoutElement(87, 58, 0, offsetY);
            }
         }
      } catch (Exception error) {
      }

   }
}
