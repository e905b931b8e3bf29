package com.solsatra.android.GAND.GloftR19F.S800x480;

import com.solsatra.tracking.events.EventSink;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static holder for the squad save layout. In saveBuffer, byte 21 is the squad count, names start
 * at 90 (66 bytes each), player records at 2069 (105 bytes each, 30 slots ending at 5219), lineup
 * bytes at 5219, stamina at 5249 and fitness at 5279, 30 bytes each.
 */
public class AuctionPlayerData extends MathUtil implements SaveSlots, Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Paintable, GameScreenId, RectStyle, RectDrawMode, MenuLineId, SoftKeyId, MenuGroupId, SpriteId, LevelData {
   private static int firstValue;
   private static int secondValue;
   private static int comparisonIcon;
   // The hexagon's corners: cos 30 and sin 30 in 8.8 fixed point.
   private static int yScale = 128;
   private static int xScale = 222;
   private static int[] hexX = new int[6];
   private static int[] hexY = new int[6];
   private static int[] hexLevels = new int[6];
   private static int[] hexValues = new int[6];
   private static boolean teamChanged;
   private static int[][] primaryComparisons;
   private static int[][] secondaryComparisons;
   static BoundedValue teamLevel;
   static byte[] playerFitness = new byte[30];
   public static byte[] auctionPlayers;
   /** The search's list (TeamSelectScreen): at most 50 players, each his group and entry, and his 105-byte record and 66-byte name. */
   public static int[][] slotIndexes = new int[50][2];

   public static int getPlayerValue(int team, int playerId, int property) {
      byte[] playerData = Game.copyBytes(Game.emptyPlayerData);
      // Each team block is 3150 bytes, which is 30 players of 105 bytes. Team 2, player 3, for
      // example, starts at 6300 + 315 = 6615.
      System.arraycopy(Game.teamPlayerData, team * 3150 + playerId * 105, playerData, 0, 105);
      return computeRating(playerData, property);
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
      String processed = AccountManager.sanitizeName(name);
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

   static void insertPlayer(byte[] playerData, String name, int nameId, boolean reload, boolean notify, int mode) {
      new StringBuffer("MyTeam Add New Player, START,playerNum=").append(getTeamCount()).append(", Current Line up=")
            .append(describeLineup());
      Game.logDebug();
      validateLineup();
      int count = getTeamCount();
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
            for (back = 0; currentLevel - back > 0 && isMatchDay(currentLevel - back); back += 2) {}
            int skipped = back > 0 ? back - 2 : back;
            // The row is chosen by saveBuffer[21] before the increment below, so it indexes the
            // slot being filled; moving the increment above this line would shift the row by one.
            slotTable[saveBuffer[21]][4] = currentLevel - skipped + 92;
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
         // Overflow past 30 squad players goes to cacheData. There byte 0 is the cache count,
         // records start at 1 (105 bytes each, so 30 records end at 3151) and names start at 3151
         // (66 bytes each).
         int cacheIndex = count - 30 + getCachedPlayerCount();
         System.arraycopy(playerData, 0, cacheData, cacheIndex * 105 + 1, 105);
         int nameOffset = cacheIndex * 66 + 3151;
         if (name == null) {
            System.arraycopy(playerData, 105, cacheData, nameOffset, 66);
         } else {
            byte[] nameData = encodeName(name);
            nameData[0] = -2;
            ByteUtil.writeInt(nameData, 1, nameId);
            System.arraycopy(nameData, 0, cacheData, nameOffset, 66);
         }
         cacheData[0]++;
         // Cached players get ids offset by 30, so they do not overlap squad ids 0 to 29.
         int playerId = getCachedPlayerCount() + 30 - 1;
         cacheData[cacheIndex * 105 + 1 + 26] = (byte) playerId;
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
      new StringBuffer("MyTeam Add New Player, END playerNum=").append(getTeamCount()).append(", Current Line up=").append(describeLineup());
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
      slotOrder = new int[count];
      for (int index = 0; index < count; index++) {
         slotOrder[index] = Game.randomRange(min, max);
         for (int previous = 0; previous < index; previous++) {
            if (index > previous) {
               // Draw again until the value differs from the earlier one
               while (slotOrder[index] == slotOrder[previous]) {
                  slotOrder[index] = rerollIndex(index, previous, min, max);
               }
            }
         }
      }
   }

   private static void setSlotPosition(int index, int x, int y) {
      slotPositions[index][0] = x;
      slotPositions[index][1] = y;
   }

   static void syncTeamCache(boolean save) {
      try {
         int offset = 0;
         if (save) {
            Game.saveRecord("GAME_cache_teams", packJsonObjects(AuctionPlayerData.cachedObjects));
            GameState.storeDivisions(true);
         } else {
            GameState.storeDivisions(false);
            // Each entry is a 4-byte length followed by that many bytes of encoded JSON text. A
            // length of 0 empties the slot.
            byte[] data = Game.loadRecord("GAME_cache_teams");
            if (data != null) {
               JSONObject[] teams = AuctionPlayerData.cachedObjects;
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
                           AccountManager.putFacebookCredential(teams[index].optString("credential", null),
                                 new JSONObject(teams[index].getString("_linkKey")));
                        }
                     } catch (JSONException jsonError) {
                     }
                     offset += length;
                  }
               }
            } else {
               // With no stored record, the current cache is written so a later load finds one.
               Game.saveRecord("GAME_cache_teams", packJsonObjects(AuctionPlayerData.cachedObjects));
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
            drawLabel(playerData[34], 87, 49, 0, offsetY);
            int rating = computeRating(playerData, -1);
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
            if (hasActiveStatus(playerData)) {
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
            drawLabel(playerData[34], 87, 49, 0, offsetY);
            int rating = computeRating(playerData, -1);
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
            int squadIndex = findSlotPosition(slotIndexes[index][0], slotIndexes[index][1]);
            if (squadIndex >= 0 && hasActiveStatus(getSquadPlayer(squadIndex))) {
               UiRenderer.drawLayoutElement(87, 58, 0, offsetY);
            }
         }
      } catch (Exception error) {
      }

   }

// Several members used below are declared in the other source parts of this class.
    public static short headerCode;
    static int[][] attackTable = Analytics.loadTable(138);
    static int[][] defenseTable = Analytics.loadTable(139);
    static int[][] midfieldTable = Analytics.loadTable(144);
    public static BoundedValue[][] experienceTable = loadValues(136);
    public static int experienceCount = 3;
    private static BoundedValue counter = new BoundedValue();
    public static int cursor;
    public static int storedCount;
    public static int selectedIndex;
    private static byte[] statusFlags = new byte[5];
    private static int[] slotValues = new int[4];
    private static int[] slotCounters = new int[4];
    private static byte[][] pairCounts = new byte[20][20];
    public static int[][][] slotDetails = new int[19][3][1];

    public static void reset(final boolean loadSaved) {
        // The save image is a fixed 5364 bytes. The header code goes in bytes 0-1, and the flags
        // short goes at offset 7.
        saveBuffer = new byte[5364];
        headerCode = 8;
        GameState.putShort(AuctionPlayerData.saveBuffer, 0, headerCode);
        for (int i = 0; i < 4; ++i) {
            AuctionPlayerData.saveBuffer[2 + i] = 0;
        }
        AuctionPlayerData.saveBuffer[6] = 0;
        // A negative stored setting means none was kept, so the flags fall back to 8.
        AuctionPlayerData.flags = (GameState.getStoredSetting() < 0) ? 8 : GameState.getStoredSetting();
        GameState.putShort(AuctionPlayerData.saveBuffer, 7, AuctionPlayerData.flags);
        AuctionPlayerData.saveBuffer[10] = 0;
        AuctionPlayerData.saveBuffer[11] = 0;
        AuctionPlayerData.saveBuffer[12] = 0;
        AuctionPlayerData.saveBuffer[13] = 0;
        AuctionPlayerData.saveBuffer[14] = 8;
        AuctionPlayerData.saveBuffer[15] = 0;
        AuctionPlayerData.saveBuffer[21] = 16;
        AuctionPlayerData.counter.setValue(0);
        AuctionPlayerData.playerTag = "";
        // Each writeName call fills a fixed-width name field: 12 bytes at 22, 3 bytes at 34, and 9
        // bytes at 37. readLongName and readShortName read back the 12-byte and 9-byte fields.
        writeSaveEntry("", 12, 22);
        AuctionPlayerData.playerExtra = "";
        writeSaveEntry("", 3, 34);
        AuctionPlayerData.coachName = "";
        writeSaveEntry("", 9, 37);
        AuctionPlayerData.digitSlots[0] = 2;
        AuctionPlayerData.digitSlots[1] = 2;
        AuctionPlayerData.digitSlots[2] = 2;
        AuctionPlayerData.digitSlots[3] = 2;
        AuctionPlayerData.digitSlots[4] = 2;
        AuctionPlayerData.digitSlots[5] = 2;
        AuctionPlayerData.digitSlots[6] = 2;
        AuctionPlayerData.digitSlots[7] = 2;
        initSaveData();
        AuctionPlayerData.saveBuffer[16] = 1;
        AuctionPlayerData.saveBuffer[5309] = GameState.encodeByte((byte)0);
        GameState2.putEncodedInt(AuctionPlayerData.saveBuffer, 5318, GameState.encodeInt(0));
        AuctionPlayerData.saveBuffer[5322] = GameState.encodeByte((byte)0);
        AuctionPlayerData.saveBuffer[5344] = GameState.encodeByte((byte)0);
        AuctionPlayerData.saveBuffer[5353] = GameState.encodeByte((byte)0);
        AuctionPlayerData.saveBuffer[5354] = GameState.encodeByte((byte)0);
        AuctionPlayerData.saveBuffer[5363] = GameState.encodeByte((byte)0);
        // This runs for slots 0, 1 and 2 inclusive. Each save slot starts at the current level
        // plus that slot's build time.
        for (int j = 0; j <= 2; ++j) {
            writeSlotValue(j, 0, false);
            writeSaveSlot(j, AuctionPlayerData.currentLevel + FacilityScreen.getBuildTime(j), false);
        }
        AuctionPlayerData.difficulty.setValue(0);
        AuctionPlayerData.pendingCount = 0;
        // loadSquad must run after the save buffer and counters above are reset, because it
        // rebuilds the squad state on top of them.
        loadSquad(loadSaved);
        GameState.applySettings();
        resetTeamBuffer();
    }
    
    public static void loadSquad(final boolean loadSaved) {
        int[][] savedTimes = new int[30][1];
        AuctionPlayerData.currentLevel = 0;
        GameState.lastTeamIndex = -1;
        GameState.lastPlayerIndex = -1;
        GameState.refreshState();
        // The schedule's day numbers reach 2 * (teams - 1) and are stored as bytes, so teams must
        // stay at or below 64.
        final int teams = countGroup(0) / 2 + 1;
        // Round-robin table: entry [a][b] is the match day of a against b, the return leg is offset by teams - 1.
        AuctionPlayerData.pairCounts = new byte[teams][teams];
        for (int row = 0; row < teams; ++row) {
            for (int col = 0; col < teams; ++col) {
                AuctionPlayerData.pairCounts[row][col] = 0;
            }
        }
        for (byte first = 1; first < teams; ++first) {
            AuctionPlayerData.pairCounts[0][first] = first;
            AuctionPlayerData.pairCounts[first][0] = (byte)(first + teams - 1);
        }
        // Each pairing starts one day after the same opponent's day in the row above. The day
        // wraps past teams - 1 and moves forward while an earlier row already uses it in this
        // column. With 4 teams the days come out as 1: 0v1 2v3, 2: 0v2 1v3, 3: 0v3 1v2.
        for (byte home = 1; home < teams - 1; ++home) {
            for (int away = home + 1; away < teams; ++away) {
                byte day = (byte)(AuctionPlayerData.pairCounts[home - 1][away] + 1);
                boolean placed = false;
                while (!placed) {
                    if (day > teams - 1) {
                        day = (byte)(day - (teams - 1));
                    }
                    boolean taken = false;
                    for (int row = 0; row < home; ++row) {
                        if (AuctionPlayerData.pairCounts[row][home] == day) {
                            ++day;
                            taken = true;
                            break;
                        }
                    }
                    if (!taken) {
                        placed = true;
                    }
                }
                AuctionPlayerData.pairCounts[home][away] = day;
                AuctionPlayerData.pairCounts[away][home] = (byte)(day + teams - 1);
            }
        }
        AuctionPlayerData.enabledFlags[0] = true;
        AuctionPlayerData.enabledFlags[1] = true;
        AuctionPlayerData.enabledFlags[2] = false;
        AuctionPlayerData.enabledFlags[3] = false;
        AuctionPlayerData.highlightIndex = -1;
        AuctionPlayerData.cursor = 0;
        for (int l = 0; l < AuctionPlayerData.slotValues.length; ++l) {
            AuctionPlayerData.slotValues[l] = GameState.encodeInt(0);
        }
        for (int n4 = 0; n4 < 4; ++n4) {
            AuctionPlayerData.slotCounters[n4] = 0;
        }
        for (int n5 = 0; n5 < 5; ++n5) {
            AuctionPlayerData.statusFlags[n5] = -1;
        }
        AuctionPlayerData.storedCount = 0;
        AuctionPlayerData.selectedIndex = 0;
        GameState.resetMessages();
        GameState.resetNews();
        AuctionPlayerData.currentChapter = getGroup(AuctionPlayerData.currentLevel);
        YouthCampPlayerListScreen.playerCount = 16;
        YouthCampPlayerListScreen.generatePlayers();
        GameState.pageIndex = 0;
        GameState.refreshState();
        resetStats();
        // Column 4 must be read before slotTable is reallocated below, or the values are lost.
        // This needs the old table to have 30 rows of at least 5 columns. Values above 92 are
        // shifted down by 92, so 100 becomes 8, and anything else becomes 0.
        for (int n6 = 0; n6 < 30; ++n6) {
            savedTimes[n6][0] = ((AuctionPlayerData.slotTable[n6][4] > 92) ? (AuctionPlayerData.slotTable[n6][4] - 92) : 0);
        }
        AuctionPlayerData.slotTable = new int[30][5];
        AuctionPlayerData.slotDetails = new int[19][3][1];
        for (int n7 = 0; n7 < 30; ++n7) {
            AuctionPlayerData.slotTable[n7][4] = savedTimes[n7][0];
        }
        if (loadSaved) {
            prepareLineups();
            // Any exception ends the whole block silently. Records already rewritten stay
            // rewritten, and saveMyTeam/loadMyTeam may not run.
            try {
                for (int n8 = 0; n8 < getLineupCount(); ++n8) {
                    final byte[] lineupRecord = getLineupRecord(n8);
                    if (lineupRecord != null && isValidRecord(lineupRecord)) {
                        final int n9 = readAuctionDay(lineupRecord) - 92;
                        final int n10 = (n9 < 0) ? 0 : n9;
                        new StringBuffer("auctionTime ").append(n10);
                        setAuctionTime(lineupRecord, n10);
                        setBidTime(lineupRecord, n10);
                        storeLineupRecord(lineupRecord, n8);
                    }
                }
                saveMyTeam();
                loadMyTeam();
                if (AuctionPlayerData.pendingData != null) {
                    for (int n11 = 0; n11 < 50 + 5; ++n11) {
                        final byte[] pending = getPendingRecord(n11);
                        if (pending != null && isValidRecord(pending)) {
                            final int n12 = readPendingDay(pending) - 92;
                            setAuctionTime(pending, (n12 < 0) ? 0 : n12);
                            // Only the first 105 bytes of each 171-byte slot are replaced. The
                            // name bytes at 105-170 are kept.
                            System.arraycopy(pending, 0, AuctionPlayerData.pendingData, n11 * 171 + 0, 105);
                        }
                    }
                }
            }
            catch (final Exception ex) {}
        }
    }

    /**
     * A record flagged 2 at byte 96 is swapped with the last live record, and the live count
     * shrinks by one.
     */
    static void repairRecords(final boolean skipRefresh) {
        AuctionPlayerData.recordCount = countRecords();
        boolean changed = false;
        
        try {
            int n = 0;
            while (n < AuctionPlayerData.recordCount) {
                final byte[] record = getPendingRecord(n);
                GameState2.verifyRecord(record, 97);
                if (record[96] == 2) {
                    System.arraycopy(getStoredRecord(AuctionPlayerData.recordCount - 1), 0, AuctionPlayerData.pendingData, n * 171 + 0, 171);
                    record[41] = GameState.encodeByte((byte)0);
                    System.arraycopy(record, 0, AuctionPlayerData.pendingData, (AuctionPlayerData.recordCount - 1) * 171 + 0, 171);
                    setSlotPosition(n, AuctionPlayerData.slotPositions[AuctionPlayerData.recordCount - 1][0], AuctionPlayerData.slotPositions[AuctionPlayerData.recordCount - 1][1]);
                    --AuctionPlayerData.recordCount;
                    changed = true;
                    continue;
                }
                ++n;
            }
            // Slots 50-54 are not compacted. Their flag is just cleared, and only the 105 data
            // bytes are written back.
            for (int i = 50; i < 55; ++i) {
                final byte[] record = getPendingRecord(i);
                if (record[96] == 2) {
                    record[96] = 0;
                    System.arraycopy(record, 0, AuctionPlayerData.pendingData, i * 171 + 0, 105);
                    changed = true;
                }
            }
        }
        catch (final Exception ex) {
            // A failure discards the change flag, so nothing is saved for a partly repaired set.
            changed = false;
        }
        // Records are saved when something changed. They are also saved on the first call that
        // builds lookups, when lastIds is still null.
        if (changed || (AuctionPlayerData.lastIds == null && !skipRefresh)) {
            saveAuctionData();
            rebuildSortOrders();
        }
        if (!skipRefresh) {
            AuctionPlayerData.activeIndex = buildSortedIndex(4);
            collectValidPages();
            collectValidCandidates();
        }
    }
    
    public static String readShortName(final int slot, final byte[] data) {
        String string = "";
        // Each slot occupies 2069 bytes. Each byte becomes a char 0-255 with no charset decoding,
        // and trailing padding is trimmed. Null data gives "".
        final int offset = slot * 2069 + 37;
        if (data != null) {
            for (int i = 0; i < 9; ++i) {
                string = new StringBuffer().append(string).append((char)(data[offset + i] & 0xFF)).toString();
            }
        }
        return string.trim();
    }

    static void applyRecord(final int x, final int y, final byte[] array, final int n3) {
        // Java's % keeps the dividend's sign, so a negative byte yields a value from -8 to 0
        // rather than 0-8.
        drawBadge(x, y, array[0], array[1] % 9, array[2] % 9, array[3], array[4] % 9, n3);
    }

    /**
     * The 66-byte layout has the first name length at byte 0 and its chars at 1-31, then the
     * second name length at byte 33 and its chars at 34-64. This matches the 66 name bytes stored
     * after the 105 data bytes of a 171-byte record.
     */
    public static byte[] buildNameRecord(int i, final boolean withFirstName, final boolean withSecondName) {
        new StringBuffer("cekcekcek zzzz templateDataId=").append(i).append(";isGetFirstName=").append(withFirstName).append(";isGetSecondName=true");
        GameState.debugLog();
        i = normalizePlayerId(i);
        loadStringTables(AuctionPlayerData.probTable[i][0]);
        final byte[] bytes = new byte[66];
        final int last = AuctionPlayerData.nameCount - 1;
        final int firstIndex = GameState.randomRange(0, last);
        final int secondPick = GameState.randomRange(0, last);
        int secondIndex = AuctionPlayerData.nameIndexes[secondPick];
        // The loop ends only if nameIndexes holds a value different from the first pick's entry. A
        // single repeated value never terminates.
        while (secondIndex == AuctionPlayerData.nameIndexes[firstIndex]) {
            secondIndex = AuctionPlayerData.nameIndexes[MathUtils.mapIndex(GameState.randomRange(0, last))];
        }
        final String s = AuctionPlayerData.firstNames[firstIndex];
        new StringBuffer("firstName=").append(s);
        GameState.debugLog();
        final String s2 = AuctionPlayerData.secondNames[secondIndex];
        new StringBuffer("secondName=").append(s2);
        GameState.debugLog();
        if (!withFirstName) {
            // Without a first name, the result is the raw second name in the default charset, not
            // the 66-byte layout.
            return s2.getBytes();
        }
        int length;
        // Lengths are capped at 31 to fit the fixed field. Each char is cut to its low 8 bits.
        if ((length = s.length()) >= 32) {
            length = 31;
        }
        bytes[0] = (byte)length;
        for (i = 0; i < length; ++i) {
            bytes[i + 1] = (byte)s.charAt(i);
        }
        if ((length = s2.length()) >= 32) {
            length = 31;
        }
        bytes[33] = (byte)length;
        for (i = 0; i < length; ++i) {
            bytes[i + 34] = (byte)s2.charAt(i);
        }
        return bytes;
    }
    
    private static byte[] packJsonObjects(final JSONObject[] objects) {
        final byte[][] encoded = new byte[objects.length][];
        int total = 0;
        int size;
        // The first pass reserves 4 length bytes plus the text for each entry, and one extra byte
        // per entry that the second pass never writes. For a null and "{}", that is 5 + 7 = 12
        // bytes, with 10 written and the last 2 left zero.
        for (int i = 0; i < objects.length; ++i, total = size) {
            if (objects[i] == null) {
                size = total + 4;
            }
            else {
                size = total + 4;
                encoded[i] = objects[i].toString().getBytes();
                size += encoded[i].length;
            }
            ++size;
        }
        final byte[] packed = new byte[total];
        int offset = 0;
        int next;
        for (int j = 0; j < objects.length; ++j, offset = next) {
            if (encoded[j] == null) {
                // A null object is written as length 0 with no body.
                GameState.putInt(packed, offset, 0);
                next = offset + 4;
            }
            else {
                GameState.putInt(packed, offset, encoded[j].length);
                offset += 4;
                System.arraycopy(encoded[j], 0, packed, offset, encoded[j].length);
                next = offset + encoded[j].length;
            }
        }
        return packed;
    }
    
    public static String formatTeamLabel(final String s) {
        String substring = s;
        // Only the first 6 characters are used, and they are trimmed after cutting.
        if (s.length() > 6) {
            substring = s.substring(0, 6);
        }
        return GameState.formatText(GameState.getText(2058), new String[] { substring.trim() });
    }
    
    /**
     * A name needs at least three ASCII letters or digits anywhere in it. Other characters are
     * allowed and not counted, so "" and "a-b" fail.
     */
    public static boolean isValidName(final String s) {
        final char[] charArray = s.toCharArray();
        int n = 0;
        for (int i = 0; i < charArray.length; ++i) {
            if ((charArray[i] >= '0' && charArray[i] <= '9') || (charArray[i] >= 'a' && charArray[i] <= 'z') || (charArray[i] >= 'A' && charArray[i] <= 'Z')) {
                ++n;
            }
        }
        return n >= 3;
    }
    
    public static String readLongName(final int slot, final byte[] data) {
        String string = "";
        final int offset = slot * 2069 + 22;
        if (data != null) {
            for (int i = 0; i < 12; ++i) {
                string = new StringBuffer().append(string).append((char)(data[offset + i] & 0xFF)).toString();
            }
        }
        return string.trim();
    }
    
    public static boolean refreshCandidates(final boolean forceRefresh, final boolean forceRebuild) {
        boolean refreshed = true;
        // With no force flag, work is done only if the current level or the next one is flagged.
        if (!forceRefresh && !forceRebuild && !isFlagged(AuctionPlayerData.currentLevel) && !isFlagged(AuctionPlayerData.currentLevel + 1)) {
            refreshed = false;
        }
        else {
            final int[] counts = new int[192];
            int total = 0;
            // Groups 105-296 give 192 counts. A group whose count throws keeps 0 and is skipped
            // later.
            for (int i = 105; i < 297; ++i) {
                try {
                    counts[i - 105] = GameState.getPlayerCount(i);
                    total += counts[i - 105];
                }
                catch (final Exception ex) {}
            }
            final int[][] candidates = new int[total][2];
            int found = 0;
            for (int group = 105; group < 297; ++group) {
                try {
                    for (int k = 0; k < counts[group - 105]; ++k) {
                        // Player entries are 32 bytes wide and 1-based, placed after a 99227 + 7
                        // byte offset.
                        final int offset = (GameState.getPlayerIndex(group, k) - 1) * 32 + 99227 + 7;
                        final byte[] raw = GameState.readRecord(new byte[105], offset, k);
                        final byte[] player = GameState.decodeRecord(raw, raw[34]);
                        if (player != null) {
                            // The listing value is 140% of the base value with integer division,
                            // so a base of 50 gives 70.
                            final int value = getBaseValue(player) * 140 / 100;
                            if (value > 0) {
                                // Below progress level 6, only position 8 players whose team value
                                // is from 81 to 86 qualify. From level 6 on, a random roll
                                // decides.
                                if (GameState.tutorialStep < 6) {
                                    if (player[34] == 8 && computeRating(player, -1) >= 81 && computeRating(player, -1) <= 86 && !isAlreadyListed(group, k)) {
                                        candidates[found][0] = group;
                                        candidates[found][1] = k;
                                        ++found;
                                    }
                                }
                                else {
                                    final int roll = RandomSource.roll();
                                    if (roll > value * 10000 && !isAlreadyListed(group, k)) {
                                        candidates[found][0] = group;
                                        candidates[found][1] = k;
                                        ++found;
                                    }
                                }
                            }
                        }
                    }
                }
                catch (final Exception ex) {}
            }
            for (int l = 0; l < 50; ++l) {
                final byte[] stored = getStoredRecord(l);
                if (stored != null) {
                    if (isAvailable(stored)) {
                        // A record bid for moves to the first free or flag-2 slot from 50 to 55.
                        // If none is free, slot 55 is overwritten.
                        int slot = 50;
                        while (true) {
                            if (slot >= 56) {
                                slot = 55;
                                break;
                            }
                            final byte[] pending = getPendingRecord(slot);
                            if (pending == null || !isValidRecord(pending) || pending[96] == 2) {
                                break;
                            }
                            ++slot;
                        }
                        System.arraycopy(stored, 0, AuctionPlayerData.pendingData, slot * 171 + 0, 171);
                        setSlotPosition(slot, AuctionPlayerData.slotPositions[l][0], AuctionPlayerData.slotPositions[l][1]);
                    }
                    // Every non-null stored slot from 0 to 49 is reset to the template, even if it
                    // held no valid record.
                    final byte[] template = GameState.copyBytes(AuctionPlayerData.templateRecord);
                    template[41] = GameState.encodeByte((byte)0);
                    System.arraycopy(template, 0, AuctionPlayerData.pendingData, l * 171 + 0, 171);
                }
            }
            if (found <= 0) {
                AuctionPlayerData.recordCount = 0;
                refreshed = false;
            }
            else {
                final int[] values = new int[found];
                for (int n10 = 0; n10 < found; ++n10) {
                    final byte[] raw = GameState.readRecord(new byte[105], (GameState.getPlayerIndex(candidates[n10][0], candidates[n10][1]) - 1) * 32 + 99227 + 7, n10);
                    values[n10] = getBaseValue(GameState.decodeRecord(raw, raw[34])) * 140 / 100;
                }
                final int[] order = MathUtils.sortIndices(values);
                int chosenCount;
                // Below level 6, exactly one randomly chosen candidate is listed. Otherwise up to
                // 50 are taken, reading order from its last entry backward.
                if (GameState.tutorialStep < 6) {
                    chosenCount = 1;
                }
                else if (found >= 50) {
                    chosenCount = 50;
                }
                else {
                    chosenCount = found;
                }
                final int[][] chosen = new int[chosenCount][2];
                final int randomPick = GameState.randomRange(0, found - 1);
                for (int n13 = 0; n13 < chosenCount; ++n13) {
                    chosen[n13][0] = candidates[order[(GameState.tutorialStep < 6) ? randomPick : (found - 1 - n13)]][0];
                    chosen[n13][1] = candidates[order[(GameState.tutorialStep < 6) ? randomPick : (found - 1 - n13)]][1];
                }
                for (int n12 = 0; n12 < chosenCount; ++n12) {
                    final byte[] raw = GameState.readRecord(new byte[105], (GameState.getPlayerIndex(chosen[n12][0], chosen[n12][1]) - 1) * 32 + 99227 + 7, n12);
                    // Each slot holds 105 decoded data bytes followed by 66 name bytes at offset
                    // 105.
                    System.arraycopy(GameState.decodeRecord(raw, raw[34]), 0, AuctionPlayerData.pendingData, n12 * 171 + 0, 105);
                    setSlotPosition(n12, chosen[n12][0], chosen[n12][1]);
                    System.arraycopy(encodeName(GameState.getPlayerName(chosen[n12][0], chosen[n12][1])), 0, AuctionPlayerData.pendingData, n12 * 171 + 105, 66);
                }
                AuctionPlayerData.recordCount = chosenCount;
                saveAuctionData();
                rebuildSortOrders();
            }
        }
        return refreshed;
    }

    // Candidate and pool helpers.
    static int[] pickUniqueIndices(final int wanted, final int level) {
        int[] pool = GameState.getPool(level);
        final int[] picked = new int[wanted];
        int length = pool.length;
        // A short pool is topped up from neighbouring levels without shuffling or duplicate
        // checks. Levels below 5 step upward, and others step downward.
        if (length < wanted) {
            System.arraycopy(pool, 0, picked, 0, length);
            int nextLevel = level;
            while (length < wanted) {
                if (level < 5) {
                    ++nextLevel;
                }
                else {
                    --nextLevel;
                }
                pool = GameState.getPool(nextLevel);
                int copied = pool.length;
                if (copied + length > wanted) {
                    copied = wanted - length;
                }
                System.arraycopy(pool, 0, picked, length, copied);
                length += copied;
            }
            pool = picked;
        }
        else {
            int count = 0;
            // This draws with rejection of duplicates. The pool must hold at least `wanted`
            // distinct values, or the loop never ends.
            do {
                final int value = pool[MathUtils.randomInt(0, pool.length)];
                int k;
                for (k = 0; k < count && picked[k] != value; ++k) {}
                if (k == count) {
                    picked[count] = value;
                    ++count;
                }
            } while (count < picked.length);
            pool = picked;
        }
        return pool;
    }

    static JSONObject createNpcJson(final int id, final int targetOverall) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("target overall", targetOverall);
            jsonObject.put("credential", new StringBuffer("NPC").append(id).toString());
            jsonObject.put("time", 0);
            jsonObject.put("state", 0);
            jsonObject.put("_verD", 0);
        }
        catch (final JSONException ex) {}
        return jsonObject;
    }

    public static byte nextByte(final int min, final int max) {
        return (byte)GameState.randomRange(min, max);
    }
    
    private static void applyMatchExperience(final int team0Goals, final int team1Goals) {
        // The first 30 squad records are backed up before experience is applied.
        System.arraycopy(GameState.squadData, 0, GameState.squadBackup, 0, 105 * 30);
        final int players = GameState.getBenchSize(0) + 11;
        for (int i = 0; i < players; ++i) {
            final int slot = AppConfig.getPlayerSlot(0, i);
            final byte[] player = AppConfig.getPlayerRecord(0, slot);
            new StringBuffer("==========team0Goal=").append(team0Goals).append(", team1Goal=").append(team1Goals);
            GameState.debugLog();
            final int tier = getExperienceTier(player);
            // The result is from team 0's side: 0 for a win, 1 for a draw, 2 for a loss.
            final int result = (team0Goals > team1Goals) ? 0 : ((team0Goals < team1Goals) ? 2 : 1);
            final int value = AuctionPlayerData.experienceTable[tier][result].getValue();
            final byte position = player[34];
            final int[] picks = new int[AuctionPlayerData.experienceCount];
            for (int j = 0; j < picks.length; ++j) {
                picks[j] = pickExperienceIndex(position);
                if (picks[j] == -1) {
                    // A pick of -1 retries the same position. This assumes pickExperienceIndex
                    // eventually returns an index.
                    --j;
                    GameState.debugLog();
                }
                else {
                    // Redraw on a duplicate and check all earlier picks again.
                    for (int k = 0; k < j; ++k) {
                        if (picks[k] == picks[j]) {
                            new StringBuffer("==========This experience is duplicated, index = ").append(picks[j]);
                            GameState.debugLog();
                            picks[j] = pickExperienceIndex(position);
                            // Setting k to -1 restarts the scan at 0 after a redraw, so the new
                            // pick is checked against every earlier one.
                            k = -1;
                        }
                    }
                    new StringBuffer("==========final experience index = ").append(picks[j]);
                    GameState.debugLog();
                }
            }
            for (int l = 0; l < picks.length; ++l) {
                if (picks[l] != -1) {
                    addExperience(player, picks[l], value);
                }
            }
            // The updated record goes back at its 105-byte slot in the squad data.
            System.arraycopy(player, 0, GameState.squadData, slot * 105, 105);
        }
        saveMyTeam();
    }

    private static int computePenalty(final int n, final int n2) {
        // Multiplication happens before the single division, so n2 = 1 gives 100 - 90/7 = 88 and
        // n2 = 7 gives 10. The first argument is ignored.
        return 100 - n2 * 10 * 9 / 7;
    }
    
    public static void addToScore(final int n, final int n2) {
        // Only the second argument is used. It is added to the current formation index.
        setLineupCode(getFormationIndex() + n2);
    }
    
    static int getAttackValue(final int n, final int n2) {
        int value = 0;
        // Out-of-range arguments or a missing table give 0. Index n is read in reverse, so n = 0
        // reads column 19.
        if (AuctionPlayerData.attackTable != null && n >= 0 && n < 20 && n2 >= 0 && n2 < 3) {
            value = GameState.decodeInt(AuctionPlayerData.attackTable[n2][19 - n]);
        }
        return value;
    }
    
    static int getDefenseValue(final int n, final int n2) {
        int value = 0;
        // Index n is read in reverse as 5 - n, so n from 0 to 4 reads columns 5 down to 1.
        if (AuctionPlayerData.defenseTable != null && n >= 0 && n <= 4 && n2 >= 0 && n2 < 3) {
            value = GameState.decodeInt(AuctionPlayerData.defenseTable[n2][5 - n]);
        }
        return value;
    }

    static int getMidfieldValue(final int n, final int n2) {
        int value = 0;
        if (AuctionPlayerData.midfieldTable != null && n >= 0 && n < 3 && n2 >= 0 && n2 < 3) {
            value = GameState.decodeInt(AuctionPlayerData.midfieldTable[n2][2 - n]);
        }
        return value;
    }
    
    static int computeBonusRating(final int n, final int n2) {
        final int base = GameState.decodeInt(AuctionPlayerData.ratingTable[n][n2]);
        // The base is raised by a percentage held in season counter 6. A base of 80 with 25 gives
        // 80 + 20 = 100, truncated by integer division.
        return base + AuctionPlayerData.seasonCounters[getAltByte(0)][6].getValue() * base / 100;
    }
    public static int[][] lowBonusTable;
    public static int[][] highBonusTable;
    public static int[][] positionGroups;
    public static int[][] groupChances;
    public static int baseOffsetHigh;
    public static int baseOffsetLow;
    static BoundedValue cellGrid[][] = new BoundedValue[20][5];
    private static int rangeTableB[][] = new int[4][3];
    public static BoundedValue[][] levelCounters;
    private static int screenId;
    private static int scrollBase;
    private static int nonWinCount;
    private static int closeLossCount;
    private static int drawCount;
    public static BoundedValue ratingCounter = new BoundedValue();
    private static byte moveHistory[][] = new byte[20][40];
    private static int counts[][] = new int[20][4];
    public static int rangeStart;
    public static int rangeEnd;

    private static void drawPlayerList(int listScreen, int listElement) {
        int rowSize = ScreenLayout.getDragOffset(listScreen, listElement);
        int step = ScreenLayout.getRowHeight(listScreen, listElement);
        // The remainder is the sub-row pixel shift of the drag; whole rows arrive through
        // getScrollRows.
        int dragOffset = rowSize % step;
        int dragRows = ScreenLayout.getScrollRows(listScreen, listElement);

        int scrollMax = (getTeamCount() - ListMetrics.VISIBLE_ROWS);
        if (scrollMax < 0) {
            scrollMax = 0;
        }

        dragRows += scrollBase;

        // No dragging past either end of the list
        if ((dragRows <= 0 && dragOffset > 0) || (dragRows >= scrollMax && dragOffset < 0)) {
            dragOffset = 0;
        }

        int extraScroll = Game.clamp(dragRows, 0, scrollMax);

        int index;
        int bgRow;

        ScreenLayout.beginList(listScreen, listElement);

        for (bgRow = 0; bgRow < ListMetrics.VISIBLE_ROWS; bgRow++) {
            int rowOffset = dragOffset + (bgRow - extraScroll) * step;
            // Background stripes go on even rows only.
            if ((bgRow & 1) == 0) {
                ScreenLayout.drawElement(screenId, 60, 0, rowOffset);
            }
        }

        for (index = 0; index < getTeamCount(); index++) {
            int rowOffset = dragOffset + (index - extraScroll) * step;
            // One row of margin on each side keeps partly visible edge rows drawn.
            if (rowOffset < -step || rowOffset > step * (ListMetrics.VISIBLE_ROWS + 1)) {
                continue;
            }
            // A failure on one row skips only the rest of that row.
            try {
                int colorIndex;

                int id = itemBuffer[index];
                byte[] data = getLineupRecord(id);
                if (data != null) {
                    if (Game.currentState == 17) {
                        colorIndex = 6;
                        ScreenLayout.setElementFrame(screenId, 61, colorIndex, 920);
                    }

                    ScreenLayout.drawElement(screenId, 61, 0, rowOffset);

                    ScreenLayout.drawText(TextRenderer.fitText(getPlayerLastName(id), 3, FontStore.nameFont), screenId, 63, 0, rowOffset);

                    String displayName = getDisplayName(data);
                    TextRenderer.drawFitted(displayName, screenId, 62, 0, rowOffset, 50 + (Metrics.margin << 1));

                    drawLabel(data[34], screenId, 66, 0, rowOffset);

                    colorIndex = AuctionPlayerData.getLevel(data);
                    drawHeader(screenId, 65, colorIndex, 0, rowOffset);

                    ScreenLayout.drawText(Game.lastText = new StringBuffer().append(Game.formatAttribute(data[41])).toString(), screenId, 64, 0, rowOffset);

                    int rating = computeRating(data, -1);
                    ScreenLayout.drawText(new StringBuffer().append(rating).toString(), screenId, 68, 0, rowOffset);

                    colorIndex = slotTable[id][0];
                    ScreenLayout.drawText(new StringBuffer().append(colorIndex).toString(), screenId, 69, 0, rowOffset);

                    int len = slotTable[id][1];
                    ScreenLayout.drawText(new StringBuffer().append(len).toString(), screenId, 70, 0, rowOffset);

                    int width = slotTable[id][2];
                    ScreenLayout.drawText(new StringBuffer().append(width).toString(), screenId, 71, 0, rowOffset);

                    int height = slotTable[id][3];
                    ScreenLayout.drawText(new StringBuffer().append(height).toString(), screenId, 72, 0, rowOffset);
                }
            }
            catch (Exception e) {
            }

        }

        Painter.setClip(0, 0, Game.screenWidth, Game.screenHeight);

        // 76 is drawn at the top, 75 at or past scrollMax, and both in between.
        if (scrollBase <= 0) {
            ScreenLayout.drawElement(screenId, 76, 0, 0);
        }
        else {
            if (scrollBase >= scrollMax) {
                ScreenLayout.drawElement(screenId, 75, 0, 0);
            }
            else {
                ScreenLayout.drawElement(screenId, 76, 0, 0);
                ScreenLayout.drawElement(screenId, 75, 0, 0);
            }
        }

    }

    public static int getStatTextId(int key, int pos) {
        switch (key) {
            case 2:
                return 2921;

            case 4:
                return 2922;

            case 6:
                return 2917;

            case 8:
                // For key 8 the text depends on the value packed in pos.
                if (Game.extractValue(pos, key) == 1) {
                    return 3549;
                }

                if (Game.extractValue(pos, key) == 2) {
                    return 3550;
                }

                return 3551;

            case 10:
                return 2920;

            case 12:
                return 3547;

            case 14:
                return 3548;

            default:
                return 2911;
        }
    }

    /**
     * Columns 0 and 2 of shortGrid hold the two sides of a bracket cell and columns 1 and 3 hold
     * their scores. Level n spans 8 >> n rows from rowOffset(n): 8, 4, 2, 1, then 0.
     */
    private static boolean isLinkedCell(int value, int level) {
        int start = rowOffset(level);
        int len = 8 >> level;

        for (int i = 0; i < len; i++) {
            if (value != shortGrid[start + i][0] && value != shortGrid[start + i][2]) {
                continue;
            }
            return true;
        }

        // Last level: only the winner of the previous row counts
        if (len == 0
                && ((value == shortGrid[start - 1][0]
                && shortGrid[start - 1][1] > shortGrid[start - 1][3])
                || (value == shortGrid[start - 1][2]
                && shortGrid[start - 1][3] > shortGrid[start - 1][1]))) {
            return true;
        }

        return false;
    }

    /**
     * kind 0 reads the boardLinks row after the one found, kind 1 returns the partner, and any
     * other kind gives 4.
     */
    private static int getBoardValue(int index, int kind) {
        int j = findLinkRow(index) + 1;
        return kind == 0 ? boardLinks[j][0] : kind == 1 ? findPartner(index) : 4;
    }

    /**
     * Starts at -1, so the result is one less than the number of matching entries among the first
     * level items. Callers add 1, and no match gives 0.
     */
    private static int countSlotsOf(int level, int slotType) {
        int count = -1;

        for (int i = 0; i < level; i++) {
            int id = itemTable[1][i];
            if (id == slotType) {
                count++;
            }
        }

        return count;
    }

    private static void bumpSlotCounter(int slot, int amount) {
        slotValues[slot] = Game.addSaturated(slotValues[slot], amount);
    }

    private static int findSlotPosition(int first, int second) {
        for (int i = 0; i < 55; i++) {
            if (slotPositions[i][0] == first && slotPositions[i][1] == second) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Integer division truncates: percentOf(250, 30) is 75 and percentOf(7, 10) is 0.
     */
    public static int percentOf(int value, int percent) {
        return value * percent / 100;
    }

    /**
     * Searches only the first recordCount entries and the fixed entries 50 to 54.
     */
    private static boolean hasSlotPosition(int first, int second) {
        for (int i = 0; i < recordCount; i++) {
            if (slotPositions[i][0] == first && slotPositions[i][1] == second) {
                return true;
            }
        }

        for (int j = 50; j < 55; j++) {
            if (slotPositions[j][0] == first && slotPositions[j][1] == second) {
                return true;
            }
        }

        return false;
    }

    /**
     * Keeps the last five statuses. Until slot 4 is filled, a status goes into the first negative
     * slot; after that the oldest is shifted out at index 0.
     */
    private static void pushStatus(byte status) {
        if (statusFlags[4] == -1) {
            for (int i = 0; i < 5; i++) {
                if (statusFlags[i] < 0) {
                    statusFlags[i] = status;
                    break;
                }
            }

            return;
        }

        System.arraycopy(statusFlags, 1, statusFlags, 0, 4);
        statusFlags[4] = status;
    }

    static void writeSaveEntry(String name, int baseIndex, int index) {
        AuctionPlayerData.encodeNameInto(name, baseIndex, index, saveBuffer);
    }

    /**
     * Statuses 2, 4 and unknown values share the label of status 0.
     */
    public static String getStatusLabel(byte status) {
        switch (status) {
            case 0:
                return Game.getText(3581);
            case 1:
                return Game.getText(3585);
            case 3:
                return Game.getText(3586);
            case 5:
                return Game.getText(3588);
            case 6:
                return Game.getText(3587);
            case 2:
            case 4:
        }
        return Game.getText(3581);
    }

    public static void drawRowBadges(int screen, int rowSpacing, int columnSpacing, int offsetX, int mask, int offsetY, int anchor) {
        int x = ScreenLayout.getElementCoord(screen, 36, 2);
        int y = ScreenLayout.getElementCoord(screen, 36, 3);
        int count = 0;
        int bit = 0;

        // Ten badges per row, highest bit first
        for (int k = y; bit < 15; bit++) {
            // Bits 14 down to 0 are tested, and a new row starts after every ten drawn badges.
            if ((mask & (1 << (14 - bit))) != 0) {
                drawBadgeIcon(bit, x, k);
                x += columnSpacing;
                count++;

                if (count % 10 == 0) {
                    x = ScreenLayout.getElementCoord(screen, 36, 2);
                    k += rowSpacing;
                }
            }
        }
    }

    public static void recordResult(int myScore, int oppScore, int mode, boolean hard) {
        byte statusCode = 0;

        listEntries = null;
        // cursor counts consecutive wins as positive and consecutive losses as negative. A draw
        // resets it to 0, and the first result that breaks a streak also sets 0 rather than +1 or
        // -1.
        if (myScore > oppScore) {
            if (cursor < 0) {
                cursor = 0;
            } else {
                cursor++;
            }
        } else {
            if (myScore == oppScore) {
                cursor = 0;
            } else {
                if (cursor > 0) {
                    cursor = 0;
                } else {
                    cursor--;
                }
            }
        }

        // nonWinCount counts consecutive losses. closeLossCount counts consecutive losses by three
        // or more goals; a narrower loss or any result that is not a loss resets it.
        if (myScore < oppScore) {
            nonWinCount++;

            if (myScore <= oppScore - 3) {
                closeLossCount++;
            } else {
                closeLossCount = 0;
            }
        } else {
            nonWinCount = 0;
            closeLossCount = 0;
        }

        // drawCount counts consecutive matches in which the player scored zero, whatever the
        // opponent scored.
        if (myScore == 0) {
            drawCount++;
        } else {
            drawCount = 0;
        }

        switch (mode) {
            case 0:
                Game.prepareSave();
                if (myScore > oppScore) {
                    statusCode = 3;
                    bumpSlotCounter(mode, statusCode);
                    pushStatus(statusCode);
                    ratingCounter.setValue(Game.addSaturated(ratingCounter.getValue(), 1));
                    Game.winStreak++;
                } else {
                    if (myScore == oppScore) {
                        statusCode = 1;
                        bumpSlotCounter(mode, statusCode);
                        pushStatus(statusCode);
                        // The win streak survives a draw or loss once it has reached the threshold
                        // held in bits of settingsValue.
                        if (Game.winStreak < Game.extractValue(Game.settingsValue, 12)) {
                            Game.winStreak = 0;
                        }
                    } else {
                        pushStatus(statusCode);
                        if (Game.winStreak < Game.extractValue(Game.settingsValue, 12)) {
                            Game.winStreak = 0;
                        }
                    }
                }

                if (MatchState.homeIndex == 0) {
                    Game.totalGoals += (short) (Game.teamStats[MatchState.homeIndex][7] + Game.teamStats[MatchState.homeIndex][6]);
                } else {
                    if (MatchState.awayIndex == 0) {
                        Game.totalGoals += (short) (Game.teamStats[MatchState.awayIndex][7] + Game.teamStats[MatchState.awayIndex][6]);
                    }
                }


                saveGame();

                int slotIndex = countSlotsOf(currentLevel, 0) + 1;
                int j1 = 0;
                listEntries = new byte[10][4];

                // Fill in the results of this round; pairs not involving the player are simulated
                for (int j = 0; j < pairCounts.length; j++) {
                    for (int k = 0; k < pairCounts[j].length; k++) {
                        if (pairCounts[j][k] == slotIndex + 1) {
                            if (j == 19) {
                                byte by3 = (byte) myScore;
                                byte by7 = (byte) oppScore;
                                moveHistory[j][slotIndex] = by3;
                                moveHistory[k][slotIndex] = by7;
                            } else {
                                if (k == 19) {
                                    byte by3 = (byte) oppScore;
                                    byte by7 = (byte) myScore;
                                    moveHistory[j][slotIndex] = by3;
                                    moveHistory[k][slotIndex] = by7;
                                } else {
                                    byte by3 = (byte) Game.simulateGoals(counts[j], counts[k]);
                                    byte by7 = (byte) Game.simulateGoals(counts[k], counts[j]);
                                    moveHistory[j][slotIndex] = by3;
                                    moveHistory[k][slotIndex] = by7;
                                    if (moveHistory[j][slotIndex] > 0) {
                                        // Each simulated goal is credited to a random entry
                                        // between rangeStart and rangeEnd of that team's
                                        // slotDetails.
                                        for (int k3 = 0; k3 < moveHistory[j][slotIndex]; k3++) {
                                            int k2 = Game.randomRange(rangeStart, rangeEnd);
                                            slotDetails[j][k2 - rangeStart][0]++;
                                        }
                                    }

                                    if (moveHistory[k][slotIndex] > 0) {
                                        for (int k3 = 0; k3 < moveHistory[k][slotIndex]; k3++) {
                                            int k2 = Game.randomRange(rangeStart, rangeEnd);
                                            slotDetails[k][k2 - rangeStart][0]++;
                                        }
                                    }
                                }
                            }
                            listEntries[j1][0] = (byte) j;
                            listEntries[j1][1] = moveHistory[j][slotIndex];

                            listEntries[j1][2] = (byte) k;
                            listEntries[j1][3] = moveHistory[k][slotIndex];

                            j1++;
                        }
                    }
                }

                break;
            case 1:
                int slotIndex2 = countSlotsOf(currentLevel, 1) + 1;

                if (enabledFlags[mode]) {
                    rangeTableB[slotIndex2][0] = currentTick();
                    rangeTableB[slotIndex2][1] = myScore;
                    rangeTableB[slotIndex2][2] = oppScore;
                }

                if (myScore > oppScore) {
                    ratingCounter.setValue(Game.addSaturated(ratingCounter.getValue(), 1));
                }

                if (myScore < oppScore) {
                    enabledFlags[mode] = false;
                    highlightIndex = slotIndex2;
                }

                int emptySlot = findEmptyCell();
                findPartner(currentLevel);

                int cellIndex = countSlotsOf(currentLevel, 1) + 1;
                cellIndex = findSlot(emptySlot, cellIndex, shortGrid);

                // Keeps the cell's orientation: the player's score goes beside whichever side
                // column 0 names.
                if (shortGrid[cellIndex][0] == emptySlot) {
                    shortGrid[cellIndex][1] = (short) myScore;
                    shortGrid[cellIndex][3] = (short) oppScore;
                } else {
                    shortGrid[cellIndex][1] = (short) oppScore;
                    shortGrid[cellIndex][3] = (short) myScore;
                }

                buildTreeLevel();
                saveGame();
                break;
        }

        if (difficulty.getValue() > 0) {

            int levelIndex;
            if (highlightIndex >= 0) {
                levelIndex = (countSlotsOf(currentLevel + 2, 1) + 1) - 1;
            } else {
                levelIndex = countSlotsOf(currentLevel + 2, 1) + 1;
            }

            // j2 is the first row after level levelIndex. Row 14 is the single last cell: 8 + 4 +
            // 2 + 1 = 15 rows.
            int j2 = rowOffset(levelIndex) + (8 >> levelIndex);

            if (levelIndex < 3) {
                if (highlightIndex >= 0 && shortGrid[j2][0] == 0) {
                    buildTreeLevel();
                    saveGame();
                }

            } else if (highlightIndex >= 0 && shortGrid[14][1] == 0 && shortGrid[14][3] == 0) {
                buildTreeLevel();
                saveGame();
            }
        }

        byte[] snapshot = new byte[5];
        System.arraycopy(playerRecords, 2079, snapshot, 0, 5);

        applyMatchExperience(myScore, oppScore);

        rewardTypes = (int[]) null;

        // Collect the reward types earned by this result
        int nextQuestionType[] = new int[11];
        int nextQuestionTypeIndex = 1;
        nextQuestionType[0] = 9;

        if (myScore == oppScore) {
            nextQuestionType[1] = 0;
            nextQuestionTypeIndex++;
        } else if (myScore > oppScore) {
            switch (myScore - oppScore) {
                case 0:
                case 1:
                    nextQuestionType[1] = 1;
                    break;
                case 2:
                    nextQuestionType[1] = 2;
                    break;
                default:
                    nextQuestionType[1] = 3;
                    break;
            }
            nextQuestionTypeIndex++;
            if (1 == mode) {
                nextQuestionType[nextQuestionTypeIndex++] = 8;
            }
        }
        if (myScore >= 4) {
            nextQuestionType[nextQuestionTypeIndex++] = 6;
        }
        else if (myScore >= 3) {
            nextQuestionType[nextQuestionTypeIndex++] = 5;
        }
        else if (myScore >= 2) {
            nextQuestionType[nextQuestionTypeIndex++] = 4;
        }
        if (oppScore == 0) {
            nextQuestionType[nextQuestionTypeIndex++] = 7;
        }

        // Drop the reward types that are not available at the current difficulty
        int validQuestionTypeCount = nextQuestionTypeIndex;
        for (int i = 0; i < validQuestionTypeCount; i++) {
            if (computeBonusRating(nextQuestionType[i], difficulty.getValue()) < 0) {
                validQuestionTypeCount--;
                // Shifts the tail left over the rejected entry; i-- rechecks the entry that moved
                // into slot i.
                System.arraycopy(nextQuestionType, i + 1, nextQuestionType, i, nextQuestionTypeIndex - i);
                i--;
            }
        }

        // rewardTypes stays null when no type is available.
        if (validQuestionTypeCount > 0) {
            rewardTypes = new int[validQuestionTypeCount];
            System.arraycopy(nextQuestionType, 0, rewardTypes, 0, validQuestionTypeCount);
        }

        currentLevel++;
        slotCounters[mode]++;

        // Mode 3 loads the item one level further ahead than the other modes.
        if (mode == 3) {
            loadItemId(currentLevel + 1);
        } else {
            loadItemId(currentLevel);
        }

        if (mode == 0) {
            computeRanking();

            // Row 19 of cellGrid is the player's; its column 3 feeds the stored best rating.
            if (Game.bestRating < cellGrid[19][3].getValue()) {
                Game.bestRating = cellGrid[19][3].getValue();
                saveGame();
            }
        }

        refreshBoard();
    }

    /**
     * Each 66-byte entry starts at 90 + 66 * idx: a length byte and characters at +0, a second
     * length byte and characters at +33. Capping the length at 31 keeps the first name clear of
     * +33. Characters keep only their low 8 bits.
     */
    public static void writeSaveName(int idx, String name) {
        int pos = idx * 66 + 90 + 0;
        byte sz = (byte) name.length();

        if (sz >= 32) {
            sz = 31;
        }

        saveBuffer[pos++] = sz;

        for (int i = 0; i < sz; i++) {
            saveBuffer[pos + i] = (byte) name.charAt(i);
        }

    }

    static void drawBadgeCell(int screen, int element, int badgeType, int value, int color, int style, int anchor) {
        int x = ScreenLayout.getElementCoord(screen, element, 2);
        int y = ScreenLayout.getElementCoord(screen, element, 3);
        drawBadge(x, y, badgeType, value, color, style, anchor, 100);
    }

    public static void writeSecondName(int index, String name) {
        int pos = index * 66 + 90 + 33;
        byte sz = (byte) name.length();

        if (sz >= 32) {
            sz = 31;
        }

        saveBuffer[pos++] = sz;

        for (int i = 0; i < sz; i++) {
            saveBuffer[pos + i] = (byte) name.charAt(i);
        }

    }

    /**
     * Ids below 30 are lineup records; higher ids map to record id - 30. This is a bubble sort by
     * descending rating that swaps only on a strict difference, so equal ratings keep their order.
     */
    private static void sortByRating(byte ids[], int size, int base) {
        int scores[] = new int[size];
        for (int i = 0; i < size; i++) {
            byte data[] = null;
            byte id = ids[i];
            if (id < 30) {
                data = getLineupRecord(id);
            } else {
                data = AuctionPlayerData.getRecordBytes(id - 30);
            }
            scores[i] = computeRating(data, base);
        }

        for (int i = 0; i < size - 1; i++) {
            for (int j = 0; j < (size - 1) - i; j++) {
                if (scores[j] < scores[j + 1]) {
                    int temp = scores[j];
                    scores[j] = scores[j + 1];
                    scores[j + 1] = temp;
                    byte temp1 = ids[j];
                    ids[j] = ids[j + 1];
                    ids[j + 1] = temp1;
                }
            }
        }

    }

    /**
     * Scores are shown scaled by 10000, so 3 becomes 30000.
     */
    public static String formatScore(int score) {
        return Game.formatNumber(score * 10000);
    }

    /**
     * Moves points into an attribute and raises its level while they overflow the threshold for
     * the next level. The short at off holds points already earned; any remainder is written back,
     * and the number of levels gained is returned. For example, with 80 points stored, 50 added
     * and a threshold of 100, the total 130 raises the level once, leaves 30 points, and returns 1
     * if 30 does not exceed the new threshold.
     */
    private static int addPoints(byte array[], int off, int points) {
        int posCode = positionCode(off);
        // Current points of the attribute
        int currentPoints = Game.readShort(array, off);
        // Points needed for the next level
        int maxPositionPoints = readCount(array, off);
        int targetPositionPointsTotal = currentPoints + points;
        int level = 0;
        while (targetPositionPointsTotal > maxPositionPoints) {
            // Try to raise the level by one
            int levelInc = adjustClamped(array, posCode, 1);
            if (levelInc == 0) {
                // Level is capped
                targetPositionPointsTotal = maxPositionPoints;
            } else {
                // Moved on to the next level, so spend the points of this level
                targetPositionPointsTotal -= maxPositionPoints;
            }

            // Undo the raise if the rating now exceeds the cap for the player's level
            if (AuctionPlayerData.computeRating(array, -1) > AuctionPlayerData.levelToPercent(AuctionPlayerData.getLevel(array))) {
                adjustClamped(array, posCode, -1);
                targetPositionPointsTotal = maxPositionPoints;
                levelInc = 0;
            }

            if (levelInc == 0) {
                break;
            }
            level += levelInc;

            maxPositionPoints = readCount(array, off);
        }
        Game.writeShort(array, off, (short) targetPositionPointsTotal);
        return level;
    }

    /**
     * Counts every record whose byte 34 is zero.
     */
    public static int countUnassigned(int group) {
        int result = 0;

        for (int i = 0; i < countRecords(); i++) {
            byte array[] = AuctionPlayerData.getRecordBytes(i);

            if (array[34] == 0) {
                result++;
            }
        }

        return result;
    }

    /**
     * Reads the same 66-byte layout from cacheData at 3151. An empty part becomes a space, and
     * after trimming two empty parts give an empty string.
     */
    public static String getFullName(int id) {
        StringBuffer stringbuffer = new StringBuffer();
        int index = id * 66 + 3151 + 0;
        int len = AuctionPlayerData.cacheData[index];

        String firstName;
        if (len <= 0) {
            firstName = " ";
        } else {
            byte[] nameBuffer = new byte[len];
            System.arraycopy(AuctionPlayerData.cacheData, index + 1, nameBuffer, 0, len);
            firstName = decodeText(nameBuffer);
        }

        String secondName = AuctionPlayerData.getShortName(id);
        String fullName = stringbuffer.append(firstName).append(" ").append(secondName).toString();
        fullName = fullName.trim();


        return fullName;
    }

    public static String getShortName(int id) {
        int index = id * 66 + 3151 + 33;
        int len = AuctionPlayerData.cacheData[index];

        String nameString;
        if (len <= 0) {
            nameString = " ";
        } else {
            byte[] nameBuffer = new byte[len];
            System.arraycopy(AuctionPlayerData.cacheData, index + 1, nameBuffer, 0, len);
            nameString = decodeText(nameBuffer);
        }
        return nameString;
    }

    /**
     * Row i - 1 is used, so i must be at least 1. Entries 1 to 9 are chances accumulated in order,
     * zero entries are skipped, and the first bucket whose running sum exceeds the roll wins. With
     * 20, 30 and 50, a roll of 35 picks bucket 1. The result is offset upward by the table minimum
     * and baseOffsetHigh.
     */
    public static byte rollHighBonus(int i) {
        int result = 0;
        byte base = (byte) baseOffsetHigh;
        int minVal = highBonusTable[0][0];
        int probs[] = highBonusTable[i - 1];
        int threshold = MathUtil.random(0, 100);
        int cumulative = 0;
        for (int j = 1; j < 10; j++)
            if (probs[j] != 0) {
                cumulative += probs[j];
                if (threshold < cumulative) {
                    result = j - 1;
                    break;
                }
            }

        return (byte) (result + minVal + base);
    }

    /**
     * Same roll as rollHighBonus, but the bucket and table minimum are subtracted from
     * baseOffsetLow + 1.
     */
    public static byte rollLowBonus(int i) {
        int result = 0;
        byte base = (byte) (baseOffsetLow + 1);
        int minVal = lowBonusTable[0][0];
        int probs[] = lowBonusTable[i - 1];
        int threshold = MathUtil.random(0, 100);
        int cumulative = 0;
        for (int j = 1; j < 10; j++)
            if (probs[j] != 0) {
                cumulative += probs[j];
                if (threshold < cumulative) {
                    result = j - 1;
                    break;
                }
            }

        return (byte) (base - (result + minVal));
    }

    /**
     * The first draw picks a group from the five chances in groupChances[0]. cumulative starts at
     * 1, so the first group also wins on threshold 0 + its chance. The second draw picks one of
     * the 22 entries equal to that group at random.
     */
    private static int pickPosition(int group) {
        int result = 1;
        int threshold = MathUtil.random(0, 100);
        int cumulative = 1;
        for (int i = 0; i <= 4; i++) {
            cumulative += groupChances[0][i];
            if (threshold < cumulative) {
                result = i + 1;
                break;
            }
        }

        int probs[] = positionGroups[group];
        int validCount = 0;

        for (int i = 0; i < 22; i++) {
            if (probs[i] == result) {
                validCount++;
            }
        }

        // Pick one of the matching positions at random
        threshold = MathUtil.random(0, validCount);
        cumulative = 0;
        int found = -1;
        for (int i = 0; i < 22; i++) {
            if (probs[i] == result) {
                if (cumulative == threshold) {
                    found = i;
                    break;
                }
                cumulative++;
            }
        }

        int pos;
        if (found == -1) {
            pos = -1;
        } else {
            // Entry index i maps to offset 51 + 2i, so index 0 gives 51 and index 21 gives 93.
            pos = (found << 1) + 51;
        }

        if (pos == -1) {
            return -1;
        }

        // Group 0 swaps the offsets 51 to 57 for one of 89, 91, 93 and beyond; other groups do the
        // opposite.
        if (group == 0) {
            if (pos == 51 || pos == 53 || pos == 55 || pos == 57) {
                pos = (Game.randomRange(0, 2) << 1) + 89;
            }
        } else {
            if (pos == 89 || pos == 91 || pos == 93) {
                pos = (Game.randomRange(0, 3) << 1) + 51;
            }
        }

        return pos;
    }

    /**
     * Only the odd offsets 51 to 93 have a code; even offsets and anything else give -1.
     */
    private static int positionCode(int i) {
        switch (i) {
            case 51:
                return 5;

            case 53:
                return 6;

            case 55:
                return 39;

            case 57:
                return 14;

            case 59:
                return 16;

            case 61:
                return 18;

            case 63:
                return 17;

            case 65:
                return 10;

            case 67:
                return 15;

            case 69:
                return 12;

            case 71:
                return 7;

            case 73:
                return 8;

            case 75:
                return 37;

            case 77:
                return 13;

            case 79:
                return 9;

            case 81:
                return 3;

            case 83:
                return 4;

            case 85:
                return 38;

            case 87:
                return 11;

            case 89:
                return 19;

            case 91:
                return 21;

            case 93:
                return 20;

            case 52:
            case 54:
            case 56:
            case 58:
            case 60:
            case 62:
            case 64:
            case 66:
            case 68:
            case 70:
            case 72:
            case 74:
            case 76:
            case 78:
            case 80:
            case 82:
            case 84:
            case 86:
            case 88:
            case 90:
            case 92:
        }
        return -1;
    }

    /**
     * Steps difficulty one unit at a time until it matches i; an equal value still calls
     * stepDifficulty(0).
     */
    public static void adjustLevel(int i) {
        int diff = i - difficulty.getValue();
        if (diff < 0) {
            for (int k = 0; k < MathUtil.abs(diff); k++) {
                stepDifficulty(-1);
            }

        } else
            if (diff > 0) {
                for (int k = 0; k < MathUtil.abs(diff); k++) {
                    stepDifficulty(1);
                }

            } else {
                stepDifficulty(0);
            }
    }

    /**
     * Tens digit clamped to 1..7: 5 gives 1, 45 gives 4, 95 gives 7.
     */
    public static int levelBand(int i) {
        int j = i / 10;

        if (j <= 0) {
            j = 1;
        }
        else {
            if (j > 7) {
                j = 7;
            }
        }

        return j;
    }

    /**
     * 0 gives 0; 1 and 4 to 7 give 2; 10 and above give 1; every other value, negatives included,
     * gives 3.
     */
    public static int levelCategory(int i) {
        if (i < 10) {
            if (i == 0) {
                return 0;
            }
            if ((i >= 4 && i <= 7) || i == 1) {
                return 2;
            }
            return 3;

        } else {
            return 1;

        }

    }

    /**
     * Clamps to 1..99 before indexing the zero-based rows.
     */
    private static int getLevelCounter(int kk) {
        if (kk <= 0) {
            kk = 1;
        }

        if (kk > 99) {
            kk = 99;
        }

        return levelCounters[kk - 1][0].getValue();
    }

// This file is an excerpt of the AuctionPlayerData class. It holds the event handling and
// drawing code for the auction player screen: it picks up input, updates the squad record
// and its effect counters, and draws the selected player's details.
// Used here, declared in other parts:
//   public static boolean isActiveStatus(byte[] record)
//   public static int computeRating(byte[] record, int index, boolean flag)
//   private static void drawFormation(int x, int y, byte[] record, boolean a, boolean b, boolean c, int d, int e)
//   public static void drawPlayerSlot(int x, int y, int index)
//   private static int readOffset(int index)
//   private static int computeStat(byte[] record, int index, int value)
//   public static int computeTeamValue(byte[] record, int index)
//   public static String getPlayerName(byte[] record)
//   public static int getPlayerId(byte[] record)
//   public static int getSquadValue(byte[] record)
//   private static boolean isSlotAvailable(byte[] record, int index)
//   private static boolean hasRecordData(byte[] record)
//   public static int getMaxCount()
//   public static void drawLabel(int x, int y, int a, int b, int c)
//   public static void storeRecord(byte[] record, int index)
//   public static void updateView()
//   public static void loadMyTeam()
//   public static void saveMyTeam()
//   public static int getFormationIndex()
//   private static void updateEffects()
//   private static void resetEffectTimers()
//   private static void drawSlots()
//   private static void drawPageStrip()
//   private static void loadTables()
//   public static byte[] getLineupRecord(int index)
//   private static void setLineupCode(int index)
//   public static String getPlayerLastName(int index)
	private static int[] pageIds;
	/** The training's gains: row 0 the four values, row attribute + 1 their weights in % (pack 1 entry 150). */
	public static BoundedValue[][] probabilityTable = loadValues(150);
	public static BoundedValue staminaCounter = new BoundedValue();
	// Six counters for each of the 22 attributes a training may raise.
	private static BoundedValue[] effectCounters = new BoundedValue[132];
	private static int currentIndex;
	private static int categoryIndex;
	private static int phase;
	private static int scrollOffset2;
	private static boolean pendingFlag;

	/**
	 * id 0 sets up the screen, id 3 commits the current record, id 1 handles input and visibility,
	 * and id 2 redraws.
	 */
	public static void handleEvent(final int id)
	{
		if(id == 0)
		{
			DrawUtil.beginGroup(83);
			for(int i = 24; i <= 27; i++)
			{
				DrawUtil.setVisible(83, i, false);
			}
			DrawUtil.endGroup(83);
			GameState.dirty = false;
			// Team category 46 starts with category 0 selected. Any other team starts with -1,
			// which means no category, so drawRecord skips the category marker.
			if(GameState.isTutorialActive() && GameData.TUTORIAL_STEPS[GameState.tutorialStep][1] == 46)
			{
				categoryIndex = 0;
				// the category taken for the player is rolled at once, as a tap on it rolls it (drawSlots shows the roll)
				pendingFlag = true;
			}
			else
			{
				categoryIndex = -1;
			}
			currentIndex = 0;
			phase = 0;
			GameState.resetCursor();
			GameState.setButtons(new int[]{
				116, 117
			});
			if(!GameState.hasFlag(9))
			{
				GameState.showDialog(84, 116, 117, true, true, null, GameState.getString(3132));
				GameState.setFlag(9, true);
			}
			// Uses the same team category test as categoryIndex; in this mode items 7 to 9 are
			// hidden.
			auctionMode = GameState.isTutorialActive() && GameData.TUTORIAL_STEPS[GameState.tutorialStep][1] == 46;
			if(auctionMode)
			{
				for(int i = 7; i <= 9; i++)
				{
					DrawUtil.setVisible(83, i, false);
				}
			}
			// the list's rows shown, which its drawing (drawPageStrip) reads as MenuState.visibleRows
			AccountManager.limitW = MenuState.visibleRows = DrawUtil.readValue(83, 49);
			if(!GameState.dirty)
			{
				GameState.scrollPos = 0;
				GameState.dirty = true;
			}
			initialized = true;
			loadTables();
			loadRecord(currentIndex);
			drawSlots();
			drawRecord(currentIndex);
		}
		if(id == 3)
		{
			GameState.selectedResult = GameState.nextResult;
			final int activeTab = pageIds[currentIndex];
			// Writes the edited record back under its page id, then saves and reloads the team.
			// currentIndex becomes -1 afterwards.
			AuctionPlayerData.storeRecord(currentRecord, activeTab);
			saveMyTeam();
			loadMyTeam();
			currentIndex = -1;
		}
		if(id == 1)
		{
			DrawUtil.beginLayer(83, GameState.screenLayer);
			GameState.clearLayer(83);
			final int prevCategory = categoryIndex;
			DrawUtil.setVisible(83, 28, false);
			DrawUtil.setVisible(83, 29, false);
			DrawUtil.setVisible(83, 30, false);
			DrawUtil.setVisible(83, 33, false);
			DrawUtil.setVisible(83, 31, false);
			DrawUtil.setVisible(83, 32, false);
			DrawUtil.setPosition(83, 28, 6, 30);
			DrawUtil.setPosition(83, 28, 8, 31);
			DrawUtil.setPosition(83, 28, 10, 30);
			switch(ByteCodec.getEventType())
			{
				case 5:
				case 11:
				case 18:
					if((GameState.hitArea.id == 74) || (GameState.hitArea.id == 77) || (GameState.hitArea.id == 80) || (GameState.hitArea.id == 83) || (GameState.hitArea.id == 86) || (GameState.hitArea.id == 89))
					{
						switch(GameState.hitArea.id)
						{
							// Categories 0 to 5 map to hit areas 74 to 89 in steps of 3. Area 74
							// becomes category 6 instead of 0 when record byte 34 is 0.
							case 74:
								if(currentRecord[34] == 0)
								{
									categoryIndex = 6;
								}
								else
								{
									categoryIndex = 0;
								}
								break;
							case 77:
								categoryIndex = 1;
								break;
							case 80:
								categoryIndex = 2;
								break;
							case 83:
								categoryIndex = 3;
								break;
							case 86:
								categoryIndex = 4;
								break;
							case 89:
								categoryIndex = 5;
								break;
						}
						phase = 2;
						// Tapping the category already selected sets nextState to -2, and a new
						// category sets it to 12.
						if(categoryIndex == prevCategory)
						{
							DrawUtil.nextState = -2;
						}
						else
						{
							DrawUtil.nextState = 12;
						}
					}
					else if(GameState.hitArea.id == 108)
					{
						// Results are rolled only after a category tap has moved phase away from
						// 0. They are then applied below, only when the formation index is
						// positive and trigger 0 fires.
						if(phase != 0)
						{
							rollResults(categoryIndex);
							GameState.closePanel();
						}
						boolean rolled = false;
						final int tabIndex = categoryIndex;
						final byte[] record = currentRecord;
						final BoundedValue[] counters = effectCounters;
						if(record != null)
						{
							final int activeTab = getFormationIndex();
							if(activeTab > 0)
							{
								lastResult = 0;
								if(GameLoop.isTriggered(0))
								{
									rolled = true;
									int activeTab2 = activeTab;
									// Passes the formation index minus one, never less than 0.
									setLineupCode(--activeTab2 < 0 ? 0 : activeTab2);
									final int slotCount = countActiveSlots(tabIndex);
									for(int j = 0; j < slotCount; ++j)
									{
										// The stat offset is twice the rolled entry index plus 51,
										// so entry index 3 reads from offset 57. Each slot owns
										// six counters: entry index, stat, rolled value, rating,
										// computed stat, and a marker reset to -1.
										final int cc = (counters[j * 6].getValue() << 1) + 51;
										counters[(j * 6) + 1].setValue(GameState.readStat(record, cc));
										counters[(j * 6) + 3].setValue(AuctionPlayerData.computeRating(record, readOffset(cc), record[34] == 0));
										counters[(j * 6) + 5].setValue(-1);
										counters[(j * 6) + 4].setValue(computeStat(record, cc, counters[(j * 6) + 2].getValue()));
									}
									// The modified record is stored back under its page id and the
									// team is saved before the tracking event is sent.
									final int activeTab3 = pageIds[currentIndex];
									AuctionPlayerData.storeRecord(currentRecord, activeTab3);
									saveMyTeam();
									final EventSink eventSink = GameState.eventSink;
									final String[] eventParams = new String[6];
									eventParams[0] = "1";
									eventParams[1] = new StringBuffer().append(GameState.formatByte(record[41])).toString();
									eventParams[2] = "249104";
									String eventCode = null;
									// The tracking code is chosen by record byte 34. Values
									// outside 0 to 14 fall to the default.
									switch(record[34])
									{
										case 0:
											eventCode = "237304";
											break;
										case 1:
											eventCode = "237298";
											break;
										case 2:
											eventCode = "279629";
											break;
										case 3:
											eventCode = "279630";
											break;
										case 4:
											eventCode = "279631";
											break;
										case 5:
											eventCode = "279632";
											break;
										case 6:
											eventCode = "237300";
											break;
										case 7:
											eventCode = "237301";
											break;
										case 8:
											eventCode = "237296";
											break;
										case 9:
											eventCode = "";
											break;
										case 10:
											eventCode = "237303";
											break;
										case 11:
											eventCode = "279633";
											break;
										case 12:
											eventCode = "279634";
											break;
										case 13:
											eventCode = "279635";
											break;
										case 14:
											eventCode = "279636";
											break;
										default:
											eventCode = "";
											break;
									}
									eventParams[3] = eventCode;
									eventParams[4] = new StringBuffer().append(GameState.coinCounter.getValue()).toString();
									eventParams[5] = new StringBuffer().append(computeRating(record, -1)).toString();
									EventSink.trackEvent(237312, eventParams);
								}
							}
						}
						if(rolled)
						{
							DrawUtil.nextState = 33;
							resetEffectTimers();
							phase = 1;
							// A successful roll moves phase to 1 and adjusts the stamina counter
							// by 1.
							AuctionPlayerData.staminaCounter.setValue(GameState.adjust(AuctionPlayerData.staminaCounter.getValue(), 1));
							GameState.countMission(6);
							updateView();
							if(auctionMode)
							{
								DrawUtil.setPosition(83, 4, 6, 208);
								GameState.resetTeam();
							}
						}
					}
					else if((GameState.hitArea.id != 25) && (GameState.hitArea.id != 8))
					{
						if(GameState.hitArea.id == 29)
						{
							GameState.closePanel();
						}
						else if((GameState.hitArea.id >= 44) && (GameState.hitArea.id <= 48))
						{
							final int i = GameState.rightSide ? 1 : 0;
							// The row offset (0 to 4 for areas 44 to 48) is added to the scroll
							// position. With area 46, scrollPos 3 and scrollOffset2 0, the result
							// is entry 5.
							final int screenIndex = (GameState.hitArea.id - 44) + (GameState.scrollPos + scrollOffset2);
							// Ignores rows past the end of the current side's list and taps on the
							// entry already shown, so the record is reloaded only on a real
							// change.
							if((screenIndex < GameState.pageCounts[i]) && (currentIndex != screenIndex))
							{
								pendingFlag = true;
								currentIndex = screenIndex;
								loadRecord(screenIndex);
								DrawUtil.nextState = 12;
							}
						}
					}
					DrawUtil.select(DrawUtil.layer, GameState.hitArea.id, 0);
					break;
				case 19:
					if(auctionMode)
					{
						GameState.closePanel();
						GameState.sendStat("258086");
						GameState.sendStat("322089");
						if(GameData.TUTORIAL_STEPS[GameState.tutorialStep][1] == 91)
						{
							GameState.openScreen(GameData.TUTORIAL_STEPS[GameState.tutorialStep][1]);
						}
					}
					else
					{
						GameState.openScreen(91);
					}
					if(GameState.hitArea != null)
					{
						DrawUtil.select(DrawUtil.layer, GameState.hitArea.id, 0);
					}
					break;
			}
			if(DrawUtil.hasChanged(83, 49))
			{
				scrollOffset2 = DrawUtil.getValue(83, 49);
				if(DrawUtil.isPressed(83, 49))
				{
					for(int i = 44; i <= 48; i++)
					{
						DrawUtil.setVisible(83, i, false);
					}
				}
				else
				{
					if(scrollOffset2 != 0)
					{
						DrawUtil.clearInput(83, 49);
						GameState.scrollPos += scrollOffset2;
						// Keeps the first visible row between 0 and the entry count minus the
						// visible row limit, as passed through clampRange. For example, 12 entries
						// with 5 visible rows gives an upper bound derived from 7.
						GameState.scrollPos = GameState.clamp(GameState.scrollPos, 0, RandomUtil.clampRange(0, getTeamCount() - AccountManager.limitW));
					}
					for(int i = 44; i <= 48; i++)
					{
						// Row visibility depends only on the row offset against the entry count,
						// so lists shorter than five entries hide their trailing rows.
						DrawUtil.setVisible(83, i, (i - 44) < getTeamCount());
					}
				}
				GameState.maxScroll = RandomUtil.clampRange(0, getTeamCount() - AccountManager.limitW);
			}
			updateEffects();
			if(categoryIndex >= 0)
			{
				DrawUtil.setVisible(DrawUtil.layer, 113, false);
				if(getFormationIndex() <= 0)
				{
					for(int activeTab4 = 107; activeTab4 <= 110; activeTab4++)
					{
						DrawUtil.setVisible(DrawUtil.layer, activeTab4, false);
					}
				}
				else if(hasRecordData(currentRecord) && isSlotAvailable(currentRecord, categoryIndex) && !AuctionPlayerData.hasActiveStatus(currentRecord))
				{
					for(int activeTab4 = 107; activeTab4 <= 110; activeTab4++)
					{
						DrawUtil.setVisible(DrawUtil.layer, activeTab4, true);
					}
					if(auctionMode)
					{
						DrawUtil.setPosition(83, 107, 6, 159);
						DrawUtil.setPosition(83, 107, 8, 206);
						DrawUtil.setPosition(83, 107, 10, 206);
					}
				}
				else
				{
					for(int activeTab4 = 107; activeTab4 <= 110; activeTab4++)
					{
						DrawUtil.setVisible(DrawUtil.layer, activeTab4, false);
					}
				}
				if(!GameState.hasFlag(10) && getFormationIndex() > 0 && hasRecordData(currentRecord))
				{
					GameState.setFlag(10, true);
					GameState.showDialog(107, 116, 117, true, true, null, GameState.getString(2651));
				}
			}
			else
			{
				for(int activeTab4 = 107; activeTab4 <= 110; activeTab4++)
				{
					DrawUtil.setVisible(DrawUtil.layer, activeTab4, false);
				}
			}
			// With team category 91 and phase still 0, the category buttons and the scroll control
			// are hidden.
			if(GameState.isTutorialActive() && GameData.TUTORIAL_STEPS[GameState.tutorialStep][1] == 91 && phase == 0)
			{
				HitArea.dimAll();
				DrawUtil.setVisible(83, 49, false);
				DrawUtil.setVisible(83, 74, false);
				DrawUtil.setVisible(83, 77, false);
				DrawUtil.setVisible(83, 80, false);
				DrawUtil.setVisible(83, 83, false);
				DrawUtil.setVisible(83, 86, false);
				DrawUtil.setVisible(83, 89, false);
				HitArea.setHighlightById(5, false);
			}
			DrawUtil.endLayer(83, GameState.screenLayer);
		}
		if(id == 2)
		{
			DrawUtil.clearLayer(DrawUtil.layer);
			drawSlots();
			drawRecord(currentIndex);
			DrawUtil.drawText(new StringBuffer().append(GameState.getString(2570)).append(" ").append(GameState.formatCount(getFormationIndex())).toString(), DrawUtil.layer, 91);
			drawPageStrip();
			GameState.drawButton(DrawUtil.layer, 107);
			if(GameState.isTutorialActive() && GameData.TUTORIAL_STEPS[GameState.tutorialStep][1] == 91 && phase == 0)
			{
				for(int activeTab4 = 122; activeTab4 <= 124; activeTab4++)
				{
					DrawUtil.highlight(DrawUtil.layer, activeTab4, 0, 0, true);
				}
			}
		}
	}

	/**
	 * Copies the first 105 bytes of the stored lineup record into currentRecord. A negative index
	 * or a missing record leaves currentRecord unchanged.
	 */
	private static void loadRecord(final int tabIndex)
	{
		if(tabIndex >= 0)
		{
			final int activeTab2 = pageIds[tabIndex];
			final byte[] lineupRecord = getLineupRecord(activeTab2);
			if(lineupRecord != null)
			{
				System.arraycopy(lineupRecord, 0, currentRecord, 0, 105);
			}
		}
	}

	/**
	 * Rebuilds effectCounters from scratch. Every counter starts at -1, and each nonzero
	 * experience entry for the category may then fill the next six-counter slot.
	 */
	private static void rollResults(final int tabIndex)
	{
		for(int i = 0; i < effectCounters.length; ++i)
		{
			effectCounters[i] = new BoundedValue();
			effectCounters[i].setValue(-1);
		}
		int rolledCount = 0;
		final BoundedValue[] experience = experienceTable2[tabIndex];
		// Holds (entry index, experience value) pairs, so it needs twice the table length when
		// every entry is nonzero.
		final int[] experienceIndex = new int[experience.length << 1];
		int entryCount = 0;
		for(int j = 0; j < experience.length; ++j)
		{
			if(experience[j].getValue() != 0)
			{
				experienceIndex[entryCount++] = j;
				experienceIndex[entryCount++] = experience[j].getValue();
			}
		}
		for(int entry = 0; entry < entryCount; entry += 2)
		{
			// Row 0 of probabilityTable holds the candidate values, and row entry+1 holds their
			// weights. Only columns with a nonzero weight are kept, as (value, weight) pairs; the
			// 8 slots fit all four columns.
			final int row = experienceIndex[entry] + 1;
			final int[] weights = new int[8];
			int weightCount = 0;
			for(int k = 0; k < 4; ++k)
			{
				if(probabilityTable[row][k].getValue() != 0)
				{
					weights[weightCount++] = probabilityTable[0][k].getValue();
					weights[weightCount++] = probabilityTable[row][k].getValue();
				}
			}
			final int[] pbTable = new int[weightCount];
			ByteCodec.copyInto(weights, 0, pbTable, 0, weightCount);
			// A weighted pick. With weights 50 and 30 and a roll of 60, the first pair's running
			// total (50) does not exceed 60 but the second (80) does, so the second value is
			// chosen. If no running total exceeds the roll, this entry fills no slot and
			// rolledCount does not advance.
			final int randRange = RandomUtil.randRange(0, 100);
			int l = 0;
			int cumulative = 0;
			// pick the first value whose cumulative weight exceeds the roll
			while(l < pbTable.length)
			{
				if(randRange < (cumulative += pbTable[l + 1]))
				{
					new StringBuffer("JEMBUT             --- experienceIndex[").append(entry).append("] : ").append(experienceIndex[entry]).append(" --- pbTable[").append(l).append("] :").append(pbTable[l]);
					GameState.closePanel();
					effectCounters[rolledCount * 6].setValue(experienceIndex[entry]);
					effectCounters[(rolledCount * 6) + 2].setValue(pbTable[l]);
					++rolledCount;
					break;
				}
				l += 2;
			}
		}
	}

	/**
	 * Applies the same nonzero filter as rollResults, so it counts the experience entries that
	 * rollResults tries to fill for this category.
	 */
	static int countActiveSlots(final int tabIndex)
	{
		final BoundedValue[] experience = experienceTable2[tabIndex];
		int count = 0;
		for(int i = 0; i < experience.length; ++i)
		{
			if(experience[i].getValue() != 0)
			{
				++count;
			}
		}
		return count;
	}

	private static void drawRecord(final int index)
	{
		ClipHelper.setClip(0, 0, GameState.viewWidth, GameState.viewHeight);
		final int pageId = pageIds[index];
		final byte[] lineupRecord = getLineupRecord(pageId);
		// The page's stored record only decides whether anything is drawn and which branch
		// applies. The texts and labels come from currentRecord.
		if(lineupRecord != null)
		{
			DrawUtil.drawText(getPlayerLastName(pageId), 83, 53);
			drawLabel(AuctionPlayerData.currentRecord[34], 83, 57, 0, 0);
			DrawUtil.drawString(GameState.headerText = new StringBuffer().append(GameState.formatByte(AuctionPlayerData.currentRecord[41])).append(" ").append(GameState.getString(2109)).toString(), DrawUtil.layer, 54, 0, 0);
			AppConfig.drawName(getPlayerId(AuctionPlayerData.currentRecord), DrawUtil.layer, 55, 0, 0, Constants.nameOffset + 70);
			DrawUtil.drawString(AppConfig.formatText(getPlayerName(AuctionPlayerData.currentRecord), 1, FontConfig.defaultFont), DrawUtil.layer, 56, 0, 0);
			drawPlayerSlot(83, 60, getSquadValue(AuctionPlayerData.currentRecord));
			if(hasActiveStatus(lineupRecord))
			{
				DrawUtil.setVisible(DrawUtil.layer, 113, false);
				DrawUtil.setVisible(DrawUtil.layer, 61, false);
				DrawUtil.setVisible(DrawUtil.layer, 62, false);
				DrawUtil.setVisible(DrawUtil.layer, 63, false);
				DrawUtil.setVisible(DrawUtil.layer, 15, false);
				for(int i = 74; i <= 89; i += 3)
				{
					DrawUtil.setVisible(DrawUtil.layer, i, false);
				}
				DrawUtil.setVisible(DrawUtil.layer, 115, true);
			}
			else
			{
				DrawUtil.setVisible(DrawUtil.layer, 115, false);
				DrawUtil.setVisible(DrawUtil.layer, 113, true);
				DrawUtil.setVisible(DrawUtil.layer, 15, true);
				DrawUtil.hideItem(DrawUtil.layer, 61, 0, 0);
				DrawUtil.hideItem(DrawUtil.layer, 62, 0, 0);
				DrawUtil.hideItem(DrawUtil.layer, 63, 0, 0);
				final boolean showCategories = !GameState.isTutorialActive() || GameData.TUTORIAL_STEPS[GameState.tutorialStep][1] != 91;
				for(int j = 74; j <= 89; j += 3)
				{
					DrawUtil.setVisible(DrawUtil.layer, j, showCategories);
				}
				if(categoryIndex != -1)
				{
					final short pos = DrawUtil.readPos(DrawUtil.layer, 65, 2);
					final short pos2 = DrawUtil.readPos(DrawUtil.layer, 65, 3);
					int angle = 0;
					// Each category points the marker at a multiple of 60 degrees. Categories 0
					// and 6 share angle 0.
					switch(categoryIndex)
					{
						case 0:
						case 6:
							angle = 0;
							break;
						case 1:
							angle = 180;
							break;
						case 2:
							angle = 240;
							break;
						case 3:
							angle = 60;
							break;
						case 4:
							angle = 300;
							break;
						case 5:
							angle = 120;
							break;
					}
					DrawUtil.sprites[2].draw(371, pos, pos2, 100.0f, 100.0f, angle);
				}
				drawFormation(DrawUtil.layer, 61, AuctionPlayerData.currentRecord, true, true, false, 0, 0);
			}
		}
	}

/**
 * Static state and the handler for screen 11.
 */
	private static boolean canGoLeft;
	private static boolean canGoRight;
	public static byte[] data;
	public static byte[] initialBuffer = GameState.loadBytes(17880, (byte) 0);
	public static boolean navigationEnabled;

	/**
	 * state 0 builds screen 11, 1 handles input and popups, 3 sets team icons and colors, and 2
	 * draws the screen.
	 */
	public static void handleState(int state) {

		if (state == 0) {

			GameState.resetGameState();
			GameState.addPendingPopups(new int[] { 60, 61 });

			clearSelection();

			auctionMode = (GameState.isTutorialActive())
					&& GameData.TUTORIAL_STEPS[GameState.tutorialStep][1] == 149;

			hasSpecialEvent = (GameState.isTutorialActive())
					&& GameData.TUTORIAL_STEPS[GameState.tutorialStep][2] == 108;

			// && binds tighter than ||, so this reads: team select is active AND (the current
			// level row OR the team row has column 1 == 149 and column 0 == 8).
			if (GameState.isTutorialActive()
					&& (GameData.TUTORIAL_STEPS[GameState.tutorialStep][1] == 149
							&& GameData.TUTORIAL_STEPS[GameState.tutorialStep][0] == 8 || GameData.TUTORIAL_STEPS[GameState.tutorialStep][1] == 149
							&& GameData.TUTORIAL_STEPS[GameState.tutorialStep][0] == 8)) {
				auctionMode = false;
				TeamData.clearTeams();

				int[] type = RewardConfig.getInstance().tutorialRewardTypes;
				int[] amount = RewardConfig.getInstance().tutorialRewardAmounts;
				if ((type != null) && (amount != null)) {
					// The loop length comes from type, so amount must be at least as long as type.
					int amountSize = type.length;
					// One set is shared across every addTeamEntry call in this loop.
					HashSet set = new HashSet();
					for (int i = 0; i < amountSize; i++) {
						GameState.addTeamEntry(type[i], amount[i], set);
						GameState.logEvent("253251", type[i], amount[i]);
					}
				}

				try {
					JSONObject data = new JSONObject();
					data.put("title", GameState.getText(2511));
					data.put("message", GameState.getText(3120));
					data.put("reward type", type);
					data.put("reward amount", amount);

					GameState.showPopup(GameState.buildMessage(101, data),
							false);
				} catch (JSONException e) {

				}
				GameState.trackEvent("258089");
			}

			byte[] b = AuctionPlayerData.initialBuffer;
			// screenBuffer must be at least as long as initialBuffer, or arraycopy throws.
			System.arraycopy(b, 0, GameState.screenBuffer, 0, b.length);
			GameState.nextScreen = 21;
			CanvasDraw.beginScreen(11);

			for (int id = 82; id <= 87; id++) {
				// & is not short-circuit, so isSelected runs even when statusMask is false. Ids 83
				// and 86 are then forced visible regardless.
				CanvasDraw.setVisible(11, id, GameState.statusMask & isSelected(currentLevel));
			}

			CanvasDraw.setVisible(11, 83, true);
			CanvasDraw.setVisible(11, 86, true);

			updateButtons();

			CanvasDraw.endScreen(11);

			// currentChapter is read only after advanceToLevel, so the group matches whatever
			// level that call leaves in currentLevel.
			advanceToLevel();

			AuctionPlayerData.currentChapter = getGroup(AuctionPlayerData.currentLevel);
			// the day's opponent named, his page shown as startGame shows it
			if (isSelected(AuctionPlayerData.currentLevel))
				showPage(AuctionPlayerData.currentChapter);

			GameState.layoutMode = (GameState.firstPlayerLeft) ? 1 : 2;

			GameState.playerOrder[1] = 2;
			GameState.playerOrder[0] = 2;

			TeamData.leftTeam.selection = TeamData.rightTeam.selection = 0;

			loadTables();
			GameState.isPaused = false;
			// leftIndex and rightIndex are always 0 and 1 in some order.
			TeamData.leftIndex = (GameState.firstPlayerLeft) ? 0 : 1;
			TeamData.rightIndex = 1 - TeamData.leftIndex;

			int leftIndex = TeamData.leftIndex;
			int rightIndex = TeamData.rightIndex;

			TeamData[] leftTeams = TeamData.teams;
			TeamData[] rightTeams = TeamData.teams;

			// Chapters 2 and 3 skip cup preparation, and their scores and buttons (ids 24..49) are
			// hidden below.
			if ((AuctionPlayerData.currentChapter != 2)
					&& (AuctionPlayerData.currentChapter != 3)) {
				AppConfig.prepareCup();
				// advanceCup runs only while selectionChanged is still set; pressing any round-win
				// button clears it.
				if (selectionChanged) {
					AppConfig.advanceCup();
				}
			}

			// left team logo
			if (AppConfig.roundWins[leftIndex] == 0) {
				CanvasDraw
						.drawImage(11, 34, 6, GameState.teamData[leftIndex * 6]);
				CanvasDraw.drawImage(11, 35, 6,
						digitToSlot(GameState.teamData[leftIndex * 6 + 2]) + 80);
				CanvasDraw.drawImage(11, 33, 6, (GameState.teamData[leftIndex
						* 6 + 1] + 20));
			} else {
				CanvasDraw.drawImage(11, 34, 6,
						GameState.teamData[leftIndex * 6 + 3]);
				CanvasDraw.drawImage(11, 35, 6,
						digitToSlot(GameState.teamData[leftIndex * 6 + 5]) + 80);
				CanvasDraw.drawImage(11, 33, 6,
						GameState.teamData[leftIndex * 6 + 4] + 20);
			}

			// right team logo
			if (AppConfig.roundWins[rightIndex] == 0) {
				CanvasDraw.drawImage(11, 47, 6,
						GameState.teamData[rightIndex * 6]);
				CanvasDraw.drawImage(11, 48,
						6,
						digitToSlot(GameState.teamData[rightIndex * 6 + 2])
								+ 80);
				CanvasDraw.drawImage(11, 46, 6,
						(GameState.teamData[rightIndex * 6 + 1] + 20));
			} else {
				CanvasDraw.drawImage(11, 47, 6,
						GameState.teamData[rightIndex * 6 + 3]);
				CanvasDraw.drawImage(11, 48,
						6,
						digitToSlot(GameState.teamData[rightIndex * 6 + 5])
								+ 80);
				CanvasDraw.drawImage(11, 46, 6,
						GameState.teamData[rightIndex * 6 + 4] + 20);
			}

			boolean canFillScore = GameState.gameMode == 4;

			for (int id = 72; id <= 80; id++) {
				CanvasDraw.setVisible(11, id, canFillScore);
			}

			// cursorMode is 1 for group 0 and 2 for every other group, and lastRow copies it.
			cursorMode = (getGroup(AuctionPlayerData.currentLevel) == 0) ? 1
					: 2;
			AuctionPlayerData.lastSelection = -1;
			cursorPos = 0;

			Utils.fillInt(itemBuffer, -1);

			// known items first, then the pending items not yet known
			int j = knownItemCount;
			Utils.copyArray(knownItems, 0, itemBuffer, 0, knownItemCount);
			// itemBuffer ends up holding the known items first, then each pending item not already
			// known, then -1 padding. Duplicates inside pendingItems are not merged. For example,
			// known {3,5} and pending {5,7,7} give {3,5,7,7,-1,...}. itemBuffer must hold
			// knownItemCount plus every pending entry.
			for (int k = 0; k < GameState.pendingItems[0].length; k++) {
				byte b1 = GameState.pendingItems[0][k];
				boolean flag1 = false;
				for (int j2 = 0; j2 < knownItemCount; j2++) {
					// b1 is a byte and is sign-extended before the comparison, so knownItems must
					// store the same signed values or a match is missed.
					if (b1 == knownItems[j2]) {
						flag1 = true;
						break;
					}
				}

				if (flag1) {
					continue;
				}
				itemBuffer[j] = b1;
				j++;
			}

			AuctionPlayerData.lastRow = AuctionPlayerData.cursorMode;

			// A positive difficulty builds the order buffer only when hasTree() is false. Zero or
			// below resets the highlight and player state, and only exactly 0 also clears
			// enabledFlags[1].
			if (difficulty.getValue() > 0) {
				if (!hasTree()) {
					fillOrderBuffer();
				}
			} else {
				AuctionPlayerData.highlightIndex = 0;

				if (difficulty.getValue() == 0) {
					AuctionPlayerData.enabledFlags[1] = false;
				}

				resetPlayerState();
			}

			GameState.ogTurn = GameState.turnCounter + 1;

			if (!pendingExit) {
				AppConfig.startCup(AppConfig.cupA, AppConfig.cupB, AppConfig.cupC);
			}

			if (GameState.currentPhase == 42) {
				applyTactics();
			}

			if (AuctionPlayerData.data == null) {
				showEmptyPanel();
			} else {
				showPendingPanel();
			}

			CanvasDraw.setVisible(11, 78, isPlayable());

			if ((AuctionPlayerData.currentChapter != 2)
					&& (AuctionPlayerData.currentChapter != 3)) {
				CanvasDraw.setVisible(11, 25, true);
				CanvasDraw.setVisible(11, 27, true);
				CanvasDraw.setVisible(11, 38, true);
				CanvasDraw.setVisible(11, 40, true);
			} else {
				for (int id = 24; id <= 49; id++) {
					CanvasDraw.setVisible(11, id, false);
				}
			}

			for (int id = 90; id <= 93; id++) {
				CanvasDraw.setVisible(11, id, false);
			}

			// Levels are checked in steps of 2, so level 5 looks at levels 3 and 7. The
			// currentLevel > 1 test keeps currentLevel - 2 from going negative.
			canGoLeft = ((AuctionPlayerData.currentLevel > 1)
					&& (!isFlagged(AuctionPlayerData.currentLevel - 2))
					&& (isFlagged(AuctionPlayerData.currentLevel)) && navigationEnabled);

			canGoRight = ((!isFlagged(AuctionPlayerData.currentLevel + 2))
					&& (isFlagged(AuctionPlayerData.currentLevel)) && navigationEnabled);

			// While a navigation option or the special event is on offer, the normal buttons are
			// hidden and only 92 is shown. Pressing 92 or key 19 clears this state.
			if (canGoLeft || canGoRight || hasSpecialEvent) {

				CanvasDraw.setVisible(11, 7, false);
				CanvasDraw.setVisible(11, 14, false);
				CanvasDraw.setVisible(11, 20, false);

				CanvasDraw.setVisible(11, 25, false);
				CanvasDraw.setVisible(11, 27, false);
				CanvasDraw.setVisible(11, 38, false);
				CanvasDraw.setVisible(11, 40, false);

				CanvasDraw.setVisible(11, 55, false);

				CanvasDraw.setVisible(11, 55, false);
				CanvasDraw.setVisible(11, 64, false);
				CanvasDraw.setVisible(11, 66, false);

				CanvasDraw.setVisible(11, 73, false);
				CanvasDraw.setVisible(11, 76, false);
				CanvasDraw.setVisible(11, 80, false);

				CanvasDraw.setVisible(11, 83, false);
				CanvasDraw.setVisible(11, 86, false);

				CanvasDraw.setVisible(11, 92, true);
			}

		}
		if (state == 1) {

			CanvasDraw.setScreen(11, GameState.activeScreen);
			GameState.clearScreen(11);

			// A popup result takes over the whole frame. Removing pop_result ensures the same
			// result is handled only once, and the early return skips all other input this frame.
			if (GameState.popResult != null
					&& GameState.popResult.has("pop_result")) {

				final int pop_id = GameState.popResult.optInt("pop_id", -1);
				final int text_id = GameState.popResult.optInt("pop_text_id", -1);
				final int result = GameState.popResult.optInt("pop_result", -1);

				if (94 == pop_id) {
					if (text_id == 414 || text_id == 2376) {
						GameState.showScreen(5);
					}else if(text_id == 2648 || text_id == 2966 || text_id == 2965){
						closeCup();
						GameState.showScreen(146);
						GameState.nextScreen = 22;
					}

				}
				else if (95 == pop_id && text_id == 3693) {
					if (result == 1) {
						startMatch();
					} else {
						closeCup();
						GameState.showScreen(146);
						GameState.nextScreen = 22;
					}
				}

				GameState.popResult.remove("pop_result");
				GameState.popResult.remove("pop_text_id");
				return;
			}

			// set visibilities for select buttons
			for (int id = 82; id <= 87; id++) {
				CanvasDraw.setVisible(11, id, GameState.statusMask & isSelected(currentLevel));
			}

			int key = Utils.getKeyCode();
			if (((key == 18) || (key == 5) || (key == 11))) {
				if (GameState.lastHit.id == 25) {
					// Each of buttons 25/27/38/40 flips a team's roundWins between 0 and 1.
					// Decrementing 0 gives -1, which wraps to 1; incrementing 1 gives 2, which
					// wraps to 0. Buttons 25/27 act on the first player's team and 38/40 on the
					// other. Clearing selectionChanged stops the next state 0 from calling
					// advanceCup.
					int ww = (GameState.firstPlayerLeft) ? 0 : 1;
					AppConfig.roundWins[ww]--;
					if (AppConfig.roundWins[ww] < 0) {
						AppConfig.roundWins[ww] = 1;
					}
					selectionChanged = false;
				} else if (GameState.lastHit.id == 27) {
					int ww = (GameState.firstPlayerLeft) ? 0 : 1;
					AppConfig.roundWins[ww]++;
					if (AppConfig.roundWins[ww] > 1) {
						AppConfig.roundWins[ww] = 0;
					}
					selectionChanged = false;
				} else if (GameState.lastHit.id == 38) {
					int ww = (GameState.firstPlayerLeft) ? 1 : 0;
					AppConfig.roundWins[ww]--;
					if (AppConfig.roundWins[ww] < 0) {
						AppConfig.roundWins[ww] = 1;
					}
					selectionChanged = false;
				} else if (GameState.lastHit.id == 40) {
					int ww = (GameState.firstPlayerLeft) ? 1 : 0;
					AppConfig.roundWins[ww]++;
					if (AppConfig.roundWins[ww] > 1) {
						AppConfig.roundWins[ww] = 0;
					}
					selectionChanged = false;
				} else if (GameState.lastHit.id == 92) {
					navigationEnabled = false;
					hasSpecialEvent = false;

					updateButtons();

					for (int id = 90; id <= 93; id++) {
						CanvasDraw.setVisible(11, id, false);
					}

					setupMenuFlags();

				} else if (GameState.lastHit.id == 76) {
					// Both branches reset gameplay; only the tracked event differs by
					// isPlayable().
					if (auctionMode) {
						TeamData.clearTeams();
						if (isPlayable()) {
							GameState.resetGameplay();
							GameState.trackEvent("258069");
						} else {
							GameState.resetGameplay();
							GameState.trackEvent("322088");
						}
					}
					pendingExit = true;

					closeCup();

					GameState.showScreen(91);
				} else if (GameState.lastHit.id == 80) {

					// Below level index 18 with team select active, leaving is refused with
					// message 3250.
					if (GameState.tutorialStep < 18 && GameState.isTutorialActive()) {
						GameState.showMessage(3250);
						CanvasDraw.nextState = 34;
					} else {
						pendingExit = true;

						closeCup();

						GameState.showScreen(45);
					}
				} else if (GameState.lastHit.id == 7) {
					GameState.showScreen(40);
				} else if (GameState.lastHit.id == 14) {

					if (GameState.tutorialStep < 18 && GameState.isTutorialActive()) {
						GameState.showMessage(3250);
						CanvasDraw.nextState = 34;
					} else {
						closeCup();
						GameState.showScreen(146);
						GameState.nextScreen = 22;
					}
				} else if (GameState.lastHit.id == 20) {
					GameState.showScreen(44);

				} else if (GameState.lastHit.id == 55) {
					pendingExit = false;
					closeCup();
					GameState.showScreen(83);
				} else if (GameState.lastHit.id == 64) {
					if (!isFlagged(AuctionPlayerData.currentLevel)
							&& isPlayable()) {
						GameState.showMessage(3511);
						CanvasDraw.nextState = 34;
					} else {

						if (auctionMode) {
							TeamData.clearTeams();
						}

						if (isSelected(AuctionPlayerData.currentLevel)) {

							setupScene(AuctionPlayerData.currentChapter);
							showPage(AuctionPlayerData.currentChapter);

							AppConfig.leftSeed = GameState
									.getTeamRank(TeamData.leftIndex);
							AppConfig.rightSeed = GameState
									.getTeamRank(TeamData.rightIndex);

							if (AppConfig.isCupReady()) {
								if (AppConfig.isCupDone()) {
									CanvasDraw.nextState = 11;
								} else {
									CanvasDraw.nextState = 34;
								}
							}

						} else {

							// An unselected level either advances a step when flagged, or moves to
							// the next level and opens screen 38 once the last level is reached.
							if (isFlagged(AuctionPlayerData.currentLevel)) {
								advanceStep();
								CanvasDraw.nextState = 11;
							} else {
								AuctionPlayerData.currentLevel++;

								if (isLastLevel()) {
									GameState.showScreen(38);
									CanvasDraw.nextState = 11;
								}
							}
						}
					}
				}
			} else if (key == 19 && !auctionMode) {
				if (!canGoLeft && !canGoRight && !hasSpecialEvent) {
					GameState.showScreen(5);
					pendingExit = false;
				} else {
					navigationEnabled = false;
					hasSpecialEvent = false;

					updateButtons();

					for (int id = 90; id <= 93; id++) {
						CanvasDraw.setVisible(11, id, false);
					}

					setupMenuFlags();
				}
			}

			// Key 6 puts the left team in slot 3 and the right team in slot 0; key 7 swaps them.
			if (isSelected(currentLevel) && (key == 6 || key == 7)) {

				boolean hasLeft = (key == 6);
				MatchTypeSelectionScreen.transitionMode = 1;
				TeamData.prepareMatch();

				TeamData.leftTeam.setSlot(hasLeft ? 3 : 0);

				TeamData.rightTeam.setSlot(hasLeft ? 0 : 3);

				GameState.transitionTimer = 99;
				GameState.transitionStep = 0;
				GameState.restoreGame();
				GameState.showScreen(18);
			}

			TeamData.leftIndex = (GameState.firstPlayerLeft) ? 0 : 1;
			TeamData.rightIndex = 1 - TeamData.leftIndex;

			int leftIndex = TeamData.leftIndex;
			int rightIndex = TeamData.rightIndex;

			// top up the player list to 16 entries
			if (getTeamCount() < 16) {

				if (countFreeSlots(0) <= 0) {
					createNewPlayer(0);
				}

				for (int j = getTeamCount(); j < 16; j++) {
					createNewPlayer(-1);
				}
				GameState.showMessage(2999);
			}

			if (needsRefresh) {
				GameState.showMessage(2999);

				needsRefresh = false;
			}

			if (AppConfig.roundWins[leftIndex] == 0) {
				CanvasDraw
						.drawImage(11, 34, 6, GameState.teamData[leftIndex * 6]);

				CanvasDraw.drawImage(11, 35, 6,
						digitToSlot(GameState.teamData[leftIndex * 6 + 2]) + 80);

				CanvasDraw.drawImage(11, 33, 6, (GameState.teamData[leftIndex
						* 6 + 1] + 20));
			} else {
				CanvasDraw.drawImage(11, 34, 6,
						GameState.teamData[leftIndex * 6 + 3]);

				CanvasDraw.drawImage(11, 35, 6,
						digitToSlot(GameState.teamData[leftIndex * 6 + 5]) + 80);

				CanvasDraw.drawImage(11, 33, 6,
						GameState.teamData[leftIndex * 6 + 4] + 20);
			}
			if (AppConfig.roundWins[rightIndex] == 0) {
				CanvasDraw.drawImage(11, 47, 6,
						GameState.teamData[rightIndex * 6]);

				CanvasDraw.drawImage(11, 48,
						6,
						digitToSlot(GameState.teamData[rightIndex * 6 + 2])
								+ 80);

				CanvasDraw.drawImage(11, 46, 6,
						(GameState.teamData[rightIndex * 6 + 1] + 20));
			} else {
				CanvasDraw.drawImage(11, 47, 6,
						GameState.teamData[rightIndex * 6 + 3]);

				CanvasDraw.drawImage(11, 48,
						6,
						digitToSlot(GameState.teamData[rightIndex * 6 + 5])
								+ 80);

				CanvasDraw.drawImage(11, 46, 6,
						GameState.teamData[rightIndex * 6 + 4] + 20);
			}

			canGoLeft = ((AuctionPlayerData.currentLevel > 1)
					&& (!isFlagged(AuctionPlayerData.currentLevel - 2))
					&& (isFlagged(AuctionPlayerData.currentLevel)) && navigationEnabled);

			canGoRight = ((!isFlagged(AuctionPlayerData.currentLevel + 2))
					&& (isFlagged(AuctionPlayerData.currentLevel)) && navigationEnabled);

			if (hasSpecialEvent) {
				CanvasDraw.drawImage(11, 59, 8, 3705);
			}

			// In auction mode, on level rows whose column 2 is 91 or 108, every hit area is dimmed
			// except 76 or 64 respectively. State 2 draws the matching rectangles.
			if (auctionMode) {
				if (GameData.TUTORIAL_STEPS[GameState.tutorialStep][2] == 91
						&& !hasSpecialEvent) {

					HitArea.dimAll();

					HitArea.setHighlightById(76, false);
				} else if (GameData.TUTORIAL_STEPS[GameState.tutorialStep][2] == 108
						&& !hasSpecialEvent) {

					HitArea.dimAll();

					HitArea.setHighlightById(64, false);
				}
			}

			if (needsOverlay()) {
				GameState.showDialog(75, 60, 61, true, true, null,
						GameState.getText(3497), 0, Constants.dialogIcon);
			}

		}

		if (state == 3) {

			TeamData.leftTeam.visible = true;
			TeamData.rightTeam.visible = true;
			TeamData.lockTeams = false;

			// Here teams are indexed by team number, not by leftIndex. Team 0 reads entry 0 or 3,
			// team 1 reads entry 6 or 9, and colors take the next entry. For example, roundWins
			// {1,0} gives icons teamData[3], teamData[6] and colors teamData[4], teamData[7].
			GameState.teamIcons[0] = GameState.teamData[AppConfig.roundWins[0] * 3];
			GameState.teamIcons[1] = GameState.teamData[AppConfig.roundWins[1] * 3 + 6];

			GameState.teamColors[0] = GameState.teamData[AppConfig.roundWins[0] * 3 + 1];
			GameState.teamColors[1] = GameState.teamData[AppConfig.roundWins[1] * 3 + 6 + 1];

		}

		if (state == 2) {

			CanvasDraw.beginDraw(11);

			TeamData.leftIndex = (GameState.firstPlayerLeft) ? 0 : 1;
			TeamData.rightIndex = 1 - TeamData.leftIndex;

			int leftIndex = TeamData.leftIndex;
			int rightIndex = TeamData.rightIndex;

			if (AuctionPlayerData.currentChapter == 2) {
				CanvasDraw.drawText(
						GameState.getText(3554), 11, 5);
			} else {
				CanvasDraw.drawText(
						GameState.getText(2101), 11, 5);
			}

			if (AuctionPlayerData.currentChapter != 3) {
				// Device type 17 shifts this text up by 2.
				int offset = (GameState.deviceType == 17 ? -2 : 0);
				if (AuctionPlayerData.currentChapter == 2) {
					String s = GameState.formatNumbered(GameState.getText(396),
							currentLevel / 2 + 1);
					CanvasDraw.drawTextAligned(s + "", 11, 71, 0, offset);
				} else {
					String s;
					if (AuctionPlayerData.currentChapter == 0) {
						s = GameState.formatNumbered(GameState.getText(396),
								currentLevel / 2 + 1);
					} else {
						int t = countGroup(1)
								- computeOffset(currentLevel,
										AuctionPlayerData.currentChapter) - 2;
						// A negative t is clamped to 0 before it indexes messageIds.
						if (t < 0)
							t = 0;
						s = GameState.getText(AuctionPlayerData.messageIds[t]);
					}
					CanvasDraw.drawTextAligned(
							GameState
									.getText(AuctionPlayerData.messageTypes[AuctionPlayerData.currentChapter])
									+ " " + s, 11, 71, 0, offset);
				}
			}

			CanvasDraw.drawText(GameState.getText(2090), 11, 68);

			CanvasDraw.drawText(
					GameState.formatWithArg(GameState.getText(2102),
							getSelectedName()), 11, 10);
			CanvasDraw.drawText(
					GameState.formatNumbered(GameState.getText(2677),
							findSelfRank() + 1), 11, 11);
			AppConfig.drawIcon(GameState.getTeamSlot(0), 11, 52, Constants.baseOffset + 50);
			CanvasDraw.drawText(GameState.teamNames[0], 11, 51);

			if (AuctionPlayerData.currentChapter != 2) {
				CanvasDraw.drawSpan(11, 57, 0, 0);
				if (GameState.firstPlayerLeft)
					CanvasDraw.drawSpanB(11, 31, 0, 0);
				else
					CanvasDraw.drawSpanB(11, 44, 0, 0);

				int leftSlot = GameState.getTeamSlot(TeamData.leftIndex);
				int rightSlot = GameState.getTeamSlot(1 - TeamData.leftIndex);

				AppConfig.drawIcon(leftSlot, 11, 28, Constants.baseOffset + 50);
				AppConfig.drawIcon(rightSlot, 11, 41, Constants.baseOffset + 50);

				if (GameState.deviceType == 17
						&& (leftIndex == 1 || GameState.gameMode != 4)) {
					CanvasDraw.drawTextAligned(
							GameState.teamNames[leftIndex], 11, 30, Constants.highlightColor, 0);
				} else {
					CanvasDraw.drawText(GameState.teamNames[leftIndex], 11, 30);
				}

				CanvasDraw.drawText(GameState.teamNames[rightIndex], 11, 42);
				CanvasDraw.drawText(
						GameState.formatValue(GameState
								.getTeamRank(TeamData.leftIndex)), 11, 32);
				CanvasDraw.drawText(
						GameState.formatValue(GameState
								.getTeamRank(TeamData.rightIndex)), 11, 45);

				if (GameState.gameMode == 4
						|| GameState.gameMode == 7 && GameState.currentPhase != 141) {

					if (GameState.gameMode == 4) {
						if (AuctionPlayerData.currentChapter == 0) {
							// The player's own rank goes on whichever side firstPlayerLeft puts
							// them, and the current rank on the other.
							int rank0 = (GameState.firstPlayerLeft) ? findSelfRank()
									: findCurrentRank();
							CanvasDraw.drawText(
									GameState.formatNumbered(
											GameState.getText(2677), rank0 + 1), 11, 29);

							int rank1 = (GameState.firstPlayerLeft) ? findCurrentRank()
									: findSelfRank();
							CanvasDraw.drawText(
									GameState.formatNumbered(
											GameState.getText(2677), rank1 + 1), 11, 43);
						} else {
							if (GameState.firstPlayerLeft) {
								CanvasDraw
										.drawText(
												(leftSlot < 0) ? (getPlayerCountry(leftIndex))
														: (GameState
																.formatSlotName(
																		leftSlot,
																		9)), 11,
												29);
							} else {
								CanvasDraw
										.drawText(
												(rightSlot < 0) ? (getPlayerCountry(rightIndex))
														: (GameState
																.formatSlotName(
																		rightSlot,
																		9)), 11,
												43);
							}
						}
					} else {

						CanvasDraw.drawText(getPlayerCountry(leftIndex), 11,
								29);

						CanvasDraw.drawText(getPlayerCountry(rightIndex), 11,
								43);

					}

				}

				TeamData[] leftTeams = TeamData.teams;
				TeamData[] rightTeams = TeamData.teams;

				CanvasDraw.drawText(
						formatScore(GameState.teamLogos[leftIndex]),
						11, 36);

				CanvasDraw.drawText(
						formatScore(GameState.teamLogos[rightIndex]),
						11, 49);

			} else {
				CanvasDraw.drawBlank(11, 59, 0, 0);
			}

			if (canGoLeft || canGoRight || hasSpecialEvent) {

				for (int i = 90; i <= 93; i++) {
					// Label 91 shows the special event first, otherwise the right-navigation text.
					// All other ids are drawn as plain rectangles.
					if (91 == i && hasSpecialEvent) {

						CanvasDraw.drawLabel(GameState.getText(3705), 11, 91, 0,
								0);
					} else if (91 == i && canGoRight) {

						CanvasDraw.drawLabel(GameState.getText(3710), 11, 91, 0,
								0);
					} else {
						CanvasDraw.drawRect(11, i, 0, 0, true);
					}
				}
			}

			if (auctionMode) {
				if (GameData.TUTORIAL_STEPS[GameState.tutorialStep][2] == 91) {

					for (int i = 94; i <= 98; i++) {
						CanvasDraw.drawRect(11, i, 0, 0, true);
					}

					CanvasDraw.drawImage(11, 75, 6, 200);
				} else if (GameData.TUTORIAL_STEPS[GameState.tutorialStep][2] == 108
						&& !hasSpecialEvent) {

					for (int i = 99; i <= 102; i++) {
						CanvasDraw.drawRect(11, i, 0, 0, true);
					}
				}
			}

			GameState.bindScreen(11, 60);
		}
	}
    private static int gridScroll;
    private static int scrollLimit;
    private static int rangeLow;
    private static int rangeHigh;
    private static int rangeDirection;
    static int playerRankIndex;
    static int targetRankIndex;
    public static int penaltyPoints;
    public static BoundedValue penaltyTimer = new BoundedValue();
    public static boolean pendingPop;
    private static int bonusX;
    static String[] labelKeys = new String[19];
    private static String[] cellNames = new String[92];

    private static int getCellValue(int index) {
        // The value is read from column 4 of the cell's row.
        return cellGrid[index][4].getValue();
    }

    /**
     * Five bytes are built from the index and fixture digits. For index 13 the first byte is 13 %
     * 9 = 4 and the fourth is 13 / 2 % 9 = 6.
     */
    public static byte[] buildCellData(int index) {
        byte[] cell = GameState.getFixture(index);
        return new byte[]{(byte) (index % 9), (byte) digitToSlot(cell[0]), (byte) digitToSlot(cell[1]), (byte) (index / 2 % 9), (byte) digitToSlot(cell[0])};
    }

    public static String toPaddedString(int value) {
        // This pads the value to a width of 9.
        return GameState.padNumber(value, 9);
    }

    /**
     * This sums 11 lineup slots, weighted per column, so the formation array must hold at least 11
     * weights. Lineup slots are 1-based, hence the -1.
     */
    public static int computeScore(int player) {
        int[] weights = AppConfig.toIntArray(AppConfig.lookupFormation(GameState.getFormation(player)));
        int total = 0;
        for (int col = 0; col < 11; col++) {
            total += computeRating(GameState.getPlayerData(GameState.getLineupSlot(player, col) - 1), weights[col]);
        }
        return total;
    }

    public static void updatePenaltyScreen(int mode) {
        // Modes: 0 sets the screen up, 1 handles input, 2 paints, and 3 stores the return screen.
        if (mode == 0) {
            CanvasDraw.loadScreen(67);
            // the club's final place against its target, the season's top-N finish (reward condition 2)
            playerRankIndex = findSelfRank();
            targetRankIndex = GameState.conditionTable[2] - 1;
            setSelectedIndex(penaltyTimer.getValue());
            for (int index = 39; index <= 44; index++) {
                CanvasDraw.setVisible(67, index, false);
            }
            if (GameState.isSocialEnabled() && !GameState.socialHidden) {
                for (int index = 42; index <= 44; index++) {
                    CanvasDraw.setVisible(67, index, true);
                }
            }
            // Elements 39–44 are hidden again after initScreen, so whatever was made visible at 73
            // is undone. Only the rank test at 106 decides whether 42–44 end up shown.
            CanvasDraw.initScreen(67);
            for (int index = 39; index <= 44; index++) {
                CanvasDraw.setVisible(67, index, false);
            }
            for (int index = 18; index <= 32; index++) {
                CanvasDraw.setVisible(67, index, false);
            }
            int start;
            int end;
            // Exactly one block is shown: 18–22 when playerRankIndex is below the target, 28–32
            // when equal, 23–27 when above.
            if (playerRankIndex < targetRankIndex) {
                start = 18;
                end = 22;
            } else if (playerRankIndex == targetRankIndex) {
                start = 28;
                end = 32;
                if (targetRankIndex == 2) {
                    // When target and player ranks are equal at index 2, elements 32 and 31 get
                    // other frames.
                    CanvasDraw.setElementParam(67, 32, 6, 3217);
                    CanvasDraw.setElementParam(67, 31, 8, 3218);
                }
            } else {
                start = 23;
                end = 27;
            }
            for (; start <= end; start++) {
                CanvasDraw.setVisible(67, start, true);
            }
            // A negative playerRankIndex means there is no rank to show. The paint step then
            // writes string 322 into element 34 instead of a number into 35.
            if (playerRankIndex < 0) {
                CanvasDraw.setVisible(67, 34, false);
            }
            if (playerRankIndex < targetRankIndex && GameState.isSocialEnabled() && !GameState.socialHidden) {
                for (int offset = 42; offset <= 44; offset++) {
                    CanvasDraw.setVisible(67, offset, true);
                }
            }
            GameState.clearButtons();
            GameState.setButtons(new int[]{16, 17});
            GameState.layoutButtons();
        }
        if (mode == 3) {
            GameState.pendingReturnScreen = GameState.returnScreen;
        }
        if (mode == 1) {
            CanvasDraw.updateScreen(67, GameState.deltaTime);
            GameState.updateOverlay(67);
            int key = InputState.pollAction();
            // Keys 18, 5 and 11 activate the focused element, and key 19 is the back key.
            if (key != 18 && key != 5 && key != 11) {
                if (key == 19) {
                    GameState.showMessage(356);
                }
            } else {
                if (GameState.focusedElement.elementId == 15) {
                    if (knownItemCount > 0) {
                        // Every known squad index is dropped. knownItems is in rising order and
                        // deletePlayer closes the gap above each one, so they go from the highest down.
                        for (int length = knownItemCount; length > 0; length--) {
                            int id = knownItems[length - 1];
                            GameState.releasePlayer(id);
                            removeStatRow(id);
                            deletePlayer(id);
                        }
                        // Saving before reloading rebuilds the in-memory team from the saved copy,
                        // so it no longer holds the deleted players.
                        saveMyTeam();
                        loadMyTeam();
                    }
                    refreshCandidates(false, false);
                    applyPendingChanges();
                    // This becomes the state to continue to once the pending changes are applied.
                    lastSelection = 149;
                    startNextSeason();
                } else if (GameState.focusedElement.elementId == 43 && playerRankIndex < targetRankIndex && GameState.isSocialEnabled()) {
                    if (!GameState.isLoggedIn()) {
                        GameState.showMessage(2376);
                    } else {
                        GameState.shareToSocial(GameState.formatString(GameState.loadText(2093, false), new String[]{GameState.getAppName(), GameState.formatNumber(Dismissable.rankOrder[targetRankIndex] + 1)}),
                                GameState.formatString(GameState.loadText(2096, false), new String[]{GameState.getAppName(), getPlayerNameRaw(0), GameState.formatNumber(Dismissable.rankOrder[playerRankIndex] + 1), GameState.formatNumber(penaltyPoints)}),
                                "", "1_Lastest_Ranking_In_Social_Penalty.png");
                    }
                }
                CanvasDraw.setElementState(67, GameState.focusedElement.elementId, 0);
            }
            // The social buttons are hidden on every update for as long as a social request is
            // busy.
            if (GameState.isSocialBusy() && GameState.isSocialEnabled()) {
                for (int index = 42; index <= 44; index++) {
                    CanvasDraw.setVisible(67, index, false);
                }
            }
        }
        if (mode == 2) {
            CanvasDraw.paintScreen(67);
            // Ranks go through Dismissable.rankOrder and are shown 1-based. A rankOrder value of 4
            // is displayed as 5.
            String targetText = new StringBuffer().append(Dismissable.rankOrder[targetRankIndex] + 1).toString();
            if (playerRankIndex < 0) {
                CanvasDraw.setText(GameState.getString(322), 67, 34);
            } else {
                String rankText = new StringBuffer().append(Dismissable.rankOrder[playerRankIndex] + 1).toString();
                CanvasDraw.setText(rankText, 67, 35);
            }
            CanvasDraw.setText(targetText, 67, 38);
            GameState.drawOverlay(67, 40);
        }
    }

    public static void updateNameInputScreen(int mode) {
        if (mode == 0) {
            CanvasDraw.loadScreen(20);
            if (GameState.openedFromGame) {
                for (int index = 7; index <= 9; index++) {
                    CanvasDraw.setVisible(20, index, false);
                }
            } else {
                for (int index = 5; index <= 6; index++) {
                    CanvasDraw.setVisible(20, index, false);
                }
            }
            CanvasDraw.initScreen(20);
            // The settings are backed up before saveBuffer bytes 72–79 are read into the screen
            // elements.
            backupSettings();
            CanvasDraw.setElementParam(20, 65, 6, saveBuffer[72]);
            CanvasDraw.setElementParam(20, 63, 6, saveBuffer[74] + 20);
            // Bytes 78 and 79 go through digitToSlot and then get an offset of 80, while bytes 74
            // and 75 get an offset of 20.
            CanvasDraw.setElementParam(20, 67, 6, digitToSlot(saveBuffer[78]) + 80);
            CanvasDraw.setElementParam(20, 64, 6, saveBuffer[73]);
            CanvasDraw.setElementParam(20, 62, 6, saveBuffer[75] + 20);
            CanvasDraw.setElementParam(20, 66, 6, digitToSlot(saveBuffer[79]) + 80);
            // The pop flag is cleared and the game saved each time this screen is set up.
            pendingPop = false;
            saveGame();
            // In online mode, buttons 17, 36 and 43 get frames 195 and 196.
            if (AccountManager.isOnlineMode()) {
                CanvasDraw.setElementParam(20, 17, 6, 195);
                CanvasDraw.setElementParam(20, 17, 8, 196);
                CanvasDraw.setElementParam(20, 17, 10, 196);
                CanvasDraw.setElementParam(20, 36, 6, 195);
                CanvasDraw.setElementParam(20, 36, 8, 196);
                CanvasDraw.setElementParam(20, 36, 10, 196);
                CanvasDraw.setElementParam(20, 43, 6, 195);
                CanvasDraw.setElementParam(20, 43, 8, 196);
                CanvasDraw.setElementParam(20, 43, 10, 196);
            }
        }
        if (mode == 3) {
            GameState.pendingReturnScreen = GameState.returnScreen;
        }
        if (mode == 1) {
            // A pending pop result is consumed and this whole update is skipped, including input
            // polling.
            if (GameState.screenResult != null && GameState.screenResult.has("pop_result")) {
                GameState.screenResult.remove("pop_result");
                return;
            }
            CanvasDraw.updateScreen(20, GameState.deltaTime);
            int key = InputState.pollAction();
            if (key != 18 && key != 5 && key != 11) {
                if (key == 19) {
                    // From the menu, back saves, reloads the team and goes to state 149. From
                    // inside a game it only shows message 356.
                    if (!GameState.openedFromGame) {
                        saveGame();
                        loadMyTeam();
                        if (GameState.activeDialog != null) {
                            GameState.closeDialog();
                        }
                        GameState.changeState(149);
                        GameState.returnScreen = 21;
                    } else {
                        GameState.showMessage(356);
                    }
                    if (GameState.focusedElement != null) {
                        CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.focusedElement.elementId, 0);
                    }
                }
            } else {
                if (GameState.focusedElement.elementId == 18) {
                    if (AccountManager.isOnlineMode()) {
                        // Generate names until one fits in 9 characters and passes the check
                        while ((coachName = new String(buildNameRecord(nameCodeB, false, true))).length() > 9 || AppConfig.isNameTaken(coachName)) {
                        }
                        // All three name buttons write into field 37 with a limit of 9, matching
                        // the length check in the loop above.
                        writeSaveEntry(coachName, 9, 37);
                        playerTag = formatTeamLabel(coachName);
                        playerExtra = buildCode();
                    } else {
                        // Offline, buttons 18, 37 and 44 pick slots 0, 1 and 2 before entering
                        // state 30.
                        GameState.nameEntryMode = 0;
                        GameState.changeState(30);
                        GameState.returnState = 44;
                    }
                } else if (GameState.focusedElement.elementId == 24) {
                    AppConfig.entryMode = 1;
                    GameState.changeState(86);
                    GameState.returnScreen = 44;
                } else if (GameState.focusedElement.elementId == 37) {
                    if (AccountManager.isOnlineMode()) {
                        while ((coachName = new String(buildNameRecord(nameCodeB, false, true))).length() > 9 || AppConfig.isNameTaken(coachName)) {
                        }
                        writeSaveEntry(coachName, 9, 37);
                        playerTag = formatTeamLabel(coachName);
                        playerExtra = buildCode();
                    } else {
                        GameState.nameEntryMode = 1;
                        GameState.changeState(30);
                        GameState.returnState = 44;
                    }
                } else if (GameState.focusedElement.elementId == 44) {
                    if (AccountManager.isOnlineMode()) {
                        while ((coachName = new String(buildNameRecord(nameCodeB, false, true))).length() > 9 || AppConfig.isNameTaken(coachName)) {
                        }
                        writeSaveEntry(coachName, 9, 37);
                        playerTag = formatTeamLabel(coachName);
                        playerExtra = buildCode();
                    } else {
                        GameState.nameEntryMode = 2;
                        GameState.changeState(30);
                        GameState.returnState = 44;
                    }
                } else if (GameState.focusedElement.elementId == 50) {
                    GameState.changeState(34);
                    GameState.returnTarget = 44;
                } else if (GameState.focusedElement.elementId == 56) {
                    GameState.changeState(35);
                    GameState.returnScreen = 44;
                } else if (GameState.focusedElement.elementId == 6) {
                    // The game is saved before either leaving or resetting.
                    saveGame();
                    if (GameState.openedFromGame) {
                        resetGame();
                    } else {
                        GameState.changeState(5);
                    }
                }
                CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.focusedElement.elementId, 0);
            }
        }
        if (mode == 2) {
            CanvasDraw.paintScreen(CanvasDraw.currentScreen);
            GameState.drawBackground(CanvasDraw.currentScreen, 16, -1);
            // Bytes 10–14 of the save buffer hold the style drawn in element 54.
            drawSavedStyle(CanvasDraw.currentScreen, 54, saveBuffer[10], saveBuffer[11], saveBuffer[12], saveBuffer[13], saveBuffer[14]);
            String nameText = GameState.getClubName(flags);
            AppConfig.drawTeamFlag(flags, CanvasDraw.currentScreen, 22, 100);
            // For language 17 the club name is drawn at the bonusX offset instead of set as
            // element text.
            if (17 == GameState.languageIndex) {
                CanvasDraw.drawText(nameText, CanvasDraw.currentScreen, 21, bonusX, 0);
            } else {
                CanvasDraw.setText(nameText, CanvasDraw.currentScreen, 21);
            }
            GameState.getClubName(nameCodeB);
            CanvasDraw.setText(coachName, CanvasDraw.currentScreen, 15);
            CanvasDraw.setText(playerTag, CanvasDraw.currentScreen, 41);
            CanvasDraw.setText(playerExtra, CanvasDraw.currentScreen, 48);
        }
    }

    public static void updateGridScreen(int mode) {
        if (mode == 0) {
            CanvasDraw.loadScreen(51);
            for (int index = 8; index <= 39; index++) {
                CanvasDraw.setVisible(51, index, false);
            }
            CanvasDraw.setVisible(51, 6, false);
            CanvasDraw.setVisible(51, 7, false);
            for (int index = 42; index <= 53; index++) {
                CanvasDraw.setVisible(51, index, false);
            }
            CanvasDraw.initScreen(51);
            // The view starts on the row holding currentLevel, clamped to the 92 cells with 8 per
            // row. A currentLevel of 37 gives row 4.
            GameState.scrollPosition = (gridScroll = GameState.clamp(gridScroll = currentLevel, 0, 91)) / 8;
            // The grid scroll limit is fixed at 10 rows, whatever the level.
            AuctionPlayerData.scrollLimit = 10;
            // Only group-0 cells get a cached name. Group-1 cells look their team name up while
            // drawing.
            for (int index = 0; index < 92; index++) {
                int group = getGroup(index);
                if (group == 0) {
                    int cellKey = getCellKey(index, group);
                    cellNames[index] = GameState.getTeamName(getIdAt(cellKey));
                }
            }
        }
        if (mode == 3) {
            GameState.pendingReturnScreen = GameState.returnScreen;
        }
        if (mode == 1) {
            CanvasDraw.updateScreen(51, GameState.deltaTime);
            int key = InputState.pollAction();
            if (key != 18 && key != 5 && key != 11) {
                if (key == 19) {
                    GameState.changeState(149);
                    GameState.returnScreen = 21;
                    if (GameState.focusedElement != null) {
                        CanvasDraw.setElementState(CanvasDraw.currentScreen, GameState.focusedElement.elementId, 0);
                    }
                }
            } else if (GameState.focusedElement.elementId == 7) {
                processStep();
            } else if (GameState.focusedElement.elementId == 43) {
                GameState.changeState(149);
            } else if (GameState.focusedElement.elementId == 49) {
                GameState.changeState(45);
            } else if (GameState.focusedElement.elementId == 52) {
                GameState.changeState(91);
            }
            if (CanvasDraw.hasScroller(51, 40)) {
                int delta = CanvasDraw.getScrollDelta(51, 40);
                if (CanvasDraw.isDragging(51, 40)) {
                    HitArea.dimAll();
                } else {
                    HitArea.resetAll();
                    if (delta != 0) {
                        CanvasDraw.clearScrollDelta(51, 40);
                        GameState.scrollPosition = GameState.clamp(GameState.scrollPosition = delta + GameState.scrollPosition, 0, AuctionPlayerData.scrollLimit);
                    }
                }
                GameState.scrollMax = AuctionPlayerData.scrollLimit;
            }
        }
        if (mode == 2) {
            CanvasDraw.paintScreen(51);
            CanvasDraw.beginScrollArea(51, 40);
            for (int index = 0; index < 92; index++) {
                int cellWidth = CanvasDraw.getRowHeight(51, 40);
                int subOffset = CanvasDraw.getScrollOffset(51, 40) % cellWidth;
                int stride = CanvasDraw.getElementParam(51, 39, 2) - CanvasDraw.getElementParam(51, 17, 2);
                int delta = CanvasDraw.getScrollDelta(51, 40);
                int newScroll = GameState.scrollPosition + delta;
                int limit = AuctionPlayerData.scrollLimit;
                int row = index / 8;
                int col = index % 8;
                if (limit < 0) {
                    limit = 0;
                }
                // At either scroll end the sub-row offset is dropped, so the grid cannot be
                // dragged past its first or last row.
                if (newScroll <= 0 && subOffset > 0 || newScroll >= limit && subOffset < 0) {
                    subOffset = 0;
                }
                // Rows are placed relative to the clamped scroll. With row 5, scroll 4, a 60-pixel
                // row and no offset, yPos is 60.
                int yPos = (row - GameState.clamp(newScroll, 0, limit)) * cellWidth + subOffset;
                // Column pairs share an x position: columns 0–1 go to stride 0, 2–3 to one stride,
                // and so on. Even and odd members are told apart by the frames drawn below.
                int xPos = stride * (col / 2);
                // Only cells between one row above and two rows below the area's top are drawn.
                if (yPos >= -cellWidth && yPos <= cellWidth << 1) {
                    int group = getGroup(index);
                    int rankA = getRankPart(index, 0) + 1;
                    int rankB = getRankPart(index, 1) + 1;
                    int highlight;
                    // With no explicit highlight, the rank of the current level's cell is used
                    // instead.
                    if (highlightIndex < 0) {
                        highlight = getRankPart(currentLevel, 1) + 1;
                    } else {
                        highlight = highlightIndex;
                    }
                    int cellKey = getCellKey(index, group);
                    // The label is the pair number, 1-based. Index 7 gives 4.
                    String cellLabel = GameState.formatInt(GameState.getString(396), index / 2 + 1);
                    CanvasDraw.getElementParam(51, 29, 2);
                    if (index % 2 == 0) {
                        // Cells before currentLevel get frame 881, and the rest get frame 699.
                        if (index < currentLevel) {
                            CanvasDraw.setElementParam(51, 16, 6, 881);
                        } else {
                            CanvasDraw.setElementParam(51, 16, 6, 699);
                        }
                        CanvasDraw.drawElement(51, 16, xPos, yPos);
                    } else {
                        if (index < currentLevel) {
                            CanvasDraw.setElementParam(51, 15, 6, 881);
                        } else {
                            CanvasDraw.setElementParam(51, 15, 6, 699);
                        }
                        CanvasDraw.drawElement(51, 15, xPos, yPos);
                        CanvasDraw.drawElement(51, 17, xPos, yPos);
                        CanvasDraw.drawText(cellLabel, 51, 18, xPos, yPos);
                    }
                    if (group == 1) {
                        if (difficulty.getValue() > 0) {
                            if (rankB <= highlight) {
                                AppConfig.drawTeamLogo(cellKey, 51, 20, xPos, yPos, Constants.frameBase + 70);
                                CanvasDraw.drawText(GameState.getTeamName(cellKey), 51, 19, xPos, yPos);
                                CanvasDraw.drawElement(51, 31, xPos, yPos);
                                CanvasDraw.drawElement(51, 25, xPos, yPos);
                            } else if (rankB > highlight && highlightIndex < 0) {
                                CanvasDraw.drawElement(51, 20, xPos, yPos);
                                CanvasDraw.drawElement(51, 29, xPos, yPos);
                                CanvasDraw.drawElement(51, 31, xPos, yPos);
                                CanvasDraw.drawElement(51, 25, xPos, yPos);
                            }
                            if (index < currentLevel && rankB <= highlight) {
                                setRange(group, rankA, rankB);
                                CanvasDraw.drawTextStyled(GameState.formatString(GameState.loadText(3505, false),
                                        new String[]{new StringBuffer().append(rangeLow).toString(),
                                                new StringBuffer().append(rangeHigh).toString()}), 51, 26, xPos, yPos, rangeDirection);
                            } else if (rankB >= highlight && highlightIndex < 0) {
                                CanvasDraw.drawText(GameState.formatString(GameState.loadText(3505, false), new String[]{"-", "-"}), 51, 26, xPos, yPos);
                            }
                        }
                    } else if (group == 0) {
                        drawTeamBadge(cellKey, 51, 29, xPos, yPos, Constants.frameBase + 70);
                        if (GameState.languageIndex == 16) {
                            CanvasDraw.drawText(cellNames[index], 51, 30, xPos, yPos - 10);
                        } else {
                            CanvasDraw.drawText(cellNames[index], 51, 30, xPos, yPos);
                        }
                        CanvasDraw.drawElement(51, 21, xPos, yPos);
                        if (index < currentLevel) {
                            setRange(group, rankA, rankB);
                            // For odd rankA the range is shown low-high, and for even rankA it is
                            // shown high-low. Element 33 switches between frames 63 and 64 on the
                            // same parity.
                            if (rankA % 2 != 0) {
                                CanvasDraw.drawTextStyled(GameState.formatString(GameState.loadText(3505, false),
                                        new String[]{new StringBuffer().append(rangeLow).toString(),
                                                new StringBuffer().append(rangeHigh).toString()}), 51, 24, xPos, yPos, rangeDirection);
                            } else {
                                CanvasDraw.drawTextStyled(GameState.formatString(GameState.loadText(3505, false),
                                        new String[]{new StringBuffer().append(rangeHigh).toString(),
                                                new StringBuffer().append(rangeLow).toString()}), 51, 24, xPos, yPos, rangeDirection);
                            }
                        } else {
                            CanvasDraw.drawText(GameState.formatString(GameState.loadText(3505, false), new String[]{"-", "-"}), 51, 24, xPos, yPos);
                        }
                        if (rankA % 2 != 0) {
                            CanvasDraw.setElementParam(51, 33, 6, 63);
                        } else {
                            CanvasDraw.setElementParam(51, 33, 6, 64);
                        }
                        CanvasDraw.drawElement(51, 33, xPos, yPos);
                    }
                    if (isFlagged(index)) {
                        CanvasDraw.drawElement(51, 32, xPos, yPos);
                    }
                    if (currentLevel == index) {
                        if (index % 2 == 0) {
                            CanvasDraw.drawElement(51, 8, xPos, yPos);
                        } else {
                            CanvasDraw.drawElement(51, 9, xPos, yPos);
                        }
                    }
                }
            }
            ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            // Element 13 alone is drawn at the top, element 14 alone at the limit, and both in
            // between.
            if (GameState.scrollPosition <= 0) {
                CanvasDraw.drawElement(51, 13, 0, 0);
            } else if (GameState.scrollPosition >= AuctionPlayerData.scrollLimit) {
                CanvasDraw.drawElement(51, 14, 0, 0);
            } else {
                CanvasDraw.drawElement(51, 14, 0, 0);
                CanvasDraw.drawElement(51, 13, 0, 0);
            }
        }
    }

    private static int getIdAt(int index) {
        int id = 0;

        // The array read sits outside the try, so an index outside 0..18 throws, while a null or
        // malformed entry in range only yields 0.
        JSONObject entry = cachedObjects[index];

        try {
            id = entry.getInt("id");
        } catch (Exception e) {
            // A missing or malformed entry leaves the id at 0
        }

        return id;
    }

    public static void updateListScreen(int mode) {
        if (mode == 0) {
            CanvasDraw.loadScreen(56);
            CanvasDraw.setElementParam(56, 5, 6, 3);
            CanvasDraw.initScreen(56);
            GameState.scrollPosition = 0;
            // The number of visible rows is the element's height divided by its row height,
            // rounded down.
            visibleRows = CanvasDraw.getElementParam(56, 17, 6) / CanvasDraw.getRowHeight(56, 17);
        }

        if (mode == 3) {
            GameState.pendingReturnScreen = GameState.returnScreen;
        }

        if (mode == 1) {
            CanvasDraw.updateScreen(56, GameState.deltaTime);

            int key = InputState.pollAction();

            if (key == 18 || key == 5 || key == 11) {
                if (GameState.focusedElement.elementId == 7) {
                    // Both of the first two branches do the same thing. Otherwise a pending match
                    // or event sends the player to state 38 instead.
                    if (GameState.tutorialStep < 21 && GameState.isEarlyPhase()) {
                        AppConfig.autoAdvance = true;

                        refreshCandidates(false, false);

                        applyPendingChanges();

                        navigationEnabled = true;

                        GameState.changeState(149);
                    } else if (!hasPendingMatch() && !hasPendingEvent()) {
                        AppConfig.autoAdvance = true;

                        refreshCandidates(false, false);

                        applyPendingChanges();

                        navigationEnabled = true;

                        GameState.changeState(149);
                    } else {
                        GameState.changeState(38);
                    }
                }

                CanvasDraw.setElementState(56, GameState.focusedElement.elementId, 0);
            } else if (key == 19) {
                GameState.showMessage(356);
            }

            int delta = CanvasDraw.getScrollDelta(56, 17);

            if (!CanvasDraw.isDragging(56, 17) && delta != 0) {
                CanvasDraw.clearScrollDelta(56, 17);
                // The upper bound is negative when the list is shorter than the visible rows. With
                // 3 entries and 5 rows it is -2, and the next line forces the position back to 0.
                GameState.scrollPosition = GameState.clamp(GameState.scrollPosition = delta + GameState.scrollPosition, 0, listEntries.length - visibleRows);
                GameState.scrollPosition = GameState.scrollPosition < 0 ? 0 : GameState.scrollPosition;
            }

            // This reports the same upper bound to the shared scroll state, even when it is
            // negative.
            GameState.scrollMax = listEntries.length - visibleRows;
        }

        if (mode == 2) {
            CanvasDraw.paintScreen(56);
            CanvasDraw.beginScrollArea(56, 17);

            // One counter runs across both passes, so entries involving slot 19 take the first
            // rows and the rest follow in their own order.
            int written = 0;

            // Entries involving slot 19 are drawn first, the rest after them
            for (int idx = 0; idx < listEntries.length; ++idx) {
                if (listEntries[idx][0] == 19 || listEntries[idx][2] == 19) {
                    drawListEntry(listEntries[idx], written);
                    ++written;
                }
            }

            for (int idx = 0; idx < listEntries.length; ++idx) {
                if (listEntries[idx][0] != 19 && listEntries[idx][2] != 19) {
                    drawListEntry(listEntries[idx], written);
                    ++written;
                }
            }

            ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);

            if (GameState.scrollPosition <= 0) {
                CanvasDraw.drawElement(56, 18, 0, 0);
            } else if (GameState.scrollPosition >= listEntries.length - visibleRows) {
                CanvasDraw.drawElement(56, 19, 0, 0);
            } else {
                CanvasDraw.drawElement(56, 18, 0, 0);
                CanvasDraw.drawElement(56, 19, 0, 0);
            }
        }
    }
	private static int lineupScore;
	private static int scrollLimit2;
	private static int itemScroll;
	private static int statScroll;
	
	// The leaderboard's layout is its state's id and its list is 27, as the squad record list's (66).
	private static int listScreen = 134;
	private static int listComponent = 27;
	private static int entryScroll;
	private static int listScroll;
	
	private static String itemCostText;
	public static String textKey;
	private static String nameKey;
	private static String valueKey;
	
   
   public static void handleCatalogAction(int rightNow)
   {
   	int i, j, index, k;
   	String text;
		String name;
		short value;
		String txt;
		
   	if (0 == rightNow)
   	{
   		CanvasDraw.loadLayout(listScreen);
         CanvasDraw.resetLayout(listScreen);

         loadEntries();
   		AccountManager.limitW = CanvasDraw.getVisibleRows(CanvasDraw.currentScreen, listComponent);

         GameState.scrollPos = 0;
   		listScroll = 0;
   		entryScroll = 0;
   		
   		GameState2.fill(itemBuffer, -1);
         // itemBuffer lists the known records first, in order, then each roster entry that is not
         // among them; unused slots stay -1. Example: knownItems {3, 7} and roster {7, 2, 5} give
         // {3, 7, 2, 5, -1, ...}. Roster entries are checked only against knownItems, not against
         // each other.
         k = knownItemCount;
         GameState2.copy(knownItems, 0, itemBuffer, 0, knownItemCount);
         // Append roster entries that are not already known
         for(i = 0; i < GameState.teamRosters[0].length; i++)
         {
         	index = GameState.teamRosters[0][i];
				j=0;
				while (j < knownItemCount)
				{
					if (index == knownItems[j])
						break;
					j++;
				}
				if (j == knownItemCount)
				{
					itemBuffer[k] = index;
					k++;
				}
         }

			// Only for language 17, property 3 of component 27 is reduced by 6 right after the
			// layout is reset.
			if (17 == GameState.language)
			{
				value = CanvasDraw.getProperty(listScreen, 27, 3);
				CanvasDraw.setProperty(listScreen, 27, 3, value-6);
			}
   	}
   	
   	if (3 == rightNow)
   	{
   		GameState.nextScreen = GameState.backScreen;
   	}
   	
   	if (1 == rightNow)
   	{
   		CanvasDraw.beginInput(listScreen, GameState.deltaTime);

			// Handle possible notify
			i = GameState2.pollEvent();
			// Events 18, 5 and 11 are all handled as a button activation; event 19 has its own
			// path.
			if (18 == i || 5 == i || 11 == i)
			{
				if (GameState.pressedButton.actionId == 13)
					GameState.setScreen(40);
				else if (GameState.pressedButton.actionId == 19)
					GameState.setScreen(148);
				else if (GameState.pressedButton.actionId == 22)
					GameState.setScreen(37);
					
				if (GameState.pressedButton != null)
					CanvasDraw.setButtonState(CanvasDraw.currentScreen, GameState.pressedButton.actionId, 0);
			}
			else if (19 == i)
			{
				GameState.setScreen(149);
			}
	
   		CanvasDraw.endInput(listScreen, GameState.deltaTime);
   		
			// While the list is being dragged, the position and limit are handed to GameState.
			// Otherwise the pending delta is applied once and cleared. The position is kept in [0,
			// max(0, records - visible rows)]; for example, 12 records and 5 visible rows allow
			// 0..7.
			k = CanvasDraw.getScrollDelta(CanvasDraw.currentScreen, listComponent);
			j = getTeamCount() - AccountManager.limitW;
			if (CanvasDraw.isDragging(CanvasDraw.currentScreen, listComponent))
			{
				if (j < 0)
					j = 0;
				GameState.scrollPos = listScroll;
				GameState.scrollMax = j;
			}
			else
			{
				if (k != 0)
				{
					CanvasDraw.clearScrollDelta(CanvasDraw.currentScreen, listComponent);
					listScroll += k;
					listScroll = GameState.clamp(listScroll, 0, RandomUtil.max(0, getTeamCount() - AccountManager.limitW));
					GameState.scrollPos = listScroll;
				}
			}
			
			k = CanvasDraw.getScrollDelta(CanvasDraw.currentScreen, 42);
			// The second list has 10 rows when currentLevel is above 7 and none otherwise. Its
			// scroll limit is rows minus visible rows, floored at 0.
			j = (currentLevel > 7? 10 : 0) - AccountManager.limitW;
			if (j < 0)
				j = 0;
			if (CanvasDraw.isDragging(CanvasDraw.currentScreen, 42))
			{
				GameState.scrollPos = entryScroll;
				GameState.scrollMax = j;
			}
			else
			{
				if (k != 0)
				{
					CanvasDraw.clearScrollDelta(CanvasDraw.currentScreen, 42);
					entryScroll += k;
					entryScroll = GameState.clamp(entryScroll, 0, RandomUtil.max(0, j));
					GameState.scrollPos = entryScroll;
				}
			}
   	}
   	
   	if (2 == rightNow)
   	{
   		CanvasDraw.paintLayout(CanvasDraw.currentScreen);

			// Day and time
			AppConfig.drawTextInBox(GameState.getDateText(0), listScreen, 11, 50+Constants.headerOffset);
			// Level
			CanvasDraw.setText(GameState.levelNames[0], listScreen, 10);
			// Owned/free
			CanvasDraw.setText(getOwnedText(), listScreen, 8);
			
			drawHeader(listScreen, 74);
   		
			// Draw list

			// Set scroll
			int mod, pos, h, start, first;
			
			// mod is the pixel offset within one row. It is dropped at either end so the list
			// cannot be pulled past its first or last row.
			mod = CanvasDraw.getScrollOffset(listScreen, 42)%(j = CanvasDraw.getRowHeight(listScreen, 42));
			start = currentLevel > 7? 10 : 0;
			pos = CanvasDraw.getScrollDelta(listScreen, 42) + entryScroll;
			if ((h = start - AccountManager.limitW) < 0)
				h = 0;
			
			if ((pos <= 0 && mod > 0)||(pos >= h && mod < 0))
				mod = 0;
			first = GameState.clamp(pos, 0, h);
   		
   		CanvasDraw.clipTo(listScreen, 42);


			for (i = 0; i < start; i++)
			{
				// Row y = (row - first visible row) * row height + offset. Rows more than one row
				// outside the visible band are skipped.
				pos = (i - first)*j+mod;
				if (pos < -j || pos > j*(AccountManager.limitW+1))
					continue;
					
				if (getLineupRecord(itemBuffer[i]) == null)
					return;
				JSONObject jsonObject = entries[i];
				try
				{
					text = AppConfig.clipText(jsonObject.optString(textKey), 0, FontConfig.maxTextWidth);
					// Entries whose name equals label 19 are drawn with alignment 4 in all three
					// columns; the others use alignment 1, or fitted text for the value.
					if (jsonObject.optString(nameKey).equals(getLabel(19)))
						CanvasDraw.drawAlignedText(text, listScreen, 40, 0, pos, 4);
					else
						CanvasDraw.drawAlignedText(text, listScreen, 40, 0, pos, 1);
					
					name = jsonObject.optString(nameKey);
					if (jsonObject.optString(nameKey).equals(getLabel(19)))
						CanvasDraw.drawAlignedText(name, listScreen, 35, 0, pos, 4);
					else if (17 == GameState.language)
						CanvasDraw.drawAlignedText(AccountManager.wrapBidiText(name), listScreen, 35, 0, pos, 1);
					else
						CanvasDraw.drawAlignedText(name, listScreen, 35, 0, pos, 1);
					
					txt = jsonObject.optString(valueKey);
					if (jsonObject.optString(nameKey).equals(getLabel(19)))
						CanvasDraw.drawAlignedText(new StringBuffer().append(txt).toString(), listScreen, 41, 0, pos, 4);
					else
					{
						CanvasDraw.drawFittedText(new StringBuffer().append(txt).toString(), listScreen, 41, 0, pos);
					}
				
				}
				catch (Exception err)
				{
				}
			}
			ClipHelper.setClip(0,0,GameState.screenWidth,GameState.screenHeight);
			
			// Arrows appear only when the rows exceed the visible count: 43 at the top, 44 at the
			// bottom, and both in between.
			if (start > AccountManager.limitW)
			{
				if (entryScroll <= 0)
					CanvasDraw.drawComponent(listScreen, 43, 0, 0);
				else if (entryScroll >= h)
					CanvasDraw.drawComponent(listScreen, 44, 0, 0);
				else // 1 <= entryScroll < h
				{
					CanvasDraw.drawComponent(listScreen, 43, 0, 0);
					CanvasDraw.drawComponent(listScreen, 44, 0, 0);
				}
			}
   	}

   }
   
   public static void handleSkillAction(int mod)
   {
   	int index, i, start, size, offset, pos, limit;

      if (0 == mod)
      {
      	lineupScore = 0;
         CanvasDraw.loadLayout(112);
         CanvasDraw.resetLayout(112);

         // Pick an opponent that differs from the player's team
         if (GameState.awayTeam < 0)
         {
            // The pick is repeated until it differs from homeTeam. awayTeam is stored and saved,
            // so later entries skip this step while it stays non-negative.
            int team = nextTeam(GameState.getTeamEntry(GameState.homeTeam, 0), false);
            while (team == GameState.homeTeam)
            {
            	team = nextTeam(GameState.getTeamEntry(GameState.homeTeam, 0), false);
            }
            GameState.awayTeam = (byte)team;
            GameState.saveMatchup();
         }

      	CanvasDraw.setVisible(112, 14, true);
         CanvasDraw.setProperty(112, 35, 6, getTeamIcon(getTeamNameId(GameState.homeTeam)));
			CanvasDraw.setProperty(112, 52, 6, getTeamIcon(getTeamNameId(GameState.awayTeam)));
			
         // Scroll positions are reset only while scrollReady is false; once it is set, returning
         // to the screen keeps them.
         if (!GameState.scrollReady)
         {
            itemScroll = 0;
            statScroll = 0;
            GameState.scrollPos = 0;

            GameState.scrollReady = true;
         }

			CanvasDraw.setProperty(112, 15, 6, -1);
        	CanvasDraw.setProperty(112, 15, 6, currentChapter == 0 || currentChapter == 1? 284 : 2);
      	
			GameState.loadMatchup();
      	
      	// Activate selected slots
      	activateSlots(GameState.currentLineup);

         lineupScore = computeLineupScore(GameState.currentLineup);
         lineupScore = GameState.toRating(lineupScore);
      	
      	checkRemoteSlot();
      	
         CanvasDraw.setVisible(112, 10, canContinue());
      }
      if (3 == mod)
      {
         CanvasDraw.releaseOnExit = true;
         GameState.nextScreen = GameState.backScreen;
      }
      if (1 == mod)
      {
      	CanvasDraw.updateInput(112, GameState.deltaTime);
      	
         int ACTION_TO_EXECUTE;
			// Chapters 0 and 1 use action 284 and the others use 2. Property 8 gets the next
			// action id.
			if (currentChapter == 0 || currentChapter == 1)
				ACTION_TO_EXECUTE = 284;
			else
				ACTION_TO_EXECUTE = 2;
			CanvasDraw.setProperty(112, 15, 6, ACTION_TO_EXECUTE);
			CanvasDraw.setProperty(112, 15, 8, ACTION_TO_EXECUTE+1);
			CanvasDraw.setProperty(112, 15, 10, ACTION_TO_EXECUTE);
			
         // A popup result is handled once: pop_result and pop_text_id are removed, and the frame
         // ends before normal input is read. pop_id is left in place.
         if (null != GameState.popupData && GameState.popupData.has("pop_result"))
         {
            i = GameState.popupData.optInt("pop_id", -1);
            int textId = GameState.popupData.optInt("pop_text_id", -1);
            int result = GameState.popupData.optInt("pop_result", -1);
            if (94 == i)
            {
            	if (textId == 2648 || textId == 2966 || textId == 2965)
            	{
	               closeCup();
	               GameState.setScreen(146);
	               GameState.backScreen = 50;
            	}
            }
         	else if (95 == i && textId == 3693)
         	{
         		if (result == 1)
         		{
	         		confirmPurchase();
         		}
         		else
         		{
         			closeCup();
         			GameState.setScreen(146);
         			GameState.backScreen = 50;
         		}
         	}
            
            CanvasDraw.pendingAction = 11;
            GameState.popupData.remove("pop_result");
            GameState.popupData.remove("pop_text_id");
            return;
         }
         else 
         {
         	i = GameState2.pollEvent();
         	
				if (18 == i || 5 == i || 11 == i)
				{
					if (GameState.pressedButton.actionId == 16) {
                      // The order matters. A level that is neither flagged nor selected shows
                      // message 3511 when continuing is possible. A selected level sets up the
                      // scene. A flagged one advances a step. Otherwise the level number increases
                      // and screen 38 opens when checkFinished() holds.
                      if ( !isFlagged(currentLevel) && canContinue())
                      {
                         GameState.showMessage(3511);
                         CanvasDraw.pendingAction = 34;
                      }
                      else if (isSelected(currentLevel)) {
                         setupScene(currentChapter);
                         if (AppConfig.isOnline())
                         {
                            if (AppConfig.isSignedIn())
                            {
                               CanvasDraw.pendingAction = 11;
                            }
                            else {
                               CanvasDraw.pendingAction = 34;
                            }
                         }
                      }
                      else if (isFlagged(currentLevel)) {
                         advanceStep();
                         CanvasDraw.pendingAction = 11;
                      }
                      else {
                         ++currentLevel;
                         if (checkFinished())
                         {
                            GameState.setScreen(38);
                            CanvasDraw.pendingAction = 11;
                         }
                      }
					}
					else if (GameState.pressedButton.actionId == 5)
					{
						GameState.setScreen(149);
					}
					else if (GameState.pressedButton.actionId == 54)
					{
						GameState.setScreen(44);
					}
					else if (GameState.pressedButton.actionId == 8)
					{
						closeCup();

						GameState.setScreen(91);
					}
					if (GameState.pressedButton != null)
						CanvasDraw.setButtonState(CanvasDraw.currentScreen, GameState.pressedButton.actionId, 0);
				}
				else if (19 == i)
				{
					GameState.setScreen(5);
				}
         }

						
			if (CanvasDraw.isComponentShown(112, 24))
			{
	  	      index = CanvasDraw.getScrollDelta(112, 24);
	         if (CanvasDraw.isDragging(112, 24))
	         	HitArea.startDrag();
	         else 
	         {
	         	HitArea.stopDrag();
	         	if (0 != index)
	            {
	               CanvasDraw.clearScrollDelta(112, 24);
	
	               GameState.scrollPos = itemScroll;
	               GameState.scrollPos += index;
	               GameState.scrollPos = GameState.clamp(GameState.scrollPos, 0, scrollLimit2);
	
	               itemScroll = GameState.scrollPos;
	               // scrollLimit2 is shared by both lists; each branch sets it for its own list
	               // after clamping.
	               scrollLimit2 = itemCount - 4;
	            }
	         }
	         GameState.scrollMax = scrollLimit2;
			}

			if (CanvasDraw.isComponentShown(112, 41))
			{
	  	      index = CanvasDraw.getScrollDelta(112, 41);
	         if (CanvasDraw.isDragging(112, 41))
	         	HitArea.startDrag();
	         else 
	         {
	         	HitArea.stopDrag();
	         	if (0 != index)
	            {
	               CanvasDraw.clearScrollDelta(112, 41);
	
	               GameState.scrollPos = statScroll;
	               GameState.scrollPos += index;
	               GameState.scrollPos = GameState.clamp(GameState.scrollPos, 0, scrollLimit2);
	
	               statScroll = GameState.scrollPos;
	               scrollLimit2 = 4;
	            }
				}
	         GameState.scrollMax = scrollLimit2;			
			}
      }
      if (2 == mod)
      {
			
         CanvasDraw.paintLayout(112);
   
         CanvasDraw.setText(GameState.getString(3512), 112, 25);
         CanvasDraw.setText(GameState.getString(3513), 112, 42);
         
			CanvasDraw.setText(GameState.getString(getTeamNameId(GameState.homeTeam)), 112, 28);
			CanvasDraw.setText(GameState.getString(getTeamNameId(GameState.awayTeam)), 112, 43);

         
         CanvasDraw.setText(GameState.toText(GameState.getRatingValue(lineupScore)), 112, 26);
         CanvasDraw.setText(GameState.toText(getLineupBonus(GameState.currentLineup)), 112, 37);
         	         	
         for (index = 0; index < itemCount; index++)
         {
         	getSkillNameId(itemIds[index], GameState.currentLineup);
         			
				start = CanvasDraw.getScrollOffset(112, 24);
				size = CanvasDraw.getRowHeight(112, 24);

				offset = start%size;
				pos = CanvasDraw.getScrollDelta(112, 24) + itemScroll;

				// The item list shows 4 rows. Its limit is itemCount - 4, floored at 0.
				if ((limit = itemCount - 4) < 0)
					limit = 0;
				if ((pos <= 0 && offset > 0)||(pos >= limit && offset < 0))
					offset = 0;
				pos = GameState.clamp(pos, 0, limit);
				
				CanvasDraw.clipTo(112, 24);

        		i = offset+(index-pos)*size;
        		// A row is drawn only if its top lies within (-row height, 4 * row height).
        		if (i <= -size || i >= (size<<2))
        		continue;
        		
            // Draw background
            if(index%2== 0)
               CanvasDraw.drawComponent(112, 20, 0, i);
            

            {
            	String baseStr = GameState.getString(getSkillNameId(itemIds[index], GameState.currentLineup));
               int sa = GameState.getSkillLevel(GameState.currentLineup, itemIds[index]);

					String desc = GameState.joinText(baseStr, GameState.toText(sa));
            	
               checkCondition(itemIds[index]);
            	
            	CanvasDraw.drawText(desc, 112, 32, 0, i);
               
               // Item cost
               CanvasDraw.drawLabel(itemCostText, 112, 30, i);
            }
            
         }
         ClipHelper.setClip(0,0,GameState.screenWidth,GameState.screenHeight);
      	
			if (itemScroll > 0)
   	      CanvasDraw.drawComponent(112, 33, 0, 0);
			if (itemScroll < (itemCount-4))
	         CanvasDraw.drawComponent(112, 34, 0, 0);

			CanvasDraw.clipTo(112, 41);
			
			// The stat list always has 10 rows and a fixed scroll range of 0..4.
			for (index = 0; index < 10; ++index)
			{
				start = CanvasDraw.getScrollOffset(112, 41);
				size = CanvasDraw.getRowHeight(112, 41);

				offset = start%size;
				pos = CanvasDraw.getScrollDelta(112, 41) + statScroll;

				if ((pos <= 0 && offset > 0)||(pos >= 4 && offset < 0))
					offset = 0;
				pos = GameState.clamp(pos, 0, 4);
				
				CanvasDraw.clipTo(112, 41);

        		i = (index-pos)*size+offset;
        		if (i <= -size || i >= (size*11))
        		continue;
        		
        		if(index%2== 0)
	               CanvasDraw.drawComponent(112, 40, 0, i);
        		
        		CanvasDraw.drawComponent(112, 49, 0, i);

	         	// Cases 0..9 cover every loop index, so the default text id is never shown.
	         	int stat = 2898;
				switch (index)
				{
				case 0: stat = 2884; break;
				case 1: stat = 2885; break;
				case 2: stat = 2886; break;
				case 3: stat = 2887; break;
				case 4: stat = 2888; break;
				case 5: stat = 2889; break;
				case 6: stat = 2890; break;
				case 7: stat = 2891; break;
				case 8: stat = 2433; break;
				case 9: stat = 2897; break;
				default: break;
				}
				CanvasDraw.drawLabel(GameState.getString(stat), 112, 45, i);
				CanvasDraw.drawLabel(GameState.formatNumber(getStatValue(index, difficulty.getValue()), GameState.language, " "), 112, 44, i);
        	}
			ClipHelper.setClip(0,0,GameState.screenWidth,GameState.screenHeight);
			
			if (statScroll > 0)
   	      CanvasDraw.drawComponent(112, 50, 0, 0);
			if (statScroll < 4)
	         CanvasDraw.drawComponent(112, 51, 0, 0);
		}
   }

   /**
    * Only the even slots 0, 2, ..., 14 are counted, at most 8.
    */
   static int countFilledSlots(int lineup)
   {
      int count = 0;
      for (int i = 0; i < 15; i += 2)
      {
         if (GameState.getSkillLevel(lineup, i) > 0)
            count++;
      }
   	
      return count;
   }

	/**
	 * A placeholder id is first replaced by the default id. If that is also a placeholder, it goes
	 * through AccountManager.resolveId.
	 */
	public static int resolveEntryIndex(int id, JSONObject entry)
	{
		if (GameState.isPlaceholder(id))
			id = getDefaultId();
		return GameState.resolveIndex(GameState.isPlaceholder(id) ? AccountManager.resolveId(id) : id, entry);
	}

	static void saveRecord(byte[] record, int slot)
	{
		storeRecord(record, null, -1, slot);
	}

	/**
	 * Tier 0 can be upgraded only if each of tiers 1..3 is above its level. Tiers 1..3 can be
	 * upgraded only while they are not above tier 0. Example: levels 2, 3, 3, 2 block tier 0
	 * because tier 3 equals 2, and allow tiers 1..3 only where the level is at most 2.
	 */
	public static boolean canUpgrade(int tier) {
		boolean b = false;
		if (!isMaxed(tier)) {
			b = true;
			final int getAltByte = getAltByte(0);
			switch (tier) {
			case 0:{
				for (int n = 1, i = 1; i < n+3; ++i) {
					if (getAltByte(i) <= getAltByte) {
						b = false;
						break;
					}
				}
				break;
			}
			case 1:
			case 2:
			case 3:
				if(getAltByte(tier) > getAltByte)
					b = false;
				break;
			default:
				break;
			}
		}
		return b;
	}

	/**
	 * Each row maps to one encoded save byte. The byte is decoded, increased by 1, re-encoded and
	 * saved, unless the row is maxed or unmapped.
	 */
	public static boolean tryUpgrade(int row) {
		boolean b = false;
		int n = -1;
		switch (row) {
		case 3:{
			n = 5322;
			break;
		}
		case 0:{
			n = 5309;
			break;
		}
		case 2:{
			n = 5354;
			break;
		}
		case 1:{
			n = 5344;
			break;
		}
		}
		if(n!=-1&&!isMaxed(row)){
			saveBuffer[n] = GameState.encodeByte((byte)(GameState.decodeByte(saveBuffer[n]) + 1));
			saveMyTeam();
			b = true;
		}
		return b;
	}

	public static void resetUpgrade(int row) {
		int n = -1;
		switch (row) {
		case 3:{
			n = 5322;
			break;
		}
		case 0:{
			n = 5309;
			break;
		}
		case 2:{
			n = 5354;
			break;
		}
		case 1:{
			n = 5344;
			break;
		}
		}
		if(n!=-1){
			AuctionPlayerData.saveBuffer[n] = GameState.encodeByte((byte)(GameState.decodeByte(AuctionPlayerData.saveBuffer[n]) + 1));
			// The decoded value is subtracted from itself, so the stored byte always ends up as
			// encodeByte(0), whatever the earlier step wrote.
			AuctionPlayerData.saveBuffer[n] = GameState.encodeByte((byte)(GameState.decodeByte(AuctionPlayerData.saveBuffer[n]) - GameState.decodeByte(AuctionPlayerData.saveBuffer[n])));
			saveMyTeam();
		}
	}
	
	/**
	 * Negative ids are ignored. Screen 47 opens only when a record exists for the id, after its
	 * first 105 bytes are copied into currentRecord, the record screen 47 shows.
	 */
	public static void selectEntry(int id)
	{
		if (id >= 0)
		{
			MathUtil.selectedId = id;
			
			// Showed information of slot
			byte[] playerInfo = getLineupRecord(id);
			if(playerInfo!=null){
				System.arraycopy(playerInfo, 0, MathUtil.currentRecord, 0, 105);
				GameState.setScreen(47);
			}
		}
	}

	public static void refreshCatalog(int rightNow)
	{
	   int i, j, index, k;
	   if(rightNow == 0)
	   {
	   	CanvasDraw.loadLayout(66);
	      CanvasDraw.resetLayout(66);
	   	
			AccountManager.limitW = CanvasDraw.getVisibleRows(CanvasDraw.currentScreen, 27);
			// drawSlotList draws the rows MenuState.visibleRows holds: this list's, not the auction list's (87)
			MenuState.visibleRows = AccountManager.limitW;
			GameState.scrollPos = 0;
			
			// Each run of this phase increases byte 41 of every record by 1. A record with status
			// 2 has its owner set to -1, and every record is written back. Component 8 becomes
			// visible if any record is known.
			loadMyTeam();
			for (i = 0; i < getTeamCount(); i++)
			{
				byte[] record = getLineupRecord(i);
				// Increase counter of records
				record[41] = GameState.encodeByte((byte)(GameState.decodeByte(record[41]) + 1));

				// Delete record if time out
				if(2 == getRecordStatus(record))
					setRecordOwner(record, -1);
				
				writeRecord(record, i);
				if(isRecordKnown(record))
					CanvasDraw.setVisible(66, 8, true);		
			}			
			
			// Set knownItems
			GameState2.fill(knownItems, -1);
			knownItemCount = 0;
			for(i = 0; i < getTeamCount();i++)
			{
				if (isRecordKnown(getLineupRecord(i)))
				{
					knownItems[knownItemCount++] = i;
				}
			}
			GameState2.fill(itemBuffer, -1);
			k = knownItemCount;
         GameState2.copy(knownItems, 0, itemBuffer, 0, knownItemCount);
         // Append roster entries that are not already known
         for(i = 0; i < GameState.teamRosters[0].length; i++)
         {
         	index = GameState.teamRosters[0][i];
				j=0;
				while (j < knownItemCount)
				{
					if (index == knownItems[j])
						break;
					j++;
				}
				if (j == knownItemCount)
				{
					itemBuffer[k] = index;
					k++;
				}
         }
				   	
	   }
	   
   	if (3 == rightNow)
   	{
   		GameState.nextScreen = GameState.backScreen;
   	}
   	
		if (1 == rightNow) {
         CanvasDraw.updateInput(66, GameState.deltaTime);
			// Handle possible notify
			index = GameState2.pollEvent();
			if (18 == index || 5 == index || 11 == index)
			{
				if (GameState.pressedButton.actionId == 7)
					GameState.setScreen(157);
				CanvasDraw.setButtonState(CanvasDraw.currentScreen, GameState.pressedButton.actionId, 0);
			}
			else if (19 == index)
			{
				GameState.showMessage(356);
				if (GameState.pressedButton != null)
					CanvasDraw.setButtonState(CanvasDraw.currentScreen, GameState.pressedButton.actionId, 0);
			}

			index = CanvasDraw.getScrollDelta(CanvasDraw.currentScreen, 27);
			if (!CanvasDraw.isDragging(CanvasDraw.currentScreen, 27)) {
			   if (0 != index)
			   {
			   	CanvasDraw.clearScrollDelta(CanvasDraw.currentScreen, 27);
			   	GameState.scrollPos += index;
			   	// Same limit as the catalog list: 0..max(0, records - visible rows).
			   	GameState.scrollPos = GameState.clamp(GameState.scrollPos, 0, RandomUtil.max(0, getTeamCount() - AccountManager.limitW));
			   }
			   GameState.scrollMax = RandomUtil.max(0, getTeamCount() - AccountManager.limitW);
			}
		}
		
		if (2 == rightNow)
		{
			CanvasDraw.paintLayout(CanvasDraw.currentScreen);
			CanvasDraw.setText(GameState.formatText("30", new StringBuffer().append(getTeamCount()).toString()), CanvasDraw.currentScreen, 30);
			drawSlotList();
		}
	}

/**
 * Two scrolling lists share this class's static state. The sale list uses sort mode devState and
 * direction flag unapproved. The auction screen reuses orderedIndexes, the same direction flag and
 * GameState.scrollOffset.
 */
    public static int[] Stars;
    private static int[] ratingOrder;
    private static int[] powerOrder;
    private static int[] skillOrder;
    private static int[] sortBuffer;
    private static int[] fcOrder;
    private static int[] orderedIndexes;
    private static int devState;
    private static int unapproved;
    private static int savedScroll;
    private static int demoDialogY;
    public static int itemId;
    static boolean demoLimitation;
    private static boolean buyConfirmed;
    private static boolean keepSortOrder;

    // n: 0 = init, 1 = update, 2 = paint, 3 = leave
    public static void handleSaleScreen(final int n) {
        if (n == 0) {
            CanvasDraw.initCanvas(82);
            for (int i = 70; i <= 74; ++i) {
                CanvasDraw.setItemVisible(82, i, false);
            }
            CanvasDraw.clearLayer(82);
            CanvasDraw.setItemFrame(82, 76, 6, 37);
            CanvasDraw.setItemFrame(82, 82, 6, 36);
            CanvasDraw.setItemVisible(82, 77, false);
            CanvasDraw.setItemVisible(82, 83, true);
            CanvasDraw.setItemState(82, 83, 0);
            AccountManager.limitW = CanvasDraw.getVisibleRows(CanvasDraw.canvasId, 42);
            if (!GameState.scrollReady) {
                GameState.scrollOffset = 0;
                GameState.scrollReady = true;
            }
            if (GameState.lastScreen == 53 || GameState.lastScreen == 150) {
                GameState.scrollOffset = 0;
            }
            // keepSortOrder is set only when a row in 12 to 16 got focus, that is, before opening
            // a player's details. It keeps the chosen sort mode once on the way back. Any other
            // entry resets to mode 0 with unapproved 1.
            if (AuctionPlayerData.keepSortOrder) {
                AuctionPlayerData.keepSortOrder = false;
            }
            else {
                AuctionPlayerData.devState = 0;
                AuctionPlayerData.unapproved = 1;
            }
            // The tables must be loaded before one of them is picked as the row order below. Mode
            // 4 leaves orderedIndexes null.
            loadTables();
            switch (AuctionPlayerData.devState) {
                case 0: {
                    AuctionPlayerData.orderedIndexes = AuctionPlayerData.skillOrder;
                    break;
                }
                case 1: {
                    AuctionPlayerData.orderedIndexes = AuctionPlayerData.powerOrder;
                    break;
                }
                case 2: {
                    AuctionPlayerData.orderedIndexes = AuctionPlayerData.ratingOrder;
                    break;
                }
                case 3: {
                    AuctionPlayerData.orderedIndexes = AuctionPlayerData.pageIds;
                    break;
                }
                case 4: {
                    AuctionPlayerData.orderedIndexes = null;
                    break;
                }
                case 5: {
                    AuctionPlayerData.orderedIndexes = AuctionPlayerData.fcOrder;
                    break;
                }
            }
            CanvasDraw.setItemVisible(CanvasDraw.canvasId, 85, hasSortOption());
        }
        if (n == 3) {
            GameState.currentScreen = GameState.sourceScreen = GameState.requestedScreen;
        }
        if (n == 1) {
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                final int optInt = GameState.popupResult.optInt("pop_result", -1);
                final int optInt2 = GameState.popupResult.optInt("pop_id", -1);
                if (56 == optInt2 && 1 == optInt) {
                    GameState.scrollOffset = 0;
                }
                GameState.popupResult.remove("pop_result");
            }
            CanvasDraw.setBackground(82, GameState.canvasKey);
            if (GameState.hitArea != null && GameState.hitArea.highlightState == 1) {
                // Focus codes: buttons 28 to 32 give 0 to 4, rows 12 to 16 give 10 to 14, and
                // buttons 34 to 38 give 20 to 24. drawItemList lights row i when the code equals i
                // - scrollOffset + 10.
                if (GameState.hitArea.id >= 28 && GameState.hitArea.id <= 32) {
                    ScreenOffsets.focusIndex = GameState.hitArea.id - 28;
                }
                else if (GameState.hitArea.id >= 12 && GameState.hitArea.id <= 16) {
                    ScreenOffsets.focusIndex = GameState.hitArea.id - 12 + 10;
                    AuctionPlayerData.keepSortOrder = true;
                }
                else if (GameState.hitArea.id >= 34 && GameState.hitArea.id <= 38) {
                    ScreenOffsets.focusIndex = GameState.hitArea.id - 34 + 20;
                }
                else {
                    ScreenOffsets.focusIndex = -1;
                }
            }
            else {
                ScreenOffsets.focusIndex = -1;
            }
            final int command = GameState2.getCommand();
            // Commands 18, 5 and 11 activate the focused hit area and 19 goes back. Any other
            // command is ignored.
            if (command != 18 && command != 5 && command != 11) {
                if (command == 19) {
                    GameState.scrollReady = false;
                    GameState.changeScreen(91);
                    if (GameState.hitArea != null) {
                        CanvasDraw.setItemState(CanvasDraw.canvasId, GameState.hitArea.id, 0);
                    }
                    // While a popup with screen flag 4 is open, leaving closes it, clears state
                    // and shows a notice. The actions below show error 3250 instead.
                    if (GameState.isTutorialActive() && GameData.TUTORIAL_STEPS[GameState.tutorialStep][0] == 4) {
                        GameState.closePopup();
                        GameState.clearState();
                        GameState.showNotice("258084");
                    }
                }
            }
            else {
                if (GameState.hitArea.id >= 28 && GameState.hitArea.id <= 32) {
                    if (GameState.isTutorialActive() && GameData.TUTORIAL_STEPS[GameState.tutorialStep][0] == 4) {
                        GameState.showMessage(3250);
                    }
                    else {
                        final int mapItemIndex = mapItemIndex(GameState.hitArea.id - 28 + GameState.scrollOffset);
                        if (!hasActiveStatus(getLineupRecord(mapItemIndex))) {
                            AuctionPlayerData.itemId = mapItemIndex;
                            tryPurchaseItem(mapItemIndex);
                        }
                    }
                }
                else if (GameState.hitArea.id >= 34 && GameState.hitArea.id <= 38) {
                    if (GameState.isTutorialActive() && GameData.TUTORIAL_STEPS[GameState.tutorialStep][0] == 4) {
                        GameState.showMessage(3250);
                    }
                    else {
                        final int mapItemIndex = mapItemIndex(GameState.hitArea.id - 34 + GameState.scrollOffset);
                        final byte[] lineupRecord2 = getLineupRecord(mapItemIndex);
                        final boolean activeStatus = hasActiveStatus(lineupRecord2);
                        final int countUnavailable = countUnavailable();
                        if (!activeStatus) {
                            if (!hasFewValidPages()) {
                                GameState.showAlert(GameState.wrapText(GameState.getText(3546), 5));
                                CanvasDraw.pendingState = 34;
                            }
                            else if (getTeamCount() - countUnavailable - 1 < 16) {
                                GameState.showMessage(2600);
                                CanvasDraw.pendingState = 34;
                            }
                            else {
                                CanvasDraw.pendingState = 11;
                                // A record with byte 34 equal to 0 is refused when free slots
                                // minus the other eligible players is 1 or less. The record itself
                                // is taken off the eligible count if it is active.
                                final int n2 = (lineupRecord2[34] == 0) ? 1 : 0;
                                final int countFreeSlots = countFreeSlots(0);
                                final int n3 = hasActiveStatus(lineupRecord2) ? 1 : 0;
                                final int n4 = countEligiblePlayers(0) - n3;
                                if (n2 != 0 && countFreeSlots - n4 <= 1) {
                                    GameState.showMessage(2601);
                                }
                                else {
                                    // The slot is computed, stored and applied before flag 96 is
                                    // set and the record saved. The team is then saved and
                                    // reloaded so the in-memory tables match the stored ones.
                                    final int computeSlot = computeSlot(lineupRecord2);
                                    storeSlot(lineupRecord2, computeSlot);
                                    applySlot(lineupRecord2, computeSlot);
                                    lineupRecord2[96] = 1;
                                    saveRecord(lineupRecord2, mapItemIndex);
                                    saveMyTeam();
                                    loadMyTeam();
                                }
                            }
                        }
                        else {
                            // A listed player: the flag 96 of the row tapped is cleared and saved.
                            lineupRecord2[96] = 0;
                            saveRecord(lineupRecord2, mapItemIndex);
                            saveMyTeam();
                            loadMyTeam();
                        }
                    }
                }
                else if (GameState.hitArea.id >= 12 && GameState.hitArea.id <= 16) {
                    if (GameState.isTutorialActive() && GameData.TUTORIAL_STEPS[GameState.tutorialStep][0] == 4) {
                        GameState.showMessage(3250);
                    }
                    else {
                        selectEntry(mapItemIndex(GameState.hitArea.id - 12 + GameState.scrollOffset));
                        GameState.requestedScreen = 31;
                        if (!GameState.tryOpen(11)) {
                            CanvasDraw.pendingState = 11;
                        }
                        // The scroll position is kept for the return from the detail screen.
                        AuctionPlayerData.savedScroll = GameState.scrollOffset;
                    }
                }
                else if (GameState.hitArea.id == 80) {
                    if (GameState.isTutorialActive() && GameData.TUTORIAL_STEPS[GameState.tutorialStep][0] == 4) {
                        GameState.showMessage(3250);
                    }
                    else {
                        setFlag(16);
                        GameState.changeScreen(53);
                    }
                }
                else if (GameState.hitArea.id == 83) {
                    if (GameState.isTutorialActive() && GameData.TUTORIAL_STEPS[GameState.tutorialStep][0] == 4) {
                        GameState.showMessage(3250);
                    }
                    else {
                        setFlag(16);
                        GameState.changeScreen(150);
                    }
                }
                else if (GameState.hitArea.id == 46) {
                    // Header hit ids map to sort modes: 46 to 0, 50 to 1, 58 to 2, 54 to 3, 62 to
                    // 5.
                    setSortMode(0);
                }
                else if (GameState.hitArea.id == 54) {
                    setSortMode(3);
                }
                else if (GameState.hitArea.id == 50) {
                    setSortMode(1);
                }
                else if (GameState.hitArea.id == 58) {
                    setSortMode(2);
                }
                else if (GameState.hitArea.id == 62) {
                    setSortMode(5);
                }
                // The button is reset after any activation so it does not stay pressed.
                CanvasDraw.setItemState(CanvasDraw.canvasId, GameState.hitArea.id, 0);
            }
            loadTables();
            final int delta = CanvasDraw.getDelta(CanvasDraw.canvasId, 42);
            if (CanvasDraw.isDone(CanvasDraw.canvasId, 42)) {
                for (int j = 28; j <= 32; ++j) {
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, j, false);
                }
                for (int k = 12; k <= 16; ++k) {
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, k, false);
                }
                for (int l = 34; l <= 38; ++l) {
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, l, false);
                }
            }
            else {
                if (delta != 0) {
                    CanvasDraw.resetCount(CanvasDraw.canvasId, 42);
                    // The offset is clamped to 0 through members minus visible rows. Example: 12
                    // members with 5 rows allow offsets 0 to 7.
                    GameState.scrollOffset = GameState.clampScroll(GameState.scrollOffset = delta + GameState.scrollOffset, 0, RandomUtil.clamp(0, getTeamCount() - AccountManager.limitW));
                }
                for (int n5 = 12; n5 <= 16; ++n5) {
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, n5, n5 - 12 < getTeamCount());
                }
            }
            // While a popup with flag 49 is open, everything but hit area 5 is dimmed and list 42
            // is hidden.
            if (GameState.pendingPopup == null && GameState.isTutorialActive() && GameData.TUTORIAL_STEPS[GameState.tutorialStep][1] == 49) {
                CanvasDraw.setItemFrame(82, 4, 6, 208);
                HitArea.dimAll();
                CanvasDraw.setItemVisible(CanvasDraw.canvasId, 42, false);
                HitArea.setHighlightById(5, false);
            }
            GameState.maxScroll = RandomUtil.clamp(0, getTeamCount() - AccountManager.limitW);
        }
        if (n == 2) {
            CanvasDraw.beginFrame(CanvasDraw.canvasId);
            drawItemList(0);
            final int n6 = AuctionPlayerData.devState;
            final int n7 = AuctionPlayerData.unapproved;
            int n8;
            // The header icon follows the sort mode and sits one id above its hit area. Mode 4 and
            // unknown modes use item 0. Frame 367 marks unapproved 0 and frame 10 marks unapproved
            // 1.
            switch (n6) {
                default: {
                    n8 = 0;
                    break;
                }
                case 0: {
                    n8 = 48;
                    break;
                }
                case 1: {
                    n8 = 52;
                    break;
                }
                case 2: {
                    n8 = 60;
                    break;
                }
                case 3: {
                    n8 = 56;
                    break;
                }
                case 5: {
                    n8 = 64;
                    break;
                }
            }
            CanvasDraw.setItemFrame(82, n8, 6, (n7 == 0) ? 367 : 10);
            CanvasDraw.drawIcon(82, n8, 0, 0);
            if (GameState.pendingPopup == null && GameState.isTutorialActive() && GameData.TUTORIAL_STEPS[GameState.tutorialStep][0] == 4) {
                for (int n9 = 86; n9 <= 88; ++n9) {
                    CanvasDraw.drawBox(82, n9, 0, 0, true);
                }
            }
        }
    }

    /**
     * n picks the row extras: 0 draws icon 41 on active rows, and 1 draws weeks left with an
     * overlay.
     */
    static void drawItemList(final int n) {
        final int scrollPixels = CanvasDraw.getScrollPixels(82, 42);
        final int rowHeight = CanvasDraw.getRowHeight(82, 42);
        // The sub-row part of a drag gives pixel scrolling between whole rows.
        final int pixelOffset = scrollPixels % rowHeight;
        final int delta = CanvasDraw.getDelta(82, 42);
        final int n2 = GameState.scrollOffset + delta;
        // This is the highest whole-row offset, never below 0. Example: 12 members and 5 visible
        // rows give 7.
        int countMembers = getTeamCount() - AccountManager.limitW;
        if (countMembers < 0) {
            countMembers = 0;
        }
        // The partial-row shift is dropped when dragging past the first or last row, so the list
        // does not pull beyond its ends.
        final int n3 = ((n2 <= 0 && pixelOffset > 0) || (n2 >= countMembers && pixelOffset < 0)) ? 0 : pixelOffset;
        final int clampScroll = GameState.clampScroll(n2, 0, countMembers);
        CanvasDraw.clipTo(82, 42);
        for (int i = 0; i < getTeamCount(); ++i) {
            final int n4 = (i - clampScroll) * rowHeight + n3;
            // Only rows from one row above the view to one row below its last visible row are
            // drawn.
            if (n4 >= -rowHeight && n4 <= (AccountManager.limitW + 1) * rowHeight) {
                try {
                    final int mapItemIndex = mapItemIndex(i);
                    final byte[] lineupRecord = getLineupRecord(mapItemIndex);
                    if (lineupRecord != null) {
                        if (ScreenOffsets.focusIndex != -1 && ScreenOffsets.focusIndex == i - GameState.scrollOffset + 10) {
                            AccountManager.drawTile(82, 11, 0, n4, true);
                        }
                        else {
                            AccountManager.drawTile(82, 11, 0, n4, false);
                        }
                        CanvasDraw.drawString(getPlayerLastName(mapItemIndex), 82, 19, 0, n4);
                        drawLabel(lineupRecord[34], 82, 17, 0, n4);
                        final int computeTeamValue = computeRating(lineupRecord, -1);
                        CanvasDraw.drawString(new StringBuffer().append(computeTeamValue).toString(), 82, 20, 0, n4);
                        // The byte is read unsigned for the debug label, so a stored -1 shows as
                        // 255.
                        final int n5 = lineupRecord[44] & 0xFF;
                        if (GameState.showDebugInfo) {
                            final int n6 = 0 + CanvasDraw.getOffset(82, 25, 2);
                            final int n7 = CanvasDraw.getOffset(82, 25, 3) + n4;
                            GameState.buttons[0].setLayer(6);
                            CanvasDraw.drawLabel(0, new StringBuffer("   *").append(n5).toString(), n6, n7, 6);
                        }
                        ScreenOffsets.drawTextBlock(getBadgeValue(lineupRecord), 82, 21, 0, n4, 50 + (LayoutOffsets.lineSpacing << 1));
                        CanvasDraw.drawString(GameState.lastText = new StringBuffer().append(GameState.statValue(lineupRecord[41])).append(" ").toString(), 82, 22, 0, n4);
                        // Power is shown at 80 percent with integer division, so 57 shows as 45.
                        CanvasDraw.drawString(formatPercent(getPower(lineupRecord) * 80 / 100), 82, 23, 0, n4);
                        CanvasDraw.drawIcon(82, 24, 0, n4);
                        if (n == 0) {
                            if (hasActiveStatus(lineupRecord)) {
                                CanvasDraw.drawIcon(82, 41, 0, n4);
                            }
                        }
                        else if (1 == n && hasActiveStatus(lineupRecord)) {
                            CanvasDraw.drawString(GameState.lastText = formatWeeksLeft(lineupRecord), 82, 40, 0, n4);
                            CanvasDraw.drawOverlay(82, 39, 0, n4);
                        }
                    }
                }
                catch (Exception ex) {}
            }
        }
        ClipHelper.setClip(0, 0, GameState.clipW, GameState.clipH);
        // Arrows show only when the list is longer than the view. 43 shows at the top, 44 at the
        // bottom, and both in between.
        if (getTeamCount() > AccountManager.limitW) {
            if (GameState.scrollOffset <= 0) {
                CanvasDraw.drawIcon(82, 43, 0, 0);
            }
            else if (GameState.scrollOffset >= countMembers) {
                CanvasDraw.drawIcon(82, 44, 0, 0);
            }
            else {
                CanvasDraw.drawIcon(82, 43, 0, 0);
                CanvasDraw.drawIcon(82, 44, 0, 0);
            }
        }
    }

    static void tryPurchaseItem(final int n) {
        final int countUnavailable = countUnavailable();
        // This is the same 16-member floor and byte-34 slot check as the sale button path. It must
        // pass before the sale popup is requested.
        if (getTeamCount() - countUnavailable - 1 < 16) {
            GameState.showMessage(2600);
            CanvasDraw.pendingState = 34;
        }
        else {
            CanvasDraw.pendingState = 11;
            final byte[] lineupRecord = getLineupRecord(n);
            final int n2 = (lineupRecord[34] == 0) ? 1 : 0;
            final int n3 = hasActiveStatus(lineupRecord) ? 1 : 0;
            final int n4 = countEligiblePlayers(0) - n3;
            final int countFreeSlots = countFreeSlots(0);
            if (n2 != 0 && countFreeSlots - n4 <= 1) {
                GameState.showMessage(2601);
            }
            else {
                try {
                    final JSONObject fillObject = new JSONObject();
                    fillObject.put("StatePlayerSalePop_price", 0L);
                    // Every reward count is reset to -1 and only the chosen record is marked 1.
                    // Sale popup 56 is then sent with price 0. A confirmed 56 later resets the
                    // scroll offset.
                    GameState2.fillArray(SalePopup.rewardCounts, -1);
                    SalePopup.rewardCounts[n] = 1;
                    GameState.sendState(GameState.buildState(56, fillObject), false);
                }
                catch (JSONException ex) {}
            }
        }
    }

    /**
     * Builds a record-index order from one key per record. Modes 0 to 5 pick record byte 34, badge
     * value, stat of byte 41, team value, skill and power. Slots with no record keep the key -1.
     * Stars is public and is replaced on every call. The array length comes from the signed byte
     * saveBuffer[21], so it holds at most 127 entries.
     */
    static int[] buildSortedIndex(final int n) {
        int i = 0;
        final int[] array = new int[AuctionPlayerData.saveBuffer[21]];
        AuctionPlayerData.Stars = new int[AuctionPlayerData.saveBuffer[21]];
        GameState2.fillArray(array, -1);
        GameState2.fillArray(AuctionPlayerData.Stars, -1);
        for (int j = 0; j < AuctionPlayerData.saveBuffer[21]; ++j) {
            final byte[] lineupRecord = getLineupRecord(j);
            if (lineupRecord != null) {
                switch (n) {
                    case 0: {
                        AuctionPlayerData.Stars[j] = lineupRecord[34];
                        break;
                    }
                    case 1: {
                        AuctionPlayerData.Stars[j] = getBadgeValue(lineupRecord);
                        break;
                    }
                    case 2: {
                        AuctionPlayerData.Stars[j] = GameState.statValue(lineupRecord[41]);
                        break;
                    }
                    case 3: {
                        AuctionPlayerData.Stars[j] = computeRating(lineupRecord, -1);
                        break;
                    }
                    case 4: {
                        AuctionPlayerData.Stars[j] = getSkill(lineupRecord);
                        break;
                    }
                    case 5: {
                        // The power key is cut to 16 bits, so a larger value wraps before sorting.
                        AuctionPlayerData.Stars[j] = (short)getPower(lineupRecord);
                        break;
                    }
                }
            }
        }
        // The result is copied back to front. Entry i takes element count - i - 1 of the value
        // returned by reverse.
        final int[] reverse = RandomUtil.reverse(AuctionPlayerData.Stars);
        while (i < AuctionPlayerData.saveBuffer[21]) {
            array[i] = reverse[AuctionPlayerData.saveBuffer[21] - i - 1];
            ++i;
        }
        return array;
    }

    /**
     * Tapping the current mode's header again only flips the direction (unapproved 1 to 0, or 0 to
     * 1). Picking a different mode always starts at unapproved 0. The index is rebuilt before the
     * comparison, so both paths re-sort from current data.
     */
    private static void setSortMode(final int devState) {
        int n = 0;
        AuctionPlayerData.sortBuffer = null;
        if (AuctionPlayerData.sortBuffer == null) {
            AuctionPlayerData.sortBuffer = new int[AuctionPlayerData.saveBuffer[21]];
        }
        AuctionPlayerData.orderedIndexes = buildSortedIndex(devState);
        if (devState == AuctionPlayerData.devState) {
            AuctionPlayerData.unapproved = ((1 != AuctionPlayerData.unapproved) ? 1 : n);
            return;
        }
        AuctionPlayerData.devState = devState;
        AuctionPlayerData.unapproved = 0;
    }

    /**
     * Maps a visible row to a record index through orderedIndexes. When unapproved is 1 the array
     * is read from the end, so the order is reversed. Example: with saveBuffer[21] = 5, row 0
     * reads orderedIndexes[4]. Element n is read first in both cases, so n must be below
     * saveBuffer[21] even in reversed mode.
     */
    static int mapItemIndex(final int n) {
        final int n2 = AuctionPlayerData.orderedIndexes[n];
        if (1 == AuctionPlayerData.unapproved) {
            return AuctionPlayerData.orderedIndexes[AuctionPlayerData.saveBuffer[21] - n - 1];
        }
        return n2;
    }

    public static void handleAuctionScreen(final int n) {
        if (n == 0) {
            CanvasDraw.initCanvas(115);
            for (int i = 83; i <= 87; ++i) {
                CanvasDraw.setItemVisible(115, i, false);
            }
            CanvasDraw.clearLayer(115);
            CanvasDraw.setItemFrame(115, 95, 6, 37);
            CanvasDraw.setItemFrame(115, 89, 6, 36);
            CanvasDraw.setItemVisible(115, 90, true);
            CanvasDraw.setItemVisible(115, 96, false);
            CanvasDraw.setItemState(115, 90, 0);
            AccountManager.limitW = CanvasDraw.getVisibleRows(CanvasDraw.canvasId, 37);
            if (!GameState.scrollReady) {
                auctionScrollBuy = 0;
                auctionScrollSell = 0;
                GameState.scrollOffset = 0;
                GameState.scrollReady = true;
            }
            // The demo limit applies only while a popup with screen flag 150 is open. The buy,
            // sell and back actions then reopen dialog 63 instead of leaving.
            AuctionPlayerData.demoLimitation = (GameState.isTutorialActive() && GameData.TUTORIAL_STEPS[GameState.tutorialStep][1] == 150);
            // The dialog starts off-screen to the left except in layout mode 17.
            AuctionPlayerData.demoDialogY = -LayoutOffsets.dialogWidth;
            if (GameState.layoutMode == 17) {
                CanvasDraw.setItemFrame(115, 81, 6, 414);
                AuctionPlayerData.demoDialogY = LayoutOffsets.timeLimitTop;
            }
            GameState.resetPopup();
            GameState.setupButtons(new int[] { 81, 82 });
            if (AuctionPlayerData.demoLimitation) {
                GameState.openDialog(63, 81, 82, true, true, null, GameState.getText(3696), AuctionPlayerData.demoDialogY, LayoutOffsets.dialogOffset);
            }
            // the buy list's order, as the market list (53) builds it when none is
            if (lastIds == null) {
                initLastIds();
            }
            AuctionPlayerData.orderedIndexes = buildSortedIndex(4);
            updateItemList();
            updateRewardList();
        }
        if (n == 3) {
            GameState.currentScreen = GameState.lineupMode = GameState.sourceScreen = GameState.requestedScreen;
        }
        if (n == 1) {
            // Records are repaired every update before any list is read or built.
            repairRecords(true);
            GameState.updateCanvas(CanvasDraw.canvasId);
            int n2 = -1;
            if (GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                final int optInt = GameState.popupResult.optInt("pop_result", -1);
                final int optInt2 = GameState.popupResult.optInt("pop_id", -1);
                GameState.popupResult.optInt("pop_text_id", -1);
                if (56 == optInt2 && 1 == optInt) {
                    auctionScrollBuy = 0;
                    auctionScrollSell = 0;
                    GameState.scrollOffset = 0;
                }
                else if (153 == optInt2 && 1 == optInt) {
                    // A confirmed buy (popup 153) shows a message first. The move to screen 49
                    // waits until a later update, when a popup with flag 49 is open.
                    AuctionPlayerData.buyConfirmed = true;
                    MessageQueue.showMessage(GameState.getText(2931), 2835, null, 150, 5);
                }
                AuctionPlayerData.orderedIndexes = buildSortedIndex(4);
                updateItemList();
                updateRewardList();
                GameState.popupResult.remove("pop_result");
            }
            else if (AuctionPlayerData.buyConfirmed && GameState.isTutorialActive() && GameData.TUTORIAL_STEPS[GameState.tutorialStep][1] == 49) {
                AuctionPlayerData.buyConfirmed = false;
                setFlag(64);
                GameState.changeScreen(49);
                GameState.requestedScreen = 28;
            }
            CanvasDraw.setBackground(115, GameState.canvasKey);
            if (GameState.hitArea != null && GameState.hitArea.highlightState == 1) {
                if (GameState.hitArea.id >= 32 && GameState.hitArea.id <= 36) {
                    ScreenOffsets.focusIndex = GameState.hitArea.id - 32;
                }
                else if (GameState.hitArea.id >= 13 && GameState.hitArea.id <= 17) {
                    ScreenOffsets.focusIndex = GameState.hitArea.id - 13 + 10;
                }
                else if (GameState.hitArea.id >= 45 && GameState.hitArea.id <= 49) {
                    ScreenOffsets.focusIndex = GameState.hitArea.id - 45 + 15;
                }
                else if (GameState.hitArea.id >= 64 && GameState.hitArea.id <= 68) {
                    ScreenOffsets.focusIndex = GameState.hitArea.id - 64 + 20;
                }
                else {
                    ScreenOffsets.focusIndex = -1;
                }
            }
            else {
                ScreenOffsets.focusIndex = -1;
            }
            final int command = GameState2.getCommand();
            if (command != 18 && command != 5 && command != 11) {
                if (command == 19) {
                    if (!AuctionPlayerData.demoLimitation) {
                        GameState.scrollReady = false;
                        GameState.changeScreen(91);
                        if (GameState.hitArea != null) {
                            CanvasDraw.setItemState(CanvasDraw.canvasId, GameState.hitArea.id, 0);
                        }
                    }
                    if (GameState.isTutorialActive() && GameData.TUTORIAL_STEPS[GameState.tutorialStep][0] == 4) {
                        GameState.closePopup();
                    }
                }
            }
            else {
                if (GameState.hitArea.id >= 13 && GameState.hitArea.id <= 17) {
                    // Rows and the sell (32 to 36) and buy (64 to 68) buttons add their list's
                    // scroll offset.
                    final int n3 = GameState.hitArea.id - 13 + auctionScrollSell;
                    selectEntry(mapItemIndex(sellSlotIndices[n3]));
                    GameState.requestedScreen = 45;
                    if (!GameState.tryOpen(11)) {
                        CanvasDraw.pendingState = 11;
                    }
                }
                else if (GameState.hitArea.id >= 45 && GameState.hitArea.id <= 49) {
                    final int n4 = GameState.hitArea.id - 45 + auctionScrollBuy;
                    ItemSlotScreen.startLoad(resolveSlot(buySlotIndices[n4]), -100);
                    GameState.requestedScreen = 45;
                    if (!GameState.tryOpen(11)) {
                        CanvasDraw.pendingState = 11;
                    }
                }
                else if (GameState.hitArea.id >= 32 && GameState.hitArea.id <= 36) {
                    final int n5 = GameState.hitArea.id - 32 + auctionScrollSell;
                    final int mapItemIndex = mapItemIndex(sellSlotIndices[n5]);
                    CanvasDraw.pendingState = 11;
                    try {
                        GameState.sendState(GameState.buildState(55, new JSONObject().put("StateAuctionSalePop_playerID", mapItemIndex)), false);
                    }
                    catch (JSONException ex) {}
                    GameState.dismissDialog(11);
                }
                else if (GameState.hitArea.id >= 64 && GameState.hitArea.id <= 68) {
                    final int n6 = GameState.hitArea.id - 64 + auctionScrollBuy;
                    final int slot = resolveSlot(buySlotIndices[n6]);
                    try {
                        GameState.sendState(GameState.buildState(153, new JSONObject().put("StateAuctionBuyPop_playerID", slot)), false);
                        GameState.dismissDialog(11);
                    }
                    catch (Exception ex2) {}
                }
                else if (GameState.hitArea.id == 93) {
                    if (AuctionPlayerData.demoLimitation) {
                        GameState.openDialog(63, 81, 82, true, true, null, GameState.getText(3696), AuctionPlayerData.demoDialogY, LayoutOffsets.dialogOffset);
                    }
                    else {
                        setFlag(16);
                        GameState.changeScreen(53);
                    }
                }
                else if (GameState.hitArea.id == 90) {
                    if (AuctionPlayerData.demoLimitation) {
                        GameState.openDialog(63, 81, 82, true, true, null, GameState.getText(3696), AuctionPlayerData.demoDialogY, LayoutOffsets.dialogOffset);
                    }
                    else {
                        setFlag(64);
                        GameState.changeScreen(49);
                        GameState.requestedScreen = 28;
                    }
                }
                CanvasDraw.setItemState(CanvasDraw.canvasId, GameState.hitArea.id, 0);
            }
            // The order is rebuilt by skill every update. The direction still comes from the sale
            // screen's unapproved flag through mapItemIndex.
            AuctionPlayerData.orderedIndexes = buildSortedIndex(4);
            final int delta = CanvasDraw.getDelta(CanvasDraw.canvasId, 37);
            if (CanvasDraw.isDone(CanvasDraw.canvasId, 37)) {
                for (int j = 13; j <= 17; ++j) {
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, j, false);
                }
                for (int k = 45; k <= 49; ++k) {
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, k, false);
                }
            }
            else {
                if (delta != 0) {
                    CanvasDraw.resetCount(CanvasDraw.canvasId, 37);
                    // The item list keeps its own offset in itemCount. That offset is loaded into
                    // the shared scrollOffset, moved by the delta, clamped and stored back.
                    // Example: itemCount 2, delta +1, 8 items and 5 rows give 3.
                    auctionScrollSell = GameState.scrollOffset = GameState.clampScroll(GameState.scrollOffset = delta + (GameState.scrollOffset = auctionScrollSell), 0, RandomUtil.clamp(0, sellSlotCount - AccountManager.limitW));
                    // n2 stays -1 unless a list scrolled this frame. It sets maxScroll below.
                    n2 = sellSlotCount - AccountManager.limitW;
                }
                for (int l = 13; l <= 17; ++l) {
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, l, l - 13 < sellSlotCount);
                }
                for (int n7 = 45; n7 <= 49; ++n7) {
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, n7, n7 - 45 < buySlotCount);
                }
                for (int n8 = 32; n8 <= 36; ++n8) {
                    boolean b = n8 - 32 + auctionScrollSell < sellSlotCount;
                    if (b) {
                        // A sell button shows only for an existing row whose remaining time is 0
                        // or less.
                        b = (b && getRemainingTime(getLineupRecord(mapItemIndex(sellSlotIndices[n8 - 32 + auctionScrollSell]))) <= 0);
                    }
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, n8, b);
                }
                for (int n9 = 64; n9 <= 68; ++n9) {
                    boolean b2 = n9 - 64 + auctionScrollBuy < buySlotCount;
                    if (b2) {
                        final byte[] playerRecord = getPlayerRecord(resolveSlot(buySlotIndices[n9 - 64 + auctionScrollBuy]));
                        if (playerRecord == null) {
                            // A missing player record ends the update here. Lists 37 and 60 then
                            // stay visible and maxScroll is not updated this frame.
                            return;
                        }
                        b2 = (b2 && getDuration(playerRecord) <= 0);
                    }
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, n9, b2);
                }
            }
            final int delta2 = CanvasDraw.getDelta(CanvasDraw.canvasId, 60);
            if (CanvasDraw.isDone(CanvasDraw.canvasId, 60)) {
                for (int n10 = 13; n10 <= 17; ++n10) {
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, n10, false);
                }
                for (int n11 = 45; n11 <= 49; ++n11) {
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, n11, false);
                }
            }
            else {
                if (delta2 != 0) {
                    CanvasDraw.resetCount(CanvasDraw.canvasId, 60);
                    // The reward list keeps its offset in rewardId the same way. scrollOffset ends
                    // up holding whichever list scrolled last.
                    auctionScrollBuy = GameState.scrollOffset = GameState.clampScroll(GameState.scrollOffset = delta2 + (GameState.scrollOffset = auctionScrollBuy), 0, RandomUtil.clamp(0, buySlotCount - AccountManager.limitW));
                    n2 = buySlotCount - AccountManager.limitW;
                }
                for (int n12 = 45; n12 <= 49; ++n12) {
                    CanvasDraw.setItemVisible(CanvasDraw.canvasId, n12, n12 - 45 < buySlotCount);
                }
            }
            // Both scroll areas are hidden after the frame's input has been read.
            CanvasDraw.setItemVisible(CanvasDraw.canvasId, 37, false);
            CanvasDraw.setItemVisible(CanvasDraw.canvasId, 60, false);
            GameState.maxScroll = RandomUtil.clamp(0, n2);
        }
        if (n == 2) {
            CanvasDraw.beginFrame(CanvasDraw.canvasId);
            drawAuctionItems(0);
            drawAuctionRewards(0);
            GameState.drawScreen(CanvasDraw.canvasId, 81);
        }
    }

	public static void runStep(int step) {
		if (step == 0) {
			if (lastIds == null) {
				initLastIds();
			}
			LayoutManager.loadLayout(87);
			LayoutManager.resetLayout(87);
			MenuConfig.visibleRows = LayoutManager.getVisibleItemCount(LayoutManager.currentLayout, 60);
			if (!GameMain.listScrollInit) {
				GameMain.listScroll = 0;
				GameMain.listScrollInit = true;
			}
			// Returning from states 49, 150 or 91 always starts the list at the top.
			if (GameMain.prevState == 49 || GameMain.prevState == 150 || GameMain.prevState == 91) {
				GameMain.listScroll = 0;
			}

			// pendingSelect is set when a player card is opened, so returning from it keeps the
			// chosen sort column and direction; any other entry resets to column 3, direction 1.
			if (pendingSelect) {
				pendingSelect = false;
			}else {
				defaultDepth = 3;
				defaultWidth = 1;
			}


			resetSelection();

			LayoutManager.setVisible(87, 42, false);
			if (GameData.TUTORIAL_STEPS[GameMain.tutorialStep][2] == 54) {
				LayoutManager.setElementParam(87, 42, 6, 202);
			}
			LayoutManager.setVisible(87, 74, getPanelState());
		}
		if (step == 3) {
			GameMain.backState = GameMain.pendingBackState;
			refreshView();
		}
		if (step == 1) {
			LayoutManager.updateLayout(87, GameMain.transitionOffset);
			repairRecords(true);

			if ((GameMain.touchedItem != null) && (GameState.pointerStates[0] == 1) && (GameMain.touchedItem.id >= 43) && (GameMain.touchedItem.id <= 47)) {
				// Row buttons 43..47 are the visible rows, offset by the scroll; button 45 with
				// listScroll 4 hovers record 6.
				HudState.hoverIndex = GameMain.touchedItem.id - 43 + GameMain.listScroll;
			} else {
				HudState.hoverIndex = -1;
			}
			int touchAction = Utils.getTouchAction();
			if ((touchAction == 18) || (touchAction == 5) || (touchAction == 11)) {

				if (GameMain.touchedItem.id >= 43 && GameMain.touchedItem.id <= 47) {
					int recordIndex = GameMain.touchedItem.id - 43 + GameMain.listScroll;
					GameMain.pendingBackState = 49;
					if(sortedCount>0){
						recordIndex=mapSortedIndex(recordIndex);
						try {
							// A negative slot value means this sorted entry has no slot yet; it is
							// first copied into pendingData and given a position.
							int i = findSlotPosition(slotIndexes[recordIndex][0],slotIndexes[recordIndex][1]);
							if(i<0){
								// first free slot in 50..55, otherwise the last one
								i = 50;
								for(int j = i; j < 56; j++){
									byte[] record = getRecord(j);
									if(record == null || !hasActiveStatus(record) || record[96]==2){
										i = j;
										break;
									}
									i = j;
								}
								byte[] player = GameMain.cloneBytes(templateRecord2);
								System.arraycopy(playerBuffer, recordIndex * 171, player, 0, 171);
								System.arraycopy(player, 0, pendingData, i * 171 + 0, 171);
								setSlotPosition(i,slotIndexes[recordIndex][0],slotIndexes[recordIndex][1]);
								// Saved before the card opens so the new slot assignment persists.
								saveGame();
								ItemSlotScreen.startLoad(i, -100);
							}else {
								ItemSlotScreen.startLoad(i, -100);
							}
						} catch (Exception e) {
						}


					}else{
						ItemSlotScreen.startLoad(resolveSlot(recordIndex), -100);

					}
					pendingSelect = true;
				} else if (GameMain.touchedItem.id == 39) {

					LayoutManager.setElementState(LayoutManager.currentLayout, GameMain.touchedItem.id, 0);
					GameMain.postMessage(GameMain.createMessage(159, (JSONObject)null), false);
				} else if (GameMain.touchedItem.id == 41) {
					// Leaves the sorted list and returns to the default record order.
					sortedCount = 0;
					GameMain.listScroll = 0;
				}
				else if (GameMain.touchedItem.id == 11) {
					if (sortedCount > 0 ) {
						sortRecords(0);
					}else {
						if(defaultDepth == 0){
							defaultWidth = 1 - defaultWidth;
						}else{
							defaultDepth  = 0;
							defaultWidth  = 0;
							resetSelection();
							GameMain.listScroll = 0;
						}
					}
				}

				else if (GameMain.touchedItem.id == 15) {
					if (sortedCount > 0) {
						sortRecords(1);
					}else {
						if(defaultDepth == 1){
							defaultWidth = 1 - defaultWidth;
						}else{
							defaultDepth  = 1;
							defaultWidth  = 0;
							resetSelection();
							GameMain.listScroll = 0;
						}
					}
				}
				else if (GameMain.touchedItem.id == 19) {
					if (sortedCount > 0) {
						sortRecords(2);
					}else {
						if(defaultDepth == 2){
							defaultWidth = 1 - defaultWidth;
						}else{
							defaultDepth  = 2;
							defaultWidth  = 0;
							resetSelection();
							GameMain.listScroll = 0;
						}
					}
				}
				else if (GameMain.touchedItem.id == 23) {
					if (sortedCount > 0) {
						sortRecords(3);
					}
					else {
						if(defaultDepth == 3){
							defaultWidth = 1 - defaultWidth;
						}else{
							defaultDepth  = 3;
							defaultWidth  = 0;
							resetSelection();
							GameMain.listScroll = 0;
						}
					}
				}
				else if (GameMain.touchedItem.id == 27) {
					if(defaultDepth == 4){
						defaultWidth = 1 - defaultWidth;
					}else{
						defaultDepth  = 4;
						defaultWidth  = 0;
						resetSelection();
						GameMain.listScroll = 0;
					}

				}

				else if (GameMain.touchedItem.id == 31) {
					if (sortedCount > 0) {
						sortRecords(5);
					}else {
						if(defaultDepth == 5){
							defaultWidth = 1 - defaultWidth;
						}else{
							defaultDepth  = 5;
							defaultWidth  = 0;
							resetSelection();
							GameMain.listScroll = 0;

						}
					}
				}
				else if (GameMain.touchedItem.id == 35) {
					if(defaultDepth == 6){
						defaultWidth = 1 - defaultWidth;
					}else{
						defaultDepth  = 6;
						defaultWidth  = 0;
						resetSelection();
						GameMain.listScroll = 0;
					}
				}
				else if (GameMain.touchedItem.id == 66) {
					setFlag(64);
					GameMain.setState(49);
					GameMain.pendingBackState = 28;
				}else if (GameMain.touchedItem.id == 72) {
					setFlag(64);
					GameMain.setState(150);
					GameMain.pendingBackState = 28;
				}


				LayoutManager.setElementState(LayoutManager.currentLayout, GameMain.touchedItem.id, 0);
			} else if (touchAction == 19) {
				// In story mode before stage 18, leaving is allowed only when STAGE_INFO[stage][0]
				// is 4; otherwise message 356 is shown.
				if (GameMain.isTutorialActive() && GameMain.tutorialStep < 18) {
					if (GameData.TUTORIAL_STEPS[GameMain.tutorialStep][0] != 4) {
						GameMain.showMessage(356, true);
					} else {
						GameMain.completeStep();
						GameMain.listScrollInit = false;
						sortedCount = 0;
						GameMain.setState(91);
					}
				} else {
					GameMain.listScrollInit = false;
					sortedCount = 0;
					GameMain.setState(91);
				}
				if (GameMain.touchedItem != null) {
					LayoutManager.setElementState(LayoutManager.currentLayout, GameMain.touchedItem.id, 0);
				}
			}
			int scrollDel = LayoutManager.getScrollDelta(LayoutManager.currentLayout, 60);
			// While a drag is in progress button scrolling is off; the drag delta is applied to
			// listScroll only after release.
			if (LayoutManager.isScrolling(LayoutManager.currentLayout, 60)) {
				TouchButtons.disableScroll();
			} else {
				if( scrollDel != 0 ) {
					LayoutManager.resetScroll(LayoutManager.currentLayout, 60);
					GameMain.listScroll += scrollDel;
				}
				if(sortedCount > 0 ){
					// Scroll stays within 0..count - visibleRows; with 12 entries and 5 rows the
					// maximum is 7, and with fewer entries than rows it is 0.
					GameMain.listScroll = GameMain.clamp(GameMain.listScroll, 0, MathUtils.max(0, sortedCount - MenuConfig.visibleRows));
				}else {
					GameMain.listScroll = GameMain.clamp(GameMain.listScroll, 0, MathUtils.max(0, recordCount - MenuConfig.visibleRows));
				}

				TouchButtons.enableScroll();
			}
			if(sortedCount<= 0){
				LayoutManager.setVisible(87, 40, false);
				LayoutManager.setVisible(87, 41, false);

			}else {
				LayoutManager.setVisible(87, 40, true);
				LayoutManager.setVisible(87, 41, true);
			}

			int recordScroll = sortedCount>0?sortedCount:recordCount;
			// Row buttons past the last entry are hidden so empty rows cannot be touched.
			if (recordScroll < MenuConfig.visibleRows) {
				for (int j = 0; j < MenuConfig.visibleRows; j++) {
					if (j >= recordScroll) {
						LayoutManager.setVisible(87, j + 43, false);
					}
				}
			}
			if (GameMain.isTutorialActive() && GameData.TUTORIAL_STEPS[GameMain.tutorialStep][2] == 54) {
				TouchButtons.disableScroll();
				TouchButtons.setButtonEnabled(43, false);
			}
			GameMain.listScrollMax = sortedCount>0?
					MathUtils.max(0, sortedCount - MenuConfig.visibleRows):
					MathUtils.max(0, recordCount - MenuConfig.visibleRows);
		}
		if (step == 2) {
			LayoutManager.drawLayout(LayoutManager.currentLayout);
			if (sortedCount > 0) {

				int itemh = LayoutManager.getScrollOffset(87, 60);
				int ih = LayoutManager.getItemHeight(87, 60);
				// drawY is the pixel shift within one row during a drag. It is dropped at either
				// end so the list cannot be pulled past its first or last entry.
				int drawY = itemh%ih;
				int scroll = GameMain.listScroll + LayoutManager.getScrollDelta(87, 60);
				int maxScroll = sortedCount - MenuConfig.visibleRows;
				if (maxScroll < 0) {
					maxScroll = 0;
				}
				if ( (scroll <= 0 && drawY > 0)
						|| (scroll >= maxScroll && drawY < 0) ) {
					drawY = 0;
				}
				scroll = GameMain.clamp(scroll, 0, maxScroll);
				LayoutManager.clipToElement(87, 60);
				for (int j = 0; j < sortedCount; j++) {
					int y = (j - scroll)*ih + drawY;
					// Only rows within one row height above or below the clip area are drawn.
					if ( (y < -ih) || (y > (MenuConfig.visibleRows + 1) *ih) ) {
						continue;
					}
					drawCachedPlayerDetails(j, 0, y);
				}
				Renderer.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
				// Elements 61 and 62 are drawn only when the list can scroll: only 61 at the top,
				// only 62 at the bottom, both in between.
				if (sortedCount > MenuConfig.visibleRows) {
					if (GameMain.listScroll <= 0 ) {
						LayoutManager.drawElement(87, 61, 0, 0);
					}else if (GameMain.listScroll >= maxScroll) {
						LayoutManager.drawElement(87, 62, 0, 0);
					}else {
						LayoutManager.drawElement(87, 61, 0, 0);
						LayoutManager.drawElement(87, 62, 0, 0);
					}
				}
			}else {
				int itemh = LayoutManager.getScrollOffset(87, 60);
				int ih = LayoutManager.getItemHeight(87, 60);
				int drawY = itemh % ih;
				int scroll = GameMain.listScroll + LayoutManager.getScrollDelta(87, 60);
				int maxScroll = recordCount - MenuConfig.visibleRows;
				if (maxScroll < 0) {
					maxScroll = 0;
				}
				if ( (scroll <= 0 && drawY > 0)
						|| (scroll >= maxScroll && drawY < 0) ) {
					drawY = 0;
				}
				scroll = GameMain.clamp(scroll, 0, maxScroll);
				LayoutManager.clipToElement(87, 60);
				for (int j = 0; j < recordCount; j++) {
					int y = (j - scroll) * ih + drawY;
					if ( (y < -ih) || (y > (MenuConfig.visibleRows + 1)*ih)) {
						continue;
					}
					drawPlayerDetails(j, 0, y);
				}
				Renderer.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
				if (recordCount > MenuConfig.visibleRows) {
					if (GameMain.listScroll <= 0) {
						LayoutManager.drawElement(87, 61, 0, 0);
					}else if (GameMain.listScroll >= maxScroll) {
						LayoutManager.drawElement(87, 62, 0, 0);
					}else {
						LayoutManager.drawElement(87, 61, 0, 0);
						LayoutManager.drawElement(87, 62, 0, 0);
					}
				}
			}
			// In sorted mode the header marker follows the last sort key and its direction; key k
			// maps to element 13 + 4k, and idc stays 0 for any key outside 0..6.
			int m = defaultDepth;
			int n = defaultWidth;
			if(sortedCount>0){
				m=lastSortType;
				n=sortReversed2;
			}
			int idc = 0;
			switch(m){
				case 0:
					idc = 13;
					break;
				case 1:
					idc = 17;
					break;
				case 2:
					idc = 21;
					break;
				case 3:
					idc = 25;
					break;
				case 4:
					idc = 29;
					break;
				case 5:
					idc = 33;
					break;
				case 6:
					idc = 37;
					break;
			}
			LayoutManager.setElementParam(87,idc,6,(n==0 ? 367:10));
			LayoutManager.drawElement(87,idc,0,0);
			// The empty-list text appears only when neither list has entries.
			if (sortedCount <= 0 && recordCount <= 0) {
				LayoutManager.drawText(GameMain.getString(3703), 87, 63, 0, 0);
			}
			if (GameMain.isTutorialActive() && GameData.TUTORIAL_STEPS[GameMain.tutorialStep][2] == 54) {
				for (int j = 75; j <= 78; j++) {
					LayoutManager.drawElementHighlighted(87, j, 0, 0, true);
				}
			}
		}
	}

	static int resolveSlot(int index) {
		if (index < recordCount) {
			int slot = lastIds[index];
			// Direction 1 reads lastIds from the end; with 10 records, index 2 maps to lastIds[7].
			// Indices at or beyond recordCount come back unchanged.
			index = 1 == defaultWidth ? lastIds[recordCount - index - 1] : slot;
		}
		return index;
	}

	public static boolean canShowItem(int slot) {
		return GameMain.gameMode != 8 && GameMain.gameMode != 7 && slot > 0;
	}

	private static byte[] readRecord(int index) {
		byte[] record = GameMain.cloneBytes(GameMain.emptyPlayerRecord);
		// Records in playerBuffer are 171 bytes apart; only the first 105 are taken, and the rest
		// come from emptyPlayerRecord.
		System.arraycopy(playerBuffer, index * 171, record, 0, 105);
		return record;
	}

	/**
	 * Rebuilds the sorted order over the first sortedCount buffered records. Keys 4 and 6 leave
	 * every value at -1.
	 */
	public static void sortRecords(int sortKey) {
		sortValues = null;
		sortedOrder = null;
		if (sortedOrder == null) {
			sortedOrder = new int[sortedCount];
		}

		if (sortValues == null) {
			sortValues = new int[sortedCount];
		}
		Utils.fill(sortedOrder, -1);
		Utils.fill(sortValues, -1);
		for (int i = 0; i < sortedCount; i++) {
			new StringBuffer("i ").append(i).append(" ").append(sortedCount);
			byte[] player = readRecord(i);
			switch (sortKey) {
				case 0:
					sortValues[i] = player[34];
					break;
				case 1:
					sortValues[i] = getOverallRating(player);
					break;
				case 2:
					sortValues[i] = GameMain.toUnsigned(player[41]);
					break;
				case 3:
					sortValues[i] = computeRating(player, -1);
					break;
				case 5:
					sortValues[i] = (short) getMarketValue(player);
					break;
			}
		}
		int[] order = MathUtils.sortIndices(sortValues);
		for (int i = 0; i < sortedCount; i++) {
			sortedOrder[i] = (int) order[i];
		}
		sortedIndex = sortedOrder;
		// same key again toggles the direction
		if (sortKey == lastSortType) {
			short REVERSE_TOGGLE = 1;
			sortReversed2 = (REVERSE_TOGGLE != sortReversed2) ? REVERSE_TOGGLE : 0;
		} else {
			lastSortType = sortKey;
			sortReversed2 = 0;
		}
	}

	private static int mapSortedIndex(int index) {
		int sorted = sortedIndex[index];
		// Direction 1 reads the order from the end; with 8 sorted entries, index 0 maps to
		// sortedIndex[7].
		return 1 == sortReversed2 ? sortedIndex[sortedCount - index - 1] : sorted;
	}

	public static void restoreSlot(byte[] slotData, int slot) {
		// Save slot layout: bytes 0..2068 are the slot's player records, 2069..5218 team data,
		// 5219 lineup order, 5249 tactic values, 5279 fitness (30 bytes each); playerRecords holds
		// two 2069-byte slots.
		System.arraycopy(slotData, 0, playerRecords, slot * 2069, 2069);
		System.arraycopy(slotData, 2069, GameMain.teamData, slot * 3150, 3150);

		// squadSize must be set before initSquad, resetLineup and the lineup copy, which all use
		// it as the player count.
		GameMain.squadSize[slot] = getPlayerStamina(slot);
		GameMain.initSquad(slot);
		GameMain.resetLineup(slot);

		System.arraycopy(slotData, 5219, GameMain.lineupOrder[slot], 0, GameMain.squadSize[slot]);
		boolean deadLive = false;
		// Any lineup entry at or above squadSize makes the whole stored order unusable.
		for (int j = 0; j < GameMain.squadSize[slot]; j++) {
			if (GameMain.lineupOrder[slot][j] >= GameMain.squadSize[slot]) {
				deadLive = true;
				break;
			}
		}

		// invalid lineup order: fall back to the identity order
		if (deadLive) {
			for (int j = 0; j < GameMain.squadSize[slot]; j++) {
				GameMain.lineupOrder[slot][j] = (byte) j;
			}
		}

		MatchData.teams[slot].reset(slot);

		System.arraycopy(slotData, 5249, MatchData.teams[slot].tacticValues, 0, 30);
		// All 30 stamina bytes are copied, but only the first 11 are applied to the players.
		for (int j = 0; j < 11; j++) {
			MatchData.teams[slot].stamina[j] = MatchData.teams[slot].tacticValues[j];
		}

		for (int j = 0; j < GameMain.squadSize[slot]; j++) {
			if (getGroup(currentLevel)==1 && isSelected(currentLevel)) {
				MatchData.teams[slot].activeFlags[j] = false;
			}else {
				MatchData.teams[slot].activeFlags[j] = GameMain.isPlayerActive(slot, j);
			}
			MatchData.teams[slot].stateFlags[j] = GameMain.getPlayerState(slot, j);
		}

		System.arraycopy(slotData, 5279, playerFitness, 0, 30);
		int playerslot = getPlayerSkill(slot);
		if (slot == 0) {
			GameMain.teamSkill[0] = playerslot;
			GameMain.teamTactic[0] = 1;
			GameMain.teamStyle[0] = 2;
			MatchData.homeTeam.setSkill(GameMain.teamSkill[0]);
			HudState.homeBadge = HudState.loadBadge(GameMain.teamIds[0]);
		} else {
			GameMain.teamSkill[1] = playerslot;
			GameMain.teamTactic[1] = 1;
			GameMain.teamStyle[1] = 2;
			MatchData.awayTeam.setSkill(GameMain.teamSkill[1]);
			HudState.awayBadge = HudState.loadBadge(GameMain.teamIds[1]);
		}

		int zAndName[] = new int[4];
		for (int j = 0; j < 4; j++) {
			zAndName[j] = playerRecords[slot * 2069 + 17 + j];
		}
		System.arraycopy(zAndName, 0, MatchData.teams[slot].formationSlots, 0, 4);
		int stamina = getPlayerStamina(slot);
		for (int j = 0; j < stamina; j++) {
			String[] names = GameMain.playerNames[slot];
			// length-prefixed name
			int offset = slot * 2069 + j * 66 + 90 + 33;
			byte length = playerRecords[offset];
			String name;
			// The length byte is signed, so a zero or any value above 127 yields a single space
			// instead of a decoded name.
			if (length <= 0) {
				name = " ";
			} else {
				byte[] nameBytes = new byte[length];
				offset++;
				System.arraycopy(playerRecords, offset, nameBytes, 0, length);
				name = decodeName(nameBytes);
			}
			names[j] = name;
			GameState.nationNames[slot][j] = GameState.getCountryName((short) GameState.recordByte(slot, j, 25));
			GameMain.playerNameWidths[slot][j] = Utils.getTextWidth(GameMain.playerNames[slot][j], GameMain.font);
		}

		return;
	}

	/**
	 * Returns null for a negative group; otherwise builds a 171-byte record: 105 bytes from a
	 * random matching player, then its 66 name bytes at 105.
	 */
	public static byte[] buildPlayerRecord(int groupid, int playerId, int ageType, int bestPos, int filterMode){
		byte[] playerData = null;
		if (groupid < 0) {
			return null;
		}

		playerData = new byte[171];
		short[] playerids = GameMain.getPlayersInGroup(groupid);
		short[] specialPlayer = null;
		if (ageType >= 0) {
			// Age bands are 16..20, 16..24, 25..30, 31..37 and 16..37; any other type keeps
			// 16..37.
			int aitw = 16, aite = 37;
			switch (ageType) {
				case 0:
					aite = 20;
					break;
				case 1:
					aite = 24;
					break;
				case 2:
					aitw = 25;
					aite = 30;
					break;
				case 3:
					aitw = 31;
					break;
				case 4:
					aite = 37;
					break;

			}
			specialPlayer = GameMain.getPlayersByAge(aitw, aite);
		}
		int cnt = 0;
		short[] aplayerids = new short[playerids.length];
		if (specialPlayer != null) {
			// Intersection keeps the group's order and drops players outside the age band.
			for ( int j= 0; j<playerids.length; j++) {
				short x = playerids[j];
				for(int i = 0; i<specialPlayer.length; i++) {
					if (x==specialPlayer[i]) {
						aplayerids[cnt] = x;
						cnt++;
						break;
					}
				}
			}
			playerids = new short[cnt];
			Utils.copyShorts(aplayerids, 0, playerids, 0, cnt);
		}

		short[] paffected = null;

		if ( filterMode > 0 ) {
			// Mode 2 uses only the affected(true) players whose database byte is at most 75; mode
			// 1 also prepends affected(false).
			boolean isGreek = 2 == filterMode;
			short[] paffected1 = GameMain.getAffectedPlayers(isGreek);
			short[] paffected2 = GameMain.getAffectedPlayers(true);
			JSONArray arr = new JSONArray();
			for ( int m= 0; m<paffected2.length; m++) {
				int n = paffected2[m] * 32 + 99227 + 27;
				if ( (0xff & GameMain.database[n]) <= 75) {
					arr.put(paffected2[m]);
				}
			}
			paffected2 = new short[arr.length()];
			for(int i = 0; i<paffected2.length; i++) {
				paffected2[i] = (short) arr.optInt(i);
			}
			if (!isGreek) {
				short[] aplayend = new short[paffected1.length+paffected2.length];
				Utils.copyShorts(paffected1, 0, aplayend, 0, paffected1.length);
				Utils.copyShorts(paffected2, 0, aplayend, paffected1.length, paffected2.length);
				paffected2 = aplayend;
			}
			paffected = paffected2;
		}

		if (paffected != null) {
			int cnt2 = 0;
			short[] filtered = new short[paffected.length];
			for ( int j= 0; j<playerids.length; j++) {
				short x = playerids[j];
				for(int i = 0; i<paffected.length; i++) {
					if (x==paffected[i]) {
						filtered[cnt2] = x;
						cnt2++;
						break;
					}
				}
			}
			playerids = new short[cnt2];
			Utils.copyShorts(filtered, 0, playerids, 0, cnt2);
		}

		if ( bestPos >= 0 ) {
			short[] temp = new short[playerids.length];
			int ccount = 0;
			for (int j = 0; j < playerids.length; j++) {
				short pId = playerids[j];
				// Positions 12 and 14 match each other, and so do 11 and 13.
				if (bestPos == 12 || bestPos == 14) {
					if (GameMain.getPlayerPosition(pId) == 12 || GameMain.getPlayerPosition(pId) == 14) {
						temp[ccount] = playerids[j];
						ccount++;
					}
				}else if (bestPos == 11 || bestPos == 13) {
					if (GameMain.getPlayerPosition(pId) == 11 || GameMain.getPlayerPosition(pId) == 13) {
						temp[ccount] = playerids[j];
						ccount++;
					}
				} else {
					if (GameMain.getPlayerPosition(pId) == bestPos) {
						temp[ccount] = playerids[j];
						ccount++;
					}
				}
			}
			// With no match in the wanted position, the unfiltered list is kept and the position
			// is written to byte 34; 9 becomes 8.
			if( ccount == 0 ) {
				new StringBuffer("No such player in DB, star = ").append(groupid).append(",agetype=").append(ageType).append(", bespos=").append(bestPos);
				GameMain.logDebug();
				if( bestPos == 9) {
					bestPos = 8;
					new StringBuffer("Change position coz there is no SS, star = ").append(groupid).append(",agetype=").append(ageType).append(", bespos=8");
					GameMain.logDebug();
				}
				playerData[34] = (byte)bestPos;
			}else {
				playerids = new short[ccount];
				Utils.copyShorts(temp, 0, playerids, 0, ccount);
			}
		}

		Utils.copyBytes(GameMain.getPlayerRecord(playerids[MathUtils.random(0, playerids.length)]), 0, playerData, 0, 105);
		int quality = MathUtils.random(0, 100);
		// Quality draws below 2 and below 28 produce the extreme bands; all others fall in
		// 173..190.
		if(quality<2) {
			quality = (MathUtils.abs(MathUtils.nextInt())%2 == 0 ? MathUtils.random(158, 165) : MathUtils.random(198,204));
		}else if(quality < 28) {
			quality = (MathUtils.abs(MathUtils.nextInt())%2 == 0 ? MathUtils.random(165, 173) : MathUtils.random(190,198));
		}else {
			quality = MathUtils.random(173,190);
		}
		playerData[42] = (byte)(quality);
		int bestGlobal = MathUtils.random(100, 111);
		bestGlobal = playerData[42] - bestGlobal;
		playerData[43] = (byte)(bestGlobal);
		playerData[27] = 0;

		playerData[45] = -1;
		playerData[46] = -1;

		playerData[49] = getPrimaryGroup(groupid);
		playerData[50] = getSecondaryGroup(groupid);

		if (playerId < 0 ){
			playerId = randomPlayerId();
		}
		// The player id is stored with 4096 added, as a short at bytes 47..48.
		GameMain.writeShort(playerData, 47, (short) (playerId + 4096));
		int tableIndex = normalizePlayerId(playerId);
		playerData[40] = packTableEntry(tableIndex);

		byte[] btStats = buildStats(tableIndex, true, true);
		System.arraycopy(btStats, 0, playerData, 105, 66);
		return playerData ;
	}
	private static int[] sortedOrder;
	private static int[] sortValues;
	private static int[] sortedIndex;
	private static boolean pendingSelect;
	/** The search's found players (TeamSelectScreen), 171 bytes each; the list draws their names from it as auctionPlayers. */
	public static byte[] playerBuffer = auctionPlayers = new byte[50 * 171];
	private static int defaultWidth;
	private static byte[] templateRecord2 = templateRecord;
	private static int lastSortType;
	private static int sortReversed2;

/**
 * Reads and draws player slot data that is stored as fixed-layout byte blobs, and writes values
 * back into saveBuffer.
 */
    /**
     * True after loadSlot assigned ids, false after it restored a full blob; the marker-id path
     * leaves it unchanged.
     */
    public static boolean usingFallback;


    // A blob of the full slot size holds a saved player; anything else holds the ids to assign.
    public static void loadSlot(byte[] energy, int slot) {
        // Both ids stay -1 unless they are read or replaced below.
        int posId = -1;
        int id = -1;
        // A null blob also takes this path, so the reads below throw and the fallback is used.
        if (energy == null || energy.length != 5364) {
            try {
                // If either read throws, posId becomes the first level-1 slot; id stays -1 when
                // the first read failed.
                posId = GameState2.readIntAt(energy, 0);
                id = GameState2.readIntAt(energy, 4);
            } catch (Exception ex) {
                posId = getSlotsForLevel(1)[0];
            }

            GameState.slotPlayerIds[slot] = posId;
            GameState.setSlotPlayerWithId(slot, posId, 0, id);
            usingFallback = true;
        } else {
            int plId = -1;
            // A full-size blob whose first byte is -1 only carries an id in bytes 1-2, low byte
            // first: FF 34 12 gives 0x1234 = 4660.
            if (energy[0] == -1) {
                plId = (energy[1] & 0xff) | ((energy[2] & 0xff) << 8);
                GameState.slotPlayerIds[slot] = plId;
                GameState.setSlotPlayer(slot, plId, 0);
                // Returning here skips the name refresh and leaves usingFallback as it was.
                return;
            }
            restoreSlot(energy, slot);
            // -2 marks the slot as restored from a full blob rather than holding a plain id.
            GameState.slotPlayerIds[slot] = -2;
            usingFallback = false;
        }

        // Runs after both the id path and the full restore, so the name always follows the slot's
        // new content.
        GameState.slotPlayerNames[slot] = AccountManager.sanitizeName(getPlayerNameRaw(slot));
    }

    /**
     * Byte 21 holds the number of string pairs; each pair takes 66 bytes from offset 90, split
     * into two 33-byte fields.
     */
    private static String[] readStrings(byte[] blob) {
        String[] result = new String[blob[21] << 1];
        for (int i = 0; i < result.length; i++) {
            // Example: i = 3 is the second field of pair 1, at 90 + 66 + 33 = 189.
            int offset = 90 + ((i >> 1) * 66) + ((i % 2) * 33);
            int length = blob[offset];

            // Length -2 means an int follows instead of text, shown with a leading "-". Any other
            // negative length leaves the entry null.
            if (length == -2) {
                result[i] = "-" + GameState2.readIntAt(blob, offset + 1);
            } else if (length >= 0) {
                byte[] stringBytes = new byte[length];
                System.arraycopy(blob, offset + 1, stringBytes, 0, length);
                result[i] = decodeText(stringBytes);
            }
        }

        return result;
    }

    /**
     * Reads bytes 2..5 as a big-endian int, so data needs at least 6 bytes. Null gives 0.
     */
    public static int readInt(byte[] data) {
        int value = 0;

        if (data != null) {
            for (int j = 0; j < 4; j++) {
                value |= data[j + 2] & 0xff;
                // The shift happens only between bytes, so the last byte stays in the low 8 bits.
                // For example, 00 00 01 02 gives 258.
                if (j < 3) {
                    value <<= 8;
                }
            }
        }

        return value;
    }

    // Uses the fixed text id stored in the blob, or else builds the description from the player's stats.
    public static String buildDescription(byte[] blob, int totalRating) {
        byte textIdHigh = blob[45];
        byte textIdLow = blob[46];
        // Bytes 45 and 46 form a text id, high byte first. It is used only when neither byte is -1
        // (0xFF).
        int iconChemistry = ((textIdHigh & 0xff) << 8) | (textIdLow & 0xff);

        if (-1 != textIdHigh && -1 != textIdLow) {
            GameState.descriptionText = GameState.getText(iconChemistry);
        } else {
            int position = GameState.statValue(blob[41]);
            int featureFlags = readFeatureFlags(blob);
            int recipe = blob[34];
            int stat7 = GameState.statValue(blob[7]);
            int stat12 = GameState.statValue(blob[12]);
            int stat10 = GameState.statValue(blob[10]);
            int stat9 = GameState.statValue(blob[9]);
            int stat13 = GameState.statValue(blob[13]);
            int stat19 = GameState.statValue(blob[19]);
            int stat21 = GameState.statValue(blob[21]);
            int stat15 = GameState.statValue(blob[15]);
            int stat20 = GameState.statValue(blob[20]);
            int stat14 = GameState.statValue(blob[14]);
            int stat4 = GameState.statValue(blob[4]);
            int stat5 = GameState.statValue(blob[5]);
            int stat6 = GameState.statValue(blob[6]);
            int stat8 = GameState.statValue(blob[8]);
            int stat3 = GameState.statValue(blob[3]);
            int stat11 = GameState.statValue(blob[11]);
            int stat16 = GameState.statValue(blob[16]);
            int stat17 = GameState.statValue(blob[17]);
            int stat18 = GameState.statValue(blob[18]);
            int stat38 = GameState.statValue(blob[38]);
            int stat39 = GameState.statValue(blob[39]);
            int stat37 = GameState.statValue(blob[37]);
            int rating23 = computeRating(blob, 23, false);
            int rating2 = computeRating(blob, 2, false);
            int rating22 = computeRating(blob, 22, false);
            int rating1 = computeRating(blob, 1, false);
            int rating0 = computeRating(blob, 0, false);

            String posKey = getPositionText(blob);
            // Builds two parts joined by a space: a position/rating sentence, then a sentence
            // chosen by recipe, stats and feature flags.
            GameState.descriptionText = "";

            // Branches are tried in order and the first match wins. For example, position 22 with
            // rating 85 gets 6145, not 6146.
            if (position >= 25 && position < 34 && totalRating >= 84) {
                GameState.descriptionText = GameState.descriptionText + GameState.formatText(GameState.getText(6144), posKey);
            } else if (position < 25 && totalRating >= 83) {
                GameState.descriptionText = GameState.descriptionText + GameState.formatText(GameState.getText(6145), posKey);
            } else if (position > 20 && position < 30 && totalRating >= 80) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6146);
            } else if (position > 31 && totalRating > 84) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6147);
            } else if (position < 21 && totalRating > 79) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6148);
            } else if (recipe == 0 && position >= 30) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6149);
            } else if (recipe == 0 && position < 30) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6150);
            } else if (position < 30 && totalRating > 70) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6151);
            } else if (position > 20 && totalRating < 70) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6152);
            } else if (position >= 26 && position <= 32) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6153);
            } else {
                if (totalRating > 70) {
                    GameState.descriptionText = GameState.descriptionText + GameState.getText(6154);
                } else {
                    GameState.descriptionText = GameState.descriptionText + GameState.getText(6155);
                }
            }
            // The space is added even if the second chain below matches nothing, which leaves a
            // trailing space.
            GameState.descriptionText = GameState.descriptionText + " ";

            // Each flag test checks one bit of readFeatureFlags, so the same stats can lead to
            // different texts depending on the bits.
            if (recipe == 8 && stat3 > 85 && stat5 > 85 && stat4 > 85 && stat6 > 80) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6156);
            } else if (recipe == 0 && stat19 > 85 && (featureFlags & 0x80) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6157);
            } else if (stat10 > 70 && stat39 > 85 && stat5 > 85 && (featureFlags & 4) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6158);
            } else if (stat10 > 85 && stat12 > 85 && (featureFlags & 0x2000) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6159);
            } else if (stat3 > 85 && rating2 > 85 && stat37 > 85 && (featureFlags & 0x10) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6160);
            } else if (stat14 >= 85 && (featureFlags & 0x200) != 0 && (featureFlags & 2) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6161);
            } else if (stat4 > 85 && rating22 > 85 && stat38 > 85 && (featureFlags & 8) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6162);
            } else if (stat11 > 80 && stat39 > 80 && (0x40000 & featureFlags) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6163);
            } else if (rating1 > 85 && stat18 > 85 && (featureFlags & 0x20) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6164);
            } else if (stat13 > 85 && (featureFlags & 0x800) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6165);
            } else if ((recipe == 5 || recipe == 3 || recipe == 4 || recipe == 2)
                && stat7 >= 85 && stat8 >= 85 && (featureFlags & 0x100) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6166);
            } else if (rating1 > 85 && stat18 > 85 && (0x10000 & featureFlags) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6167);
            } else if (totalRating < 70 && stat12 < 70 && (featureFlags & 0x1000) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6168);
            } else if (rating2 > 85 && stat4 > 85 && (0x80000 & featureFlags) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6169);
            } else if (stat15 > 80 && stat6 >= 80 && rating23 > 80 && (featureFlags & 0x40) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6170);
            } else if (recipe == 8 && stat5 >= 85 && rating0 > 80 && (featureFlags & 1) != 0) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6171);
            } else if (recipe == 10 && stat11 >= 70 && stat4 >= 70) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6172);
            } else if ((recipe == 7 || recipe == 6) && stat16 > 75 && stat4 > 70) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6173);
            } else if (recipe == 8 && stat17 > 75 && stat12 > 80) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6174);
            } else if (recipe == 8 && stat5 > 80 && stat4 > 80) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6175);
            } else if (recipe == 8 && stat3 > 80 && stat13 > 80) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6176);
            } else if ((recipe == 7 || recipe == 6) && stat18 > 75 && stat12 > 70) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6177);
            } else if (recipe == 0 && stat20 > stat21) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6178);
            } else if (recipe == 0 && stat20 <= stat21) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6179);
            } else if (recipe == 10 && stat16 > stat18) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6180);
            } else if (recipe == 10 && stat16 <= stat18) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6181);
            } else if ((recipe == 12 || recipe == 11 || recipe == 14 || recipe == 13) && stat38 < 70) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6182);
            } else if ((recipe == 12 || recipe == 11 || recipe == 14 || recipe == 13) && stat38 >= 70) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6183);
            } else if ((recipe == 7 || recipe == 6) && stat4 > stat16 && rating0 > rating1) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6184);
            } else if ((recipe == 7 || recipe == 6) && stat4 > stat16 && rating0 <= rating1) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6185);
            } else if ((recipe == 7 || recipe == 6) && stat4 <= stat16) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6186);
            } else if (recipe == 1 && stat4 > stat5) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6187);
            } else if (recipe == 1 && stat4 <= stat5) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6188);
            } else if (recipe == 8 && stat5 > stat9) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6189);
            } else if (recipe == 8 && stat5 <= stat9) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6190);
            } else if ((recipe == 5 || recipe == 3 || recipe == 4 || recipe == 2) && stat5 >= stat4) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6191);
            } else if ((recipe == 5 || recipe == 3 || recipe == 4 || recipe == 2) && stat5 < stat4) {
                GameState.descriptionText = GameState.descriptionText + GameState.getText(6192);
            }
        }
        return GameState.descriptionText;
    }

    /**
     * Slots 0..3 write to fixed offsets that are not in slot order (slot 3 -> 5323). Any other
     * slot writes nothing.
     */
    public static void writeSlotValue(int slot, int value, boolean autoSave) {
        int offset = -1;
        switch (slot) {
            case 0:
                offset = 5310;
                break;
            case 1:
                offset = 5345;
                break;
            case 2:
                offset = 5355;
                break;
            case 3:
                offset = 5323;
                break;
            default:
                offset = -1;
                break;
        }

        if (offset != -1) {
            GameState2.writeIntAt(saveBuffer, offset, value);
        }
        // Saving happens when asked, even if the slot was out of range and nothing was written.
        if (autoSave) {
            saveMyTeam();
        }
    }

/**
 * All state is static and shared. saveBuffer and the season tables must be set up before the
 * readers and writers here run.
 */
    private static String[] descriptions = new String[19];
    private static byte[][] flags2 = new byte[19][5];
    public static boolean initialized2;
    private static int bonusA;
    private static int bonusB;
    private static int bonusC;
    public static Counter counterA = new Counter(0);
    public static Counter counterC = new Counter(0);
    public static Counter counterD = new Counter(0);
    private static boolean dirty;

    /**
     * Returns 200 when an exception occurs before uploadProfile gives a result, because every
     * exception is caught here. Team fields are added only when a team save exists.
     */
    public static int uploadProfileData() {
        int err = 200;
        GameState.logLine();
        try {
            AccountManager.beginProfileBatch();
            GameState.logLine();
            if (hasMyTeamSave()) {
                GameState.logLine();
                StringBuffer strbuff = new StringBuffer("++++++++++ getMyPrestige : ");
                strbuff.append(getPrestige());
                GameState.logLine();
                AccountManager.putCustomInt(AccountManager.jsonG, "_tLevel", getPrestige());
                AccountManager.putCustomInt(AccountManager.jsonG, "level", getPrestige());
                strbuff = new StringBuffer("++++++++++ getMyOnlineInfoJson : ");
                strbuff.append(getOnlineInfoJson());
                GameState.logLine();
                if (AccountManager.putCustomObject(AccountManager.jsonG, "_teamDataKey", getOnlineInfoJson())) {
                    // "_tLevel" is put again under the plain key only when the team object was
                    // accepted. The version field "_verD" goes with it.
                    AccountManager.jsonG.put("_tLevel", getPrestige());
                    AccountManager.putCustomInt(AccountManager.jsonG, "_verD", (int) GameState2.getRawTime());
                }
                strbuff = new StringBuffer("++++++++++ getMyDivision : ");
                strbuff.append(getDivisionString());
                GameState.logLine();
                AccountManager.putCustomString(AccountManager.jsonG, "_division", getDivisionString());
                strbuff = new StringBuffer("++++++++++ s_myTeamOverallLevel : ");
                strbuff.append(tierIndex);
                GameState.logLine();
                AccountManager.putCustomInt(AccountManager.jsonG, "_overallLevel", tierIndex);
                AccountManager.putCustomInt(AccountManager.jsonG, "_OptOverallLevel", tierIndex);
                AccountManager.putCustomInt(AccountManager.jsonG, "level", getPrestige());
                strbuff = new StringBuffer("++++++++++ getMyScialInfoString : ");
                strbuff.append(getSeasonInfo());
                GameState.logLine();
                AccountManager.putCustomObject(AccountManager.jsonG, "_scialKey", getSeasonInfo());
            }
            // Gender value 2 means nothing is sent; 0 sends "male" and any other value sends
            // "female".
            if (AccountManager.gender != 2) {
                AccountManager.putCustomString(AccountManager.jsonG, "gender", AccountManager.gender == 0 ? "male" : "female");
            }
            if (AccountManager.countY != 0) {
                Locale currentLocale = new Locale("en");
                Calendar rightNow = Calendar.getInstance(Locale.US);
                rightNow.setTime(new Date());
                SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", currentLocale);
                rightNow.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                // Calendar fields 1, 11, 12 and 13 are YEAR, HOUR_OF_DAY, MINUTE and SECOND. The
                // year goes back by countY and the time is set to 00:00:00, with a literal "Z"
                // appended after formatting.
                rightNow.set(1, rightNow.get(1) - AccountManager.countY);
                rightNow.set(11, 0);
                rightNow.set(12, 0);
                rightNow.set(13, 0);
                String s2 = simpledateformat.format(rightNow.getTime());
                AccountManager.putCustomString(AccountManager.jsonG, "birthdate", (new StringBuffer()).append(s2).append("Z").toString());
            }
            if (AccountManager.jsonC != null) {
                AccountManager.putCustomString(AccountManager.jsonG, "_linkKey", AccountManager.jsonC);
            }
            AccountManager.putCustomInt(AccountManager.jsonG, "total_playtime", GameState.totalPlaytime);
            AccountManager.buildSaveData();
            err = AccountManager.uploadProfile(AccountManager.jsonG);
            StringBuffer strbuff = new StringBuffer("++++++++++ s_batchDataForProfile : ");
            strbuff.append(AccountManager.jsonG.toString());
            GameState.logLine();
        } catch (Exception exception) {
        }
        StringBuffer strbuff = new StringBuffer("++++++++++ err : ");
        strbuff.append(err);
        GameState.logLine();
        GameState.logLine();
        return err;
    }

    /**
     * The names are the keys from uploadProfileData with a "CUSTOM_" prefix, plus two more. An
     * exception skips the remaining calls without any signal.
     */
    public static void clearCustomKeys() {
        try {
            android.support.a.a.c("CUSTOM__tLevel");
            android.support.a.a.c("CUSTOM__teamDataKey");
            android.support.a.a.c("CUSTOM__verD");
            android.support.a.a.c("CUSTOM__division");
            android.support.a.a.c("CUSTOM__overallLevel");
            android.support.a.a.c("CUSTOM__OptOverallLevel");
            android.support.a.a.c("CUSTOM__scialKey");
            android.support.a.a.c("CUSTOM_gender");
            android.support.a.a.c("CUSTOM_birthdate");
            android.support.a.a.c("CUSTOM__linkKey");
            android.support.a.a.c("CUSTOM__inventory");
            android.support.a.a.c("CUSTOM_RF19_FRIEND_LB");
        } catch (Exception e) {
        }
    }

    /**
     * A JSONException leaves the object holding only the cups put before it.
     */
    public static JSONObject getSeasonInfo() {
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("season_league", GameState.getCupScore(0));
            jsonobject.put("season_cup", GameState.getCupScore(1));
            jsonobject.put("international_cup", GameState.getCupScore(2));
        } catch (JSONException jsonexception) {
        }
        return jsonobject;
    }

    /**
     * Writes the current difficulty into byte 15 first, so "div" reports the live value rather
     * than the stored one. If anything throws, the method returns the object built so far, without
     * the fields appended through the buffer.
     */
    private static JSONObject getOnlineInfoJson() {
        saveBuffer[15] = (byte) difficulty.getValue();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("tn", GameState.readString(saveBuffer, 0));
            jsonobject.put("texp", getTeamExp());
            jsonobject.put("un", GameState.readString(saveBuffer, 7));
            jsonobject.put("div", saveBuffer[15]);
            jsonobject.put("fm", saveBuffer[16]);
            jsonobject.put("pNo", saveBuffer[21]);
            jsonobject.put("fnm", getTeamName());
            jsonobject.put("snm", getShortCode());
            jsonobject.put("unm", getStadiumName());
            jsonobject.put("i_att", GameState2.readShort(saveBuffer, 58));
            jsonobject.put("i_def", GameState2.readShort(saveBuffer, 60));
            jsonobject.put("i_body", GameState2.readShort(saveBuffer, 62));
            jsonobject.put("i_mov", GameState2.readShort(saveBuffer, 64));
            jsonobject.put("i_tech", GameState2.readShort(saveBuffer, 66));
            jsonobject.put("i_men", GameState2.readShort(saveBuffer, 68));
            jsonobject.put("i_gk", GameState2.readShort(saveBuffer, 70));
            StringBuffer strbuff = new StringBuffer(jsonobject.toString());
            android.support.a.a.a(strbuff, "tactics", saveBuffer, 17, 4);
            byte message = 49;
            // 18 bytes (9 << 1) from offset 72 cover bytes 72..89, the block that mirrorDigits
            // fills.
            android.support.a.a.a(strbuff, "uni", saveBuffer, 72, 9 << 1);
            // The roster block at 5219 is the one syncTeamData copies in. Its length is the team
            // count in byte 21.
            android.support.a.a.a(strbuff, "subN", saveBuffer, 5219, saveBuffer[21]);
            byte obj[] = new byte[message];
            // Player records are 105 bytes apart from 2069, so player 2 starts at 2279. Only the
            // first 49 bytes are sent, with byte 27 zeroed in the copy.
            for (int i = 0; i < saveBuffer[21]; i++) {
                System.arraycopy(saveBuffer, 2069 + 105 * i, obj, 0, message);
                obj[27] = 0;
                android.support.a.a.a(strbuff, new StringBuffer("pd").append(i).toString(), obj, 0, message);
            }
            android.support.a.a.a(strbuff, "flag", saveBuffer, 10, 5);
            android.support.a.a.a(strbuff, "pn", readStrings(saveBuffer), 0, readStrings(saveBuffer).length);
            jsonobject = new JSONObject(strbuff.toString());
        } catch (Exception exception) {
        }
        return jsonobject;
    }

    /**
     * Only the 19 slots in cachedObjects that are still null get filled. refreshState runs only
     * when at least one slot was empty.
     */
    private static void refreshTeamSlots() {
        int emptyCount = 0;
        for (int i = 0; i < 19; i++) {
            if (cachedObjects[i] == null) {
                emptyCount++;
            }
        }
        if (emptyCount > 0) {
            // When more than one order entry is -1, orders are rebuilt for all three levels. The
            // current level gets ids for its empty slots, and the others get 20 fresh indices from
            // pickUniqueIndices(20, d + 1).
            if (hasMissingSlots()) {
                for (int d = 0; d < 3; d++) {
                    if (d == difficulty.getValue()) {
                        int ids[] = getSlotsForLevel(emptyCount);
                        emptyCount = 0;
                        for (int i = 0; i < 19; i++) {
                            if (cachedObjects[i] == null) {
                                levelOrder[d][i] = ids[emptyCount];
                                cachedObjects[i] = createNpcJson(ids[(emptyCount++)], -1);
                            }
                        }

                    } else {
                        int roster[] = pickUniqueIndices(20, d + 1);
                        for (int k = 0; k < 20; k++) {
                            levelOrder[d][k] = roster[k];
                        }
                    }
                }

            } else {
                // Otherwise the empty slots are filled from the stored order for the current
                // difficulty.
                for (int j = 0; j < 19; j++) {
                    if (cachedObjects[j] == null) {
                        cachedObjects[j] = createNpcJson(levelOrder[difficulty.getValue()][j], -1);
                    }
                }

            }
            GameState.refreshState();
        }
    }

    private static boolean hasMissingSlots() {
        int missingCount = 0;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 20; j++) {
                if (levelOrder[i][j] == -1) {
                    missingCount++;
                }
            }

        }

        // A single -1 entry across the 3 × 20 table does not count as missing. It takes two or
        // more.
        return missingCount > 1;
    }

    // Copies the first uniform bytes and repeats them over the remaining uniform slots
    static void mirrorDigits() {
        for (int i = 0; i < 8; i++) {
            saveBuffer[i + 72] = digitSlots[i];
        }

        // Bytes 80, 84 and 88 repeat the pair at 74..75, and bytes 82 and 86 repeat the pair at
        // 72..73.
        saveBuffer[80] = saveBuffer[74];
        saveBuffer[82] = saveBuffer[72];
        saveBuffer[84] = saveBuffer[74];
        saveBuffer[86] = saveBuffer[72];
        saveBuffer[88] = saveBuffer[74];
        saveBuffer[81] = saveBuffer[75];
        saveBuffer[83] = saveBuffer[73];
        saveBuffer[85] = saveBuffer[75];
        saveBuffer[87] = saveBuffer[73];
        saveBuffer[89] = saveBuffer[75];
    }

    private static String getBenchDescription() {
        return describeBenchIds(30);
    }

    /**
     * Always returns true. A missing index is only logged.
     */
    private static boolean verifyLineup() {
        int count = getTeamCount();
        String ids = describeBenchIds(count);
        for (int i = 0; i < count; i++) {
            if (ids.indexOf((new StringBuffer()).append(i).toString()) < 0) {
                StringBuffer strbuff = new StringBuffer("!!!team line up is wrong!!! Missing  ");
                strbuff.append(i);
                GameState.logLine();
            }
        }

        return true;
    }

    /**
     * Codes 81..95 move up by 9 (81 → 90, 95 → 104). Codes 96 and above map from 297 (96 → 297,
     * 100 → 301). Lower codes are unchanged.
     */
    private static int getSeasonValue() {
        int v = GameState.getSeasonCode(0, 134);
        if (v >= 81 && v <= 95) {
            v += 9;
        } else if (v >= 96) {
            v -= 96;
            v += 297;
        }
        return v;
    }

    public static int getDifficulty() {
        return difficulty.getValue();
    }

    /**
     * The division id plus one, as text: id 0 gives "1".
     */
    public static String getDivisionString() {
        return (new StringBuffer()).append(Dismissable.divisionIds[difficulty.getValue()] + 1).toString();
    }

    /**
     * pendingTeamCount is a cache: 1 means a team save is known to exist, and -1 means it is known
     * to be absent. Any other value makes the method check storage. Once it is -1, storage is not
     * checked again.
     */
    public static boolean hasMyTeamSave() {
        if (pendingTeamCount != 1) {
            if (pendingTeamCount == -1) {
                return false;
            }
            if (GameState.loadOrStore(false, null, "GAME_save_myTeam") != null) {
                pendingTeamCount = 1;

            } else {
                // With no main save, the temporary copy is promoted by writing it under the main
                // key before reporting success.
                byte copyData[] = GameState.loadOrStore(false, null, "CUSTOM_save_myTeam_tmp");
                if (copyData != null) {
                    GameState.loadOrStore(true, copyData, "GAME_save_myTeam");
                    pendingTeamCount = 1;
                } else {
                    pendingTeamCount = -1;
                    return false;
                }
            }
        }
        return true;
    }

    private static int getTeamExp() {
        return saveBuffer == null ? 0 : readInt(saveBuffer);
    }

    public static int getPrestige() {
        return findTierIndex(getTeamExp());
    }

    public static int getLevelCounter() {
        return levelCounter.getValue();
    }

    /**
     * Indices 0..24 and 37..39 are read as unsigned bytes. All others keep Java's signed byte
     * value.
     */
    private static int readTeamByte(byte arr[], int pos) {
        int index = byteIndex(pos);
        if ((index < 0 || index > 24) && (index < 37 || index > 39)) {
            return normalizeByte(arr[index]);
        } else {
            return normalizeByte(GameState.unsignedByte(arr[index]));
        }
    }

    /**
     * Two 0xFF bytes at 47 and 48 mark an unset name, which gives an empty string.
     */
    public static String readName(byte arr[]) {
        byte first = arr[47];
        byte second = arr[48];
        if (first == -1 && second == -1) {
            return "";
        } else {
            return GameState.trimText(GameState.readString(arr, 47));
        }
    }

    /**
     * The position always comes from layout entry (27, 24). Only extra changes it, by shifting the
     * y value.
     */
    public static void drawPanel(int layerId, int alignment, int width, int height, int extra) {
        drawPositionLabel(layerId, CanvasDraw.getLayoutValue(27, 24, 2), CanvasDraw.getLayoutValue(27, 24, 3) + extra);
    }

    private static void drawPanelAt(int layerId, int alignment, int width, int height, int offsetX, int offsetY) {
        drawRegion(CanvasDraw.getLayoutValue(layerId, alignment, 2) + offsetX, CanvasDraw.getLayoutValue(layerId, alignment, 3) + offsetY, width, height);
    }

    public static void loadSeasonMode() {
        GameState.seasonSave = GameState.loadOrStore(false, null, "GAME_save_seasonMode");
        if (GameState.seasonSave != null) {
            difficulty = GameState.readCounter(GameState.seasonSave, 0);
            pendingCount = GameState2.readByte(GameState.seasonSave, 16);
            currentLevel = GameState2.readByte(GameState.seasonSave, 33);
            counter = GameState.readCounter(GameState.seasonSave, 17);
            cursor = GameState2.readInt(GameState.seasonSave, 34);
            // The starting offset and every step below must stay in line with saveSeasonMode. Any
            // drift shifts all later fields.
            int i = 4 << 3 | 6;
            for (int j = 0; j < 4; j++) {
                enabledFlags[j] = GameState2.readByte(GameState.seasonSave, i++) == 1;
            }

            for (int k = 0; k < 5; k++) {
                statusFlags[k] = GameState2.readByte(GameState.seasonSave, i++);
            }

            for (int l = 0; l < 4; l++) {
                slotValues[l] = GameState2.readInt(GameState.seasonSave, i);
                i += 4;
            }

            for (int i1 = 0; i1 < 4; i1++) {
                slotCounters[i1] = GameState2.readByte(GameState.seasonSave, i++);
            }

            for (int j1 = 0; j1 < 20; j1++) {
                for (int k1 = 0; k1 < 20; k1++) {
                    pairCounts[j1][k1] = GameState2.readByte(GameState.seasonSave, i++);
                }

            }

            for (int l1 = 0; l1 < 20; l1++) {
                for (int i2 = 0; i2 < 40; i2++) {
                    moveHistory[l1][i2] = GameState2.readByte(GameState.seasonSave, i++);
                }

            }

            for (int j2 = 0; j2 < 20; j2++) {
                for (int k2 = 0; k2 < 4; k2++) {
                    counts[j2][k2] = GameState2.readInt(GameState.seasonSave, i);
                    i += 4;
                }

            }

            // Must mirror saveSeasonMode: 19 labels of 12 bytes read from i without advancing it,
            // then i jumps by 228.
            int l2 = 33 - 21;
            for (int i3 = 0; i3 < 19; i3++) {
                byte tmp[] = new byte[l2];
                System.arraycopy(GameState.seasonSave, i3 * l2 + i, tmp, 0, l2);
                labelKeys[i3] = decodeText(tmp).trim();
            }

            l2 = 9;
            i += 228;
            for (int j3 = 0; j3 < 19; j3++) {
                byte tmp[] = new byte[l2];
                System.arraycopy(GameState.seasonSave, j3 * l2 + i, tmp, 0, l2);
                descriptions[j3] = decodeText(tmp).trim();
            }
            i += 171;

            for (int k3 = 0; k3 < 19; k3++) {
                for (int l3 = 0; l3 < 5; l3++) {
                    flags2[k3][l3] = GameState.seasonSave[i++];
                }

            }

            highlightIndex = GameState2.readInt(GameState.seasonSave, i);
            i += 4;
            for (int i4 = 0; i4 < 4; i4++) {
                for (int j4 = 0; j4 < 3; j4++) {
                    rangeTableB[i4][j4] = GameState2.readInt(GameState.seasonSave, i);
                    i += 4;
                }

            }

            for (int k4 = 0; k4 < 30; k4++) {
                for (int l4 = 0; l4 < 5; l4++) {
                    slotTable[k4][l4] = GameState2.readInt(GameState.seasonSave, i);
                    i += 4;
                }

            }

            for (int i5 = 0; i5 < 19; i5++) {
                for (int j5 = 0; j5 < 3; j5++) {
                    for (int k5 = 0; k5 <= 0; k5++) {
                        slotDetails[i5][j5][k5] = GameState2.readInt(GameState.seasonSave, i);
                        i += 4;
                    }

                }

            }

            counterA = GameState.readCounter(GameState.seasonSave, i);
            i += 16;
            staminaCounter = GameState.readCounter(GameState.seasonSave, i);
            i += 16;
            counterC = GameState.readCounter(GameState.seasonSave, i);
            i += 16;
            counterD = GameState.readCounter(GameState.seasonSave, i);
            i += 16;
            dirty = GameState2.readByte(GameState.seasonSave, i++) == 1;
            computeRanking();
            // Saves of this length end before the bonus fields
            if (GameState.seasonSave.length == 2194) {
                bonusA = 0;
                bonusB = 0;
                bonusC = 0;
                lastSelection = 0;
                storedCount = 0;
                selectedIndex = 0;
            } else {
                bonusA = GameState2.readInt(GameState.seasonSave, i);
                i += 4;
                bonusB = GameState2.readInt(GameState.seasonSave, i);
                i += 4;
                bonusC = GameState2.readInt(GameState.seasonSave, i);
                i += 4;
                lastSelection = GameState2.readInt(GameState.seasonSave, i);
                i += 4;
                storedCount = GameState2.readInt(GameState.seasonSave, i);
                i += 4;
                selectedIndex = GameState2.readInt(GameState.seasonSave, i);
                i += 4;
                scoreValue = GameState.readCounter(GameState.seasonSave, i);
            }
        }
    }

    public static void saveSeasonMode() {
        // Field order and widths here must match loadSeasonMode exactly, because both walk the
        // same running offset i. Unwritten bytes stay zero.
        GameState.seasonSave = new byte[3072];
        GameState.writeCounter(GameState.seasonSave, 0, difficulty);
        // pendingCount goes to byte 16 and currentLevel to byte 33, the free byte between the
        // counter at 17 (16 bytes) and cursor at 34.
        GameState2.writeByte(GameState.seasonSave, 16, (byte) pendingCount);
        GameState2.writeByte(GameState.seasonSave, 33, (byte) currentLevel);
        GameState.writeCounter(GameState.seasonSave, 17, counter);
        GameState2.writeInt(GameState.seasonSave, 34, cursor);
        // Variable fields start at byte 38 (4 << 3 | 6). Running total: flags 4, status 5, offsets
        // 16, slot counters 4, pairCounts 400, moveHistory 800, counts 320. That puts the labels
        // at 1587.
        int i = 4 << 3 | 6;
        for (int j = 0; j < 4; j++) {
            GameState2.writeByte(GameState.seasonSave, i++, (byte) (enabledFlags[j] ? 1 : 0));
        }

        for (int k = 0; k < 5; k++) {
            GameState2.writeByte(GameState.seasonSave, i++, statusFlags[k]);
        }

        for (int l = 0; l < 4; l++) {
            GameState2.writeInt(GameState.seasonSave, i, slotValues[l]);
            i += 4;
        }

        for (int i1 = 0; i1 < 4; i1++) {
            GameState2.writeByte(GameState.seasonSave, i++, (byte) slotCounters[i1]);
        }

        for (int j1 = 0; j1 < 20; j1++) {
            for (int k1 = 0; k1 < 20; k1++) {
                GameState2.writeByte(GameState.seasonSave, i++, pairCounts[j1][k1]);
            }

        }

        for (int l1 = 0; l1 < 20; l1++) {
            for (int i2 = 0; i2 < 40; i2++) {
                GameState2.writeByte(GameState.seasonSave, i++, moveHistory[l1][i2]);
            }

        }

        for (int j2 = 0; j2 < 20; j2++) {
            for (int k2 = 0; k2 < 4; k2++) {
                GameState2.writeInt(GameState.seasonSave, i, counts[j2][k2]);
                i += 4;
            }

        }

        // Labels get fixed 12-byte slots, and this loop does not move i. The i += 228 below skips
        // all 19 slots (19 × 12). Each encoded label must fit in 12 bytes, since the copy length
        // is the encoded length, not the slot width.
        int l2 = 33 - 21;
        for (int i3 = 0; i3 < 19; i3++) {
            if (labelKeys[i3] != null) {
                byte tmp[] = encodeGbk(labelKeys[i3]);
                System.arraycopy(tmp, 0, GameState.seasonSave, i3 * l2 + i, tmp.length);
            }
        }

        // Descriptions get 9-byte slots: 19 × 9 = 171, which is the i += 171 below.
        l2 = 9;
        i += 228;
        for (int j3 = 0; j3 < 19; j3++) {
            if (descriptions[j3] != null) {
                byte tmp[] = encodeGbk(descriptions[j3]);
                System.arraycopy(tmp, 0, GameState.seasonSave, j3 * l2 + i, tmp.length);
            }
        }
        i += 171;

        for (int k3 = 0; k3 < 19; k3++) {
            for (int l3 = 0; l3 < 5; l3++) {
                GameState.seasonSave[i++] = flags2[k3][l3];
            }

        }

        GameState2.writeInt(GameState.seasonSave, i, highlightIndex);
        i += 4;
        for (int i4 = 0; i4 < 4; i4++) {
            for (int j4 = 0; j4 < 3; j4++) {
                GameState2.writeInt(GameState.seasonSave, i, rangeTableB[i4][j4]);
                i += 4;
            }

        }

        for (int k4 = 0; k4 < 30; k4++) {
            for (int l4 = 0; l4 < 5; l4++) {
                GameState2.writeInt(GameState.seasonSave, i, slotTable[k4][l4]);
                i += 4;
            }

        }

        for (int i5 = 0; i5 < 19; i5++) {
            for (int j5 = 0; j5 < 3; j5++) {
                // The innermost loop runs once, so only element 0 of each slotDetails[i][j] is
                // stored.
                for (int k5 = 0; k5 <= 0; k5++) {
                    GameState2.writeInt(GameState.seasonSave, i, slotDetails[i5][j5][k5]);
                    i += 4;
                }

            }

        }

        GameState.writeCounter(GameState.seasonSave, i, counterA);
        i += 16;
        GameState.writeCounter(GameState.seasonSave, i, staminaCounter);
        i += 16;
        GameState.writeCounter(GameState.seasonSave, i, counterC);
        i += 16;
        GameState.writeCounter(GameState.seasonSave, i, counterD);
        i += 16;
        GameState2.writeByte(GameState.seasonSave, i++, (byte) (dirty ? 1 : 0));
        GameState2.writeInt(GameState.seasonSave, i, bonusA);
        i += 4;
        GameState2.writeInt(GameState.seasonSave, i, bonusB);
        i += 4;
        GameState2.writeInt(GameState.seasonSave, i, bonusC);
        i += 4;
        GameState2.writeInt(GameState.seasonSave, i, lastSelection);
        i += 4;
        GameState2.writeInt(GameState.seasonSave, i, storedCount);
        i += 4;
        GameState2.writeInt(GameState.seasonSave, i, selectedIndex);
        i += 4;
        GameState.writeCounter(GameState.seasonSave, i, scoreValue);
        GameState.loadOrStore(true, GameState.seasonSave, "GAME_save_seasonMode");
        GameState.seasonSave = null;
        // initialized2 becomes true only after a save made while the last label slot is set. It is
        // never cleared here.
        if (!initialized2 && labelKeys[18] != null) {
            initialized2 = true;
        }
    }

    /**
     * Keeps saveBuffer and playerRecords in step: byte 16 and the four squad ids at 17..20 end up
     * equal in both. Squad ids are truncated to a byte.
     */
    public static void syncTeamData() {
        System.arraycopy(GameState.teamArrays[0], 0, saveBuffer, 5219, GameState.rosterLengths[0]);
        saveBuffer[16] = (byte) GameState.rosterFlags[0];
        playerRecords[16] = (byte) GameState.rosterFlags[0];
        int squad[] = TeamData.teams[0].squadIds;
        for (int i = 0; i < 4; i++) {
            playerRecords[i + 17] = (byte) squad[i];
        }

        System.arraycopy(playerRecords, 17, saveBuffer, 17, 4);
    }

    public static void refreshSquad() {
        loadSquad(true);
    }

    public static boolean isLevel44() {
        return currentLevel == 44;
    }

    public static boolean isLevelAtLeast92() {
        return currentLevel >= 92;
    }
	private static int[][] leftSlots = GameState.matrix(3, 4, -1);
	private static int[][] rightSlots = GameState.matrix(3, 4, -1);
	private static int[] orderBuffer = new int[16];

	// The keys of the leaderboard entries.
	public static String keyValue = "value";
	private static String keyCredential = "credential";
	public static String keySlot = "slot";
	private static String keyIndex = "index";
	private static String keyRank = "rank";
	private static String jsonKey = "team";
	// the leaderboard's (134) row: its player (text), his club (name: the player's club's is getLabel(19)), his goals (value)
	static {
		textKey = keyValue;
		nameKey = jsonKey;
		valueKey = keyRank;
	}
	// the leaderboard built by buildSlotTable, null until then (MathUtil's entries are its 19 pages)
	private static JSONObject[] entries;
	private static int elapsed;
	private static int alpha;
	private static int step;
	// By training category (0-6).
	private static int[] currentRatings = new int[7];
	private static int[] lastScores = new int[7];
	static int[][] levelTable = Analytics.loadTable(145);

	public static void refreshSlots()
	{
		int offset = findSelfRank();
		int cachedTeam = difficulty.getValue();

		if (needsReload())
		{
			for (int n = 0; n < 19; n++)
			{
				cachedObjects[n] = null;
			}
			resetCache();
			syncTeamCache(true);
			loadSlots();
		}

		for (int t = 0; t < 3; t++)
		{
			if (t == difficulty.getValue())
			{
				for (int k = 0; k < 4; k++)
				{
					// The current tier's leftSlots come from rankOrder 0..3 and its rightSlots
					// from 16..19. A value of 19 marks an empty place and becomes -1.
					leftSlots[t][k] = rankOrder[k];
					if (leftSlots[t][k] == 19)
					{
						leftSlots[t][k] = -1;
					}
					else
					{
						int slot = leftSlots[t][k];
						JSONObject entry = cachedObjects[slot];
						try
						{
							leftSlots[t][k] = entry.getInt("id");
						}
						catch (Exception e)
						{
						}
					}
				}
				for (int k = 0; k < 4; k++)
				{
					rightSlots[t][k] = rankOrder[k + 16];
					if (rightSlots[t][k] == 19)
					{
						rightSlots[t][k] = -1;
					}
					else
					{
						int slot = rightSlots[t][k];
						JSONObject entry = cachedObjects[slot];
						try
						{
							rightSlots[t][k] = entry.getInt("id");
						}
						catch (Exception e)
						{
						}
					}
				}
			}
			else
			{
				// Sort this tier's entries by base value, lowest first
				int[] ids = new int[20];
				int[] c3s = new int[20];
				for (int k = 0; k < 20; k++)
				{
					ids[k] = levelOrder[t][k];
					c3s[k] = GameState.getBaseValue(ids[k]);
				}
				for (int p = 0; p < 19; p++)
				{
					for (int m = p + 1; m < 20; m++)
					{
						if (ids[m] != ids[p])
						{
							if (c3s[m] < c3s[p])
							{
								int tmp = ids[m];
								int tmpC3 = c3s[m];
								ids[m] = ids[p];
								c3s[m] = c3s[p];
								ids[p] = tmp;
								c3s[p] = tmpC3;
							}
						}
					}
				}
				for (int k = 0; k < 4; k++)
				{
					// Other tiers take their four highest base values as leftSlots: sorted
					// positions 15 to 18 (k=0 gives 19-4=15, k=3 gives 18). Index 19 is left out.
					leftSlots[t][k] = ids[19 - (4 - k)];
				}
				for (int k = 0; k < 4; k++)
				{
					// The four lowest base values, sorted positions 0 to 3, become this tier's
					// rightSlots.
					rightSlots[t][k] = ids[k];
				}
			}
		}

		// Exchange four entries between each tier and the one below it
		int[] cursor = new int[] { -1, -1 };
		for (int t = 0; t < 3; t++)
		{
			if (t < 2)
			{
				for (int k = 0; k < 4; k++)
				{
					for (int m = 0; m < 20; m++)
					{
						if (levelOrder[t][m] == leftSlots[t][k])
						{
							// If the id appears more than once, the cursor keeps the last matching
							// position.
							cursor[0] = m;
						}
					}
					for (int m = 0; m < 20; m++)
					{
						if (levelOrder[t + 1][m] == rightSlots[t + 1][k])
						{
							cursor[1] = m;
						}
					}
					int tmp = levelOrder[t + 1][cursor[1]];
					levelOrder[t + 1][cursor[1]] = levelOrder[t][cursor[0]];
					levelOrder[t][cursor[0]] = tmp;
				}
			}
		}

		// Swap any -1 into position 19 of its tier, so index 19 is the only place a -1 can end up.
		for (int t = 0; t < 3; t++)
		{
			for (int k = 0; k < 19; k++)
			{
				if (levelOrder[t][k] == -1)
				{
					int tmp = levelOrder[t][19];
					levelOrder[t][19] = levelOrder[t][k];
					levelOrder[t][k] = tmp;
				}
			}
		}

		if (FacilityScreen.getRemainingTime(0) <= 0)
		{
			int delta = getAltByte(0);
			delta = getTierValueA(delta);
			GameState2.writeInt(saveBuffer, 5318, GameState.toSaveValue(delta));
		}

		pendingCount += 1;

		// This reads cachedTeam, the tier captured before the shift below, and the column counts
		// down from rank. Rank 0 reads column 19.
		int delta = levelTable[cachedTeam][19 - offset];

		// The counter never drops below zero. A negative delta larger than the counter sets it to
		// 0.
		if (counter.getValue() + delta < 0)
		{
			counter.setValue(0);
		}
		else
		{
			counter.setValue(GameState.addSafe(counter.getValue(), delta));
		}

		// Rank 16 or worse shifts by -1, and rank below 4 shifts by +1. These match the four-entry
		// bands exchanged above.
		if (offset >= 16)
		{
			setDifficultyBit(-1);
		}
		if (offset < 4)
		{
			setDifficultyBit(1);
		}

		// Keep difficulty within 0..2, the three rows of levelOrder, leftSlots and rightSlots.
		cachedTeam = GameState.clamp(difficulty.getValue(), 0, 2);
		difficulty.setValue(cachedTeam);

		clearTables();
		for (int n = 0; n < cachedObjects.length; n++)
		{
			cachedObjects[n] = null;
		}
		syncTeamCache(true);

		for (int n = 0; n < 19; n++)
		{
			labelKeys[n] = null;
		}
		for (int n = 0; n < 19; n++)
		{
			descriptions[n] = null;
		}
		for (int n = 0; n < 19; n++)
		{
			for (int col = 0; col < 5; col++)
			{
				flags2[n][col] = 0;
			}
		}
		for (int n = 0; n < 20; n++)
		{
			for (int col = 0; col < 4; col++)
			{
				counts[n][col] = 0;
			}
		}
		clearTables();
		for (int n = 0; n < 30; n++)
		{
			playerFitness[n] = 0;
			TeamData.teams[0].fitness[n] = 0;
		}
		// The two 30-byte blocks sit back to back in the save buffer: 5249+30 = 5279.
		System.arraycopy(TeamData.teams[0].fitness, 0, saveBuffer, 5249, 30);
		System.arraycopy(playerFitness, 0, saveBuffer, 5279, 30);
		// Save runs before load, so the reload picks up the cleared fitness data.
		saveMyTeam();
		loadMyTeam();
	}

	public static int getLevelRank()
	{
		return getGroup(currentLevel);
	}

	public static void buildSlotTable()
	{
		int slot = 0;
		freeSlots = (int[][]) Array.newInstance(int.class, new int[] { getSlotCount(), 1 });
		// The first 57 entries are 19 rows times 3 saved objects. After them come getSlotCount()
		// entries built from slotTable.
		entries = new JSONObject[getSlotCount() + 57];
		int w = 0;
		for (int k = 0; k < 19; k++)
		{
			for (int s = 0; s < 3; s++)
			{
				try
				{
					JSONObject obj = new JSONObject();
					obj.put(keyValue,
							savedObjects[k * 3 + s].get(keyValue));
					obj.put(keyCredential, savedObjects[k * 3 + s]
							.get(keyCredential));
					obj.put(keySlot,
							savedObjects[k * 3 + s].get(keySlot));
					obj.put(jsonKey, savedObjects[k * 3 + s].get(jsonKey));
					obj.put(keyRank, slotDetails[k][s][0]);
					entries[w++] = obj;
				}
				catch (Exception e)
				{
				}
			}
		}
		for (int k = 57; k < entries.length; k++)
		{
			try
			{
				JSONObject obj = new JSONObject();
				obj.put(keyValue, getPlayerLastName(k - 57));
				obj.put(keyCredential, 19);
				// Slot 19 tags these entries, so freeSlots can find them again after sorting.
				obj.put(keySlot, 19);
				obj.put(jsonKey, getLabel(19));
				obj.put(keyRank, slotTable[k - 57][1]);
				entries[w++] = obj;
			}
			catch (Exception e)
			{
			}
		}

		// Sorting reorders entries, so free positions are gathered only after it. There is one
		// freeSlots row per slot-19 entry.
		sortJsonByRank();
		for (int k = 0; k < entries.length; k++)
		{
			try
			{
				if (entries[k].getInt(keySlot) == 19)
				{
					freeSlots[slot][0] = k;
					slot++;
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Orders entries by keyRank, highest first. Equal ranks are then ordered by where their
	 * keySlot sits in rankOrder, earlier first.
	 */
	private static void sortJsonByRank()
	{
		for (int i = 0; i < entries.length - 1; i++)
		{
			for (int j = i + 1; j < entries.length; j++)
			{
				try
				{
					if (entries[i].getInt(keyRank) < entries[j]
							.getInt(keyRank))
					{
						JSONObject temp = entries[i];
						entries[i] = entries[j];
						entries[j] = temp;
					}
				}
				catch (JSONException e)
				{
				}
			}
		}
		// Break rank ties by position in rankOrder
		int secondPos = 0;
		int firstPos = 0;
		for (int i = 0; i < entries.length - 1; i++)
		{
			for (int j = i + 1; j < entries.length; j++)
			{
				try
				{
					if (entries[i].getInt(keyRank) == entries[j]
							.getInt(keyRank))
					{
						for (int n = 0; n < 20; n++)
						{
							if (entries[i].getInt(keySlot) == rankOrder[n])
							{
								firstPos = n;
							}
						}
						for (int n = 0; n < 20; n++)
						{
							if (entries[j].getInt(keySlot) == rankOrder[n])
							{
								secondPos = n;
							}
						}
						if (firstPos > secondPos)
						{
							JSONObject temp = entries[i];
							entries[i] = entries[j];
							entries[j] = temp;
						}
					}
				}
				catch (JSONException e)
				{
				}
			}
		}
	}

	public static JSONObject[] collectEntries()
	{
		// There are 57 places: 19 entries times the three attributes 8, 9 and 10.
		JSONObject[] result = new JSONObject[57];
		int w = 0;
		for (int k = 0; k < 19; k++)
		{
			try
			{
				if (cachedObjects[k] == null)
				{
					// A missing cache entry triggers refreshPlayers before this entry is read.
					refreshPlayers();
				}
				if (cachedObjects[k].has("id"))
				{
					GameState.loadPlayerAttributes(cachedObjects[k].getInt("id"));
					for (int attr = 0; attr < GameState.attributeCounts[1]; attr++)
					{
						GameState.attributeValues[1][attr] = GameState
								.getPlayerAttribute(cachedObjects[k].getInt("id"), attr);
						if (attr == 8 || attr == 9 || attr == 10)
						{
							JSONObject obj = new JSONObject();
							obj.put(keyIndex, attr);
							obj.put(keyValue, GameState.attributeValues[1][attr]);
							obj.put(keyCredential, cachedObjects[k].get("id"));
							obj.put(keySlot, k);
							obj.put(jsonKey, labelKeys[k]);
							result[w] = obj;
							w++;
						}
					}
				}
				else
				{
					// Any failure here skips the rest of this entry
					try
					{
						loadSlot(packObject(cachedObjects[k]), 1);
						for (int attr = 0; attr < GameState.attributeCounts[1]; attr++)
						{
							if (attr == 8 || attr == 9 || attr == 10)
							{
								JSONObject obj = new JSONObject();
								obj.put(keyIndex, attr);
								obj.put(keySlot, k);
								obj.put(keyValue, GameState.attributeValues[1][attr]);
								obj.put(keyCredential, cachedObjects[k]
										.getString("credential"));
								obj.put(jsonKey, getPlayerNameRaw(1));
								result[w] = obj;
								w++;
							}
						}
					}
					catch (Exception e)
					{
					}
				}
			}
			catch (JSONException e)
			{
				// A JSON failure stops the whole collection. Every later place in the result stays
				// null.
				break;
			}
		}
		return result;
	}

	/**
	 * Fills orderBuffer with 15 picks and a -1, then pairs them into 8 rows of shortGrid. The -1
	 * gives one pairing an empty side.
	 */
	static void fillOrderBuffer()
	{
		int i = 0;
		int a = 0;
		int b = 0;
		int n = 0;

		buildPairOrder(1);
		a = 0;
		// Picks come from each half of pairOrder. With pairCount 10, the first half is 0..4 and
		// the second is 5..9.
		b = pairCount / 2 - 1;
		initUniqueIndices(3, a, b);
		for (i = 0; i < 3; i++)
		{
			orderBuffer[i + 0] = pairOrder[0][slotOrder[i]];
		}
		a = pairCount / 2;
		b = pairCount - 1;
		initUniqueIndices(3, a, b);
		for (i = 0; i < 3; i++)
		{
			orderBuffer[i + 3] = pairOrder[0][slotOrder[i]];
		}

		buildPairOrder(2);
		a = 0;
		b = pairCount / 2 - 1;
		initUniqueIndices(4, a, b);
		for (i = 0; i < 4; i++)
		{
			orderBuffer[i + 6] = pairOrder[0][slotOrder[i]];
		}
		a = pairCount / 2;
		b = pairCount - 1;
		initUniqueIndices(5, a, b);
		for (i = 0; i < 5; i++)
		{
			orderBuffer[i + 10] = pairOrder[0][slotOrder[i]];
		}
		// Position 15 holds -1, so drawing 16 indices from 0..15 shuffles all 15 picks together
		// with the empty marker.
		orderBuffer[20 - 5] = -1;
		a = 0;
		b = 20 - 5;
		initUniqueIndices(16, a, b);

		for (i = 0; i < 8; i++)
		{
			for (n = 0; n < 2; n++)
			{
				// Each pair goes into columns 0 and 2 of its shortGrid row.
				shortGrid[i][n == 1 ? 2 : 0] = (short) orderBuffer[slotOrder[i
						* 2 + n]];
			}
		}

		GameState.applyPairings();
	}

	public static void applyLevel()
	{
		loadItemId(currentLevel);
	}

	private static void updateEffects()
	{
		switch (phase)
		{
		case 0:
			resetEffectTimers();
			break;
		case 1:
			elapsed += GameState.frameDelta;

			// Alpha fades linearly from 255 to 0 over 1500 units of elapsed. For example, elapsed
			// 750 gives 255 - 127 = 128.
			alpha = 255 - elapsed * 255 / 1500;
			alpha = (alpha < 0) ? 0 : alpha;
			new BoundedValue();
			new BoundedValue();
			int count = countActiveSlots(categoryIndex);
			for (int i = 0; i < count; i++)
			{
				effectCounters[i * 6].getValue();
				BoundedValue crtExp = effectCounters[i * 6 + 1];
				int crtAbility = effectCounters[i * 6 + 3].getValue();
				BoundedValue expTotal = effectCounters[i * 6 + 2];
				BoundedValue expAddingTotal = effectCounters[i * 6 + 5];

				new StringBuffer("DEBUG GG JEMBUT             ")
						.append(" --- crtExp : ").append(crtExp.getValue())
						.append(" --- crtAbility :")
						.append(crtAbility)
						.append(" --- expAddingTotal :")
						.append(expAddingTotal.getValue());
				GameState.debugPrint();

				// -2 marks a counter that has finished adding
				if (-2 != expAddingTotal.getValue())
				{
					// A leftover negative total counts as zero before stepping.
					expAddingTotal.setValue(expAddingTotal.getValue() < 0 ? 0
							: expAddingTotal.getValue());
					int expMax = getMaxValue(crtAbility);

					expAddingTotal.add(step);
					// On overshoot, the last step is undone and only the remainder to expTotal is
					// added. The total is then set to -2 so it stops.
					if (expAddingTotal.getValue() > expTotal.getValue())
					{
						expAddingTotal.subtract(step);
						crtExp.addFrom(expTotal.minus(expAddingTotal));
						expAddingTotal.setValue(-2);
					}
					else
					{
						crtExp.add(step);
					}

					// At most one ability level is gained per tick. The excess experience carries
					// into the next level.
					if (crtExp.getValue() > expMax)
					{
						crtAbility++;
						crtExp.subtract(expMax);
					}

					new StringBuffer("DEBUG GG KONTOL             ")
							.append(" --- crtExp : ").append(crtExp.getValue())
							.append(" --- crtAbility :")
							.append(crtAbility)
							.append(" --- expAddingTotal :")
							.append(expAddingTotal.getValue());
					GameState.debugPrint();

					effectCounters[i * 6 + 1] = crtExp;
					effectCounters[i * 6 + 3].setValue(crtAbility);
					effectCounters[i * 6 + 5] = expAddingTotal;
				}
			}
			// Phase 2 runs on the next call. It rolls results and returns to phase 0.
			if (elapsed > 1500)
			{
				phase = 2;
			}
			break;
		case 2:
			rollResults(categoryIndex);
			phase = 0;
			break;
		}
	}

	private static void resetEffectTimers()
	{
		elapsed = 0;
		alpha = 255;
	}

	private static void drawSlots()
	{
		if (categoryIndex != -1)
		{
			if (!hasActiveStatus(currentRecord))
			{
				// Type is 1 when record byte 34 is 0. Categories 0 and 6 are swapped to fit the
				// type, and both read rating index 0.
				int type = currentRecord[34] == 0 ? 1 : 0;
				int crtIdx;

				if (type == 0 && categoryIndex == 6)
				{
					crtIdx = 0;
					categoryIndex = 0;
				}
				else if (type != 0 && categoryIndex == 0)
				{
					crtIdx = 0;
					categoryIndex = 6;
				}
				else if (type != 0 && categoryIndex == 6)
				{
					crtIdx = 0;
				}
				else
				{
					crtIdx = categoryIndex;
				}
				// A pending flag skips the animation: results are rolled at once before drawing.
				if (pendingFlag)
				{
					pendingFlag = false;
					phase = 2;
					updateEffects();
				}

				int crtSlotCount = countActiveSlots(categoryIndex);
				CanvasDraw.setText(GameState.getText(Dismissable.categoryLabels[categoryIndex]), CanvasDraw.currentLayout, 23);
				CanvasDraw.setElementParam(CanvasDraw.currentLayout, 21, 9, AppConfig.getRatingColor(currentRatings[crtIdx]));
				CanvasDraw.setText(new StringBuffer().append(currentRatings[crtIdx]).toString(), CanvasDraw.currentLayout, 21);

				CanvasDraw.drawElement(CanvasDraw.currentLayout, 20, 0, 0);
				if (currentRatings[crtIdx] != lastScores[crtIdx])
				{
					// In phase 0 the shown score catches up to the rating. In phases 1 and 2 the
					// difference is shown instead.
					switch (phase)
					{
					case 0:
						lastScores[crtIdx] = currentRatings[crtIdx];
						break;
					case 1:
					case 2:
						CanvasDraw.setText(GameState.formatDelta(currentRatings[crtIdx] - lastScores[crtIdx]), 83, 22);
						break;
					}
				}

				// The row spacing is the vertical distance between elements 101 and 92. Row n is
				// drawn at stride * n.
				int stride = CanvasDraw.getElementParam(CanvasDraw.currentLayout, 101, 3) - CanvasDraw.getElementParam(CanvasDraw.currentLayout, 92, 3);
				for (int n = 0; n < crtSlotCount; n++)
				{
					// Stat ids map to odd effect ids from 51 up. For example, stat 2 gives 55.
					int effectId = (effectCounters[n * 6].getValue() << 1) + 51;
					BoundedValue crtExp = effectCounters[n * 6 + 1];
					BoundedValue crtScore = effectCounters[n * 6 + 3];
					BoundedValue expAddingTotal = effectCounters[n * 6 + 5];
					int curY = stride * n;
					int rawValue = getStatIndex(effectId);
					boolean isEnemy = currentRecord[34] == 0;
					int targetScore = computeRating(currentRecord, rawValue, isEnemy);

					String statLabel = "";
					switch(effectId) {
						case 51:
							statLabel = GameState.getText(120);
							break;
						case 53:
							statLabel = GameState.getText(121);
							break;
						case 55:
							statLabel = GameState.getText(2662);
							break;
						case 57:
							statLabel = GameState.getText(129);
							break;
						case 59:
							statLabel = GameState.getText(131);
							break;
						case 61:
							statLabel = GameState.getText(133);
							break;
						case 63:
							statLabel = GameState.getText(132);
							break;
						case 65:
							statLabel = GameState.getText(125);
							break;
						case 67:
							statLabel = GameState.getText(130);
							break;
						case 69:
							statLabel = GameState.getText(127);
							break;
						case 71:
							statLabel = GameState.getText(122);
							break;
						case 73:
							statLabel = GameState.getText(123);
							break;
						case 75:
							statLabel = GameState.getText(2663);
							break;
						case 77:
							statLabel = GameState.getText(128);
							break;
						case 79:
							statLabel = GameState.getText(124);
							break;
						case 81:
							statLabel = GameState.getText(118);
							break;
						case 83:
							statLabel = GameState.getText(119);
							break;
						case 85:
							statLabel = GameState.getText(2121);
							break;
						case 87:
							statLabel = GameState.getText(126);
							break;
						case 89:
							statLabel = GameState.getText(134);
							break;
						case 91:
							statLabel = GameState.getText(136);
							break;
						case 93:
							statLabel = GameState.getText(135);
							break;
					}

					CanvasDraw.drawLabel(
							statLabel,
							83, 93, 0, curY);
					CanvasDraw.setElementParam(CanvasDraw.currentLayout, 94, 9, AppConfig.getRatingColor(targetScore));
					CanvasDraw.drawNumber(new StringBuffer().append(targetScore).toString(), 83, 94, 0, curY);
					CanvasDraw.drawElement(83, 97, 0, curY);
					short statPainterId = CanvasDraw.getElementParam(83, 97, 2);
					int statX = statPainterId;
					int statY = CanvasDraw.getElementParam(83, 97, 3) + curY;
					statPainterId = CanvasDraw.getElementParam(83, 97, 6);
					int statWidth = CanvasDraw.sprites[2].getFrameWidth(statPainterId);
					int statHeight = CanvasDraw.sprites[2].getFrameHeight(statPainterId);
					// Negative values mean not yet set. Experience is then taken from the record,
					// and the score from the computed rating.
					if (crtExp.getValue() < 0)
					{
						crtExp.setValue(GameState.getRecordValue(currentRecord, effectId));
					}
					if (crtScore.getValue() < 0)
					{
						crtScore.setValue(targetScore);
					}
					BoundedValue maxValue = new BoundedValue(0);
					maxValue.setValue(getMaxValue(crtScore.getValue()));
					boolean isStatic = false;
					// A score of 99 or more counts as maxed. It draws a full bar and shows text
					// 3237 instead of the value pair.
					boolean isMax = crtScore.getValue() >= 99;

					switch (phase)
					{
					case 1:
					case 2:
						isStatic = (targetScore - crtScore.getValue()) < expAddingTotal.getValue();
						if (isMax)
						{
							isStatic = false;
						}
						else
						{
							// The bar is clipped to the experience share of its width. For
							// example, exp 30 of max 120 on an 80-pixel frame shows 20 pixels.
							ClipHelper.setClip(
									statX, statY, crtExp.getValue()
											* statWidth
											/ maxValue.getValue(),
									statHeight);
							CanvasDraw.drawElement(83, 99, 0, curY);
							ClipHelper.setClip(0, 0, GameState2.getScreenWidth(), GameState2.getScreenHeight());
							ClipHelper.setBlendMode(0);
							// The overlay is drawn with the fading alpha, and full opacity is
							// restored right after.
							ClipHelper.setColor(255, 255, 255, alpha);
							ClipHelper.setClip(
									statX, statY, crtExp.getValue()
											* statWidth
											/ maxValue.getValue(),
									statHeight);
							CanvasDraw.drawElement(83, 98, 0, curY);
							ClipHelper.setClip(0, 0, GameState2.getScreenWidth(), GameState2.getScreenHeight());
							ClipHelper.setColor(255, 255, 255, 255);
							if (expAddingTotal.getValue() > 0)
							{
								CanvasDraw.drawNumber(GameState.formatDelta(expAddingTotal.getValue()), 83, 96, 0, curY);
							}
						}
						break;
					}
					if (!isStatic)
					{
						// A maxed-out stat shows a full bar
						if (isMax)
						{
							crtExp.setValue(maxValue.getValue());
						}
						ClipHelper.setClip(statX, statY, crtExp.getValue()
								* statWidth / maxValue.getValue(), statHeight);
						CanvasDraw.drawElement(83, 99, 0, curY);
						ClipHelper.setClip(0, 0, GameState2.getScreenWidth(), GameState2.getScreenHeight());
					}
					GameState.pendingText = GameState.formatPair(GameState.toText(maxValue.getValue()), GameState.toText(crtExp.getValue()));

					if (isMax)
					{
						GameState.pendingText = GameState.getText(3237);
					}
					CanvasDraw.setElementParam(83, 100, 10, Constants.barTextStyle);
				}
				// Only the first failing check shows a message: formation, then record, then slot.
				if (getFormationIndex() <= 0)
				{
					CanvasDraw.drawMessage(GameState.getText(2652), CanvasDraw.currentLayout, 114, 0, 0);
				}
				else if (!isValidRecord(currentRecord))
				{
					CanvasDraw.drawMessage(GameState.getText(2646), CanvasDraw.currentLayout, 114, 0, 0);
				}
				else if (!isValidSlot(currentRecord, categoryIndex))
				{
					CanvasDraw.drawMessage(GameState.getText(2962), CanvasDraw.currentLayout, 114, 0, 0);
				}
			}
		}
	}
    private static BoundedValue scoreValue = new BoundedValue();
    private static int emptyCell;
    public static int[][] levelGroups = Analytics.loadTable(137);
    private static byte[] keyCopy = new byte[8];

    // ────────────────────────────────────────────────────────────────────────
    // Draws the scrollable list of page entries
    // ────────────────────────────────────────────────────────────────────────
    private static void drawPageStrip() {
        // Sub-row pixel shift is the scroll offset modulo row height. For example, offset 130 with
        // 48-pixel rows gives 34.
        int n22 = LayoutRenderer.getScrollOffset(83, 49);
        int tileH = LayoutRenderer.getRowHeight(83, 49);
        int n23 = n22 % tileH;
        int contentScroll = Game.scrollPos + LayoutRenderer.getScrollRows(83, 49);
        // Last valid top row, or 0 when all entries fit. For example, 12 entries with 7 visible
        // rows give 5.
        int n25 = getTeamCount() - MenuState.visibleRows;
        if (n25 < 0) n25 = 0;
        // At either end the partial shift is dropped, so the list cannot be pulled past its first
        // or last row.
        if ((contentScroll <= 0 && n23 > 0) || (contentScroll >= n25 && n23 < 0)) {
            n23 = 0;
        }
        int topTile = Game.clamp(contentScroll, 0, n25);

        LayoutRenderer.clipTo(83, 49);

        for (int tileIdx = 0; tileIdx < getTeamCount(); ++tileIdx) {
            int tileY = (tileIdx - topTile) * tileH + n23;
            // Skips entries more than one row above the clip or beyond visibleRows + 1 rows below
            // it.
            if (tileY < -tileH || tileY > (MenuState.visibleRows + 1) * tileH) continue;

            // Highlight the currently selected entry
            if (currentIndex == tileIdx) {
                LayoutRenderer.drawElement(83, 37, 0, tileY);
            }

            // An exception skips only the entry being drawn.
            try {
                // pageIds maps list positions to record indices. It is built by
                // buildSortedIndex(3) and needs one entry per player.
                int slotRecordIdx = pageIds[tileIdx];
                byte[] record = getLineupRecord(slotRecordIdx);
                if (record == null) continue;

                if (currentIndex == tileIdx) {
                    LayoutRenderer.drawElement(83, 37, 0, tileY);
                }

                // Draw the entry background
                if (Game.language == 17) {
                    LayoutRenderer.setElementProperty(83, 38, 6, 921);
                }
                LayoutRenderer.drawElement(83, 38, 0, tileY);

                // Draw the entry name
                LayoutRenderer.drawText(Widgets.fitText(getPlayerLastName(slotRecordIdx), 3, 65), 83, 41, 0, tileY);

                // Draw the icon for record byte 34
                drawLabel(record[34], 83, 39, 0, tileY);

                int memberCount = computeRating(record, -1);
                Widgets.resetFont();
                LayoutRenderer.drawTextStyled(new StringBuffer().append(memberCount).toString(), 83, 42, 0, tileY, 0);

                // Draw the flag indicator if applicable
                if (isAvailable(record)) {
                    // tempText is set before element 43 is drawn. Entries that fail isAvailable
                    // hide element 43 instead.
                    Game.tempText = describeRecord(record);
                    LayoutRenderer.drawElement(83, 43, 0, tileY);
                } else {
                    LayoutRenderer.setElementVisible(83, 43, false);
                }
            } catch (Exception ignored) {
                // Skip entries that fail to draw
            }
        }

        // The clip is restored to the full screen, so the arrows are not cut by the list clip.
        Renderer.setClip(0, 0, Game.screenWidth, Game.screenHeight);

        // Scroll arrow indicators
        if (getTeamCount() > MenuState.visibleRows) {
            if (Game.scrollPos <= 0) {
                LayoutRenderer.drawElement(83, 36, 0, 0);
            } else if (Game.scrollPos >= n25) {
                LayoutRenderer.drawElement(83, 35, 0, 0);
            } else {
                LayoutRenderer.drawElement(83, 36, 0, 0);
                LayoutRenderer.drawElement(83, 35, 0, 0);
            }
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // Handles "Back" navigation from various sub-screens
    // ────────────────────────────────────────────────────────────────────────
    static void navigateBack() {
        // Each source screen maps to a return state and a menu state. A source matching no branch
        // leaves both unchanged.
        if (Game.sourceScreen == 0x1F) {
            Game.setState(0x31);
            Game.menuState = 0x1F;
        } else if (Game.sourceScreen == 0x1E) {
            Game.setState(0x32);
            Game.menuState = 0x1E;
        } else if (Game.sourceScreen == 0x20) {
            // A previous state of 0x1E returns to 0x92 instead. This applies to source 0x20 and to
            // sources 0x16, 0x1C and 0x32.
            if (Game.previousState == 0x1E) {
                Game.setState(0x92);
            } else {
                Game.setState(Game.previousState);
            }
            Game.popupActive = false;
            // Source 0x20 sets menu state 0x1B rather than its own value.
            Game.menuState = 0x1B;
        } else if (Game.sourceScreen != 0x16 && Game.sourceScreen != 0x1C && Game.sourceScreen != 0x32) {
            if (Game.sourceScreen == 0x2D) {
                Game.setState(0x96);
                Game.menuState = 0x2D;
            }
        } else {
            if (Game.previousState == 0x1E) {
                Game.setState(0x92);
            } else {
                Game.setState(Game.previousState);
            }
            Game.popupActive = false;
            Game.menuState = Game.sourceScreen;
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // Draws the slot list with ratings and status icons
    // ────────────────────────────────────────────────────────────────────────
    private static void drawSlotList() {
        int n14 = LayoutRenderer.getScrollOffset(66, 27);
        int rowH = LayoutRenderer.getRowHeight(66, 27);
        int ny = n14 % rowH;
        int contentScroll = LayoutRenderer.getScrollRows(66, 27) + Game.scrollPos;

        int n15 = getTeamCount() - MenuState.visibleRows;
        if (n15 < 0) n15 = 0;
        if ((contentScroll <= 0 && ny > 0) || (contentScroll >= n15 && ny < 0)) {
            ny = 0;
        }

        int n17 = Game.clamp(contentScroll, 0, n15);
        LayoutRenderer.clipTo(66, 27);

        // Background alternating rows
        for (int n18 = 0; n18 < MenuState.visibleRows; ++n18) {
            int y = (n18 - n17) * rowH + ny;
            if ((n18 & 1) == 0) LayoutRenderer.drawElement(66, 12, 0, y);
        }

        for (int n19 = 0; n19 < getTeamCount(); ++n19) {
            int y2 = (n19 - n17) * rowH + ny;
            if (y2 < -rowH) continue;
            if (y2 > (MenuState.visibleRows + 1) * rowH) continue;

            try {
                int record = itemBuffer[n19];
                byte[] reccord = getLineupRecord(record);
                if (reccord == null) continue;

                if ((n19 & 1) == 0) LayoutRenderer.drawElement(66, 12, 0, y2);

                // Draw player name
                LayoutRenderer.drawText(getPlayerLastName(record), 66, 17, 0, y2);

                // Draw the icon for record byte 34
                drawLabel(reccord[34], 66, 15, 0, y2);

                int nAttr = computeRating(reccord, -1);
                LayoutRenderer.drawText(new StringBuffer().append(nAttr).toString(), 66, 21, 0, y2);

                drawValue(66, 25, getSize(reccord), 0, y2);

                int n21 = getRankValue(reccord);
                Widgets.drawRating(n21, 66, 19, 0, y2, 50);

                // Text style is 1, or 6 for finished entries. Finished entries also get overlay
                // 26, element 14, and element 8 made visible.
                int result = 1;
                if (isFinished(reccord)) {
                    result = 6;
                    LayoutRenderer.drawElementOverlay(66, 26, 0, y2);
                    LayoutRenderer.drawElement(66, 14, 0, y2);
                    LayoutRenderer.setElementVisible(66, 8, true);
                }
                Game.tempText = new StringBuffer().append(Game.formatStat(reccord[41])).toString();
                LayoutRenderer.drawTextStyled(Game.tempText, 66, 20, 0, y2, result);

                // Status badge icon on right side
                int statusVal = getStatus(reccord);
                // A finished entry shows badge 0x18 whatever its status. Otherwise status 2 gives
                // 0x17, status 0 gives 0x16, and any other status gives no badge.
                int badgeFrame = -1;
                if (isFinished(reccord)) {
                    badgeFrame = 0x18;
                } else if (2 == statusVal) {
                    badgeFrame = 0x17;
                } else if (statusVal == 0) {
                    badgeFrame = 0x16;
                }
                if (badgeFrame != -1) {
                    LayoutRenderer.drawElement(66, badgeFrame, 0, y2);
                }

            } catch (Exception ignored) {
                // Skip entries that fail to draw
            }
        }

        Renderer.setClip(0, 0, Game.screenWidth, Game.screenHeight);

        // Arrow navigation
        if (Game.scrollPos <= 0) {
            LayoutRenderer.drawElement(66, 28, 0, 0);
        } else if (Game.scrollPos >= n15) {
            LayoutRenderer.drawElement(66, 29, 0, 0);
        } else {
            LayoutRenderer.drawElement(66, 28, 0, 0);
            LayoutRenderer.drawElement(66, 29, 0, 0);
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // Builds the sorted index tables
    // ────────────────────────────────────────────────────────────────────────
    public static void loadTables() {
        // Sort keys 0, 1, 2, 3 and 5 are built. The key 3 table feeds drawPageStrip.
        skillOrder = buildSortedIndex(0);
        powerOrder = buildSortedIndex(1);
        ratingOrder = buildSortedIndex(2);
        pageIds = buildSortedIndex(3);
        fcOrder = buildSortedIndex(5);
    }

    // ────────────────────────────────────────────────────────────────────────
    // Rebuilds the list of valid pages; true when fewer than five were found
    // ────────────────────────────────────────────────────────────────────────
    static boolean hasFewValidPages() {
        collectValidPages();
        return sellSlotCount < 5;
    }

    // Rebuilds the candidate list; true when fewer than five were found
    public static boolean hasFewCandidates() {
        collectValidCandidates();
        return buySlotCount < 5;
    }

    // ────────────────────────────────────────────────────────────────────────
    // Collects the indices of pages whose record passes isAvailable
    // ────────────────────────────────────────────────────────────────────────
    private static void collectValidPages() {
        sellSlotCount = 0;
        for (int i = 0; i < getTeamCount(); ++i) {
            byte[] page = getLineupRecord(mapItemIndex(i));
            // The scan stops at the first missing record. Stored values are list positions, not
            // record indices, so sellSlotIndices needs room for getPlayerCount() entries.
            if (page == null) break;
            if (isAvailable(page)) {
                sellSlotIndices[sellSlotCount++] = i;
            }
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // Collects the indices of the first 55 slots whose record passes isAvailable
    // ────────────────────────────────────────────────────────────────────────
    private static void collectValidCandidates() {
        buySlotCount = 0;
        // Negative defaults are replaced by 3 and 1 before refreshCandidates runs.
        if (defaultDepth < 0) defaultDepth = 3;
        if (defaultWidth < 0) defaultWidth = 1;
        refreshCandidates(false, false);

        // Scans a fixed 55 slots and stops at the first missing record. It stores i, not the
        // resolved slot, so buySlotIndices needs 55 entries.
        for (int i = 0; i < 55; ++i) {
            int n20 = resolveSlot(i);
            byte[] record = loadItemRecord(n20);
            if (record == null) break;
            if (isAvailable(record)) {
                buySlotIndices[buySlotCount++] = i;
            }
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // Copies the eight digit cells into the key copy array
    // ────────────────────────────────────────────────────────────────────────
    static void copyKeyPrefix() {
        // Both arrays need at least eight entries.
        for (int i = 0; i < 8; ++i) {
            keyCopy[i] = digitSlots[i];
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // Returns the current score value
    // ────────────────────────────────────────────────────────────────────────
    public static int getScore() {
        return scoreValue.getValue();
    }

    /** The club's arena points, its score on the board the friend refresh posts (RF19_FRIEND_LB2): an arena match's result adds the points it shows; they are kept with the season. */
    static void addScore(int points) {
        if (points <= 0 || !hasSeasonMode())
            return;
        loadSeasonMode();
        scoreValue.add(points);
        saveSeasonMode();
    }

    // ────────────────────────────────────────────────────────────────────────
    // Writes the profile fields into the save buffer and stores it
    // ────────────────────────────────────────────────────────────────────────
    public static void saveGame() {
        // Shorts go at offsets 0 and 7 and code bytes at 10 to 14. All fields are written before
        // the buffer is packed.
        Game.putShort(saveBuffer, 0, nameCodeB);
        Game.putShort(saveBuffer, 7, flags);
        writeSaveEntry(playerTag, 12, 0x16);
        writeSaveEntry(playerExtra, 3, 0x22);
        writeSaveEntry(coachName, 9, 0x25);
        saveBuffer[10] = code0;
        saveBuffer[11] = code1;
        saveBuffer[12] = code2;
        saveBuffer[13] = code3;
        saveBuffer[14] = code4;

        // Pending data and the team are saved before the record is packed and stored, and settings
        // are saved last.
        flushPending();
        saveMyTeam();
        Game.storeRecord(Game.packRecord(saveBuffer, 7));
        Game.saveSettings();
    }

    // ────────────────────────────────────────────────────────────────────────
    // Resets the current profile and switches to menu state 72
    // ────────────────────────────────────────────────────────────────────────
    public static void resetGame() {
        // The cache is cleared before the team is restored. The team is saved after resetRange(0,
        // 1), so the stored team reflects the reset.
        resetCache();
        restoreTeam(nameCodeB);
        resetRange(0, 1);
        saveMyTeam();
        Session.reset(false);
        Session.reset(true);
        Game.resumePending = false;
        Game.menuPending = false;
        Game.saveSettings();
        Game.setState(0x48);
        MenuState.menuTab = 0x12;
        // Tracked only below progress level 0x15 and when tracking is enabled.
        if (Game.tutorialStep < 0x15 && Game.isTrackingEnabled()) {
            Game.trackEvent("258063");
        }
    }

    /**
     * Builds a three-character uppercase tag from {@link #playerTag}.
     * Only alphanumeric characters are kept, the text of string 2058
     * (without its "%s0" placeholder) is stripped from the front or back,
     * and the result is cut to at most three characters.
     */
    public static String buildCode() {
        // Get the common text from the string table (id 0x80A)
        String commonPrefix = Game.getText(0x80A).trim();
        if (commonPrefix.endsWith("")) {
            commonPrefix = commonPrefix.substring(0, commonPrefix.length());
        }
        // Strip the "%s0" placeholder from the start or end
        if (commonPrefix.startsWith("%s0")) {
            commonPrefix = commonPrefix.substring(3);
        } else if (commonPrefix.endsWith("%s0")) {
            commonPrefix = commonPrefix.substring(0, commonPrefix.length() - 3);
        }
        commonPrefix = commonPrefix.trim();

        // Keep only alphanumeric characters
        char[] raw = playerTag.toCharArray();
        char[] cleaned = new char[raw.length];
        int len = 0;
        for (int i = 0; i < raw.length; i++) {
            boolean isDigit = raw[i] >= '0' && raw[i] <= '9';
            boolean isLower = raw[i] >= 'a' && raw[i] <= 'z';
            boolean isUpper = raw[i] >= 'A' && raw[i] <= 'Z';
            if (isDigit || isLower || isUpper) {
                cleaned[len++] = raw[i];
            }
        }
        String hostName = new String(cleaned).trim();

        // Strip the common text from the front or back
        if (hostName.startsWith(commonPrefix) && hostName.length() >= commonPrefix.length() + 3) {
            hostName = hostName.substring(commonPrefix.length(), hostName.length()).toUpperCase();
        } else if (hostName.endsWith(commonPrefix) && hostName.length() >= commonPrefix.length() + 3) {
            hostName = hostName.substring(0, hostName.length() - commonPrefix.length());
        }

        // Uppercase and truncate to at most 3 chars
        hostName = hostName.toUpperCase().trim();
        // Results shorter than three characters are returned as they are, possibly empty.
        if (hostName.length() > 3) {
            hostName = hostName.substring(0, 3);
        }
        return hostName;
    }

    // ────────────────────────────────────────────────────────────────────────
    // Resets all five stat columns to 0
    // ────────────────────────────────────────────────────────────────────────
    private static void resetStats() {
        // 20 slots by 5 columns. Missing cells are created, and existing ones are zeroed in place
        // so held references stay valid.
        for (int i = 0; i < 20; ++i) {
            for (int j = 0; j < 5; ++j) {
                if (j == 4) {
                    if (cellGrid[i][j] == null) {
                        cellGrid[i][j] = new BoundedValue(0);
                    } else {
                        cellGrid[i][j].setValue(0);
                    }
                } else if (cellGrid[i][j] == null) {
                    cellGrid[i][j] = new BoundedValue(0);
                } else {
                    cellGrid[i][j].setValue(0);
                }
            }
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // Rebuilds win/loss/draw counts and sorts the ranking array
    // ────────────────────────────────────────────────────────────────────────
    private static void computeRanking() {
        resetStats();
        // Matches with a round number of 1 to n2 are counted. pairCounts holds the round of each
        // pairing, with 0 or less meaning no match.
        int n2 = getRound(currentLevel, 0) + 1; // number of rounds to consider

        for (int i = 0; i < pairCounts.length; ++i) {
            for (int j = 0; j < pairCounts[i].length; ++j) {
                int n3 = pairCounts[i][j]; // round in which i meets j
                if (n3 <= 0) continue;

                // The opponent of slot 19 is recorded for every scheduled round, including
                // unplayed ones, because this runs before the round filter below.
                if (i == 19) {
                    boardLinks[n3 - 1][0] = j;
                } else if (j == 19) {
                    boardLinks[n3 - 1][0] = i;
                }

                if (n3 >= n2 + 1) continue; // only process up to current round

                // moveHistory holds each slot's goals per round, with round 1 at position 0.
                byte n4 = moveHistory[i][n3 - 1];
                byte n5 = moveHistory[j][n3 - 1];

                // Goal difference tracking (column 3)
                cellGrid[i][3].setValue(cellGrid[i][3].getValue() + (n4 - n5));
                cellGrid[j][3].setValue(cellGrid[j][3].getValue() + (n5 - n4));

                if (n4 > n5) {
                    // i wins
                    cellGrid[i][0].setValue(cellGrid[i][0].getValue() + 1); // W
                    cellGrid[j][2].setValue(cellGrid[j][2].getValue() + 1); // L
                    // Form is appended with 3 for a win and 1 for a draw. The losing side gets no
                    // entry.
                    cellGrid[i][4].setValue(Game.appendForm(cellGrid[i][4].getValue(), 3));
                } else if (n4 == n5) {
                    // draw
                    cellGrid[i][1].setValue(cellGrid[i][1].getValue() + 1); // D
                    cellGrid[j][1].setValue(cellGrid[j][1].getValue() + 1);
                    cellGrid[i][4].setValue(Game.appendForm(cellGrid[i][4].getValue(), 1));
                    cellGrid[j][4].setValue(Game.appendForm(cellGrid[j][4].getValue(), 1));
                } else {
                    // j wins
                    cellGrid[i][2].setValue(cellGrid[i][2].getValue() + 1); // L
                    cellGrid[j][0].setValue(cellGrid[j][0].getValue() + 1); // W
                    cellGrid[j][4].setValue(Game.appendForm(cellGrid[j][4].getValue(), 3));
                }

                // Record match scores for player index 19
                if (i == 19) {
                    boardLinks[n3 - 1][1] = n4;
                    boardLinks[n3 - 1][2] = n5;
                } else if (j == 19) {
                    boardLinks[n3 - 1][1] = n5;
                    boardLinks[n3 - 1][2] = n4;
                }
            }
        }

        // The club's row (19) holds the season's wins and losses that the reward conditions (12, 6) read.
        GameState.winCount = cellGrid[19][0].getValue();
        GameState.lossCount = cellGrid[19][2].getValue();
        // Bubble sort: primary key = getCellValue, secondary = goal difference (column 3)
        for (int i = 0; i < 20; ++i) {
            rankOrder[i] = i;
        }
        for (int pass = 0; pass < 20; ++pass) {
            for (int k = 0; k < 19 - pass; ++k) {
                // Swaps only on strictly fewer points, or equal points with lower goal difference.
                // The order is therefore descending, and fully tied slots keep ascending slot
                // order. Example: 10 points and +3 ranks above 10 points and +1, which ranks above
                // 9 points.
                if (getCellValue(rankOrder[k]) < getCellValue(rankOrder[k + 1])
                        || (getCellValue(rankOrder[k]) == getCellValue(rankOrder[k + 1])
                        && cellGrid[rankOrder[k]][3].getValue() < cellGrid[rankOrder[k + 1]][3].getValue())) {
                    int tmp = rankOrder[k + 1];
                    rankOrder[k + 1] = rankOrder[k];
                    rankOrder[k] = tmp;
                }
            }
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // Returns the sorted position of the player's own slot (index 19)
    // ────────────────────────────────────────────────────────────────────────
    static int findSelfRank() {
        for (int i = 0; i < 20; ++i) {
            if (rankOrder[i] == 19) return i;
        }
        return 0;
    }

    // ────────────────────────────────────────────────────────────────────────
    // Returns the sorted position of the current level's opponent
    // ────────────────────────────────────────────────────────────────────────
    private static int findCurrentRank() {
        int n2 = resolveIndex(currentLevel, 0);
        for (int i = 0; i < 20; ++i) {
            if (rankOrder[i] == n2) return i;
        }
        return 0;
    }

    // ────────────────────────────────────────────────────────────────────────
    // Loads the 19 opponent records
    // ────────────────────────────────────────────────────────────────────────
    private static void loadSlots() {
        // Language 10 loads its pack and switches to language 0 while opponent texts are read. The
        // block at the end switches back for any language other than 0.
        if (Game.language == 10) {
            DataPack.load(Game.getLanguagePack(Game.language) + 0x1A);
            Game.loadLanguage(0);
        }

        for (int i = 0; i < 19; ++i) {
            JSONObject entry = cachedObjects[i];
            // A slot that throws keeps the texts and stats from an earlier load, and the loop
            // continues with the next slot.
            try {
                if (entry == null) continue;
                byte[] record = decodeRecord(cachedObjects[i]);
                int opponentId;

                // Records of exactly 5364 bytes are read whole. Any other length is read as a
                // player id at offset 0.
                if (record.length != 5364) {
                    // Record rebuilt from the player id it holds
                    opponentId = DataPack.readInt(record, 0);
                    Game.loadPlayer(1, opponentId, 1);
                    int slotRating = Game.getRating(1);

                    // Determine opponent level group based on difficulty
                    int n6 = levelGroups[difficulty.getValue()][0] - 1;
                    int acc = 0;
                    for (int j = 1; j <= 3; ++j) {
                        acc += levelGroups[difficulty.getValue()][j];
                        if (i < acc) {
                            n6 += j - 2;
                            break;
                        }
                    }
                    int minLvl = levelRanges[n6][0];
                    int maxLvl = levelRanges[n6][1];
                    // An out-of-range rating is scaled as a percentage toward the range maximum,
                    // or toward its midpoint for any row but 0. Example: min 60, max 80 and rating
                    // 50 on row 2 give 70 * 100 / 50 = 140.
                    if (slotRating < minLvl || slotRating > maxLvl) {
                        if (n6 != 0) maxLvl = (maxLvl + minLvl) / 2;
                        Game.scaleRating(1, opponentId, 1, maxLvl * 100 / slotRating);
                        // The scaled entry replaces the cached one, so later loads decode the
                        // scaled data.
                        cachedObjects[i] = createNpcJson(opponentId, maxLvl * 100 / slotRating);
                    }

                    labelKeys[i] = Game.getPlayerName(opponentId);
                    descriptions[i] = Game.getPlayerField(opponentId, 9);
                    flags2[i] = buildCellData(opponentId);
                } else {
                    // Fixed-length record
                    loadSlot(record, 1);
                    labelKeys[i] = getPlayerNameRaw(1);
                    descriptions[i] = getPlayerCountry(1);
                    // Bytes 10 to 14 of the record become this slot's five flag bytes, so
                    // flags2[i] must already hold at least five bytes.
                    System.arraycopy(record, 10, flags2[i], 0, 5);
                }

                // Fall back to defaults for missing texts
                if (labelKeys[i] == null || labelKeys[i].trim().length() == 0) {
                    labelKeys[i] = Game.getDefaultName(i);
                }
                if (descriptions[i] == null || descriptions[i].trim().length() == 0) {
                    descriptions[i] = Game.getPlayerField(i, 9);
                    Game.clearTextCache();
                }
                // Truncate labels to 12 characters
                if (labelKeys[i].length() > 12) {
                    labelKeys[i] = labelKeys[i].substring(0, 12);
                }
                // Copy the stats of slot 1
                Widgets.copyStats(1, counts[i]);
                // Overwrites the fourth stat copied just above with slot 1's rating.
                counts[i][3] = Game.getRating(1);

            } catch (Exception ignored) {
                // Skip records that fail to load
            }
        }

        // Runs after all 19 slots, whether or not any of them failed.
        dirty = false;
        resetCache();
        syncTeamCache(true);

        if (Game.language != 0) {
            DataPack.load(Game.getLanguagePack(Game.language) + 0x1A);
            Game.loadLanguage(Game.language);
        }
    }

    // Returns 1 if the first remote entry's value under jsonKey equals the name of player 0, 0 otherwise
    static int checkRemoteSlot() {
        // When entries is non-null, entries[0] must be non-null as well.
        return entries != null && entries[0].optString(jsonKey).equals(getPlayerNameRaw(0)) ? 1 : 0;
    }

    // ────────────────────────────────────────────────────────────────────────
    // Returns true if the first bracket grid entry is non-zero
    // ────────────────────────────────────────────────────────────────────────
    static boolean hasTree() {
        // The bracket is loaded before reading. A zero first cell means no bracket.
        Game.loadBracket();
        return shortGrid[0][0] != 0;
    }

    // ────────────────────────────────────────────────────────────────────────
    // Caches the -1 empty-slot sentinel from the bracket grid
    // ────────────────────────────────────────────────────────────────────────
    static int findEmptyCell() {
        // Only ever stores -1. The result is -1 once any cell holds it, and the previously cached
        // value otherwise. The break leaves just the inner loop, which does not change the result.
        for (int i = 0; i < 15; ++i) {
            for (int j = 0; j < 4; ++j) {
                if (shortGrid[i][j] == -1) {
                    emptyCell = shortGrid[i][j];
                    break;
                }
            }
        }
        return emptyCell;
    }

    // ────────────────────────────────────────────────────────────────────────
    // Simulates one round of the bracket, resolving matchups
    // ────────────────────────────────────────────────────────────────────────
    private static void buildTreeLevel() {
        // Points at the row just past round r, where r is getRound(currentLevel, 1). Round r holds
        // 8 >> r rows (8, 4, 2, 1), so 15 is one past the last grid row, and it is tested before
        // any indexing.
        int n12 = rowOffset(getRound(currentLevel, 1) + 1 - 1) + (8 >> getRound(currentLevel, 1) + 1 - 1);
        int n13;
        // A negative highlight, or a next round whose first row is already filled, moves on to
        // round r + 1. Otherwise round r is resolved again, which also holds when r is the last
        // round.
        if (highlightIndex < 0 || (n12 != 15 && shortGrid[n12][0] != 0)) {
            n13 = getRound(currentLevel, 1) + 1;
        } else {
            n13 = getRound(currentLevel, 1) + 1 - 1;
        }

        int n14 = rowOffset(n13);
        int n15 = findSlot(findEmptyCell(), n13, shortGrid);
        int n16 = n14 + (8 >> n13);
        int n17 = 0;

        for (int n18 = n14; n18 < n16; ++n18) {
            // The row returned by findSlot keeps its existing scores and is not simulated. The
            // exception is when a highlight is set and that row is the round's first row.
            if (n18 != n15 || highlightIndex >= 0 && n15 == n14) {
                short grid0 = shortGrid[n18][0];
                short grid2 = shortGrid[n18][2];
                if (grid0 != findEmptyCell() && grid2 != findEmptyCell()) {
                    shortGrid[n18][1] = (short) Game.simulateScore(findPairEntry(grid0), findPairEntry(grid2));
                    shortGrid[n18][3] = (short) Game.simulateScore(findPairEntry(grid2), findPairEntry(grid0));
                    // A tied simulation adds one to column 1, so the side in column 0 wins every
                    // draw.
                    if (shortGrid[n18][1] == shortGrid[n18][3]) {
                        shortGrid[n18][1]++;
                    }
                }
            }

            // The winner is taken for every row, including a skipped one, from whatever scores it
            // already holds.
            short n8; // winner slot value
            if (shortGrid[n18][1] > shortGrid[n18][3]) {
                n8 = shortGrid[n18][0];
            } else {
                n8 = shortGrid[n18][2];
            }

            // Winners are packed pairwise into the next round. Even-numbered winners go to column
            // 0 and odd ones to column 2 of row n16 + n17 / 2. For a round in rows 8 to 11,
            // winners land in rows 12 and 13. Round 3 has no following round, so nothing is
            // written.
            if (n13 < 3) {
                if (n17 % 2 == 0) {
                    shortGrid[n17 / 2 + n16][0] = (short) n8;
                } else {
                    shortGrid[n17 / 2 + n16][2] = (short) n8;
                }
                ++n17;
            }
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // Prepares the next level and switches to menu state 22
    // ────────────────────────────────────────────────────────────────────────
    public static void startGame() {
        // The team cache is synced only before the first start. advanceToLevel reads initialized2
        // right after.
        if (!initialized2) {
            syncTeamCache(false);
        }
        advanceToLevel();
        // currentChapter comes from the level chosen by advanceToLevel, so advancing must happen
        // first.
        showPage(currentChapter = getGroup(currentLevel));
        getChapterIndex();
        Game.menuState = 0x16;
    }

    // ────────────────────────────────────────────────────────────────────────
    // Advances currentLevel until a playable level is reached
    // ────────────────────────────────────────────────────────────────────────
    private static void advanceToLevel() {
        // Match state is reset before the search, even when the result is end state 0x26.
        Game.matchMode = 4;
        Game.matchTimer = 0;
        Game.matchOver = false;
        Game.replayActive = false;
        Game.matchEvents[0] = -1;

        // && binds tighter than ||, so a level in group 3 is always skipped, even once everything
        // is cleared. Other levels are skipped only while not all levels are cleared and the level
        // is neither selected nor flagged.
        while (!isAllCleared() && !isSelected(currentLevel) && !isFlagged(currentLevel)
                || getGroup(currentLevel) == 3) {
            // currentLevel advances before getGroup reads it. On difficulty 0, entering a group
            // other than 1 rebuilds team 0's lineup from the squad.
            if (getGroup(++currentLevel) != 1 && difficulty.getValue() == 0) {
                for (int k = 0; k < Game.squadSizes[0]; ++k) {
                    TeamData.teams[0].lineup[k] = Game.getSquadPlayer(0, k);
                }
            }
        }

        if (isAllCleared()) {
            Game.setState(0x26);
        } else {
            Game.currentFixture = getFixture(currentLevel);
            // The event fires only with a non-empty player cache, after initialization, and for a
            // selected level.
            if (!isPlayerCacheEmpty() && initialized2 && isSelected(currentLevel)) {
                triggerEvent(1, getChapterIndex(), -1);
            }
        }
    }

    // ── Draws the elements 48 to 59 of layout 100 and the pad ────────────
    static void showDigitPad() {
        for (int i = 48; i <= 59; i++) {
            LayoutRenderer.drawStaticElement(100, i);
        }
        LayoutRenderer.clipTo(100, 74);
        drawPad(49, 85);
    }

    // ── Draws the scrollable league table ────────────────────────────────
    static void drawStatsTable() {
        for (int i = 0; i <= 11; i++) {
            LayoutRenderer.drawStaticElement(54, i);
        }
        LayoutRenderer.clipTo(54, 28);
        // Scroll offset and row height are read from layout 49, element 84, while drawing and
        // clipping use layout 54.
        int dy = LayoutRenderer.getScrollOffset(49, 84);
        int rh = LayoutRenderer.getRowHeight(49, 84);
        dy = dy % rh;
        int iScroll = LayoutRenderer.getScrollRows(49, 84) + Game.scrollPos;
        // The top row is held to 0..14 for the 20 table rows.
        if ((iScroll <= 0 && dy > 0) || (iScroll >= 14 && dy < 0)) {
            dy = 0;
        }
        int iFirst = Game.clamp(iScroll, 0, 14);
        for (int i = 0; i < 20; i++) {
            int absRow = i - iFirst;
            int yPos = (absRow * rh) + dy;
            // A row is drawn when its top is less than one row above the clip and less than seven
            // rows below it.
            if (yPos > -rh && yPos < rh * 7) {
                if (i % 2 == 1) {
                    LayoutRenderer.drawElement(54, 12, 0, yPos);
                }
                // Positions here are table ranks, not slots. Ranks 0 to 3 get marker 15 unless
                // difficulty is 2, and ranks 16 to 19 get marker 16 unless difficulty is 0.
                if (i < 4 && difficulty.getValue() != 2) {
                    LayoutRenderer.drawElement(54, 15, 0, yPos);
                } else if (i >= 16 && difficulty.getValue() != 0) {
                    LayoutRenderer.drawElement(54, 16, 0, yPos);
                }
                int iSlot = rankOrder[i];
                if (iSlot == 19) {
                    LayoutRenderer.drawElement(54, 24, 0, yPos);
                }
                drawBadge(iSlot, 54, 23, 0, yPos, (Display.padding << 1) + 50);
            }
        }
        // Labels, numbers and ranks are drawn in later passes, after every background and badge.
        // Slot 19 is skipped in these passes and drawn last in style 4.
        for (int i = 0; i < 20; i++) {
            int absRow2 = i - iFirst;
            int yPos2 = (absRow2 * rh) + dy;
            if (yPos2 > -rh && yPos2 < rh * 7) {
                int iSlot2 = rankOrder[i];
                if (iSlot2 != 19) {
                    LayoutRenderer.drawColumnText(getLabel(iSlot2), 54, 22, yPos2);
                }
            }
        }
        for (int i = 0; i < 20; i++) {
            int absRow3 = i - iFirst;
            int yPos3 = (absRow3 * rh) + dy;
            if (yPos3 > -rh && yPos3 < rh * 7) {
                int iSlot3 = rankOrder[i];
                if (iSlot3 != 19) {
                    // Columns follow computeRanking: 0 wins, 1 draws, 2 losses, 3 goal difference.
                    // getCellValue is the sort key.
                    LayoutRenderer.drawColumnText(new StringBuffer().append(cellGrid[iSlot3][0].getValue()).toString(), 54, 21, yPos3);
                    LayoutRenderer.drawColumnText(new StringBuffer().append(cellGrid[iSlot3][1].getValue()).toString(), 54, 20, yPos3);
                    LayoutRenderer.drawColumnText(new StringBuffer().append(cellGrid[iSlot3][2].getValue()).toString(), 54, 19, yPos3);
                    LayoutRenderer.drawColumnText(new StringBuffer().append(cellGrid[iSlot3][3].getValue()).toString(), 54, 17, yPos3);
                    LayoutRenderer.drawColumnText(new StringBuffer().append(getCellValue(iSlot3)).toString(), 54, 18, yPos3);
                }
            }
        }
        for (int i = 0; i < 20; i++) {
            int yPos4 = ((i - iFirst) * rh) + dy;
            if (yPos4 > -rh && yPos4 < rh * 7 && rankOrder[i] != 19) {
                LayoutRenderer.drawColumnText(new StringBuffer().append(i + 1).toString(), 54, 25, yPos4);
            }
        }
        for (int i = 0; i < 20; i++) {
            int absRow5 = i - iFirst;
            int yPos5 = (absRow5 * rh) + dy;
            if (yPos5 > -rh && yPos5 < rh * 7) {
                int iSlot5 = rankOrder[i];
                if (iSlot5 == 19) {
                    LayoutRenderer.drawTextStyled(getLabel(iSlot5), 54, 22, 0, yPos5, 4);
                    LayoutRenderer.drawTextStyled(new StringBuffer().append(cellGrid[iSlot5][0].getValue()).toString(), 54, 21, 0, yPos5, 4);
                    LayoutRenderer.drawTextStyled(new StringBuffer().append(cellGrid[iSlot5][1].getValue()).toString(), 54, 20, 0, yPos5, 4);
                    LayoutRenderer.drawTextStyled(new StringBuffer().append(cellGrid[iSlot5][2].getValue()).toString(), 54, 19, 0, yPos5, 4);
                    LayoutRenderer.drawTextStyled(new StringBuffer().append(cellGrid[iSlot5][3].getValue()).toString(), 54, 17, 0, yPos5, 4);
                    LayoutRenderer.drawTextStyled(new StringBuffer().append(getCellValue(iSlot5)).toString(), 54, 18, 0, yPos5, 4);
                    LayoutRenderer.drawTextStyled(new StringBuffer().append(i + 1).toString(), 54, 25, 0, yPos5, 4);
                    // Only one row holds slot 19, so the search stops there.
                    break;
                }
            }
        }
        Renderer.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        // Arrow 27 shows while scrolled below the top, and arrow 26 until row 14 is the top row.
        if (Game.scrollPos > 0) {
            LayoutRenderer.drawElement(54, 27, 0, 0);
        }
        if (Game.scrollPos < 14) {
            LayoutRenderer.drawElement(54, 26, 0, 0);
        }
    }

    // ---- members other classes call ----

    static void validateLineup() { verifyLineup(); }
    static void checkLineup() { verifyLineup(); }

    /** Younger or older by years: every stat moves with the age. */
    static void adjustAge(byte[] record, int years) { adjustAllStats(record, years); }
    /** The line of a position: 0 keeper, 1 defence (1..5), 2 midfield (6..10), 3 attack. */
    static int getPositionGroup(int position) { return position == 0 ? 0 : position <= 5 ? 1 : position <= 10 ? 2 : 3; }
    /** The line of a squad player's natural position. */
    public static int getRole(int player) { return getPositionGroup(saveBuffer[player * 105 + 2069 + 34]); }

    /** While a feature of the club (a bit of the tier masks) is locked: its lock shows, and a tap tells the level it needs. */
    public static boolean canUse(int feature) { return isTierLocked(feature); }
    /** The level of the tier that unlocks a feature; past the last tier (no tier unlocks it), the last tier's. */
    public static int getRequiredAmount(int feature) { return getTierValue(Math.min(findNextTier(feature), tierTable.length) - 1); }

    /** Players listed for sale, and the player's rank in his division. */
    public static int countUnavailable() { return countActivePlayers(); }
    public static int getRank(int team) { return findSelfRank(); }

    /** Leaving the season hub: the season's progress is saved. */
    static void closeCup() { saveSeasonMode(); }
    /** Whether the player of the database (group, index) is on the auction list already. */
    static boolean isAlreadyListed(int group, int index) { return hasSlotPosition(group, index); }

    /** The role of a position: its line. */
    static int getRoleIndex(int position) { return getPositionGroup(position); }
    /** The squad is full (30): the hub marks the club (78) and a league day waits (3511) until room is made; the lineup must be whole to go on. */
    static boolean isPlayable() { return isFullRoster(); }
    static boolean canContinue() { return verifyLineup(); }
    public static void refresh() { refreshAll(); } // the career hub refreshes its market offers (refresh(int) is the player card)
    public static void drawPosition(int position, int layout, int elem, int dx, int dy) { drawLabel(position, layout, elem, dx, dy); }

    /** Names are made automatically until the player edits them. */
    public static boolean autoTag = true, autoExtra = true, autoCoachName = true, filterEnabled, hasTag, hasExtra, hideLevels, autoMode;
    /** Warnings of the squad (severe, minor) and the gap of a scrolling text. */
    public static int severeWarnings, minorWarnings, gap = 10;

    /** The round of a day in a competition, for the cup round still to come. */
    static int computeOffset(int day, int competition) { return remainderOf(day, competition); }
    /** The season hub's header: today's matchday. */
    static String getSelectedName() { return getMatchdayText(); }
    /** Text ids: a cup round by the rounds left after it (final first); a competition by its chapter. */
    static int[] messageIds = {3530, 3531, 3532, 3533, 3534}, messageTypes = {3525, 3526, 3527, 3528};

    // ---- the members still called ----

    /** Experience: each attribute keeps its points as a short at 51, 53 ... 93; each level takes 100 (addPoints' threshold). */
    static int readCount(byte[] record, int off) { return 100; }
    /** The stat index whose points are at off; the training's value more points added to the record, and the stat it reaches. */
    static int readOffset(int off) { return positionCode(off); }
    static int computeStat(byte[] record, int off, int value) {
        addPoints(record, off, value);
        return GameState.decodeStat(record[positionCode(off)]);
    }
    static void addExperience(byte[] record, int index, int value) { addPoints(record, (index << 1) + 51, value); }
    /** A player's experience tier: by his level, five tiers. */
    static int getExperienceTier(byte[] record) { return GameState.clamp(getLevel(record) / 20, 0, experienceTable.length - 1); }
    /** An attribute (0..21) that a player of the position gains experience in, drawn at random. */
    static int pickExperienceIndex(byte position) { return GameState.randomRange(0, 21); }
    /** Whether a record can still train the category (an attribute not yet at its cap) and a valid one. */
    /** A category can still train the player: one of its attributes is below 99. */
    static boolean isSlotAvailable(byte[] record, int category) { return hasNonZeroStat(record, category); }
    static boolean isValidSlot(byte[] record, int category) { return category >= 0 && category < 22 && isSlotAvailable(record, category); }
    static int getMaxValue(int ability) { return 100; }
    /** The record offset of an effect id (51, 53...: the stat ids as the training keeps them). */
    static int getStatIndex(int effect) { return positionCode(effect); }

    /** The nationality of a player record (byte 25, free beside the encoded stats 0..24) and its name index (byte 31). */
    public static int getNationality(byte[] record) { return record[25] & 0xff; }
    public static int countryOf(byte[] record) { return getNationality(record); }
    static int getNameIndex(byte[] record) { return record[31] & 0xff; }
    static String getDisplayName(byte[] record) { return getPlayerName(record); }
    /** The name of a 171-byte record: its length at 138 and its characters after (as encodeName wrote them at 105 + 33). */
    public static String getPlayerName(byte[] record) {
        StringBuffer name = new StringBuffer();
        for (int i = 0; i < (record[138] & 0xff); i++)
            name.append((char) (record[139 + i] & 0xff));
        return name.toString();
    }
    /** Another team for a match than the one given: drawn at random among the league's. */
    static int nextTeam(int team, boolean own) { return (team + GameState.randomRange(1, getTeamCount())) % getTeamCount(); }
    /** Today's opponent's page (nextPageIndex): the league's from the fixture list; the cups' pages follow from 19. */
    static void showPage(int chapter) { showPage(chapter, chapter == 0 ? nextPageIndex() : 18 + chapter, -1); }
    static String getPositionText(byte[] record) { return GameState.getText(3000 + record[34]); }
    static int readFeatureFlags(byte[] record) { return GameState.statValue(record[40]); }
    static String describeRecord(byte[] record) { return buildDescription(record, computeRating(record, -1)); }
    static int getSize(byte[] record) { return countFlags(record); }
    static int getRankValue(byte[] record) { return computeRating(record, -1); }
    static void setRecordOwner(byte[] record, int owner) { record[96] = (byte) (owner < 0 ? 0 : owner); }
    public static int getRatingAt(byte[] record, int position) { return computeRating(record, position); }
    /** Grades, badges and icons of a rating 0..255. */
    public static int toGrade(int rating) { return GameState.ratingGrade(rating); }
    public static int getBadgeFrame(int rating) { return toGrade(rating); }
    public static int getStatIcon(int rating) { return toGrade(rating); }
    public static int getIconFrame(int rating) { return toGrade(rating); }
    public static int getIconVariant(int id) { return id % 3; }
    static int getTeamIcon(int nameId) { return nameId - 330; }
    static int getDefaultId() { return nameCodeB; }
    static int normalizeByte(int value) { return value & 0xff; }
    static int normalizeByte(byte value) { return GameState.decodeStat(value) & 0xff; }
    static int byteIndex(int pos) { return pos; }

    /** The new player of a database group: its primary and secondary group bytes, a random id. */
    static byte getPrimaryGroup(int group) { return (byte) (group & 0x7f); }
    static byte getSecondaryGroup(int group) { return (byte) (group >> 7); }
    static int randomPlayerId() { return GameState.randomRange(0, 89); }
    /** A generated player's 66 name bytes (they follow his 105 data bytes), from his template's name table. */
    static byte[] buildStats(int table, boolean first, boolean second) { return buildNameRecord(table, first, second); }

    /** The auction market: the candidate list (56 slots of 171 bytes) and the offers for listed players. */
    public static byte[] offerData;
    public static void createPending() { pendingData = new byte[56 * 171]; }
    public static void fillPending() { refreshCandidates(true, true); }
    static void loadEntries() { refreshCandidates(false, false); }
    /** An offer is made for the first squad player listed: his price, give or take a tenth. */
    public static void createOffers() {
        for (int i = 0; i < getTeamCount(); i++) {
            byte[] rec = getLineupRecord(i);
            if (hasActiveStatus(rec)) {
                offerData = new byte[5];
                offerData[0] = (byte) i;
                GameState2.writeInt(offerData, 1, computePrice(rec) * GameState.randomRange(90, 111) / 100);
                return;
            }
        }
    }
    /** An offer goes when its player is no longer listed. */
    public static void updateOffers() {
        if (offerData != null && !hasActiveStatus(getLineupRecord(offerData[0])))
            offerData = null;
    }
    /** The yes to the squad's question before a match (AppConfig.checkTeamSize's 3693, fewer than eleven fit): the career hub's (91) play goes on as with eleven (onConfirm), as the season hub's yes starts its match; the pre-match screen's (112) the same. */
    public static void acceptOffer() { AppConfig.onConfirm(); }
    static void confirmPurchase() { acceptOffer(); }
    /**
     * The round's results (42) that recordResult left, read again from the saved season: the last
     * league round's scores (moveHistory) when the last match day before today was the league's
     * (a cup match leaves none), so a resumed day shows them as the day it follows did.
     */
    static void restoreRoundResults() {
        int day = currentLevel, round = countSlotsOf(currentLevel, 0), n = 0;
        while (--day >= 0 && itemTable[1][day] < 0)
            ;
        listEntries = null;
        if (day < 0 || itemTable[1][day] != 0)
            return;
        listEntries = new byte[10][4];
        for (int j = 0; j < pairCounts.length; j++)
            for (int k = 0; k < pairCounts[j].length; k++)
                if (pairCounts[j][k] == round + 1)
                    listEntries[n++] = new byte[] {(byte) j, moveHistory[j][round], (byte) k, moveHistory[k][round]};
    }
    static void applyPendingChanges() { flushPending(); }

    /** The season's extended (market) mode: feature 16 of the club unlocked. */
    public static boolean isExtended() { return hasFlag(16); }
    public static boolean canAdvance() { return isSetupDone(); }
    public static void advance() { advanceStep(); }
    public static boolean isAgeValid() { return !AccountManager.ageLimit13Active && !AccountManager.ageLimit16Active; }
    public static void showSetup() { GameState.changeState(5); }
    public static JSONObject loadSeasonData() { return getSeasonInfo(); }
    public static String getDivisionLeader(int division) { return getTeamName(0); }
    public static JSONArray getPlayersData() {
        JSONArray players = new JSONArray();
        for (int i = 0; i < getTeamCount(); i++)
            players.put(getPlayerFullName(i));
        return players;
    }
    /** The season's opponents are drawn (and loaded) once there is a club: the friends screen may come before any. Their names are saved with the season, which the main menu loads again (MathUtil.loadSeason). */
    public static void resetPlayerData() { if (hasMyTeamSave()) { refreshTeamSlots(); loadSlots(); saveSeasonMode(); } }
    public static void setPlayerFirstName(int id, String name) { writeSaveName(id, name); }
    public static void setPlayerLastName(int id, String name) { writeSecondName(id, name); }
    /** The team caches the online screens drop. */
    public static JSONObject[] teamCache;
    public static int[] sortedValues;
    static void resetCache() { teamCache = null; sortedValues = null; }
    /** The opponents' loaded names and stats are stale (loadSlots clears it). */
    static boolean needsReload() { return dirty; }
    static void clearTables() { skillOrder = null; orderedIndexes = null; }
    static void restoreTeam(short code) { nameCodeB = code; loadMyTeam(); }
    static void resetRange(int from, int to) { for (int i = from; i <= to; i++) rangeTableB[i][0] = 0; }
    static void setRange(int group, int a, int b) { rangeTableB[group][0] = a; rangeTableB[group][1] = b; }
    static int currentTick() { return (int) (GameState2.currentTimeMillis() / 1000); }
    /** The league rounds before day, less one: boardLinks row + 1 is the day's round. */
    static int findLinkRow(int index) { return remainderOf(index, 0); }
    /** A calendar cell's team: the league opponent of the day, or the cup partner. */
    static int getCellKey(int index, int group) { return getBoardValue(index, group); }

    /** Save setup: a new save's defaults, the lineups from the save, the schedule of the matchdays. */
    static void initSaveData() { mirrorDigits(); }
    static void prepareLineups() { storeLineup(); }
    static void updateSchedule() { saveSeasonMode(); }
    static void resetPlayerState() { resetSelection(); }
    /** After a result: the season is saved. */
    static void refreshBoard() { saveSeasonMode(); }
    static void refreshView() { refreshAll(); }
    static void updateView() { refreshAll(); }
    static void updateItemList() { collectValidPages(); }
    static void updateRewardList() { collectValidCandidates(); }
    static boolean needsOverlay() { return GameState.popupActive; }
    static boolean hasSortOption() { return orderedIndexes != null; }
    static boolean getPanelState() { return data != null; }
    /** The season's last day played: its reward page (38) waits, where the round's results (42) lead past the tutorial (popupIds are the hub's buttons, not events). */
    static boolean hasPendingEvent() { return isSeasonReady(); }
    /** The hub's match panel (layout 11, element 57): shown while a match's data is held. */
    static void showEmptyPanel() { CanvasDraw.setVisible(11, 57, false); }
    static void showPendingPanel() { CanvasDraw.setVisible(11, 57, true); }
    static void triggerEvent(int kind, int chapter, int arg) { GameState.trackEvent(String.valueOf(kind), String.valueOf(chapter), arg); }

    /** The lineup panel: each slot's player counts for its place; the bonus is the skills that lineup has. */
    static int computeLineupScore(int lineup) { return computeScore(lineup); }
    static int getLineupBonus(int lineup) { return countSkills(lineup); }
    static int countSkills(int lineup) {
        int count = 0;
        for (int i = 0; i < 15; i++)
            if (GameState.getSkillLevel(lineup, i) > 0)
                count++;
        return count;
    }
    static int getSkillNameId(int skill, int lineup) { return getStatTextId(skill, lineup); }
    /** The pre-match list: each of the ten reward types' bonus in the division (as the rewards layer 18 shows it). */
    static int getStatValue(int index, int difficulty) { return computeBonusRating(index, difficulty); }
    static void activateSlots(int lineup) { GameState.currentLineup = lineup; }
    static void applySlot(byte[] record, int slot) { setSecondValue(record, slot); }
    /** A player picked for sale gets his asking price. */
    public static void applyTrait(byte[] record) { setPendingValue(record, computePrice(record)); }

    /** Drawing: elements of the layouts, placed by the callers' offsets. */
    static void drawBadgeIcon(int bit, int x, int row) { GameState.drawSprite(bit, x, row, bit); }
    public static void drawPortrait(int layout, int elem, int dx, int dy) { drawHeader(layout, elem, dx, dy); }
    public static void drawPlaceholder(int layout, int elem, int frame, int dy) { drawHeader(layout, elem, frame, 0, dy); }
    public static void drawAvatar(int layout, int elem, int dx, int dy) { drawHeader(layout, elem, dx, dy); }
    public static void drawRowBar(int layout, int elem, int dx, int dy) { drawHeader(layout, elem, dx, dy); }
    public static void drawPotential(int layout, int elem, int value, int dx, int dy) { drawStars(layout, elem, value, dx, dy); }
    public static void resetSprite(int layout, int elem, int frame, int dx, int dy) { drawHeader(layout, elem, frame, dx, dy); }
    public static void drawBytes(int x, int y, byte[] flags, int extra) { drawBadge(x, y, flags[0], flags[1] % 9, flags[2] % 9, flags[3], flags[4] % 9, extra); }
    static void drawListEntry(byte[] entry, int row) { drawResultRow(entry, row); }
    /** The table's other tabs' list, drawn under the clip showDigitPad sets; its clip ends with it, as the table's rows end theirs (drawStatsTable). */
    static void drawPad(int layout, int elem) { drawHeader(layout, elem); ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight); }
    public static void drawCountry(int layout, int elem, int country, int dx, int dy) { drawHeader(layout, elem, country, dx, dy); }
    public static void drawGrade(int layout, int elem, int grade, int dx, int dy) { drawHeader(layout, elem, grade, dx, dy); }
    public static void drawNameIndex(int layout, int elem, int index, int dx, int dy) { drawHeader(layout, elem, index, dx, dy); }
    /** The youth camp's draw: the chance (in percent) of each quality tier by camp level, and of each bonus step. */
    public static int[][] tierWeights = GameState.createGrid(256, 7, 14), bonusWeights = GameState.createGrid(1, 4, 25);
    static void drawRegion(int x, int y, int w, int h) { ClipHelper.fillRect(x, y, w, h); }
    static void drawAuctionItems(int dy) { drawSellList(dy); }
    static void drawAuctionRewards(int dy) { drawBuyList(dy); }
}
