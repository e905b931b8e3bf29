package com.solsatra.android.GAND.GloftR19F.S800x480;
import java.lang.reflect.Array;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the static state behind the cup screen (layout 116), the tab screen (layout 64) and the
 * reward screen (layout 61), and reads and writes the 5vs5 save record.
 */
public final class AccountManager implements SaveSlots, Clickable, ScreenLayout, Focusable, Resettable, ScreenAction, Notifiable, Dismissable, Paintable, GameData
{
	public static BoundedValue[][]		cellGrid;
	static int							frameCounter;
	public static int					primaryTeamId;
	private static boolean				flagM;
	private static boolean				flagN;
	static boolean						cupComplete;
	public static short					dataShort;
	public static byte					currentPage;
	public static boolean				isLocked;
	private static int					cursorV;
	private static int					cursorW;
	private static int					queueY;
	private static int					queueZ;
	private static int					counterN;
	private static int					counterO;
	private static int[]				slotOrder;
	private static BoundedValue[]		itemList;
	private static int					counterS;
	private static int					counterY;
	public static int					selectedIndex;
	public static int[]					displayStats;
	private static int					statIconId;
	public static int[][]				gridP;
	private static boolean				flagT4;
	static String						textU2;
	static String						textV;
	private static int					countB;
	public static int[][]				giftIds;
	private static byte[][][]			bytesP;
	private static byte[][]				bytesQ;
	private static int[][][]			matchScores;

