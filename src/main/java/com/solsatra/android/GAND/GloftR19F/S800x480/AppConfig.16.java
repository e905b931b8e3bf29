package com.solsatra.android.GAND.GloftR19F.S800x480;

/**
 * Drives screen 79 in two layouts and screen 35 through static state handlers. Each handler takes
 * 0 to set up, 1 to update, 2 to draw and 3 to leave.
 */
public final class AppConfig
		implements Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData
{

	private static boolean selectionActive;
	private static int focusIndex2;
	public static boolean chooseFlag             = false;

	public static GameState menuHandler;
	private static int toggleState               = 0;

	private static int focusedId                 = -1;
	private static int holdState;

	public static int touchX;
	public static int touchY;

	private static int[] savedCounts;
	public static int currentWheelPos;
	public static boolean hasSavedChoice;

	private static boolean altSlot;

	public static int[] itemIdsNormal;
	private static int screenId2;

	public static int pendingOffset2;
	public static boolean flagAfterClose;

	/**
	 * Screen 79 handler with the scrolling team wheel on item 153.
	 */
	public static void runMainState(int event)
	{
		if (event == 0)
		{
			CanvasDraw.initScreen(79);

			// Items are first hidden in bulk and then re-enabled group by group. The hide passes
			// must come before the show passes or they would undo them.
			for (int id = 213; id <= 230; id++)
			{
				CanvasDraw.setItemVisible(79, id, false);
			}

			CanvasDraw.setScreenVisible(79, true);

			for (int id = 6; id <= 210; id++)
			{
				CanvasDraw.setItemVisible(79, id, false);
			}

			CanvasDraw.setItemVisible(79, 233, false);

			for (int id = 8; id <= 19; id++)
			{
				CanvasDraw.setItemVisible(79, id, true);
			}

			for (int id = 63; id <= 67; id++)
			{
				CanvasDraw.setItemVisible(79, id, true);
			}

			for (int id = 103; id <= 104; id++)
			{
				CanvasDraw.setItemVisible(79, id, true);
			}

			for (int id = 60; id <= 62; id++)
			{
				CanvasDraw.setItemVisible(79, id, false);
			}

			CanvasDraw.setItemVisible(79, 68, false);
			CanvasDraw.setItemVisible(79, 105, true);

			for (int id = 48; id <= 58; id++)
			{
				CanvasDraw.setItemVisible(79, id, true);
			}

			// Only game modes 2, 3 and 11 show items 6 and 7.
			if ((GameState.gameMode == 2) || (GameState.gameMode == 3) || (GameState.gameMode == 11))
			{
				CanvasDraw.setItemParam(79, 6, 6, 268);
				CanvasDraw.setItemParam(79, 6, 8, 269);
				CanvasDraw.setItemParam(79, 6, 10, 268);
				CanvasDraw.setItemVisible(79, 6, true);
				CanvasDraw.setItemVisible(79, 7, true);
			}

			CanvasDraw.setItemVisible(79, 20, true);
			CanvasDraw.setItemVisible(79, 153, true);
			CanvasDraw.setItemParam(79, 72, 8, 3482);
			CanvasDraw.setItemParam(79, 10, 6, 36);
			CanvasDraw.setItemParam(79, 12, 6, 37);
			CanvasDraw.setItemParam(79, 14, 6, 36);
			CanvasDraw.setItemVisible(79, 21, true);
			CanvasDraw.setItemVisible(79, 23, true);
			CanvasDraw.setItemParam(79, 107, 6, 42);
			CanvasDraw.setItemVisible(79, 198, true);
			CanvasDraw.setItemParam(79, 70, 6, 313);
			CanvasDraw.setItemParam(79, 70, 8, 312);
			CanvasDraw.setItemParam(79, 70, 10, 313);

			// Clears the wheel and focus state so no drag or selection carries over from a
			// previous visit.
			focusIndex2 = -1;
			selectionActive = false;
			focusedId = -1;
			toggleState = 0;

			updateSlots(79, 59, 48);

			int[] choices = GameState.selectedTeams;

			// Copies the current team's attributes into savedCounts, which must be at least as
			// long as the attribute array.
			for (int i = 0; i < TeamData.current.attributes.length; i++)
			{
				savedCounts[i] = TeamData.current.attributes[i];
			}

			// The wheel starts centred on the first selected team.
			currentWheelPos = GameState.selectedTeams[0];

			GameState.prepareSelection();
			GameState.registerItems(new int[] { 200, 201, 202, 203, 204, 205 });
			holdState = 0;
		}

		if (event == 1)
		{
			CanvasDraw.beginUpdate(79, GameState.frameDelta);

			GameState.refreshScreen(79);

			// A pending popup result is consumed here and the frame returns early, so no input is
			// handled in the same frame. Removing pop_result ensures the result is acted on once.
			if ((GameState.popupData != null) && GameState.popupData.has("pop_result"))
			{
				int dialogId = GameState.popupData.optInt("pop_id", -1);
				int result   = GameState.popupData.optInt("pop_result", -1);
				int textId   = GameState.popupData.optInt("pop_text_id", -1);

				if ((95 == dialogId) && (result == 1))
				{
					if (textId == 47)
					{
						// Confirming dialog 95 with text 47 restores the wheel position from
						// pendingOffset2 when a choice was saved. It then leaves for a target
						// state chosen from the current state.
						if (hasSavedChoice) currentWheelPos = pendingOffset2;

						if (GameState.currentState == 27)
						{
							GameState.switchState(91);
							GameState.nextState = 0;
						}
						else if (GameState.currentState == 46)
						{
							GameState.switchState(151);
							GameState.nextState = -1;
						}
						else if (GameState.currentState == 47)
						{
							GameState.switchState(138);
							if (GameState.gameMode == 7) GameState.nextState = 34;
							else GameState.nextState = -1;
						}
						else if (GameState.currentState == 48)
						{
							GameState.switchState(147);
							GameState.nextState = -1;
						}
						else if (GameState.currentState == 8)
						{
							chooseFlag = false;
							GameState.switchState(60);
							GameState.nextState = 5;
						}
						else if (GameState.currentState == 22)
						{
							flagAfterClose = false;
							GameState.switchState(149);
							GameState.nextState = 21;
						}
						else if (GameState.currentState == 28)
						{
							flagAfterClose = false;
							GameState.switchState(91);
							GameState.nextState = 28;
						}
						else if (GameState.currentState == 50)
						{
							flagAfterClose = false;
							GameState.switchState(45);
							GameState.nextState = 50;
						}
					}
				}
				else if ((94 == dialogId) && ((textId == 414) || (textId == 2376)))
				{
					GameState.switchState(5);
				}

				GameState.popupData.remove("pop_result");
				if (GameState.popupData.has("pop_text_id")) GameState.popupData.remove("pop_text_id");
				return;
			}

			CanvasDraw.handleInput(79, GameState.frameDelta);

			clearPending();

			int key = ByteCodec.pollEvent();

			// Keys 18, 5 and 11 all count as activating the selected item; key 19 is handled as
			// back.
			if ((key == 18) || (key == 5) || (key == 11))
			{
				selectDigitKey(GameState.selectedItem.id);

				if (GameState.selectedItem.id == 7)
				{
					touchX = GameState.scaleValue(TeamData.offsetX);
					touchY = GameState.scaleValue(TeamData.offsetY);
					isConfirmed();
				}
				else if ((GameState.selectedItem.id == 85) || (GameState.selectedItem.id == 101))
				{
					toggleView();
				}
				else if (GameState.selectedItem.id == 71)
				{
					if (!hasPendingChange())
					{
						prepareResult();
						GameState.triggerEvent(34);
					}
				}
				else if (GameState.selectedItem.id == 104)
				{
					// Opens popup 68 with text 2751 and a timeout of 15000.
					GameState.openPopup(68, 202, 203, true, true, null, GameState.getText(2751), LayoutOffsets.popupX, LayoutOffsets.popupY);
					GameState.popupTimeout = 15000L;
				}
				else if (GameState.selectedItem.id == 76)
				{
					// Flips toggleState between 0 and 1.
					toggleState = 1 - toggleState;
				}
				else if (GameState.selectedItem.id == 13)
				{
					// nextState records the current state so the opened state can return here.
					GameState.switchState(63);
					GameState.nextState = GameState.currentState;
				}
				else if (GameState.selectedItem.id == 15)
				{
					GameState.switchState(62);
					GameState.nextState = GameState.currentState;
				}
				else if (GameState.selectedItem.id == 11)
				{
					GameState.switchState(65);
					GameState.nextState = GameState.currentState;
				}
				else if (GameState.selectedItem.id == 199)
				{
					GameState.switchState(146);
					GameState.nextState = GameState.currentState;
				}

				// Activation feedback follows whatever action the item triggered.
				if (GameState.selectedItem != null) CanvasDraw.onItemActivated(CanvasDraw.activeScreenId, GameState.selectedItem.id, 0);
			}
			else if (key == 19)
			{
				refreshPanel();

				if (GameState.selectedItem != null) CanvasDraw.onItemActivated(CanvasDraw.activeScreenId, GameState.selectedItem.id, 0);
			}

			// While the wheel is held the other hit areas are dimmed; on release the drag offset is applied.
			if (CanvasDraw.isItemPressed(79, 153))
			{
				HitArea.dimAll();
				selectionActive = true;
			}
			else
			{
				HitArea.resetAll();
				// On release, the items that belong only to the pressed wheel are hidden again.
				for (int id = 123; id <= 130; id++) CanvasDraw.setItemVisible(79, id, false);
				CanvasDraw.setItemVisible(79, 145, false);
				CanvasDraw.setItemVisible(79, 148, false);
				CanvasDraw.setItemVisible(79, 151, false);
				for (int id = 170; id <= 172; id++) CanvasDraw.setItemVisible(79, id, false);
				CanvasDraw.setItemVisible(79, 13, false);

				int ceroline = CanvasDraw.getDragOffset(79, 153);
				// selectionActive is set only while the wheel is pressed and is cleared below, so
				// each release applies its drag offset once and a stale offset is not reapplied on
				// later frames.
				if ((ceroline != 0) && selectionActive)
				{
					int delta = ceroline;
					// Java's remainder keeps the sign of the dividend, so a backward drag can give
					// a negative result that has to be shifted up into 0..teamCount-1. With
					// teamCount 20, currentWheelPos 1 and a drag of -3, -2 % 20 is -2, which
					// becomes 18.
					int wrapped = (delta + currentWheelPos) % GameState.teamCount;
					if (wrapped < 0) wrapped += GameState.teamCount;
					GameState.selectedTeams[0] = wrapped;
					TeamData.current.selectTeam(GameState.selectedTeams[0]);
					itemIdsNormal = lookupRankValues(GameState.selectedTeamNames[0]);
					hasSavedChoice = true;
					currentWheelPos = GameState.selectedTeams[0];
					updateSlots(79, 59, 48);
					selectionActive = false;
					CanvasDraw.scrollState = 12;
				}
			}

			GameState.refreshScreen(79);
			refreshSlots();
			CanvasDraw.setItemParam(79, 73, 6, 278);
			CanvasDraw.endUpdate(79, GameState.frameDelta);

		}

		if (event == 2)
		{
			if (GameState.currentState == 11) menuHandler.updateMenu();

			CanvasDraw.drawScreen(79);
			drawPlayerSlots(GameState.touchMode ? 1 : 0);
			drawStats(GameState.touchMode ? 1 : 0, 79, 60, 68);
			// The clip keeps the wheel rows inside item 153. It must be reset to the full screen
			// before the remaining items are drawn.
			CanvasDraw.clipToItem(79, 153);
			CanvasDraw.drawItem(79, 142, 0, 0);

			// Draws the centred team plus two neighbours on each side. Indices wrap the same way
			// as on release, so the wheel reads as a continuous loop.
			for (int row = -2; row <= 2; row++)
			{
				int defaultCentred = CanvasDraw.getScrollPosition(79, 153);
				int cellH = CanvasDraw.getCellHeight(79, 153);
				// The remainder of the scroll position by the cell height gives the sub-cell shift
				// shared by all five rows. With cellH 40 and a scroll of 95, base is 15 and row -2
				// lands at 15 - 80 = -65.
				int base = defaultCentred % cellH;
				// While dragging, the rows preview the live offset; once released, currentWheelPos
				// already includes it.
				int delta = selectionActive ? CanvasDraw.getDragOffset(79, 153) : 0;
				int sum = (currentWheelPos + row) + delta;
				int wrapped = sum % GameState.teamCount;
				if (wrapped < 0) wrapped += GameState.teamCount;
				int posY = base + (row * cellH);
				CanvasDraw.setItemParam(79, 147, 6, wrapped + 33);
				CanvasDraw.drawItemShifted(79, 147, 0, posY);
				String tempName = labelFor(wrapped);
				tempName = GameState.formatName(tempName);
				CanvasDraw.drawItemText(tempName, 79, 149, 0, posY);
			}

			ClipHelper.setClip(0,0, GameState.screenWidth, GameState.screenHeight);

			CanvasDraw.drawItem(79, 156, 0, 0);
			CanvasDraw.drawItem(79, 157, 0, 0);
			CanvasDraw.drawItem(79, 167, 0, 0);
			CanvasDraw.drawItem(79, 168, 0, 0);
			CanvasDraw.drawItemFrame(79, 107);
			CanvasDraw.drawItem(79, 106, 0, 0);
			updateSwapHint();
			GameState.drawOverlay(79, 109);

		}

		if (event == 3)
		{
			int tmp = GameState.currentState;
			// Leaving commits the state chosen during update.
			GameState.currentState = GameState.nextState;
		}

	}

	/**
	 * Layout of screen 79 with a team info panel (items 179-197) instead of the wheel.
	 */
	public static void runBonusState(int cmd)
	{
		if (cmd == 0)
		{
			screenId2 = 79;

			CanvasDraw.initScreen(79);

			for (int id = 213; id <= 230; id++) CanvasDraw.setItemVisible(screenId2, id, false);
			CanvasDraw.setScreenVisible(screenId2, true);
			for (int id = 6; id <= 210; id++) CanvasDraw.setItemVisible(screenId2, id, false);
			CanvasDraw.setItemVisible(79, 233, false);

			for (int id = 8; id <= 19; id++) CanvasDraw.setItemVisible(screenId2, id, true);
			for (int id = 63; id <= 67; id++) CanvasDraw.setItemVisible(screenId2, id, true);
			for (int id = 60; id <= 62; id++) CanvasDraw.setItemVisible(screenId2, id, false);
			if ((GameState.gameMode == 2) || (GameState.gameMode == 3) || (GameState.gameMode == 11)) {
				CanvasDraw.setItemParam(screenId2, 6, 6, 268); CanvasDraw.setItemParam(screenId2, 6, 8, 269);
				CanvasDraw.setItemParam(screenId2, 6, 10, 268); CanvasDraw.setItemVisible(screenId2, 6, true);
				CanvasDraw.setItemVisible(screenId2, 7, true);
			}
			CanvasDraw.setItemVisible(screenId2, 68, false);
			CanvasDraw.setItemVisible(screenId2, 105, true);
			for (int id = 48; id <= 58; id++) CanvasDraw.setItemVisible(screenId2, id, true);
			CanvasDraw.setItemVisible(screenId2, 20, true); CanvasDraw.setItemVisible(screenId2, 153, true);
			CanvasDraw.setItemParam(screenId2, 72, 8, 2961);
			CanvasDraw.setItemVisible(79, 21, true); CanvasDraw.setItemVisible(79, 23, true);
			CanvasDraw.setItemVisible(79, 105, false); CanvasDraw.setItemParam(79, 107, 6, 42);
			for (int id = 179; id <= 197; id++) CanvasDraw.setItemVisible(screenId2, id, true);
			for (int id = 70; id <= 71; id++) CanvasDraw.setItemVisible(screenId2, id, false);
			CanvasDraw.setItemVisible(screenId2, 186, false); CanvasDraw.setItemVisible(screenId2, 191, false); CanvasDraw.setItemVisible(screenId2, 196, false);

			focusIndex2 = -1;
			updateSlots(79, 59, 48);
			initBonusView();
			refreshSlots();
			holdState = 0;
		}

		if (cmd == 1)
		{
			CanvasDraw.beginUpdate(screenId2, GameState.frameDelta);
			GameState.refreshScreen(screenId2);

			if ((GameState.popupData != null) && GameState.popupData.has("pop_result"))
			{
				int dialogId = GameState.popupData.optInt("pop_id", -1);
				int result   = GameState.popupData.optInt("pop_result", -1);
				int textId   = GameState.popupData.optInt("pop_text_id", -1);
				if ((95 == dialogId) && (result == 1)) {
					if (textId == 47) {
						if (hasSavedChoice) currentWheelPos = pendingOffset2;
						if (GameState.currentState == 27) { GameState.switchState(91); GameState.nextState = 0; }
						else if (GameState.currentState == 46) { GameState.switchState(151); GameState.nextState = -1; }
						else if (GameState.currentState == 47) { GameState.switchState(138); if (GameState.gameMode == 7) GameState.nextState = 34; else GameState.nextState = -1; }
						else if (GameState.currentState == 48) { GameState.switchState(147); GameState.nextState = -1; }
						else if (GameState.currentState == 8) { chooseFlag = false; GameState.switchState(60); GameState.nextState = 5; }
						else if (GameState.currentState == 22) { flagAfterClose = false; GameState.switchState(149); GameState.nextState = 21; }
						else if (GameState.currentState == 28) { flagAfterClose = false; GameState.switchState(91); GameState.nextState = 28; }
						else if (GameState.currentState == 50) { flagAfterClose = false; GameState.switchState(45); GameState.nextState = 50; }
					}
				} else if ((94 == dialogId) && ((textId == 414) || (textId == 2376))) {
					GameState.switchState(5);
				}
				GameState.popupData.remove("pop_result");
				if (GameState.popupData.has("pop_text_id")) GameState.popupData.remove("pop_text_id");
				return;
			}

			CanvasDraw.handleInput(screenId2, GameState.frameDelta);
			clearPending();
			int key = ByteCodec.pollEvent();
			if ((key == 18) || (key == 5) || (key == 11)) {
				selectDigitKey(GameState.selectedItem.id);
				if (GameState.selectedItem.id == 7) {
					touchX = GameState.scaleValue(TeamData.offsetX); touchY = GameState.scaleValue(TeamData.offsetY);
					isConfirmed();
				} else if ((GameState.selectedItem.id == 85) || (GameState.selectedItem.id == 101)) {
					toggleView();
				} else if (GameState.selectedItem.id == 71) {
					if (!hasPendingChange()) {
						prepareResult();
						GameState.triggerEvent(34);
					}
				} else if (GameState.selectedItem.id == 180) {
					GameState.switchState(65); GameState.nextState = GameState.currentState;
					// The guide advances only when its current step expects item 146.
					if (GameState.isGuideActive() && (GameData.guideSteps[GameState.guideStep][1] == 146)) GameState.advanceGuide();
				} else if (GameState.selectedItem.id == 184) {
					GameState.switchState(63); GameState.nextState = GameState.currentState;
				} else if (GameState.selectedItem.id == 189) {
					// altSlot records which of the two buttons opened state 62.
					GameState.switchState(62); GameState.nextState = GameState.currentState; altSlot = true;
				} else if (GameState.selectedItem.id == 194) {
					GameState.switchState(62); GameState.nextState = GameState.currentState; altSlot = false;
				}
				if (GameState.selectedItem != null) CanvasDraw.onItemActivated(CanvasDraw.activeScreenId, GameState.selectedItem.id, 0);
			} else if (key == 19) {
				// Back is ignored while the guide is active before step 18.
				if (!GameState.isGuideActive() || (GameState.guideStep >= 18)) refreshPanel();
				if (GameState.selectedItem != null) CanvasDraw.onItemActivated(CanvasDraw.activeScreenId, GameState.selectedItem.id, 0);
			}

			refreshSlots();
			for (int id = 70; id <= 71; id++) CanvasDraw.setItemVisible(screenId2, id, false);

			// A guide step whose third column is 65 dims every hit area and leaves only item 180
			// shown.
			if (GameState.isGuideActive() && (GameData.guideSteps[GameState.guideStep][2] == 65))
			{
				HitArea.dimAll();
				CanvasDraw.setItemVisible(79, 180, true);
			}

			CanvasDraw.setItemParam(screenId2, 73, 6, 279);
			CanvasDraw.endUpdate(screenId2, GameState.frameDelta);
		}

		if (cmd == 2) {
			if (GameState.currentState == 11) {
				menuHandler.updateMenu();
			}

			CanvasDraw.drawScreen(screenId2);
			drawPlayerSlots(GameState.touchMode ? 1 : 0);
			drawStats(GameState.touchMode ? 1 : 0, 79, 60, 68);
			CanvasDraw.setItemText(GameState.formatName(GameState.selectedTeamNames[0]), 79, 186);
			// Text ids are offset by attribute values, so attribute 3 selects from ids starting at
			// 2249 and attribute 2 from ids starting at 2253.
			CanvasDraw.setItemText(GameState.getText(2249 + TeamData.current.attributes[3]), 79, 191);
			CanvasDraw.setItemText(GameState.getText(2253 + TeamData.current.attributes[2]), 79, 196);
			GameState.drawOverlay(screenId2, 109);

			if (GameState.isGuideActive() && (GameData.guideSteps[GameState.guideStep][2] == 65))
			{
				CanvasDraw.drawItemFlagged(screenId2, 220, 0, 0, true);
				CanvasDraw.drawItemFlagged(screenId2, 221, 0, 0, true);
				CanvasDraw.drawItemFlagged(screenId2, 222, 0, 0, true);
				CanvasDraw.drawItemFlagged(screenId2, 223, 0, 0, true);
				CanvasDraw.drawItemFlagged(screenId2, 224, 0, 0, true);
			}
		}

		if (cmd == 3) {
			int tmp = GameState.currentState;
			GameState.currentState = GameState.nextState;
		}
	}

	/**
	 * Screen 35 shows three trophy counts; back switches to state 6.
	 */
	public static void runTrophyState(int cmd)
	{
		if (cmd == 0) { CanvasDraw.initScreen(35); CanvasDraw.resetScreenItems(35); }
		if (cmd == 3) { GameState.currentState = GameState.nextState; }
		if (cmd == 1)
		{
			CanvasDraw.beginUpdate(35, GameState.frameDelta);
			int key = ByteCodec.pollEvent();
			if ((key == 18) || (key == 5) || (key == 11))
			{
				CanvasDraw.onItemActivated(CanvasDraw.activeScreenId, GameState.selectedItem.id, 0);
			}
			else if (key == 19)
			{
				GameState.switchState(6);
				if (GameState.selectedItem != null) CanvasDraw.onItemActivated(CanvasDraw.activeScreenId, GameState.selectedItem.id, 0);
			}
		}
		if (cmd == 2)
		{
			CanvasDraw.drawScreen(35);
			new StringBuffer("String.valueOf(cGame.getCurModeTrophyNum(RMS.TROHPY_INTERNATIONAL_CUP) ======== ").append(String.valueOf(GameState.getTrophyCount(2)));
			GameState.updateTrophies();
			CanvasDraw.setItemText(String.valueOf(GameState.getTrophyCount(0)), 35, 11);
			CanvasDraw.setItemText(String.valueOf(GameState.getTrophyCount(1)), 35, 16);
			CanvasDraw.setItemText(String.valueOf(GameState.getTrophyCount(2)), 35, 21);
		}
	}

}
