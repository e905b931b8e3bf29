package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class AppConfig implements Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {

	static int maxRowIndex;
	static int pageIndex;
	private static int[][] slotTable;
	public static int focusIndex = -1;
	static int pendingOffset = 0;
	static int baseOffset = 0;
	private static int menuIndex = 0;
	private static int selectedCol = 0;
	public static int pendingSlotX;
	private static int pendingSlotY;
	private static int slotIdA = -1;
	private static int slotIdB = -1;
	private static int lastMode = -1;
	static int[] pickedSide = { 0, 0 };
	private static int frameIdA = 4;
	private static int frameIdB = 4;
	private static int menuState = 0;
	private static int offsetX = -400;
	private static int listLength = 0;
	private static int columnCount = 0;
	private static int savedPm;
	private static int savedOx;
	public static boolean chooseFlag = false;
	private static int[] teamSlotKeys = { 72, 74, 78, 73, 75, 79 };
	private static int[] teamSlotOrder = { 0, 2, 6, 1, 3, 7 };
	private static int lastLeft;
	private static int lastTop;
	private static int savedCamX;
	private static int savedCamY;
	private static int savedZoom;
	private static int savedFlag;
	public static int homeSlot;
	public static int touchX;
	public static int touchY;
	public static byte[] pendingData;
	public static int pendingOffset2;
	public static int[] pendingTable;
	public static boolean flagAfterClose;
	public static boolean lineupLocked;

	/**
	 * State 0 opens and restores form 58, 1 handles touch and updates items, 2 paints, 3 saves the
	 * selection.
	 */
	public static void onState(int state) {
		if (state == 0) {
			CanvasDraw.openForm(58);
			CanvasDraw.setItemVisible(58, 14, false);
			CanvasDraw.layoutForm(58);
			TeamData.teamA.setSide(0);
			TeamData.teamB.setSide(1);
			baseOffset = 0;
			maxRowIndex = 16;
			pageIndex = 0;
			GameState.resetScreenState();
			GameState.registerItems(new int[] { 106, 107, 108, 109 });
			// One slot per row, rows 0 through maxRowIndex, so 17 here.
			AppConfig.setSlotCount(maxRowIndex + 1);
			selectedCol = -1;
			// Modes 5 and 66 start from homeSlot; every other mode restores the ids and side saved
			// in slotIdA, slotIdB and lastMode.
			boolean flagA = GameState.gameMode == 5 || GameState.gameMode == 66;
			if (flagA) {
				setupSelection(homeSlot, -1);
				GameState.restoreSelection();
				computeSelection();
			} else {
				GameState.activeSide = lastMode;
				if (GameState.activeSide == 6) {
					selectSlot(slotIdB);
				} else {
					selectSlot(slotIdA);
				}
				GameState.selectedIds[0] = slotIdA;
				GameState.selectedIds[1] = slotIdB;
				if (GameState.gameMode == 18) {
					GameState.applySelection(0, GameState.selectedIds[0], 0);
					GameState.applySelection(1, GameState.selectedIds[1], 0);
				}
			}
			GameState.listScroll = savedPm;
			GameState.listOffset = savedOx;
			// Previous scroll values are set equal to the restored ones so both start from the
			// same position.
			GameState.prevListScroll = GameState.listScroll;
			GameState.prevListOffset = GameState.listOffset;
			lastLeft = pendingSlotY;
			lastTop = pendingSlotX;
			GameState.cameraX = savedCamX;
			GameState.cameraY = savedCamY;
			GameState.cameraZoom = savedZoom;
			GameState.cameraFlag = savedFlag;
			chooseFlag = false;
			// A config queued while the screen was closed is applied once, then the flag is
			// cleared.
			if (flagAfterClose) {
				loadConfig(pendingData, pendingOffset2, pendingTable);
				flagAfterClose = false;
			}
		}
		if (state == 1) {
			CanvasDraw.beginUpdate(58, GameState.formInput);
			int mode2 = GameState2.getMode();
			if ((mode2 == 18 || mode2 == 5 || mode2 == 11) && (GameState.touchedItem.itemId == 68 || GameState.touchedItem.itemId == 70 || GameState.touchedItem.itemId == 102 || GameState.touchedItem.itemId == 104)) {
				CanvasDraw.touchSound = 12;
			}
			if (GameState.touchedItem != null && GameState.touchedItem.touchPhase == 1 && GameState.touchedItem.itemId >= 27 && GameState.touchedItem.itemId <= 40) {
				AppConfig.focusIndex = GameState.touchedItem.itemId - 27;
			} else {
				AppConfig.focusIndex = -1;
			}
			boolean updated = false;
			if (mode2 == 18 || mode2 == 5 || mode2 == 11) {
				if (GameState.touchedItem.itemId == 9) {
					touchX = GameState.resolveId(TeamData.lineupCodeA);
					touchY = GameState.resolveId(TeamData.lineupCodeB);
					AppConfig.checkLineupReady();
				} else if (GameState.touchedItem.itemId == 72) {
					AppConfig.saveLineupSnapshotB();
					GameState.openScreen(146);
					GameState.screenEntryMode = 8;
				} else if (GameState.touchedItem.itemId == 47) {
					GameState.activeSide = 5;
					selectSlot(GameState.selectedIds[0]);
				} else if (GameState.touchedItem.itemId == 81) {
					GameState.activeSide = 6;
					selectSlot(GameState.selectedIds[1]);
				} else if (GameState.touchedItem.itemId == 68) {
					GameState.onUniformArrow();
					// pickedSide entries only take 0 or 1, so both arrows simply toggle the value.
					pickedSide[0]--;
					if (pickedSide[0] < 0) {
						pickedSide[0] = 1;
					}
				} else if (GameState.touchedItem.itemId == 70) {
					GameState.onUniformArrow();
					pickedSide[0]++;
					if (pickedSide[0] > 1) {
						pickedSide[0] = 0;
					}
				} else if (GameState.touchedItem.itemId == 102) {
					pickedSide[1]--;
					if (pickedSide[1] < 0) {
						pickedSide[1] = 1;
					}
				} else if (GameState.touchedItem.itemId == 104) {
					pickedSide[1]++;
					if (pickedSide[1] > 1) {
						pickedSide[1] = 0;
					}
				} else if (GameState.touchedItem.itemId == 13) {
					// Folds a row past maxRowIndex back to the start; with maxRowIndex 16, row 18
					// becomes 18 - 16 - 1 = 1.
					int row = AppConfig.menuIndex;
					if (row > maxRowIndex) {
						row = row - maxRowIndex - 1 + 0;
					}
					// Tapped cell index on the same 4-by-5 grid; only cells whose slotTable entry
					// is non-negative can be picked, others play touch sound -2.
					int k = AppConfig.cellAt(GameState.pointerX, GameState.pointerY, 58, 13, 4, 5);
					if (k >= 0 && k < AppConfig.slotTable[row].length && AppConfig.slotTable[row][k] >= 0) {
						selectColumn(GameState.activeSide == 6 ? 1 : 0, k);
					} else {
						CanvasDraw.touchSound = -2;
					}
				} else if (GameState.touchedItem.itemId == 17) {
					if (AppConfig.menuState == 0) {
						AppConfig.menuState = 1;
					}
					CanvasDraw.setItemValue(58, 16, 18, 0);
					CanvasDraw.setItemValue(58, 17, 10, 0);
				} else if (GameState.touchedItem.itemId >= 27 && GameState.touchedItem.itemId <= 40) {
					// List items 27..40 map to rows 0..13 relative to baseOffset; rows past
					// maxRowIndex are rejected.
					int row = GameState.touchedItem.itemId - 27;
					int k = AppConfig.baseOffset + row;
					if (k <= maxRowIndex) {
						CanvasDraw.setItemValue(58, 16, 18, 1);
						CanvasDraw.setItemValue(58, 17, 10, 1);
						AppConfig.menuState = 3;
						// Touching the current row does nothing more; a different row starts
						// transition 12, and pendingOffset is applied to menuIndex further down.
						if (k != AppConfig.menuIndex) {
							AppConfig.pendingOffset = row;
							GameState.startTransition(12);
							updated = true;
						}
					} else {
						CanvasDraw.touchSound = -2;
					}
				} else if (GameState.touchedItem.itemId == 119) {
					GameState.openScreen(64);
					GameState.screenEntryMode = 10;
				} else if (GameState.touchedItem.itemId == 116) {
					GameState.openScreen(61);
					GameState.screenEntryMode = 7;
				}
				if (GameState.touchedItem != null) {
					CanvasDraw.notifyTouch(CanvasDraw.activeForm, GameState.touchedItem.itemId, 0);
				}
			} else if (mode2 == 19) {
				GameState.openScreen(5);
				GameState.screenEntryMode = 0;
				CanvasDraw.notifyTouch(CanvasDraw.activeForm, GameState.touchedItem.itemId, 0);
			}
			// After a row change the first non-negative column is selected; a row with none clears
			// selectedCol so the highlight below is not drawn.
			if (updated) {
				int row = AppConfig.baseOffset + AppConfig.pendingOffset;
				AppConfig.menuIndex = row;
				int side = GameState.activeSide == 6 ? 1 : 0;
				boolean found = false;
				for (int k = 0; k < AppConfig.slotTable[row].length; k++) {
					if (AppConfig.slotTable[row][k] >= 0) {
						selectColumn(side, k);
						found = true;
						break;
					}
				}
				if (!found) {
					selectedCol = -1;
				}
			}
			// pickedSide[0] chooses between uniformValues 0..2 and 3..5; pickedSide[1] between
			// 6..8 and 9..11.
			if (AppConfig.pickedSide[0] == 0) {
				CanvasDraw.setItemValue(58, 65, 6, GameState.uniformValues[0]);
				CanvasDraw.setItemValue(58, 66, 6, AuctionPlayerData.digitToSlot(GameState.uniformValues[2]) + 80);
				CanvasDraw.setItemValue(58, 64, 6, GameState.uniformValues[1] + 20);
			} else {
				CanvasDraw.setItemValue(58, 65, 6, GameState.uniformValues[3]);
				CanvasDraw.setItemValue(58, 66, 6, AuctionPlayerData.digitToSlot(GameState.uniformValues[5]) + 80);
				CanvasDraw.setItemValue(58, 64, 6, GameState.uniformValues[4] + 20);
			}
			if (AppConfig.pickedSide[1] == 0) {
				CanvasDraw.setItemValue(58, 99, 6, GameState.uniformValues[6]);
				CanvasDraw.setItemValue(58, 100, 6, AuctionPlayerData.digitToSlot(GameState.uniformValues[8]) + 80);
				CanvasDraw.setItemValue(58, 98, 6, GameState.uniformValues[7] + 20);
			} else {
				CanvasDraw.setItemValue(58, 99, 6, GameState.uniformValues[9]);
				CanvasDraw.setItemValue(58, 100, 6, AuctionPlayerData.digitToSlot(GameState.uniformValues[11]) + 80);
				CanvasDraw.setItemValue(58, 98, 6, GameState.uniformValues[10] + 20);
			}
			boolean rightBtn;
			if (GameState.activeSide == 5) {
				CanvasDraw.setItemValue(58, 42, 6, 17 == GameState.layoutVariant ? 26 : 25);
				CanvasDraw.setItemValue(58, 76, 6, 27);
				CanvasDraw.setItemVisible(58, 47, false);
				// Each arrow is hidden at the end it would move away from: item 59 only when the
				// value is 0, item 63 only when it is 1.
				CanvasDraw.setItemVisible(58, 59, pickedSide[0] != 0);
				CanvasDraw.setItemVisible(58, 63, pickedSide[0] != 1);
				CanvasDraw.setItemVisible(58, 81, true);
				CanvasDraw.setItemVisible(58, 93, false);
				rightBtn = false;
			} else {
				CanvasDraw.setItemValue(58, 42, 6, 27);
				CanvasDraw.setItemValue(58, 76, 6, 17 == GameState.layoutVariant ? 25 : 26);
				CanvasDraw.setItemVisible(58, 47, true);
				CanvasDraw.setItemVisible(58, 59, false);
				CanvasDraw.setItemVisible(58, 63, false);
				CanvasDraw.setItemVisible(58, 81, false);
				CanvasDraw.setItemVisible(58, 93, pickedSide[1] != 0);
				rightBtn = pickedSide[1] != 1;
			}
			CanvasDraw.setItemVisible(58, 97, rightBtn);
			GameState.updateFormState(58);
			drawPageView(58, 41, 27, 13, 13, 17);
			CanvasDraw.endUpdate(58, GameState.formInput);
		}
		if (state == 2) {
			CanvasDraw.paintForm(58);
			CanvasDraw.setItemText(GameState.getNameText(GameState.resolveId(0)), 58, 45);
			CanvasDraw.setItemText(GameState.getNameText(GameState.resolveId(1)), 58, 79);
			for (int side = 0; side < 2; side++) {
				int[] stats = new int[3];
				AppConfig.averageStats(side, stats);
				for (int k = 0; k < 3; k++) {
					// Side 0 fills items 53..55 and side 1 items 87..89, each with a tier frame
					// and the raw number.
					CanvasDraw.setItemValue(58, (side == 0 ? 53 : 87) + k, 9, AppConfig.scoreToTier(stats[k]));
					CanvasDraw.setItemText(new StringBuffer().append(stats[k]).toString(), 58, (side == 0 ? 53 : 87) + k);
				}
			}
			int row = AppConfig.menuIndex;
			int[] rect = new int[4];
			short baseX = CanvasDraw.getItemValue(58, 13, 2);
			short baseY = CanvasDraw.getItemValue(58, 13, 3);
			short cellW = CanvasDraw.getItemValue(58, 13, 5);
			short cellH = CanvasDraw.getItemValue(58, 13, 6);
			// The grid is 5 cells wide and 4 high; an item 500 wide gives cells 100 wide.
			int cellWidth = cellW / 5;
			int cellHeight = cellH / 4;
			Sprite sprite = CanvasDraw.sprites[10];
			// Centres frame 1 of sprite 10 inside one cell; the * 100 / 100 is a 100 percent
			// scale.
			int startX = baseX + (cellWidth - sprite.getFrameWidth(1) * 100 / 100) / 2;
			int startY = baseY + (cellHeight - sprite.getFrameHeight(1) * 100 / 100) / 2;
			rect[0] = startX;
			rect[1] = startY;
			rect[2] = cellWidth;
			rect[3] = cellHeight;
			for (int col = 0; col < 4; col++) {
				for (int materialIndex = 0; materialIndex < 5; materialIndex++) {
					// Each row of slotTable is read as a 4-by-5 grid in row-major order, so every
					// row shown here needs at least 20 entries; col is the grid row and
					// materialIndex the grid column.
					int unit = AppConfig.slotTable[row][col * 5 + materialIndex];
					if (unit != -1) {
						AppConfig.drawSlotCell(unit, rect[0] + rect[2] * materialIndex, rect[1] + rect[3] * col, 100, true);
					}
					if (GameState.selectedIds[0] == unit) {
						// On the 480 display size the selection frames are drawn 3 pixels further
						// up and left.
						if (Constants.displaySize == 480) {
							CanvasDraw.sprites[2].drawFrame(18, rect[0] + rect[2] * materialIndex - 3, rect[1] + rect[3] * col - 3);
						} else {
							CanvasDraw.sprites[2].drawFrame(18, rect[0] + rect[2] * materialIndex, rect[1] + rect[3] * col);
						}
					}
					if (GameState.selectedIds[1] == unit) {
						if (Constants.displaySize == 480) {
							CanvasDraw.sprites[2].drawFrame(19, rect[0] + rect[2] * materialIndex + 40 - 25, rect[1] + rect[3] * col - 3);
						} else if (Constants.displaySize == 800) {
							CanvasDraw.sprites[2].drawFrame(19, rect[0] + rect[2] * materialIndex + 40 - 17, rect[1] + rect[3] * col);
						} else {
							CanvasDraw.sprites[2].drawFrame(19, rect[0] + rect[2] * materialIndex + 40 - 3, rect[1] + rect[3] * col);
						}
					}
				}
			}
			// selectedCol maps back to the grid as column selectedCol % 5 and row selectedCol / 5;
			// for example 7 is column 2, row 1.
			if (selectedCol >= 0) {
				if (Constants.displaySize != 480) {
					CanvasDraw.sprites[2].drawFrame(21, rect[0] + selectedCol % 5 * rect[2] - FontConfig.selectionInset, rect[1] + selectedCol / 5 * rect[3] - FontConfig.selectionInset);
				}
				if (GameState.activeSide != 6) {
					if (Constants.displaySize == 480) {
						CanvasDraw.sprites[2].drawFrame(21, (float) (rect[0] + selectedCol % 5 * rect[2] - 3), rect[1] + selectedCol / 5 * rect[3] - 3);
					} else {
						CanvasDraw.sprites[2].drawFrame(18, (float) (rect[0] + selectedCol % 5 * rect[2]), rect[1] + selectedCol / 5 * rect[3]);
					}
				} else if (Constants.displaySize == 480) {
					CanvasDraw.sprites[2].drawFrame(21, (float) (rect[0] + selectedCol % 5 * rect[2] + 40 - 43), rect[1] + selectedCol / 5 * rect[3] - 3);
				} else if (Constants.displaySize == 800) {
					CanvasDraw.sprites[2].drawFrame(19, (float) (rect[0] + selectedCol % 5 * rect[2] + 40 - 17), rect[1] + selectedCol / 5 * rect[3]);
				} else {
					CanvasDraw.sprites[2].drawFrame(19, (float) (rect[0] + selectedCol % 5 * rect[2] + 40 - 3), rect[1] + selectedCol / 5 * rect[3]);
				}
			}
			short leftX = CanvasDraw.getItemValue(58, 46, 2);
			short leftY = CanvasDraw.getItemValue(58, 46, 3);
			AppConfig.drawSlotCell(GameState.selectedIds[0], leftX, leftY, 100, true);
			short rightX = CanvasDraw.getItemValue(58, 80, 2);
			short rightY = CanvasDraw.getItemValue(58, 80, 3);
			AppConfig.drawSlotCell(GameState.selectedIds[1], rightX, rightY, 100, true);
			if (17 == GameState.layoutVariant) {
				CanvasDraw.drawImage(GameState.teamImages[0], 58, 44, frameIdA, 0);
				CanvasDraw.drawImage(GameState.teamImages[1], 58, 78, frameIdB, 0);
			} else {
				CanvasDraw.drawImage(GameState.teamImages[0], 58, 44, 0, 0);
				CanvasDraw.drawImage(GameState.teamImages[1], 58, 78, 0, 0);
			}
			GameState.drawFormOverlay(58, 12);
			AppConfig.drawMenuBar(58);
		}
		// Saves the selection so state 0 can restore it on re-entry.
		if (state == 3) {
			AppConfig.saveSelection();
		}
	}

	// Finds the page row and column that hold the given slot id.
	private static void selectSlot(int slotId) {
		int pageStart = 0;
		boolean found = false;
		// Stops at the first matching row; if the id is absent, menuIndex and selectedCol keep
		// their old values. pageStart + remainder always equals row, so 13 gives 10 + 3 = 13.
		for (int row = 0; row <= maxRowIndex && !found; row++) {
			for (int k = 0; k < slotTable[row].length; k++) {
				if (slotId == slotTable[row][k]) {
					pageStart = row / 5 * 5;
					int remainder = row % 5;
					selectedCol = k;
					menuIndex = pageStart + remainder;
					found = true;
					break;
				}
			}
		}
	}

	private static void loadUniform(int side) {
		int unit = GameState.selectedIds[side];
		// Uniform values are only filled when the side has no unit id (-1, -2 or 0). Each side
		// owns six values at 6 * side + t, read from its 2069-entry block of playerRecords.
		if (unit == -1 || unit == -2 || unit == 0) {
			if (GameState.playMode == 8 && !lineupLocked && !SeasonMapScreen.exitRequested) {
				byte[] skuIds = AccountManager.parseByteList(GameState.profileJson.optString("team_uniform"));
				for (int t = 0; t < teamSlotKeys.length; t++) {
					int idx = teamSlotKeys.length * side + t;
					// Side 0 always uses playerRecords; side 1 uses the profile's team_uniform
					// bytes, reordered by teamSlotOrder, and falls back to playerRecords when they
					// do not parse.
					if (side == 0 || skuIds == null) {
						GameState.uniformValues[idx] = AuctionPlayerData.playerRecords[side * 2069 + teamSlotKeys[t]];
					} else {
						GameState.uniformValues[idx] = skuIds[teamSlotOrder[t]];
					}
				}
			} else {
				for (int t = 0; t < teamSlotKeys.length; t++) {
					int idx = teamSlotKeys.length * side + t;
					GameState.uniformValues[idx] = AuctionPlayerData.playerRecords[side * 2069 + teamSlotKeys[t]];
				}
			}

			// The two sides always get opposite pickedSide values: with secondSidePicked false,
			// side 0 gets 1 and side 1 gets 0.
			if (AuctionPlayerData.selectionChanged) {
				if (side == 0) {
					pickedSide[side] = !GameState.secondSidePicked ? 1 : 0;
				} else {
					pickedSide[side] = !GameState.secondSidePicked ? 0 : 1;
				}
			}
		}
	}

	private static void setSlotCount(int count) {
		AppConfig.menuState = 0;
		AppConfig.offsetX = -400;
		AppConfig.listLength = count;
		// columnCount rounds half the list length up; 17 entries give 9.
		AppConfig.columnCount = AppConfig.listLength >> 1;
		if (AppConfig.listLength % 2 == 1) {
			AppConfig.columnCount++;
		}
	}
}