	/**
	 * Phases by cupState: 0 builds the screen, 1 handles input each frame, 2 paints, and 3 clears
	 * the pending flag on exit.
	 */
	public static void updateCupScreen(int cupState)
	{
		if (cupState == 0)
		{
			// CLEAN UP SCREEN
			CanvasDraw.obj_removeAll(116);
			CanvasDraw.setVisible(116, 62, true);
			CanvasDraw.setVisible(116, 65, true);
			CanvasDraw.showLayout(116);

			GameState.backState = -1;
			GameState.selectionActive = true;
			TeamData.homeIndex = 0;
			TeamData.awayIndex = 1;
			GameState.selectedTeams[0] = dataShort;
			GameState.setTeam(0, dataShort, 0);

			primaryTeamId = findColumnOf(dataShort);
			// frameCounter gets the paired opponent only while unlocked. When the cup is locked or
			// no pair exists (negative id), slot 1 keeps its previous team. Paint later reads
			// frameCounter as the next team.
			if (!isLocked && (frameCounter = getPairedId(dataShort, currentPage)) >= 0)
			{
				GameState.selectedTeams[1] = frameCounter;
				GameState.setTeam(1, frameCounter, 0);
			}

			GameState.selectedSlot = cursorV;

			// Pages 0 to 2 play without extra time or penalties. From page 3 on, both are switched
			// on.
			if (currentPage < 3)
			{
				GameState.extraTime = false;
				GameState.penalties = false;
			}
			else
			{
				GameState.extraTime = true;
				GameState.penalties = true;
			}

			if (AppConfig.hasPending)
			{
				AppConfig.restorePending(AppConfig.pendingType, AppConfig.pendingId, AppConfig.pendingValue);
			}

			// The cupComplete term adds nothing here. Objects 43 to 54 are hidden whenever the
			// page reaches 7 or the cup is locked, the same set that paint hides while locked.
			if (cupComplete && currentPage >= 7 || currentPage >= 7 || isLocked)
			{
				for (int k = 43; k <= 54; k++)
				{
					CanvasDraw.setVisible(116, k, false);
				}
				CanvasDraw.setParam(116, 57, 6, 2);
				CanvasDraw.setParam(116, 57, 8, 3);
				CanvasDraw.setParam(116, 57, 10, 2);
			}

			// flagN queues a one-shot message with string id cursorW. Id 2517 has the team name
			// formatted in. Clearing both flags keeps it from showing again.
			if (flagN)
			{
				String tempStr = GameState.getString(cursorW);
				GameState.showMessage(2517 == cursorW ? GameState.formatString(tempStr, getTeamName(currentPage, 7)) : tempStr);
				flagM = false;
				flagN = false;
			}

			AppConfig.refreshTeams();

			// From page 3 on flagM stays false, so paint shows the stage text instead of the round
			// intro.
			if (currentPage >= 3)
			{
				flagM = false;
			}

			// viewModes[0] picks the home kit triple, kitParams 0 to 2 or 3 to 5. viewModes[1]
			// picks the away triple, 6 to 8 or 9 to 11. For example, viewModes[1] == 1 uses
			// kitParams 9, 10 and 11. The same block runs again in phase 1 so toggles show at
			// once.
			if (AppConfig.viewModes[0] == 0)
			{
				CanvasDraw.setParam(116, 40, 6, GameState.kitParams[0]);
				CanvasDraw.setParam(116, 41, 6, AuctionPlayerData.digitToSlot(GameState.kitParams[2]) + 80);
				CanvasDraw.setParam(116, 39, 6, GameState.kitParams[1] + 20);
			}
			else
			{
				CanvasDraw.setParam(116, 40, 6, GameState.kitParams[3]);
				CanvasDraw.setParam(116, 41, 6, AuctionPlayerData.digitToSlot(GameState.kitParams[5]) + 80);
				CanvasDraw.setParam(116, 39, 6, GameState.kitParams[4] + 20);
			}
			if (AppConfig.viewModes[1] == 0)
			{
				CanvasDraw.setParam(116, 52, 6, GameState.kitParams[6]);
				CanvasDraw.setParam(116, 53, 6, AuctionPlayerData.digitToSlot(GameState.kitParams[8]) + 80);
				CanvasDraw.setParam(116, 51, 6, GameState.kitParams[7] + 20);
			}
			else
			{
				CanvasDraw.setParam(116, 52, 6, GameState.kitParams[9]);
				CanvasDraw.setParam(116, 53, 6, AuctionPlayerData.digitToSlot(GameState.kitParams[11]) + 80);
				CanvasDraw.setParam(116, 51, 6, GameState.kitParams[10] + 20);
			}
		}
		else if (cupState == 3)
		{
			AppConfig.hasPending = false;
		}
		else if (cupState == 1)
		{
			CanvasDraw.handleInput(116, GameState.frameTime);

			// CHECK KEY
			if (GameState.popupResult != null && GameState.popupResult.has("pop_result"))
			{
				int pop2ID		= GameState.popupResult.optInt("pop_id", -1);
				int origPopID	= GameState.popupResult.optInt("pop_text_id", -1);
				int result		= GameState.popupResult.optInt("pop_result", -1);
				// Matches the quit popup built below (id 95, text 3628); result 1 is the confirm
				// answer. The cup restarts locked, with progress, queues and page zeroed and the
				// cup save record deleted.
				if (95 == pop2ID && origPopID == 3628 && result == 1)
				{
					// quit confirmed: restart the cup from scratch
					isLocked = true;
					AppConfig.cupProgress = 0;
					queueZ = 0;
					queueY = 0;
					currentPage = 0;
					flagM = true;
					GameState.deleteRecord("GAME_international_cup_save");
					GameState.saveProgress();
					AppConfig.viewModes[0] = 0;
					AppConfig.viewModes[1] = 0;
					// Nulling giftIds first makes the null check below always true, so the table
					// is reloaded from pack "/1".
					giftIds = null;
					Analytics.openPack("/1");
					if (giftIds == null)
					{
						giftIds = (int[][]) Analytics.loadData(124);
					}
					Analytics.closePack();
					// Array.newInstance with a dimension array builds zero-filled nested arrays:
					// 3x16x4 bytes, 16x4 bytes and 4x8x4 ints.
					int[] dimsP = { 3, 16, 4 };
					bytesP = (byte[][][]) Array.newInstance(byte.class, dimsP);
					int[] dimsQ = { 16, 4 };
					bytesQ = (byte[][]) Array.newInstance(byte.class, dimsQ);
					int[] dimsScores = { 4, 8, 4 };
					matchScores = (int[][][]) Array.newInstance(int.class, dimsScores);
					GameState.changeState(143);
				}

				GameState.popupResult.remove("pop_result");
				GameState.popupResult.remove("pop_text_id");
				return;
			}

			for (int k = 61; k <= 66; k++)
			{
				CanvasDraw.setVisible(116, k, GameState.menuVisible);
			}

			int nextState = GameState2.getTouchAction();
			// Touch actions 18, 5 and 11 all count as a press on lastTouch. Action 19 leaves to
			// state 5.
			if (nextState == 18 || nextState == 5 || nextState == 11)
			{
				if (GameState.lastTouch.objectId == 9)
				{
					switch (GameState.gameMode)
					{
						case 11:
							AppConfig.closeMenus();
							GameState.changeState(142);
							break;
						default:
							break;
					}
				}
				else if (GameState.lastTouch.objectId == 17)
				{
					AppConfig.openCupInfo();
					GameState.changeState(146);
					GameState.backState = 46;
				}
				else if (GameState.lastTouch.objectId == 32 || GameState.lastTouch.objectId == 34)
				{
					// Each press flips the side's view mode between 0 and 1.
					AppConfig.viewModes[0]++;
					if (AppConfig.viewModes[0] > 1)
					{
						AppConfig.viewModes[0] = 0;
					}
				}
				else if (GameState.lastTouch.objectId == 44 || GameState.lastTouch.objectId == 46)
				{
					AppConfig.viewModes[1]++;
					if (AppConfig.viewModes[1] > 1)
					{
						AppConfig.viewModes[1] = 0;
					}
				}
				else if (GameState.lastTouch.objectId == 23)
				{
					// The quit confirmation is offered only while the cup runs (unlocked, page
					// below 7). Otherwise an info popup with string 3640 is shown.
					if (!isLocked && currentPage < 7)
					{
						try
						{
							GameState.prepareDialog();
							JSONObject data = new JSONObject();
							data.put("pop_text_id", 3628);
							data.put("Confirm Yes ID", 2632);
							data.put("Confirm No ID", 2633);
							GameState.showPopup(GameState.createPopup(95, data), false);
						}
						catch (Exception e)
						{}
					}
					else
					{
						GameState.prepareDialog();
						try
						{
							JSONObject data = new JSONObject();
							data.put("pop_text", GameState.getString(3640));
							GameState.showPopup(GameState.createPopup(94, data), false);
						}
						catch (Exception e)
						{}
					}
				}
				else if (GameState.lastTouch.objectId == 58)
				{
					GameState.prepareExit();
					switch (GameState.gameMode)
					{
						case 11:
							if (!isLocked && currentPage < 7)
							{
								// Offers reset to 36 empty slots before the cup advances.
								Player.offerCount = 0;
								Player.offers = new JSONObject[36];

								if (cupComplete)
								{
									flagM = false;
									cupComplete = false;

									// Returning here skips the hasPending reset below, so a
									// pending restore survives.
									return;
								}

								AppConfig.advanceCup();
							}
							else
							{
								GameState.changeState(25);
							}
							break;
						default:
							break;
					}
					AppConfig.hasPending = false;
				}
				else if (GameState.lastTouch.objectId == 27)
				{
					AppConfig.closeMenus();
					GameState.changeState(12);
				}
			}
			else if (nextState == 19)
			{
				GameState.changeState(5);
			}

			// Action 6 gives the home side control 3 and the away side control 0. Action 7 swaps
			// them.
			if (nextState == 6 || nextState == 7)
			{
				int side;
				if (nextState == 6)
				{
					side = 1;
				}
				else
				{
					side = 0;
				}
				MatchTypeSelectionScreen.mExitScreen = 1;
				GameState.resetMatch();
				TeamData.homeSide.setControl(side != 0 ? 3 : 0);
				TeamData.awaySide.setControl(side != 0 ? 0 : 3);

				GameState.matchOrigin = 99;
				GameState.rivalType = 0;
				GameState.startMatch();
				GameState.changeState(18);
			}

			if (AppConfig.viewModes[0] == 0)
			{
				CanvasDraw.setParam(116, 40, 6, GameState.kitParams[0]);
				CanvasDraw.setParam(116, 41, 6, AuctionPlayerData.digitToSlot(GameState.kitParams[2]) + 80);
				CanvasDraw.setParam(116, 39, 6, GameState.kitParams[1] + 20);
			}
			else
			{
				CanvasDraw.setParam(116, 40, 6, GameState.kitParams[3]);
				CanvasDraw.setParam(116, 41, 6, AuctionPlayerData.digitToSlot(GameState.kitParams[5]) + 80);
				CanvasDraw.setParam(116, 39, 6, GameState.kitParams[4] + 20);
			}
			if (AppConfig.viewModes[1] == 0)
			{
				CanvasDraw.setParam(116, 52, 6, GameState.kitParams[6]);
				CanvasDraw.setParam(116, 53, 6, AuctionPlayerData.digitToSlot(GameState.kitParams[8]) + 80);
				CanvasDraw.setParam(116, 51, 6, GameState.kitParams[7] + 20);
			}
			else
			{
				CanvasDraw.setParam(116, 52, 6, GameState.kitParams[9]);
				CanvasDraw.setParam(116, 53, 6, AuctionPlayerData.digitToSlot(GameState.kitParams[11]) + 80);
				CanvasDraw.setParam(116, 51, 6, GameState.kitParams[10] + 20);
			}
		}
		else if (cupState == 2)
		{
			CanvasDraw.beginPaint(116);

			// store current team
			short teamIndex = -1;
			int nextTeam = -1;
			switch (GameState.gameMode)
			{
				case 11:
					teamIndex = dataShort;
					nextTeam = frameCounter;
					break;
				default:
					break;
			}

			String tempStr = GameState.getString(GameState.gameMode == 2 ? 2440 : GameState.gameMode == 3 ? 2585 : 3506);
			CanvasDraw.setText(tempStr, 116, 7);

			displayStats[0] = GameState.getTeamRating(TeamData.homeIndex);
			displayStats[1] = GameState.getTeamRating(TeamData.awayIndex);

			AppConfig.setTeamBadge(teamIndex, 116, 35, 50);
			tempStr = AppConfig.formatTeamName(GameState.getTeamNameId(teamIndex), 1, FontConfig.nameStyle);
			CanvasDraw.setText(tempStr, 116, 36);

			tempStr = GameState.formatNumber(displayStats[0]);
			CanvasDraw.setText(tempStr, 116, 38);
			CanvasDraw.setText(GameState.formatStars(GameState.teamStats[0]), 116, 42);

			if (isLocked)
			{
				for (int k = 43; k <= 54; k++)
				{
					CanvasDraw.setVisible(116, k, false);
				}

				CanvasDraw.setParam(116, 57, 6, 2);
				CanvasDraw.setParam(116, 57, 8, 3);
				CanvasDraw.setParam(116, 57, 10, 2);
			}
			else if (currentPage < 7)
			{
				AppConfig.setTeamBadge(nextTeam, 116, 47, 50);
				tempStr = AppConfig.formatTeamName(GameState.getTeamNameId(nextTeam), 1, FontConfig.nameStyle);
				if (GameState.languageId == 17)
				{
					CanvasDraw.setTextAt(tempStr, 116, 48, statIconId, 0);
				}
				else
				{
					CanvasDraw.setText(tempStr, 116, 48);
				}

				tempStr = GameState.formatNumber(GameState.getTeamRating(TeamData.awayIndex));
				CanvasDraw.setText(tempStr, 116, 50);
				CanvasDraw.setText(GameState.formatStars(GameState.teamStats[1]), 116, 54);
			}

			// The branch order matters. The round intro needs flagM and an unlocked cup, and the
			// stage text needs flagM cleared. The last branch is reached only when the cup is
			// locked, flagM is set, cupComplete is true and the page is at most 3.
			if (!isLocked && flagM && currentPage < 7)
			{
				tempStr = GameState.getString(3637);
				CanvasDraw.setText(tempStr, 116, 12);

				tempStr = GameState.formatWithNumber(GameState.getString(3638), getPlayerRound());
				CanvasDraw.setWrappedText(tempStr, 116, 14, 0, 0);
			}
			else if (!flagM && currentPage < 7)
			{
				int stageId = getSlotIndex(isLocked, 7, currentPage);
				if (isLocked)
				{
					CanvasDraw.setWrappedText(GameState.getString(stageId), 116, 14, 0, 0);
				}
				else if (!isLocked)
				{
					CanvasDraw.setText(GameState.getString(3639), 116, 12);
					CanvasDraw.setWrappedText(getStageLabel(), 116, 14, 0, 0);
				}
			}
			else if (currentPage >= 7)
			{
				CanvasDraw.setText(GameState.getString(397), 116, 12);
			}
			else if (cupComplete && isLocked && currentPage <= 3)
			{
				CanvasDraw.setText(GameState.getString(403), 116, 12);
			}
		}
	}

