/*
 * Confirms an upgrade of one of four camp slots by showing the slot's figures at its current level
 * and at the next one. onInit shows the slot's icons in two columns, at ids 19 to 25 for the
 * current level and 35 to 41 for the next, and sets images equal to a base plus each level.
 * onRefresh fills the figure widgets beside them from the slot's AuctionPlayerData table and shows
 * the cost, taken from column 2 of the next-level row. onUpdate closes on area 4 or on event 19.
 * For area 6 it first runs tryShowBlockedPopup, then charges the cost with Wallet.spend, and only
 * if that succeeds logs the spend, writes the slot's new value and closes.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONObject;

public final class YouthCampTrainingScreen extends BaseScreen {
   private int slotIndex = -1;
   /**
    * Set by onInit to the slot's next level; getSelectedValue reads it, so the cost is only valid
    * after onInit.
    */
   private int currentRow = 0;

   public YouthCampTrainingScreen(int slot) {
      super.setup(90, 0);
      this.slotIndex = slot;
   }

   /**
    * Reads column 2 of the next-level row in the slot's table; a slot outside 0..3 costs 0.
    */
   private int getSelectedValue() {
      int value = 0;
      switch(this.slotIndex) {
      case 0:
         value = AuctionPlayerData.seasonCounters[this.currentRow][2].getValue();
         break;
      case 1:
         value = AuctionPlayerData.slotGridB[this.currentRow][2].getValue();
         break;
      case 2:
         value = AuctionPlayerData.slotGridC[this.currentRow][2].getValue();
         break;
      case 3:
         value = AuctionPlayerData.slotGridD[this.currentRow][2].getValue();
      }

      return value;
   }

   // Shows a popup and returns true when the training cannot start
   private boolean tryShowBlockedPopup() {
      boolean blocked = true;
      int textId = 0;
      // A slot that cannot upgrade takes precedence over a busy slot: slot 0 gets text 2745, the
      // other slots 2746, and only when upgrading is allowed is a busy other slot reported with
      // text 2744.
      boolean canUpgrade = AuctionPlayerData.canUpgrade(this.slotIndex);
      boolean otherBusy = false;

      for(int slot = 0; slot <= 3; ++slot) {
         if(slot != this.slotIndex && AuctionPlayerData.getRemainingTime(slot) != 0) {
            otherBusy = true;
         }
      }

      if(!canUpgrade || otherBusy) {
         // Screen 34 is queued before the popup is built, so it is set even if building the popup
         // throws.
         CanvasDraw.nextScreenId = 34;
         try {
            JSONObject popupData = new JSONObject();
            if(!canUpgrade) {
               textId = this.slotIndex == 0?2745:2746;
            } else if(otherBusy) {
               textId = 2744;
            }

            popupData.put("pop_text", GameState.getText(textId));
            GameState.showPopup(GameState.createPopup(94, popupData), false);
         } catch (Exception e) {
            ;
         }
      } else {
         blocked = false;
      }

      return blocked;
   }

   @Override
   public final void onInit() {
      super.onInit();
      this.widgets.setVisible(8, false);

      int id;
      // Hides both figure columns; the switch turns back on only the slot's own widgets.
      for(id = 17; id <= 30; ++id) {
         this.widgets.setVisible(id, false);
      }

      for(id = 33; id <= 46; ++id) {
         this.widgets.setVisible(id, false);
      }

      int imageBase = 87;
      int currentLevel = AuctionPlayerData.getAltByte(this.slotIndex);
      this.currentRow = AuctionPlayerData.getNextLevelIndex(this.slotIndex);
      int[] iconIds;
      int i;
      switch(this.slotIndex) {
      case 0:
         imageBase = 87;
         iconIds = new int[]{2714, 2570};

         // Slots 0 and 2 show two icons per column, at 23 and 25 for the current level and 39 and
         // 41 for the next; ids 40 and 42 also get values 2 and 3 on properties 5 and 9.
         for(i = 0; i < 2; ++i) {
            this.widgets.setVisible((i << 1) + 23, true);
            this.widgets.setValue((i << 1) + 23, 6, iconIds[i]);
         }

         for(i = 0; i < 2; ++i) {
            this.widgets.setVisible((i << 1) + 39, true);
            this.widgets.setValue((i << 1) + 39, 6, iconIds[i]);
            this.widgets.setValue((i << 1) + 40, 5, 2);
            this.widgets.setValue((i << 1) + 40, 9, 3);
         }
         break;
      case 1:
         imageBase = 104;
         iconIds = new int[]{2716};

         // Slots 1 and 3 show a single icon, at 19 and at 35, with id 36 styled like 40 above.
         for(i = 0; i <= 0; ++i) {
            this.widgets.setVisible(19, true);
            this.widgets.setValue(19, 6, iconIds[0]);
         }

         for(i = 0; i <= 0; ++i) {
            this.widgets.setVisible(35, true);
            this.widgets.setValue(35, 6, iconIds[0]);
            this.widgets.setValue(36, 5, 2);
            this.widgets.setValue(36, 9, 3);
         }
         break;
      case 2:
         imageBase = 113;
         iconIds = new int[]{2717, 2718};

         for(i = 0; i < 2; ++i) {
            this.widgets.setVisible((i << 1) + 23, true);
            this.widgets.setValue((i << 1) + 23, 6, iconIds[i]);
         }

         for(i = 0; i < 2; ++i) {
            this.widgets.setVisible((i << 1) + 39, true);
            this.widgets.setValue((i << 1) + 39, 6, iconIds[i]);
            this.widgets.setValue((i << 1) + 40, 5, 2);
            this.widgets.setValue((i << 1) + 40, 9, 3);
         }
         break;
      case 3:
         imageBase = 95;
         iconIds = new int[]{3690};

         for(i = 0; i <= 0; ++i) {
            this.widgets.setVisible(19, true);
            this.widgets.setValue(19, 6, iconIds[0]);
         }

         for(i = 0; i <= 0; ++i) {
            this.widgets.setVisible(35, true);
            this.widgets.setValue(35, 6, iconIds[0]);
            this.widgets.setValue(36, 5, 2);
            this.widgets.setValue(36, 9, 3);
         }
         break;
      default:
         break;
      }

      // For example, slot 2 at level 1 with next level 2 gets images 114 and 115.
      this.widgets.setValue(15, 6, currentLevel + imageBase);
      this.widgets.setValue(31, 6, imageBase + this.currentRow);
      AuctionPlayerData.canUpgrade(this.slotIndex);

      for(i = 0; i <= 3; ++i) {
         if(i != this.slotIndex) {
            AuctionPlayerData.getRemainingTime(i);
         }
      }

      int titleId;
      if(this.slotIndex == 0) {
         titleId = 2592;
      } else if(this.slotIndex == 1) {
         titleId = 2593;
      } else if(this.slotIndex == 2) {
         titleId = 2594;
      } else if(this.slotIndex == 3) {
         titleId = 2591;
      } else {
         titleId = 0;
      }

      this.widgets.setValue(14, 8, titleId);
      this.widgets.setVisible(6, true);
      this.widgets.setVisible(7, false);
      // Screen mode 17 swaps the images of widgets 47 and 48 to 202 and 203.
      if(GameState.screenMode == 17) {
         this.widgets.setValue(47, 6, 202);
         this.widgets.setValue(48, 6, 203);
      }
   }

   @Override
   public final void onUpdate() {
      int eventType = GameState2.getEventType();
      if(eventType == 18 || eventType == 5 || eventType == 11) {
         HitArea hitArea = this.widgets.hitArea;
         int areaId;
         if(hitArea == null) {
            areaId = -1;
         } else {
            areaId = hitArea.id;
         }

         if(areaId == 4) {
            this.navigate("finish", true);
         } else if(areaId == 6 && !this.tryShowBlockedPopup() && Wallet.spend(this.getSelectedValue())) {
            // getSelectedValue still reads the same row here, since currentRow changes only in
            // onInit.
            GameState.trackEvent("1", "237333", new StringBuffer().append(GameState.balance.getValue()).toString(), new StringBuffer().append(this.getSelectedValue()).toString());
            AuctionPlayerData.writeSlotValue(this.slotIndex, AuctionPlayerData.getCurrentLevel() + (FacilityScreen.getUpgradeTime(this.slotIndex) << 1), true);
            this.navigate("finish", true);
            CanvasDraw.nextScreenId = 11;
         }
      } else if(eventType == 19) {
         this.navigate("finish", true);
      }

   }

   @Override
   public final void onRefresh() {
      // The cost is read again on every refresh from the next-level row.
      this.widgets.drawText(GameState.formatValue(this.getSelectedValue()), 8, 0, 0);
      int currentLevel = AuctionPlayerData.getAltByte(this.slotIndex);
      int nextLevel = AuctionPlayerData.getNextLevelIndex(this.slotIndex);
      // Both labels show levels plus one, so current level 0 and next level 1 read as "1" and "2".
      this.widgets.drawText(GameState.joinText(GameState.getText(2832), new StringBuffer().append(currentLevel + 1).toString()), 16, 0, 0);
      this.widgets.drawText(GameState.joinText(GameState.getText(2832), new StringBuffer().append(nextLevel + 1).toString()), 32, 0, 0);
      // Current-level figures go to ids 20, 24 and 26, and next-level figures to 36, 40 and 42,
      // each beside the icons onInit showed. Slot 3 shows only the two level numbers.
      switch(this.slotIndex) {
      case 0:
         this.widgets.drawText(GameState.styleText(GameState.normalizeText(new StringBuffer().append(AuctionPlayerData.seasonCounters[currentLevel][6].getValue()).toString())), 24, 0, 0);
         this.widgets.drawText(new StringBuffer().append(AuctionPlayerData.seasonCounters[currentLevel][7].getValue()).toString(), 26, 0, 0);
         this.widgets.drawText(GameState.styleText(GameState.normalizeText(new StringBuffer().append(AuctionPlayerData.seasonCounters[nextLevel][6].getValue()).toString())), 40, 0, 0);
         this.widgets.drawText(new StringBuffer().append(AuctionPlayerData.seasonCounters[nextLevel][7].getValue()).toString(), 42, 0, 0);
         break;
      case 1:
         this.widgets.drawText(GameState.styleValue(GameState.normalizeText(new StringBuffer().append(AuctionPlayerData.slotGridB[currentLevel][7].getValue()).toString())), 20, 0, 0);
         this.widgets.drawText(GameState.styleValue(GameState.normalizeText(new StringBuffer().append(AuctionPlayerData.slotGridB[nextLevel][7].getValue()).toString())), 36, 0, 0);
         break;
      case 2:
         this.widgets.drawText(GameState.styleText(GameState.normalizeText(new StringBuffer().append(AuctionPlayerData.slotGridC[currentLevel][7].getValue()).toString())), 24, 0, 0);
         this.widgets.drawText(GameState.styleValue(GameState.normalizeText(new StringBuffer().append(AuctionPlayerData.slotGridC[currentLevel][8].getValue()).toString())), 26, 0, 0);
         this.widgets.drawText(GameState.styleText(GameState.normalizeText(new StringBuffer().append(AuctionPlayerData.slotGridC[nextLevel][7].getValue()).toString())), 40, 0, 0);
         this.widgets.drawText(GameState.styleValue(GameState.normalizeText(new StringBuffer().append(AuctionPlayerData.slotGridC[nextLevel][8].getValue()).toString())), 42, 0, 0);
         break;
      case 3:
         this.widgets.drawText(new StringBuffer().append(currentLevel + 1).toString(), 20, 0, 0);
         this.widgets.drawText(new StringBuffer().append(nextLevel + 1).toString(), 36, 0, 0);
      }

   }
}
