package com.solsatra.android.GAND.GloftR19F.S800x480;
import java.util.HashSet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static state and the handler for screen 11.
 */
public final class AuctionPlayerData implements SaveSlots, Clickable, ScreenLayout,
		Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {

	public static int currentLevel;
	public static int currentChapter;
	private static boolean canGoLeft;
	private static boolean canGoRight;
	static boolean auctionMode;
	private static boolean hasSpecialEvent;
	public static boolean selectionChanged;
	private static boolean needsRefresh;

	private static int cursorMode;
	private static int lastRow;
	private static int highlightIndex;
	public static byte[] data;
	public static byte[] initialBuffer = GameState.loadBytes(17880, (byte) 0);
	private static int[] knownItems;
	private static int knownItemCount;

	private static BoundedValue difficulty;
	private static int lastSelection;
	private static int cursorPos;
	public static boolean navigationEnabled;
	private static boolean[] enabledFlags;
	private static int[] itemBuffer;

	/**
	 * state 0 builds screen 11, 1 handles input and popups, 3 sets team icons and colors, and 2
	 * draws the screen.
	 */
	public static void handleState(int state) {

		if (state == 0) {

			GameState.resetGameState();
			GameState.addPendingPopups(new int[] { 60, 61 });

			clearSelection();

			auctionMode = (GameState.hasTeamSelect())
					&& levelTable[GameState.levelIndex][1] == 149;

			hasSpecialEvent = (GameState.hasTeamSelect())
					&& levelTable[GameState.levelIndex][2] == 108;

			// && binds tighter than ||, so this reads: team select is active AND (the current
			// level row OR the team row has column 1 == 149 and column 0 == 8).
			if (GameState.hasTeamSelect()
					&& (levelTable[GameState.levelIndex][1] == 149
							&& levelTable[GameState.levelIndex][0] == 8 || levelTable[GameState
							.getTeamIndex()][1] == 149
							&& levelTable[GameState.getTeamIndex()][0] == 8)) {
				auctionMode = false;
				GameState.clearTeams();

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

			GameState.layoutMode = (GameState.firstPlayerLeft) ? 1 : 2;

			GameState.playerOrder[1] = 2;
			GameState.playerOrder[0] = 2;

			TeamData.leftTeam.selection = TeamData.rightTeam.selection = 0;

			GameState.loadTables();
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

			if (!AppConfig.pendingExit) {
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
						GameState.clearTeams();
						if (isPlayable()) {
							GameState.resetGameplay();
							GameState.trackEvent("258069");
						} else {
							GameState.resetGameplay();
							GameState.trackEvent("322088");
						}
					}
					AppConfig.pendingExit = true;

					closeCup();

					GameState.showScreen(91);
				} else if (GameState.lastHit.id == 80) {

					// Below level index 18 with team select active, leaving is refused with
					// message 3250.
					if (GameState.levelIndex < 18 && GameState.hasTeamSelect()) {
						GameState.showMessage(3250);
						CanvasDraw.nextState = 34;
					} else {
						AppConfig.pendingExit = true;

						closeCup();

						GameState.showScreen(45);
					}
				} else if (GameState.lastHit.id == 7) {
					GameState.showScreen(40);
				} else if (GameState.lastHit.id == 14) {

					if (GameState.levelIndex < 18 && GameState.hasTeamSelect()) {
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
					AppConfig.pendingExit = false;
					closeCup();
					GameState.showScreen(83);
				} else if (GameState.lastHit.id == 64) {
					if (!isFlagged(AuctionPlayerData.currentLevel)
							&& isPlayable()) {
						GameState.showMessage(3511);
						CanvasDraw.nextState = 34;
					} else {

						if (auctionMode) {
							GameState.clearTeams();
						}

						if (isSelected(AuctionPlayerData.currentLevel)) {

							setupScene(AuctionPlayerData.currentChapter);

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
					AppConfig.pendingExit = false;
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
				GameState.prepareMatch();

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
			if (countPlayers() < 16) {

				if (countFreeSlots(0) <= 0) {
					createNewPlayer(0);
				}

				for (int j = countPlayers(); j < 16; j++) {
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
				if (levelTable[GameState.levelIndex][2] == 91
						&& !hasSpecialEvent) {

					HitArea.dimAll();

					HitArea.setHighlightById(76, false);
				} else if (levelTable[GameState.levelIndex][2] == 108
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
						GameState.formatScore(GameState.teamLogos[leftIndex]),
						11, 36);

				CanvasDraw.drawText(
						GameState.formatScore(GameState.teamLogos[rightIndex]),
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
				if (levelTable[GameState.levelIndex][2] == 91) {

					for (int i = 94; i <= 98; i++) {
						CanvasDraw.drawRect(11, i, 0, 0, true);
					}

					CanvasDraw.drawImage(11, 75, 6, 200);
				} else if (levelTable[GameState.levelIndex][2] == 108
						&& !hasSpecialEvent) {

					for (int i = 99; i <= 102; i++) {
						CanvasDraw.drawRect(11, i, 0, 0, true);
					}
				}
			}

			GameState.bindScreen(11, 60);
		}
	}
}