	/**
	 * Phases by i: 0 builds, 1 handles input, 2 paints, and 3 commits the selected tab counterN
	 * into cursorV.
	 */
	public static void updateTabScreen(int i)
	{
		if (i == 0)
		{
			CanvasDraw.obj_removeAll(64);

			CanvasDraw.setParam(64, 3, 6, GameState.gameMode == 2 ? 1 : 2);

			CanvasDraw.showLayout(64);

			// counterO remembers the last selected tab so the sound plays only when the selection
			// changes.
			counterO = counterN = cursorV;

			showNoFreeSlotHint(64, counterN);
			updateTabHighlights(64);
		}

		if (i == 3)
		{
			cursorV = counterN;
		}

		if (i == 1)
		{
			CanvasDraw.beginInput(64, GameState.frameTime);
			showNoFreeSlotHint(64, counterN);

			int nextState = GameState2.getTouchAction();
			if (nextState == 18 || nextState == 5 || nextState == 11)
			{
				if (GameState.lastTouch.objectId == 10)
				{
					if (GameState.gameMode != 2 && GameState.gameMode != 3)
					{
						GameState.changeState(143);
					}
				}
				else if (GameState.lastTouch.objectId == 28)
				{
					// Tab buttons 28, 37, 46, 55, 64 and 73 select tabs 0 to 5.
					counterN = 0;
					if (counterO != counterN)
					{
						counterO = counterN;
						CanvasDraw.pendingSound = 12;
					}
				}
				else if (GameState.lastTouch.objectId == 37)
				{
					counterN = 1;
					if (counterO != counterN)
					{
						counterO = counterN;
						CanvasDraw.pendingSound = 12;
					}
				}
				else if (GameState.lastTouch.objectId == 46)
				{
					counterN = 2;
					if (counterO != counterN)
					{
						counterO = counterN;
						CanvasDraw.pendingSound = 12;
					}
				}
				else if (GameState.lastTouch.objectId == 55)
				{
					counterN = 3;
					if (counterO != counterN)
					{
						counterO = counterN;
						CanvasDraw.pendingSound = 12;
					}
				}
				else if (GameState.lastTouch.objectId == 64)
				{
					counterN = 4;
					if (counterO != counterN)
					{
						counterO = counterN;
						CanvasDraw.pendingSound = 12;
					}
				}
				else if (GameState.lastTouch.objectId == 73)
				{
					counterN = 5;
					if (counterO != counterN)
					{
						counterO = counterN;
						CanvasDraw.pendingSound = 12;
					}
				}

				CanvasDraw.releaseButton(64, GameState.lastTouch.objectId, 0);
			}
			else if (nextState == 19)
			{
				counterO = counterN;
				GameState.changeState(5);
			}
			CanvasDraw.endInput(64, GameState.frameTime);

			updateTabHighlights(64);

			if (GameState.languageId == 11)
			{
				CanvasDraw.setParam(64, 35, 5, 3);
				CanvasDraw.setParam(64, 44, 5, 3);
				CanvasDraw.setParam(64, 53, 5, 3);
				CanvasDraw.setParam(64, 62, 5, 3);
				CanvasDraw.setParam(64, 71, 5, 3);
				CanvasDraw.setParam(64, 79, 5, 3);
			}
		}

		if (i == 2)
		{
			CanvasDraw.beginPaint(64);

			// Each row shows the reward from column 5 of cellGrid rows 0 to 5.
			String temp1 = GameState.formatNumber(GameState.adjustReward(GameState.resolveReward(getCellValue(0, 5))));
			CanvasDraw.setText(temp1, 64, 34);
			temp1 = GameState.formatNumber(GameState.adjustReward(GameState.resolveReward(getCellValue(1, 5))));
			CanvasDraw.setText(temp1, 64, 43);
			temp1 = GameState.formatNumber(GameState.adjustReward(GameState.resolveReward(getCellValue(2, 5))));
			CanvasDraw.setText(temp1, 64, 52);
			temp1 = GameState.formatNumber(GameState.adjustReward(GameState.resolveReward(getCellValue(3, 5))));
			CanvasDraw.setText(temp1, 64, 61);
			temp1 = GameState.formatNumber(GameState.adjustReward(GameState.resolveReward(getCellValue(4, 5))));
			CanvasDraw.setText(temp1, 64, 70);
			temp1 = GameState.formatNumber(GameState.adjustReward(GameState.resolveReward(getCellValue(5, 5))));
			CanvasDraw.setText(temp1, 64, 78);
		}
	}

