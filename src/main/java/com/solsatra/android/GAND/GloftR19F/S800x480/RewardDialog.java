/*
 * Shows a reward dialog with a title, a message and one or more reward rows, after a sprite slides
 * across the screen. The constructor reads the dialog from JSON, moves positive rewards to the
 * front and scales their amounts. onEnter picks a row layout from the reward count and positions
 * the rows. update advances slideOffset by scrollStep each frame; once the slide ends, a confirm
 * key finishes the dialog, may enter "next state", and pops the screen. When the dialog leaves,
 * canLeave shows each MessageQueue slot that holds ids and refuses to leave if any was shown.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONObject;

public final class RewardDialog extends BaseScreen {
   private boolean effectPlayed;
   private int nextState;
   private String title;
   private String message;
   private int messageTextId;
   private int cardTextId;
   private int rewardCount;
   private int rewardRowBase;
   private int rewardValueRow;
   private int rowSpacing;
   private int[] rewardTypes;
   private int[] rewardAmounts;
   /**
    * Pixels the slide sprite moves per frame.
    */
   private static int scrollStep = 100;
   private int slideOffset;

   public RewardDialog(JSONObject json) {
      this.messageTextId = -1;
      this.rewardCount = 0;
      this.rowSpacing = 2;
      this.rewardRowBase = 0;
      this.rewardValueRow = 0;
      this.nextState = -1;
      this.cardTextId = -1;
      super.setupScreen(15, 0);
      // json must be non-null. The caller's "reward type" and "reward amount" int arrays are
      // reordered in place, and types must be at least as long as amounts.
      this.title = json.optString("title", null);
      this.message = json.optString("message");
      int[] types = (int[])json.opt("reward type");
      int[] amounts = (int[])json.opt("reward amount");
      int count = amounts == null ? 0 : amounts.length;
      int total = count;
      this.rewardCount = count;

      // move rewards with a non-positive amount towards the end
      int i;
      // Each pass moves the next value into every slot whose amount is not positive and zeroes the
      // vacated slot. For example, amounts [0,5,-1,3] become [5,3,0,0], and rewardCount becomes 4
      // - 2 = 2.
      for(i = 0; i < total - 1; ++i) {
         for(int j = 0; j < total - 1; ++j) {
            if(amounts[j] <= 0) {
               amounts[j] = amounts[j + 1];
               types[j] = types[j + 1];
               amounts[j + 1] = 0;
               types[j + 1] = 0;
            }
         }
      }

      for(i = count - 1; i >= 0; --i) {
         if(amounts[i] <= 0) {
            --this.rewardCount;
         }
      }

      // At least one row is shown when any reward is given, even when no amount is positive; it
      // then shows the first slot.
      if(this.rewardCount <= 0 && count > 0) {
         this.rewardCount = 1;
      }

      this.rewardTypes = new int[this.rewardCount];
      this.rewardAmounts = new int[this.rewardCount];

      int k;
      for(k = 0; k < this.rewardCount; ++k) {
         // Only the first rewardCount amounts are kept, each passed through GameState.scaleAmount.
         this.rewardAmounts[k] = GameState.scaleAmount(amounts[k]);
      }

      // The guard skips the copy when no amounts were given, which covers a missing types array in
      // that case.
      if(count > 0) System.arraycopy(types, 0, this.rewardTypes, 0, this.rewardCount);
      this.messageTextId = json.optInt("message_textID", -1);
      if(this.messageTextId != -1) {
         // A message_textID replaces the "message" string with that text.
         this.message = GameState.getText(this.messageTextId);
      }

      this.nextState = json.optInt("next state", -1);
      this.cardTextId = json.optInt("cardTextID", -1);
   }

   /**
    * Rows 5 to 7 stay hidden while the slide animation runs.
    */
   private void setRowsVisible(boolean visible) {
      for(int row = 5; row <= 7; ++row) {
         this.hud.setVisible(row, visible);
      }

   }

   @Override
   public final void onEnter() {
      super.onEnter();
      // One reward uses row 9 with value row 8, two use rows 10 and 11, and more use 14 and 15.
      // Rows step by rowSpacing 2, so three rewards use rows 14, 16 and 18 with values 15, 17 and
      // 19.
      if(this.rewardCount == 1) {
         this.rewardRowBase = 9;
         this.rewardValueRow = 8;
      } else if(this.rewardCount == 2) {
         this.rewardRowBase = 10;
         this.rewardValueRow = 11;
      } else {
         this.rewardRowBase = 14;
         this.rewardValueRow = 15;
      }

      int lastRow = 0;

      for(int i = 0; i < this.rewardCount; ++i) {
         this.hud.setValue(this.rewardRowBase + this.rowSpacing * i, 5, GameState.getRewardIcon(this.rewardTypes[i]));
         this.hud.setValue(this.rewardRowBase + this.rowSpacing * i, 6, GameState.getRewardLabel(this.rewardTypes[i]));
         if(i == this.rewardCount - 1) {
            lastRow = this.rewardRowBase + this.rowSpacing * i;
         }
      }

      // shift is the field 3 difference between item 26 and the last reward row; rows 5 to 7 are
      // moved by -shift below. With no rewards, lastRow stays 0.
      int shift = this.hud.getValue(26, 3) - this.hud.getValue(lastRow, 3);
      // Unary minus applies before the shift, so a width of 800 gives -400. The slide ends at 400
      // + 800 = 1200, which takes 16 frames at step 100.
      this.slideOffset = -GameState2.getWidth() >> 1;
      this.setRowsVisible(false);
      short lineHeight = DrawUtil.clampValue(this.hud.widgets, 4, 6);
      // An empty message moves items 3 and 2 (item 2 only outside mode 66) by two thirds of the
      // line height, for example 20 for a height of 30.
      if("".equals(this.message)) {
         if(GameState.gameMode != 66) {
            this.hud.setValue(2, 3, this.hud.getValue(2, 3) + (lineHeight << 1) / 3);
         }

         WidgetTableType table = this.hud;
         short top = this.hud.getValue(3, 3);
         table.setValue(3, 3, top + (lineHeight << 1) / 3);
      }

      this.hud.getValue(lastRow, 3);
      this.hud.setValue(5, 3, this.hud.getValue(5, 3) - shift);
      this.hud.setValue(6, 3, this.hud.getValue(6, 3) - shift);
      this.hud.setValue(7, 3, this.hud.getValue(7, 3) - shift);
      this.effectPlayed = false;
      if(GameState.gameMode != 66) {
         this.hud.setVisible(2, false);
         this.hud.setVisible(4, false);
      }

   }

   @Override
   public final boolean canLeave() {
      boolean result = true;
      super.canLeave();
      GameState.resetFlags();
      boolean shown = false;

      // Every slot with queued ids calls showMessage, so currentSlot ends as the last such slot.
      // The card text falls back to messageTextId when cardTextID was not given.
      for(int slot = 0; slot < 9; ++slot) {
         if(MessageQueue.hasTexts(slot)) {
            this.cardTextId = this.cardTextId < 0?this.messageTextId:this.cardTextId;
            MessageQueue.showMessage(this.title, this.cardTextId, this.owner, this.nextState, slot);
            shown = true;
         }
      }

      if(shown) {
         result = false;
      }

      return result;
   }

   @Override
   public final void update() {
      if(!this.effectPlayed) {
         // Flag 32 is set once, on the first update.
         GameState.setFlag(32);
         this.effectPlayed = true;
      }

      if(this.slideOffset < (GameState2.getWidth() >> 1) + GameState2.getWidth()) {
         this.slideOffset += scrollStep;
         this.setRowsVisible(false);
      } else {
         this.setRowsVisible(true);
         int key = GameState2.getKey();
         // Keys 18, 5, 11 and 19 confirm only after the slide has ended.
         if(key == 18 || key == 5 || key == 11 || key == 19) {
            if(this.messageTextId == 2442) {
               this.putInt("pop_text_id", this.messageTextId);
            }

            this.putInt("pop_result", 1);
            this.putInt("pop_id", 101);
            this.putFlag("finish", true);
            // nextState is entered here only when no MessageQueue slot holds ids; otherwise
            // canLeave passes it to showMessage. For state 5, the parent screen is also finished,
            // and a tutorial step whose slot table column 1 is 5 marks slot 0.
            if(!MessageQueue.hasAnyText(true) && this.nextState != -1) {
               GameState.goToState(this.nextState);
               if(72 == this.nextState) {
                  GameState.trackEvent("258089");
                  GameState.closeScreen();
               } else if(this.nextState == 5 && this.hasParentScreen()) {
                  this.owner.putFlag("finish", true);
                  if(GameState.hasFlag() && GameData.slotTable[GameState.tutorialStep][1] == 5) {
                     AppConfig.markSlot(0);
                  }
               }

               if(this.nextState == 149) {
                  AppConfig.hasPendingLineup = true;
                  MathUtil.resetLineup();
                  MathUtil.refreshLineup();
               }
            }

            // The screen is popped on every confirm, whether or not a state change happened.
            GameState.popScreen();
         }
      }

   }

   @Override
   public final void render() {
      if(GameState.gameMode != 66) {
         this.hud.setLabel(this.title, 2, 0, 0);
         this.hud.setBody(this.message, 4, 0, 0);
      }

      if(this.slideOffset < (GameState2.getWidth() >> 1) + GameState2.getWidth()) {
         // The sprite is drawn at slideOffset, centred vertically, until the slide ends.
         DrawUtil.sprites[13].draw(2, this.slideOffset, GameState2.getHeight() >> 1);
      }

      // Reward rows stay hidden until the sprite passes the screen centre; after that each row is
      // shown with an image chosen by reward type and amount level.
      if(this.slideOffset < GameState2.getWidth() >> 1) {
         for(int i = 0; i < this.rewardCount; ++i) {
            this.hud.setVisible(this.rewardRowBase + this.rowSpacing * i, false);
         }
      } else {
         if(this.rewardCount == 1) {
            // A single reward is forced back to row 9 and its icon and label are set again.
            this.rewardRowBase = 9;
            this.hud.setValue(this.rewardRowBase, 5, GameState.getRewardIcon(this.rewardTypes[0]));
            this.hud.setValue(this.rewardRowBase, 6, GameState.getRewardLabel(this.rewardTypes[0]));
         }

         for(int i = 0; i < this.rewardCount; ++i) {
            this.hud.setVisible(this.rewardRowBase + this.rowSpacing * i, true);
            this.hud.setImage(GameState.getRewardImage(this.rewardTypes[i], GameState.getRewardLevel(this.rewardAmounts[i])), this.rewardValueRow + this.rowSpacing * i);
         }
      }

   }
}
