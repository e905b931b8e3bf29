package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AuctionPlayerData implements SaveSlots, Clickable, ScreenLayout, Focusable,
ScreenAction, Notifiable, Dismissable, Paintable, LevelData {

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
			if (LevelData.STAGE_INFO[GameMain.currentStage][2] == 54) {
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

			if ((GameMain.touchedItem != null) && (GameMain.touchedItem.type == 1) && (GameMain.touchedItem.id >= 43) && (GameMain.touchedItem.id <= 47)) {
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
							int i = getSlotValue(slotIndexes[recordIndex][0],slotIndexes[recordIndex][1]);
							if(i<0){
								// first free slot in 50..55, otherwise the last one
								i = 50;
								for(int j = i; j < 56; j++){
									byte[] record = getRecord(j);
									if(record == null || !isActiveStatus(record) || record[96]==2){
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
								GameMain.saveGame();
								PlayerCardScreen.openPlayer(i, -100);
							}else {
								PlayerCardScreen.openPlayer(i, -100);
							}
						} catch (Exception e) {
						}


					}else{
						PlayerCardScreen.openPlayer(resolveSlot(recordIndex), -100);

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
				if (GameMain.isStoryMode() && GameMain.currentStage < 18) {
					if (LevelData.STAGE_INFO[GameMain.currentStage][0] != 4) {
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
			if (GameMain.isStoryMode() && LevelData.STAGE_INFO[GameMain.currentStage][2] == 54) {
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
					drawItem(j, 0, y);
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
					drawRecordRow(j, 0, y);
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
			if (GameMain.isStoryMode() && LevelData.STAGE_INFO[GameMain.currentStage][2] == 54) {
				for (int j = 75; j <= 78; j++) {
					LayoutManager.drawElementHighlighted(87, j, 0, 0, true);
				}
			}
		}
	}

	private static int resolveSlot(int index) {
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
					sortValues[i] = getPlayerLevel(player, -1);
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

	/**
	 * Selectors 0..3 pick an int offset in saveBuffer; anything else returns 0.
	 */
	public static int getAltValue(int selector) {
		int offset = -1;
		switch (selector) {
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

		}
		return offset != -1 ? Utils.readInt(saveBuffer, offset) : 0;
	}

	/**
	 * Each offset is one byte before the matching getAltValue offset. Unknown selectors return -1,
	 * and a missing saveBuffer returns 0.
	 */
	public static int getAltByte(int selector) {
		int offset = -1;
		switch (selector) {
			case 0:
				offset = 5309;
				break;

			case 1:
				offset = 5344;
				break;

			case 2:
				offset = 5354;
				break;

			case 3:
				offset = 5322;
				break;

		}
		return offset != -1 ? saveBuffer == null ? 0 : (int) GameMain.toUnsigned(saveBuffer[offset]) : -1;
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
		// All 30 tactic bytes are copied, but only the first 11 are applied to tactic objects.
		for (int j = 0; j < 11; j++) {
			MatchData.teams[slot].tactics[j].setValue(MatchData.teams[slot].tacticValues[j]);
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
			GameMain.playerNameWidths[slot][j] = Utils.getTextWidth(GameMain.playerNames[slot][j], GameMain.font);
		}

		return;
	}

	/**
	 * Returns null for a negative group; otherwise builds a 171-byte record: 105 bytes from a
	 * random matching player, then 66 bytes of stats at 105.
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

	public static int currentLevel;
	public static byte[] pendingData;
	public static int sortedCount;
	private static int[] lastIds;
	private static int[] sortedOrder;
	private static int[] sortValues;
	private static int[] sortedIndex;
	public static byte[] playerRecords = new byte[4138];
	public static byte[] saveBuffer = null;
	static byte[] playerFitness;
	public static int recordCount;
	private static boolean pendingSelect;
	public static byte[] playerBuffer;
	public static int[][] slotIndexes;
	private static int defaultDepth;
	private static int defaultWidth;
	private static byte[] templateRecord2;
	private static int lastSortType;
	private static int sortReversed2;
}