	public static void updateRewardScreen(int i) throws JSONException
	{
		int textFactor = 1;
		int value1;

		if (GameState.gameMode == 11)
		{
			value1 = cursorV;
		}
		else
		{
			value1 = 0;
		}

		// The reward must be at least 1 and at most gridP.length, since row reward - 1 is read
		// below.
		int reward = cellGrid[value1 + 0][6].getValue();

		// random pick over the reward odds table (result unused)
		int random = GameState.randomInt(0, 100);
		int sum = 0;
		// Stops at the first positive weight where the running sum reaches the draw.
		for (int k = 0; k < 7; k++)
		{
			sum += gridP[(reward + 0) - 1][k];
			if (gridP[(reward + 0) - 1][k] > 0)
			{
				if (sum >= random)
				{
					break;
				}
			}
		}

		if (i == 0)
		{
			CanvasDraw.obj_removeAll(61);

			if (GameState.gameMode == 11)
			{
				// flagT4 is set only in mode 11, where it is true while the cup is unlocked. It
				// controls objects 18, 38 and 39 and the bonus on collect.
				flagT4 = !isLocked;
			}

			for (int k = 19; k <= 24; k++)
			{
				CanvasDraw.setVisible(61, k, false);
			}

			CanvasDraw.setParam(61, 5, 6, GameState.gameMode == 2 ? 1 : 2);
			CanvasDraw.setParam(61, 17, 6, GameState.gameMode == 2 ? 192 : 191);
			CanvasDraw.setParam(61, 18, 6, GameState.gameMode == 2 ? 184 : 185);
			CanvasDraw.setParam(61, 25, 11, flagT4 ? 3 : 6);

			CanvasDraw.showLayout(61);
			GameState.rewardShown = false;
			GameState.resolveReward(0);
			counterS = dataShort;

			boolean tmpBool = isLocked;
			byte tmpByte = currentPage;
			// Page below 3 gives column 0. Unlocked gives column 5. Locked gives page - 2, so page
			// 5 reads column 3.
			int cupSlotIndex = tmpByte < 3 ? 0 : !tmpBool ? 5 : tmpByte + 1 - 3;
			int score = getCellValue(cursorV, cupSlotIndex);

			int stageId = getSlotIndex(isLocked, 7, currentPage);

			tmpBool = isLocked;
			tmpByte = currentPage;
			// Unlocked gives string 434. Locked with page below 3 gives 440. Locked otherwise
			// gives 441 - page, so page 4 gives 437. The value is sent as the tracked event label.
			counterY = !tmpBool ? 434 : tmpByte < 3 ? 440 : 7 - tmpByte + 434;
			int prize = GameState.adjustReward(score);

			CanvasDraw.setParam(61, 25, 8, stageId);

			CanvasDraw.setVisible(61, 18, flagT4);
			for (int k = 38; k < 40; k++)
			{
				CanvasDraw.setVisible(61, k, flagT4);
			}

			int count;
			if (GameState.adjustReward(prize) > 0)
			{
				count = 1;
			}
			else
			{
				count = 0;
			}
			slotOrder = new int[count];
			itemList = new BoundedValue[count];
			slotOrder[0] = GameState.rewardTypes[0][0];
			if (itemList[0] == null)
			{
				itemList[0] = new BoundedValue();
			}
			itemList[0].setValue(GameState.adjustReward(prize));

			// textV is the balance after the reward and textU2 the current balance. Paint scrolls
			// one against the other.
			AccountManager.textV = GameState.formatMoney(GameLoop.getMoney() + itemList[0].getValue(), GameState.languageId, " ");
			textU2 = GameState.formatMoney(GameLoop.getMoney(), GameState.languageId, " ");

			giftIds = null;
			Analytics.openPack("/1");
			if (giftIds == null)
			{
				giftIds = (int[][]) Analytics.loadData(124);
			}
			Analytics.closePack();
		}

		if (i == 3)
		{
			// Exit restores the saved back state and drops both money strings.
			GameState.backState = GameState.savedBackState;
			AccountManager.textV = null;
			textU2 = null;
		}
		if (i == 1)
		{
			CanvasDraw.handleInput(61, GameState.frameTime);

			int nextState = GameState2.getTouchAction();
			if (nextState == 18 || nextState == 5 || nextState == 11)
			{
				if (GameState.lastTouch.objectId == 7)
				{
					if (flagT4)
					{
						// The bonus is granted only when flagT4 is set.
						GameState.grantBonus(2);
					}
					if (GameState.gameMode == 11)
					{
						int gTotal = GameState.getTeamRating(0);
						GameState.trackEvent("316849", GameState.getString(counterY), gTotal);
						GameState.trackReward("317753", 0, "", itemList[0].getValue());
					}
					GameLoop.addMoney(itemList[0].getValue());

					if (GameState.gameMode == 11)
					{
						GameState.deleteRecord("GAME_international_cup_save");
						MatchPrepScreen.flagB = false;
						GameState.saveProgress();
					}

					JSONObject data = new JSONObject();

					data.put("reward type", AccountManager.slotOrder);
					int[] items = new int[AccountManager.itemList.length];
					for (int k = 0; k < items.length; k++)
					{
						items[k] = AccountManager.itemList[k].getValue();
					}
					data.put("reward amount", items);
					data.put("message", GameState.getString(2511));

					data.put("title", GameState.getString(171));
					data.put("next state", 5);
					// reward notify
					GameState.showPopup(GameState.createPopup(101, data), false);
				}
				else if (GameState.lastTouch.objectId != 23)
				{
					TouchEvent touchEvent = GameState.lastTouch;
				}
				CanvasDraw.releaseButton(61, GameState.lastTouch.objectId, 0);
			}
			else if (nextState == 19)
			{
				// Back pushes state 356 instead of changing state, so the reward screen stays
				// underneath.
				GameState.pushState(356);
			}
		}

		if (i == 2)
		{
			CanvasDraw.beginPaint(61);

			AppConfig.setTeamBadge(counterS, 61, 12, Constants.badgeSize + 70);
			CanvasDraw.setText(GameState.getCupTitle(counterS), 61, 13);

			short sprite = CanvasDraw.getParam(61, 44, 5);
			short frame = CanvasDraw.getParam(61, 44, 6);
			int frameWidth = CanvasDraw.sprites[sprite].getFrameWidth(frame);
			short font = CanvasDraw.getFontParam(61, 46, 5);
			int slideFactor;
			int negMult;
			float div2;
			// language 17 scrolls the money text in the opposite direction
			if (GameState.languageId == 17)
			{
				if (Constants.screenHeight != 480)
				{
					slideFactor = 1;
					negMult = -1;
					textFactor = 2;
					div2 = -100.0F;
				}
				else
				{
					slideFactor = 0;
					textFactor = 2;
					negMult = -1;
					div2 = -100.0F;
				}
			}
			else
			{
				div2 = 100.0F;
				slideFactor = 0;
				negMult = 1;
			}

			String ctxt = AccountManager.textV;
			CanvasDraw.setText(ctxt, 61, 45);

			// ctw is the negative travel: text width plus textFactor frame widths plus the scaled
			// gap. For example, width 120, frame 20, factor 1 and gap 10 give ctw -150.
			int ctw = (int) (0.0F - (CanvasDraw.getTextWidth(font, ctxt) + textFactor * frameWidth + AuctionPlayerData.gap * Constants.scale));
			CanvasDraw.startScroll(61, 44, ctw * negMult, 0, div2, 100.0F);

			// With the same numbers and slideFactor 0, the old balance starts at -160, one scaled
			// gap past the scroll end.
			int oldTextX = (int) (ctw + (slideFactor * frameWidth - AuctionPlayerData.gap * Constants.scale));
			CanvasDraw.setTextAt(textU2, 61, 46, oldTextX * negMult, 0);

			CanvasDraw.setOffset(61, 43, 0, 0);

			CanvasDraw.setText(GameState.formatMoney(itemList[0].getValue(), GameState.languageId, " "), 61, 37);
		}
	}

