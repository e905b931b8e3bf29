package com.solsatra.android.GAND.GloftR19F.S800x480;
import org.json.JSONObject;

public final class AuctionPlayerData implements SaveSlots, Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData
{
	public static int currentChapter;
	public static int currentLevel;
	private static int lineupScore;
	private static int itemCount;
	private static int scrollLimit2;
	private static int itemScroll;
	private static int statScroll;
	static int[] itemIds;
	public static BoundedValue[][] seasonCounters;
	public static BoundedValue[][] slotGridB;
	public static BoundedValue[][] slotGridC;
	public static BoundedValue[][] slotGridD;
	public static byte[] saveData = null;
	private static int[] knownItems;
	private static int knownItemCount;
	
	private static int listScreen;
	private static int listComponent;
	private static int entryScroll;
	private static int listScroll;
	
	private static String itemCostText;
	private static JSONObject[] entries;
	public static String textKey;
	private static String nameKey;
	private static String valueKey;
	private static BoundedValue difficulty;
	
	public static int selectedEntry;
	private static byte[] selectedRecord;
	private static int[] itemBuffer;
   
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
   		CanvasDraw.beginInput(listScreen, GameState.inputEvent);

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
	
   		CanvasDraw.endInput(listScreen, GameState.inputEvent);
   		
			// While the list is being dragged, the position and limit are handed to GameState.
			// Otherwise the pending delta is applied once and cleared. The position is kept in [0,
			// max(0, records - visible rows)]; for example, 12 records and 5 visible rows allow
			// 0..7.
			k = CanvasDraw.getScrollDelta(CanvasDraw.currentScreen, listComponent);
			j = getRecordCount() - AccountManager.limitW;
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
					listScroll = GameState.clamp(listScroll, 0, RandomUtil.max(0, getRecordCount() - AccountManager.limitW));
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
      	CanvasDraw.updateInput(112, GameState.inputEvent);
      	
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
	               AppConfig.closePopup();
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
         			AppConfig.closePopup();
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
						AppConfig.closePopup();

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

	public static int getNextLevelIndex(int tier){
		return getAltByte(tier) + 1;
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

	public static int getTierValueA(int n) {
		return seasonCounters[n][4].getValue();
	}
	public static int getTierValueB(int n) {
		return slotGridB[n][4].getValue();
	}

	public static int getTierValueC(int n) {
		return slotGridC[n][4].getValue();
	}

	/**
	 * A row is maxed when its level reaches its grid length minus 1. Any other row leaves length
	 * at 0, so it counts as maxed at level 0 or above.
	 */
	public static boolean isMaxed(int row){
		boolean b = false;
		int length = 0;
		switch (row) {
		case 0:
			length = seasonCounters.length - 1;
			break;
		case 1:{
			length = slotGridB.length - 1;
			break;
		}
		case 2:
			length = slotGridC.length - 1;
			break;
		case 3:
			length = slotGridD.length - 1;
			break;
		}
		if (getAltByte(row) >= length) {
			b = true;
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
			saveData[n] = GameState.encodeByte((byte)(GameState.decodeByte(saveData[n]) + 1));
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
			AuctionPlayerData.saveData[n] = GameState.encodeByte((byte)(GameState.decodeByte(AuctionPlayerData.saveData[n]) + 1));
			// The decoded value is subtracted from itself, so the stored byte always ends up as
			// encodeByte(0), whatever the earlier step wrote.
			AuctionPlayerData.saveData[n] = GameState.encodeByte((byte)(GameState.decodeByte(AuctionPlayerData.saveData[n]) - GameState.decodeByte(AuctionPlayerData.saveData[n])));
			saveMyTeam();
		}
	}

	/**
	 * saveMyTeam runs after tryUpgrade whether or not the upgrade succeeded, so the writeAltValue
	 * change is always saved.
	 */
	public static void upgradeAndSave(int row) {
		writeAltValue(row, 0, false);
		tryUpgrade(row);
		saveMyTeam();
	}
	
	/**
	 * Negative ids are ignored. Screen 47 opens only when a record exists for the id, after its
	 * first 105 bytes are copied into selectedRecord.
	 */
	public static void selectEntry(int id)
	{
		if (id >= 0)
		{
			AuctionPlayerData.selectedEntry = id;
			
			// Showed information of slot
			byte[] playerInfo = getLineupRecord(id);
			if(playerInfo!=null){
				System.arraycopy(playerInfo, 0, AuctionPlayerData.selectedRecord, 0, 105);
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
			GameState.scrollPos = 0;
			
			// Each run of this phase increases byte 41 of every record by 1. A record with status
			// 2 has its owner set to -1, and every record is written back. Component 8 becomes
			// visible if any record is known.
			loadMyTeam();
			for (i = 0; i < getRecordCount(); i++)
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
			for(i = 0; i < getRecordCount();i++)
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
         CanvasDraw.updateInput(66, GameState.inputEvent);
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
			   	GameState.scrollPos = GameState.clamp(GameState.scrollPos, 0, RandomUtil.max(0, getRecordCount() - AccountManager.limitW));
			   }
			   GameState.scrollMax = RandomUtil.max(0, getRecordCount() - AccountManager.limitW);
			}
		}
		
		if (2 == rightNow)
		{
			CanvasDraw.paintLayout(CanvasDraw.currentScreen);
			CanvasDraw.setText(GameState.formatText("30", new StringBuffer().append(getRecordCount()).toString()), CanvasDraw.currentScreen, 30);
			drawRecordList();
		}
	}
	
}
