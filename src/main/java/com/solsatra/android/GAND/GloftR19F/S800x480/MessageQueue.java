/*
 * Keeps static per-slot queues of ids and provides the list dialog that shows them. addTextId and
 * markLastShown fill the shared textIds pairs and the per-slot textCounts. showMessage records the
 * slot and either opens this screen (type 117) or goes straight to the requested state when the
 * slot is empty. onEnter copies each id's record bytes into BinaryAsset entries for currentSlot.
 * update handles key 19 and scrolling, and render draws the rows in view. When the screen leaves,
 * canLeave either opens screen 52 or calls clearPending, which applies the stored returnState.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONObject;

public final class MessageQueue extends BaseScreen {
      /**
       * Count of queued ids for each of the 9 slots; hasAnyText and RewardDialog scan slots 0 to
       * 8.
       */
      public static int[] textCounts = new int[9];
      /**
       * State to enter when the dialog closes; -1 means none.
       */
      private static int returnState = -1;
      public static boolean dialogShowing = false;
      private String title;
      private int textId;
      private int stateId;
      private BinaryAsset[] entries;
      private int visibleRows;
      /**
       * Slot shown by the next onEnter; set by showMessage.
       */
      private static int currentSlot = 0;
      private int entryCount;
      // pairs of (id, shown flag)
      private static int[] textIds = new int[60];

      /**
       * The id is written at the even index for the slot's current count, and then the count
       * grows. For example, count 0 writes textIds[0], and the next call writes textIds[2].
       */
      public static void addTextId(int id, int slot) {
            textIds[textCounts[slot] << 1] = id;
            ++textCounts[slot];
      }

      /**
       * This passes no title and state -1, so an empty slot leads to goToState(-1).
       */
      public static void showMessageId(int id, BaseScreen parent, int slot) {
            showMessage((String)null, id, parent, -1, slot);
      }

      public static void showMessage(String title, int textId, BaseScreen parent, int state, int slot) {
            // currentSlot is set before the count check, so the opened screen's onEnter reads this
            // slot.
            currentSlot = slot;

            try {
                  if(textCounts[slot] > 0) {
                        returnState = state;
                        JSONObject json = new JSONObject();
                        json.put("TEXT_ID", textId);
                        if(title != null) {
                              json.put("title", title);
                        }

                        if(parent != null) {
                              // With a parent, the list opens as that screen's dialog; otherwise
                              // it is pushed as a new screen.
                              parent.openDialog(GameState.createScreen(117, json));
                        } else {
                              GameState.pushScreen(GameState.createScreen(117, json), true);
                        }

                        dialogShowing = true;
                  } else {
                        GameState.goToState(state);
                  }
            } catch (Exception e) {
            }

      }

      public static void markLastShown(int slot) {
            // Sets the flag of the most recent pair; count 3 gives index (2 << 1) + 1 = 5. With
            // count 0 the index is -1 and the write throws.
            textIds[(textCounts[slot] - 1 << 1) + 1] = 1;
      }

      public static boolean hasTexts(int slot) {
            return textCounts[slot] > 0;
      }

      public static void clearPending() {
            // Only a stored non-negative state is entered; both fields are then reset, whether or
            // not a state was entered.
            if(returnState >= 0) {
                  GameState.goToState(returnState);
            }

            returnState = -1;
            dialogShowing = false;
      }

      /**
       * The argument is ignored; the result is true if any of the 9 slots has a queued id.
       */
      public static boolean hasAnyText(boolean unused) {
            boolean found = false;

            for(int slot = 0; slot < 9; ++slot) {
                  if(textCounts[slot] > 0) {
                        found = true;
                        break;
                  }
            }

            return found;
      }

      public MessageQueue(JSONObject json) {
            this.entryCount = 0;
            // textId -1 keeps render from drawing a title label; stateId 13 matches
            // setupScreen(13) and is passed to the per-row draw calls.
            this.textId = -1;
            this.stateId = 13;
            this.visibleRows = 0;
            super.setupScreen(13, 0);
            if(json != null) {
                  try {
                        this.textId = json.optInt("TEXT_ID", -1);
                        this.title = json.optString("title", (String)null);
                  } catch (Exception e) {
                        this.textId = -1;
                        this.title = null;
                  }
            }

      }

      @Override
      public final void onEnter() {
            super.onEnter();

            int i;
            // Items 13 to 22 are hidden here; render places them per row with row offsets.
            for(i = 13; i <= 22; ++i) {
                  this.hud.setVisible(i, false);
            }

            GameState.resetScroll();
            // The array has one entry per queued id. An id with no record leaves a null entry, and
            // render's loop stops at the first null.
            this.entries = new BinaryAsset[textCounts[currentSlot]];
            this.hud.setVisible(30, false);
            this.hud.setVisible(31, false);

            for(i = 0; i < textCounts[currentSlot]; ++i) {
                  int id = textIds[i << 1];
                  byte[] record;
                  // Ids below 30 read lineup records and full player names; larger ids are shifted
                  // down by 30, so id 42 reads record 12 and alternate name 12.
                  if(id < 30) {
                        record = MathUtil.getLineupRecord(id);
                  } else {
                        record = MathUtil.getRecordBytes(id - 30);
                  }

                  if(record != null) {
                        String name = id < 30?MathUtil.getPlayerFullName(id):MathUtil.getAltName(id - 30);
                        boolean shown = textIds[(i << 1) + 1] == 1;
                        this.entries[i] = new BinaryAsset();
                        BinaryAsset asset = this.entries[i];
                        asset.name = name;
                        asset.data = new byte[record.length];
                        // The record is copied, so later changes to the source bytes do not reach
                        // the entry.
                        System.arraycopy(record, 0, this.entries[i].data, 0, this.entries[i].data.length);
                        BinaryAsset current = this.entries[i];
                        if(GameState.gameMode != 66) {
                              this.hud.setVisible(2, false);
                        }
                  }
            }

            // visibleRows is the number of row slots in item 29; scrolling starts again from the
            // top.
            this.visibleRows = DrawUtil.getSlotCount(this.stateId, 29);
            GameState.scrollPos = 0;
            this.entryCount = this.entries.length;
      }

      @Override
      public final boolean canLeave() {
            boolean result = true;
            super.canLeave();
            // entries is dropped before the check. Leaving is refused only when
            // computeMessageCount is positive, in which case screen 52 opens as a dialog or a
            // pushed screen; otherwise clearPending enters any stored return state.
            this.entries = null;
            if(MathUtil.computeMessageCount() > 0) {
                  if(this.hasParentScreen()) {
                        this.owner.openDialog(GameState.createScreen(52, (JSONObject) null));
                  } else {
                        GameState.pushScreen(GameState.createScreen(52, (JSONObject) null), true);
                  }

                  result = false;
            } else {
                  clearPending();
            }

            return result;
      }

      @Override
      public final void update() {
            int key = GameState2.getKey();
            if(key == 19) {
                  // Key 19 sets every textIds entry to -1 but zeroes only currentSlot's count,
                  // then marks the screen finished.
                  GameState2.fillArray(textIds, -1);
                  textCounts[currentSlot] = 0;
                  this.putFlag("finish", true);
            }

            if(GameState.canScroll()) {
                  GameState.resetScroll();
            }

            int delta = this.hud.getScrollDelta(29);
            // maxScroll is the number of rows hidden below the view, floored at 0. For example, 12
            // entries with 5 rows give 7.
            int maxScroll = this.entryCount - this.visibleRows;
            if(maxScroll <= 0) {
                  maxScroll = 0;
            }

            // A non-zero delta moves scrollPos once, clamped to [0, maxScroll], and then item 29
            // is locked.
            if(!this.hud.isScrollLocked(29) && delta != 0) {
                  this.hud.lockScroll(29);
                  GameState.scrollPos = GameState.clamp(GameState.scrollPos + delta, 0, maxScroll);
            }

            if(this.entryCount <= this.visibleRows) {
                  this.hud.setVisible(30, false);
                  this.hud.setVisible(31, false);
            } else {
                  // Arrow 31 shows when rows are hidden above, and arrow 30 shows when rows are
                  // hidden below.
                  this.hud.setVisible(31, GameState.scrollPos > 0);
                  this.hud.setVisible(30, GameState.scrollPos < maxScroll);
            }

            GameState.scrollMax = maxScroll > 0?maxScroll:0;
      }

      @Override
      public final void render() {
            if(this.textId >= 0 && GameState.gameMode != 66) {
                  this.hud.setLabel(this.title != null?this.title:GameState.getText(this.textId), 2, 0, 0);
            }

            this.hud.clearSlots(29);
            int delta = this.hud.getScrollDelta(29);
            int slotSize = this.hud.getSlotSize(29);
            int offset = this.hud.getScrollPos(29) % slotSize;
            int count = this.entries.length;
            // The live delta is added only for lists longer than 5 entries. first is the index of
            // the top row, clamped to [0, count - visibleRows].
            int start = count > 5?GameState.scrollPos + delta:GameState.scrollPos;
            int maxStart = count - this.visibleRows > 0?count - this.visibleRows:0;
            int first = GameState.clamp(start, 0, maxStart);
            // offset is the sub-row pixel shift, for example scroll position 200 with slot size 80
            // gives 40. It is dropped at the first and last positions so the list cannot be
            // dragged past its ends.
            if(first <= 0 && offset > 0 || first >= count - this.visibleRows && offset < 0) {
                  offset = 0;
            }

            for(int n = 0; n < count && this.entries[n] != null; ++n) {
                  int id = MathUtil.readId(this.entries[n].data);
                  // Byte 34 selects both the icon and the text id 330 + type shown in item 15;
                  // byte 41 feeds the stat shown in item 20.
                  int typeIndex = this.entries[n].data[34] & 255;
                  int teamValue = MathUtil.computeRating(this.entries[n].data, typeIndex);
                  // Rows are positioned relative to first, and only rows within one slot above or
                  // below the view are drawn.
                  int y = (n - first) * slotSize + offset;
                  if(y >= -slotSize && y <= (this.visibleRows + 1) * slotSize) {
                        this.hud.setRowOffset(13, 0, y);
                        MathUtil.drawIcon(this.entries[n].data[34], this.stateId, 14, 0, y);
                        typeIndex += 330;
                        DrawUtil.drawEntry(GameState.getText(typeIndex), this.stateId, 15, 0, y);
                        this.hud.setLabel(teamValue + "", 23, 0, y);
                        DrawUtil.drawEntry(AppConfig.renderText(MathUtil.abbreviateName(this.entries[n].name), 3, 130), this.stateId, 16, 0, y);
                        MathUtil.drawId(this.stateId, 17, id, 0, y);
                        AppConfig.drawInfo(MathUtil.buildInfo(this.entries[n].data), this.stateId, 19, 0, y, 50);
                        this.hud.setLabel(GameState.formatText(GameState.getText(443), GameState.getStatValue(this.entries[n].data[41]) & 255) + "", 20, 0, y);
                        this.hud.setFrame(21, 0, y);
                        this.hud.setLabel(MathUtil.formatString(MathUtil.getLabel(this.entries[n].data)), 22, 0, y);
                  }
            }

            // The clip is reset to the full screen after the rows are drawn.
            ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
      }
}