	private static void updateTabHighlights(int id)
	{
		// Highlighted tab counterN gets frame 25 and the others frame 24.
		int[] row = new int[] { 24, 24, 24, 24, 24, 24 };
		for (int k = 0; k <= 5; k++)
		{
			if (counterN == k)
			{
				row[k] = 25;
			}
			else
			{
				row[k] = 24;
			}
		}

		CanvasDraw.setParam(64, 27, 6, row[0]);
		CanvasDraw.setParam(64, 36, 6, row[1]);
		CanvasDraw.setParam(64, 45, 6, row[2]);
		CanvasDraw.setParam(64, 54, 6, row[3]);
		CanvasDraw.setParam(64, 63, 6, row[4]);
		CanvasDraw.setParam(64, 72, 6, row[5]);
	}

	/**
	 * Sizes 1 to 4 give tier 0, 5 and 6 give tier 1, 7 gives tier 2, and anything at or below 0 or
	 * above 7 gives tier 0.
	 */
	private static int getRewardTier(int poffSize)
	{
		int retTier = 0;

		if (poffSize <= 0 || poffSize > 4)
		{
			if (poffSize > 4 && poffSize <= 6)
			{
				retTier = 1;
			}
			else if (poffSize > 6 && poffSize <= 7)
			{
				retTier = 2;
			}
		}

		return retTier;
	}

