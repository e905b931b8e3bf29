/*
 * Shows the details of one of four camp slots, chosen by the index passed to the constructor.
 * onInit hides widgets 11 to 24 and then shows only that slot's icons: odd ids from 11 for slots 0
 * and 1, and from 17 for slots 2 and 3. It also sets the slot's title text and an image equal to a
 * per-slot base plus the slot's level from AuctionPlayerData.getAltByte. onRefresh writes a level
 * label and the slot's figures for that level, each slot reading its own AuctionPlayerData table.
 * onUpdate closes the screen through navigate("finish").
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class YouthCampDetailScreen extends BaseScreen {
   /**
    * Stays -1 until the constructor runs; a value outside 0..3 takes the default branch in onInit,
    * so no icons or title are set.
    */
   private int slotIndex = -1;

   public YouthCampDetailScreen(int slot) {
      super.setup(92, 0);
      this.slotIndex = slot;
   }

   @Override
   public final void onInit() {
      int i = 0;
      super.onInit();

      // Hides every icon and figure widget first, so only the ones the switch below turns on stay
      // visible.
      for(int id = 11; id <= 24; ++id) {
         this.widgets.setVisible(id, false);
      }

      int imageBase = 87;
      int titleId = -1;
      switch(this.slotIndex) {
      case 0:
      case 1: {
         int[] iconIds;
         if(this.slotIndex == 0) {
            imageBase = 87;
            iconIds = new int[]{2664, 2714, 2570};
            titleId = 2893;
         } else {
            imageBase = 104;
            iconIds = new int[]{2532, 2715, 2716};
            titleId = 2895;
         }

         // Here i starts at the 0 set at the top of the method, giving icon ids 11, 13 and 15; the
         // even ids between them get the figures that onRefresh draws.
         for(; i < 3; ++i) {
            this.widgets.setVisible((i << 1) + 11, true);
            this.widgets.setValue((i << 1) + 11, 6, iconIds[i]);
         }
         break;
      }
      case 2:
      case 3: {
         int iconCount;
         int[] iconIds;
         if(this.slotIndex == 2) {
            iconCount = 4;
            iconIds = new int[]{2715, 2717, 2531, 2718};
            titleId = 2896;
            imageBase = 113;
         } else {
            iconIds = new int[]{2719, 2720};
            titleId = 2894;
            imageBase = 95;
            iconCount = 2;
         }

         // Slot 2 lights ids 17, 19, 21 and 23; slot 3 lights only 17 and 19.
         for(int n = 0; n < iconCount; ++n) {
            this.widgets.setVisible((n << 1) + 17, true);
            this.widgets.setValue((n << 1) + 17, 6, iconIds[n]);
         }
         break;
      }
      default:
         break;
      }

      // Slots outside 0..3 leave titleId at -1, so the text of widget 8 is left unchanged.
      if(titleId != -1) {
         this.widgets.setValue(8, 8, titleId);
      }

      // The image tracks the level: slot 1 at level 2 gives image 104 + 2 = 106.
      this.widgets.setValue(9, 6, imageBase + AuctionPlayerData.getAltByte(this.slotIndex));
   }

   @Override
   public final void onUpdate() {
      // Events 18, 5 and 11 are handled alike: the screen closes only when the area under them is
      // id 2, and a null hit area maps to -1, so nothing happens. Event 19 closes the screen
      // whatever was hit.
      int eventType = GameState2.getEventType();
      if(eventType == 18 || eventType == 5 || eventType == 11) {
         HitArea hitArea = this.widgets.hitArea;
         int areaId;
         if(hitArea == null) {
            areaId = -1;
         } else {
            areaId = hitArea.id;
         }

         if(areaId == 2) {
            this.navigate("finish", true);
         }
      } else if(eventType == 19) {
         this.navigate("finish", true);
      }

   }

   @Override
   public final void onRefresh() {
      // The level is zero-based. It is shown plus one, so level 0 reads as text 2832 joined with
      // "1", and it also picks the row of every table read below.
      int currentLevel = AuctionPlayerData.getAltByte(this.slotIndex);
      this.widgets.drawText(GameState.joinText(GameState.getText(2832), new StringBuffer().append(currentLevel + 1).toString()), 10, 0, 0);
      // Each slot's figures sit beside the icons onInit shows: slot 3's at 18 and 20, as slot 2's.
      switch(this.slotIndex) {
      case 0:
         this.widgets.drawText(GameState.formatValue(AuctionPlayerData.getTierValueA(currentLevel)), 12, 0, 0);
         this.widgets.drawText(GameState.styleText(GameState.normalizeText(new StringBuffer().append(AuctionPlayerData.seasonCounters[currentLevel][6].getValue()).toString())), 14, 0, 0);
         this.widgets.drawText(new StringBuffer().append(AuctionPlayerData.seasonCounters[currentLevel][7].getValue()).toString(), 16, 0, 0);
         break;
      case 1:
         this.widgets.drawText(new StringBuffer().append(AuctionPlayerData.getTierValueB(currentLevel)).toString(), 12, 0, 0);
         this.widgets.drawText(new StringBuffer().append(AuctionPlayerData.slotGridB[currentLevel][6].getValue()).toString(), 14, 0, 0);
         this.widgets.drawText(GameState.styleValue(GameState.normalizeText(new StringBuffer().append(AuctionPlayerData.slotGridB[currentLevel][7].getValue()).toString())), 16, 0, 0);
         break;
      case 2:
         this.widgets.drawText(new StringBuffer().append(AuctionPlayerData.slotGridC[currentLevel][6].getValue()).toString(), 18, 0, 0);
         this.widgets.drawText(GameState.styleText(GameState.normalizeText(new StringBuffer().append(AuctionPlayerData.slotGridC[currentLevel][7].getValue()).toString())), 20, 0, 0);
         // Slot 2 fills four figure widgets, one beside each of its four icons (17 to 23); its
         // tier value goes to widget 22.
         this.widgets.drawText(GameState.styleValue(GameState.normalizeText(new StringBuffer().append(AuctionPlayerData.slotGridC[currentLevel][8].getValue()).toString())), 24, 0, 0);
         this.widgets.drawText(new StringBuffer().append(AuctionPlayerData.getTierValueC(currentLevel)).toString(), 22, 0, 0);
         break;
      case 3:
         this.widgets.drawText(new StringBuffer().append(AuctionPlayerData.slotGridD[currentLevel][6].getValue()).toString(), 18, 0, 0);
         this.widgets.drawText(new StringBuffer().append(AuctionPlayerData.slotGridD[currentLevel][7].getValue()).toString(), 20, 0, 0);
      }

   }
}