	/**
	 * Mode 1 loads only when a 5vs5 save exists, by switching to mode 0 and looping. Mode 0 first
	 * migrates a save whose roster length differs from squadSize, rewrites it and loads again.
	 */
	public static void syncSaveData(int mode)
	{
		while (true)
		{
			switch (mode)
			{
				case 0:
				{
					// CHECK FOR OLD saveslot data
					if (hasSaved5v5() && GameState.rosters[0].length > AppConfig.squadSize && AppConfig.squadSize != 0)
					{
						loadFiveVsFiveSave(true);

						// save the migration
						writeSaveData(0);
						syncSaveData(0);
						break;
					}
					if (hasSaved5v5() && GameState.rosters[0].length < AppConfig.squadSize && AppConfig.squadSize != 0)
					{
						loadFiveVsFiveSave(false);

						// save the migration
						writeSaveData(0);
						syncSaveData(0);
						break;
					}
					// Without a save and with a size mismatch, a fresh record is written and
					// nothing is read.
					if (!hasSaved5v5() && GameState.rosters[0].length != AppConfig.squadSize)
					{
						writeSaveData(0);
						break;
					}

					// LOAD SAVE FILE
					GameState.saveBuffer = GameState.accessRecord(false, null, "GAME_mode_5vs5_save");

					AppConfig.difficulty = GameState2.readByte(GameState.saveBuffer, 0);
					AppConfig.duration = GameState2.readByte(GameState.saveBuffer, 1);
					AppConfig.stadium = GameState2.readByte(GameState.saveBuffer, 2);
					selectedIndex = GameState2.readByte(GameState.saveBuffer, 3);
					// A nonzero countB overrides the stored squad size once and is then cleared.
					if (countB == 0)
					{
						AppConfig.squadSize = GameState2.readByte(GameState.saveBuffer, 4);
					}
					else
					{
						AppConfig.squadSize = countB;
						countB = 0;
					}

					int live_dat = 5;
					// All 30 slots advance the offset even past squadSize, so the stamp always
					// sits at offset 35.
					for (int k = 0; k < 30; k++)
					{
						if (k < AppConfig.squadSize)
						{
							GameState.rosters[0][k] = GameState2.readByte(GameState.saveBuffer, live_dat++);
						}
						else
						{
							live_dat++;
						}
					}

					GameState.savedStamp = GameState.readValue(GameState.saveBuffer, live_dat);
					break;
				}
				case 1:
					// load the existing save file if there is one
					if (hasSaved5v5())
					{
						mode = 0;
						continue;
					}
					break;
				default:
					break;
			}
			return;
		}
	}

	public static void writeSaveData(int mode)
	{
		// layout: settings, squad size, 30 squad slots, then the stamp
		GameState.saveBuffer = new byte[60];
		GameState2.writeByte(GameState.saveBuffer, 0, (byte) AppConfig.difficulty);
		GameState2.writeByte(GameState.saveBuffer, 1, (byte) AppConfig.duration);
		GameState2.writeByte(GameState.saveBuffer, 2, (byte) AppConfig.stadium);
		GameState2.writeByte(GameState.saveBuffer, 3, (byte) selectedIndex);
		GameState2.writeByte(GameState.saveBuffer, 4, (byte) GameState.squadSizes[0]);
		int live_dat = 5;
		for (int k = 0; k < 30; k++)
		{
			// rosters[0] must hold at least squadSizes[0] entries.
			if (k < GameState.squadSizes[0])
			{
				GameState2.writeByte(GameState.saveBuffer, live_dat++, GameState.rosters[0][k]);
			}
			else
			{
				GameState2.writeByte(GameState.saveBuffer, live_dat++, (byte) 0);
			}
		}

		GameState.writeValue(GameState.saveBuffer, live_dat, GameState.savedStamp);

		GameState.accessRecord(true, GameState.saveBuffer, "GAME_mode_5vs5_save");
	}
}
