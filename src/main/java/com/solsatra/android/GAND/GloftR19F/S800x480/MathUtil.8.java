package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

public final class MathUtil implements SaveSlots, Clickable, ScreenLayout, Focusable, ScreenAction, Notifiable, Dismissable, Paintable, GameData {

	public static boolean rosterChanged;

	private static int mode;

	static boolean auctionMode;

	public static  byte[]   stateBuffer = GameState.createBuffer(17880, (byte) 0);

	private static int          writeCounter;
	private static int[]        candidateIds;
	private static int[]        slotCodes;
	private static int[]        slotRoles;

	public static int currentLevel;
	private static byte         code0, code1, code2, code3, code4;

	static int           pendingTeamCount;
	private static byte[]       digitSlots;
	private static JSONObject[] cachedObjects = new JSONObject[19];

	public static byte[] saveBuffer = null;

	private static int tierIndex;

	private static BoundedValue levelCounter;

	// Weighted sum of the player's attributes for a position (-1 uses the player's own position)
	public static int computeRating(byte[] record, int position)
	{
		byte rating = 0;
		try
		{
			long score = 0L;
			byte stat41 = GameState.unpackByte(record[41]);
			byte stat7 = GameState.unpackByte(record[7]);
			byte stat12 = GameState.unpackByte(record[12]);
			byte stat10 = GameState.unpackByte(record[10]);
			byte stat9 = GameState.unpackByte(record[9]);
			byte stat13 = GameState.unpackByte(record[13]);
			byte stat19 = GameState.unpackByte(record[19]);
			byte stat21 = GameState.unpackByte(record[21]);
			byte stat15 = GameState.unpackByte(record[15]);
			byte stat20 = GameState.unpackByte(record[20]);
			byte stat14 = GameState.unpackByte(record[14]);
			byte stat4 = GameState.unpackByte(record[4]);
			byte stat5 = GameState.unpackByte(record[5]);
			byte stat6 = GameState.unpackByte(record[6]);
			byte stat8 = GameState.unpackByte(record[8]);
			byte stat3 = GameState.unpackByte(record[3]);
			byte stat11 = GameState.unpackByte(record[11]);
			byte stat16 = GameState.unpackByte(record[16]);
			byte stat17 = GameState.unpackByte(record[17]);
			byte stat18 = GameState.unpackByte(record[18]);
			byte stat38 = GameState.unpackByte(record[38]);
			int stat23 = readField(record, 23, false);
			byte stat39 = GameState.unpackByte(record[39]);
			byte stat37 = GameState.unpackByte(record[37]);
			int traits = getTraitFlags(record);
			byte stat2 = GameState.unpackByte(record[2]);
			int highBits = record[32] << 7;
			// Bit (14 - position) marks a position the player may take, so position 0 is bit 14
			// and position 14 is bit 0. record[33] gives the low 7 bits and record[32] the bits
			// above them.
			int positionMask = record[33] | highBits;
			byte naturalPosition = record[34];
			// -1 falls back to the natural position stored at record[34].
			if (position == -1)
			{
				position = naturalPosition;
			}
			switch (position)
			{
			case 0:
				score = (long) (stat19 * 350 + stat21 * 350 + stat9 * 100 + stat15 * 40 + stat20 * 150)
						+ (StatTable.bonusLevel((stat41 - 9) / 10) << 1) * 100;
				break;
			case 1:
			case 9:
				score = (long) (stat12 * 40 + stat10 * 40 + stat7 * 80 + stat9 * 85 + stat13 * 50 + stat14 * 55 + stat4 * 119) + stat5 * 100
						+ stat39 * 50 + stat6 * 25 + stat8 * 75 + stat3 * 150 + stat15 * 25 + stat17 * 10 + stat16 * 12 + stat11 * 75
						+ stat38 * 10 + stat18 * 12 + stat37 * 40;
				break;
			case 2:
			case 3:
				score = (long) (stat12 * 30 + stat10 * 30 + stat7 * 130 + stat9 * 40 + stat13 * 10 + stat14 * 60 + stat4 * 60 + stat5 * 110)
						+ stat39 * 40 + stat6 * 30 + stat8 * 110 + stat37 * 40 + stat3 * 185 + stat15 * 20 + stat17 * 10 + stat16 * 10
						+ stat11 * 60 + stat18 * 10 + stat38 * 56;
				break;
			case 4:
			case 5:
				score = (long) (stat12 * 115 + stat10 * 40 + stat7 * 148 + stat9 * 50 + stat13 * 40 + stat14 * 30 + stat4 * 135) + stat5 * 25
						+ stat39 * 30 + stat37 * 25 + stat6 * 15 + stat8 * 110 + stat3 * 140 + stat15 * 20 + stat17 * 10 + stat16 * 30
						+ stat11 * 10 + stat38 * 50 + stat18 * 30;
				break;
			case 6:
				score = (long) (stat12 * 100 + stat10 * 90 + stat7 * 25 + stat9 * 100 + stat13 * 130 + stat14 * 40 + stat38 * 5 + stat4 * 220
						+ stat5 * 25) + stat39 * 30 + stat6 * 15 + stat8 * 15 + stat3 * 30 + stat15 * 15 + stat37 * 20 + stat17 * 38
						+ stat16 * 50 + stat11 * 45 + stat18 * 50;
				break;
			case 7:
				score = (long) (stat12 * 115 + stat10 * 110 + stat7 * 55 + stat9 * 45 + stat13 * 72 + stat14 * 10 + stat4 * 110 + stat5 * 5)
						+ stat39 * 15 + stat6 * 30 + stat8 * 30 + stat3 * 10 + stat15 * 55 + stat17 * 160 + stat16 * 90 + stat11 * 28
						+ (stat38 << 1) + stat18 * 90 + stat37 * 10;
				break;
			case 8:
				// Two weights grow with distance from a midpoint. For stat10 = 65 the factor is
				// (20 * 20) / 100 + 770 = 774. For stat7 = 50 it is 100 * 6 / 100 + 510 = 516.
				// Integer division drops the fraction at each step.
				score = (stat12 * 550 + ((stat10 - 45) * (stat10 - 45) / 100 + 770) * stat10
						+ ((stat7 - 40) * (stat7 - 40) * 6 / 100 + 510) * stat7 + stat9 * 1200 + stat13 * 80 + stat14 * 350 + stat4 * 400
						+ stat5 * 2600 + stat39 * 450 + stat6 * 1400 + stat8 * 400 + stat3 * 1000 + stat15 * 470 + stat17 * 50
						+ stat16 * 40 + stat11 * 200 + stat18 * 40 + stat37 * 280) / 10L;
				break;
			case 10:
				score = (long) (stat11 * 3 + stat38 + stat17 * 118 + stat12 * 5 + stat10 * 84 + stat7 * 70 + stat9 * 140) + stat23 + stat4 * 13
						+ stat5 * 3 + (stat39 << 1) + stat6 * 60 + stat8 * 50 + (stat3 << 1) + stat37 + stat15 * 60 + (stat13 << 3)
						+ stat16 * 205 + stat18 * 205 + stat2 * 24 - 1416L;
				break;
			case 11:
			case 12:
			case 13:
			case 14:
				score = (long) (stat12 * 145 + stat10 * 20 + stat7 * 168 + stat9 * 95 + stat13 * 30 + stat14 * 15 + stat4 * 80 + stat5 * 3)
						+ stat39 * 5 + stat6 * 10 + stat8 * 80 + stat3 * 65 + stat37 * 30 + stat15 * 10 + stat17 * 100 + stat16 * 80
						+ stat11 * 15 + stat38 * 50 + stat18 * 45;
				break;
			// A position with no case leaves score at 0, so only the penalty and the trait terms
			// count.
			default:
				break;
			}
			// penalty when the player cannot play this position
			if ((1 << 14 - position & positionMask) == 0)
			{
				// 7500 taken here costs 75 points once the score is divided by 100.
				score -= 7500L;
			}
			// Position 8 is divided by 105 rather than 100, on top of its own division by 10
			// above.
			long scaled = 8 == position ? score / 105L : score / 100L;
			int traitBonus = 0;
			if ((traits & 1) != 0)
			{
				traitBonus = 1000;
			}
			if ((traits & 4) != 0)
			{
				traitBonus += 500;
			}
			if ((traits & 0x40) != 0)
			{
				traitBonus += 600;
			}
			if ((traits & 8) != 0)
			{
				traitBonus += 900;
			}
			if ((traits & 0x10) != 0)
			{
				traitBonus += 900;
			}
			if ((traits & 0x20) != 0)
			{
				traitBonus += 1000;
			}
			// Trait bonuses count in hundredths, then 200 is taken off and the sum is scaled by
			// 38/30 in tenths. Example: traits 1 and 4 give 1500 and bit 0x80000 adds 500, so 2000
			// / 100 = 20. With scaled at 900 that is (20 + 900 - 200) / 3 * 38 / 10 = 912.
			long total = (((0x80000 & traits) != 0 ? traitBonus + 500 : traitBonus) / 100 + scaled - 200L) / 3L * 38L / 10L;
			// Rounds the tenths half up, so 912 becomes 91 and 915 becomes 92. A negative total
			// never has a remainder of 5 or more, so it truncates toward zero.
			rating = GameState.toRatingByte((int) (total % 10L >= 5L ? total / 10L + 1L : total / 10L));
		} catch (Exception ex)
		{
		}
		// rating stays 0 when anything above throws, such as a record shorter than 42 bytes.
		return rating;
	}

	public static void loadMyTeam()
	{
		saveBuffer = GameState.syncRecord(false, saveBuffer, "GAME_save_myTeam");
		if (saveBuffer != null)
		{
			// Difficulty is written into byte 15 before restoreSlot reads the buffer.
			saveBuffer[15] = (byte) difficulty.getValue();
			restoreSlot(saveBuffer, 0);
			GameState.teamNames[0] = AccountManager.sanitizeName(getPlayerNameRaw(0));
			levelCounter.setValue(GameState.getLevelValue(0));
			{
				// tier of the current level value, -1 when above every range
				int chapterDigits = levelCounter.getValue();
				tierIndex = -1;
				for (int li = 0; li < 11; li++)
				{
					if (chapterDigits <= levelRanges[li][1])
					{
						tierIndex = li;
						break;
					}
				}
			}
			nameCodeB = GameState.readShort(saveBuffer, 0);
			flags = GameState.readShort(saveBuffer, 7);
			playerTag = AccountManager.sanitizeName(getPlayerNameRaw(0));
			playerExtra = getPlayerPositionCode(0);
			coachName = getPlayerCountry(0);
			try
			{
				cacheData = GameState.loadRecord("CUSTOM_MyTeamPlayerCache");
				// A missing or shorter cache is replaced by a zeroed 5131-byte buffer. An
				// exception leaves cacheData as it was.
				if (cacheData == null || cacheData.length < 5131)
				{
					cacheData = new byte[5131];
				}
			} catch (Exception ex)
			{
			}
		}
	}

	private static byte[] cacheData = null;

	public static void clearTeamSaves()
	{
		GameState.deleteRecord("GAME_save_seasonMode");
		GameState.deleteRecord("CUSTOM_save_myTeam_tmp");
		GameState.deleteRecord("GAME_save_myTeam");
		GameState.deleteRecord("GAME_cache_teams");
		GameState.deleteRecord("GAME_save_seasonPlayersTable");
		GameState.deleteRecord("GAME_AuctionPlayerList");
		GameState.cachedTeams = null;
		GameState.resetSeason();
		pendingTeamCount = 0;
		writeCounter = 0;
		GameState.deleteRecord("CUSTOM_MyTeamPlayerCache");
		cacheData = null;
	}

	public static void saveMyTeam()
	{
		// The temporary record is written first and the main record second, each from the buffer
		// the previous sync returned.
		saveBuffer = GameState.syncRecord(true, saveBuffer, "CUSTOM_save_myTeam_tmp");
		saveBuffer = GameState.syncRecord(true, saveBuffer, "GAME_save_myTeam");
		pendingTeamCount = 0;
		writeCounter = 0;
		try
		{
			// A zeroed cache is written even when loadMyTeam never created one.
			if (cacheData == null)
			{
				cacheData = new byte[5131];
			}
			GameState.saveRecord("CUSTOM_MyTeamPlayerCache", cacheData);
		} catch (Exception ex)
		{
		}
	}

	public static void resetTeamBuffer()
	{
		// defaultState must not be longer than the 17880-byte stateBuffer, and bytes past its
		// length keep their old values.
		System.arraycopy(GameState.defaultState, 0, stateBuffer, 0, GameState.defaultState.length);
		GameState.saveState();
	}

	public static int getCachedFlag()
	{
		if (cacheData != null)
		{
			return (int) cacheData[0];
		}
		return 0;
	}

	public static int getFormationIndex()
	{
		if (saveBuffer != null)
		{
			// A raw value of 0 is returned without mapping, and a negative mapped value falls back
			// to 0.
			int formationVal = GameState2.readValue(saveBuffer, 0x3a);
			if (formationVal != 0)
			{
				formationVal = GameState.mapFormation(formationVal);
			}
			if (formationVal < 0)
			{
				return 0;
			}
			return formationVal;
		}
		return 0;
	}

	public static short nameCodeB;

	public static void fillRoster()
	{
		int freeSlots = countFreeSlots(0);
		int filledCount = 0;
		int emptyFlagged = 0;
		for (int i = 0; i < getPlayerCount(); i++)
		{
			byte[] record = getLineupRecord(i);
			if (isValidPlayer(record))
			{
				filledCount++;
				if (record[0x22] == 0)
				{
					emptyFlagged++;
				}
			}
		}
		if (getPlayerCount() - filledCount < 11)
		{
			// Valid players whose byte 0x22 is 0 are taken off the free slot count. When nothing
			// remains, a player is created with argument 0.
			if (freeSlots - emptyFlagged <= 0)
			{
				createNewPlayer(0);
			}
			// Creates 11 minus the number of invalid records. With 20 records of which 14 are
			// valid, that is 11 - 6 = 5 new players.
			for (int j = getPlayerCount() - filledCount;  j < 11; j++)
			{
				createNewPlayer(-1);
			}
			needsRefresh = true;
		} 
		else if (freeSlots - emptyFlagged <= 0)
		{
			createNewPlayer(0);
			needsRefresh = true;
		}
	}

	public static short flags;

	public static void clearPending()
	{
		return;
	}

	public static int countActivePlayers()
	{
		int activeCount = 0;
		for (int i = getPlayerCount() - 1; i >= 0; i--)
		{
			// Player records are 105 bytes each, starting at offset 2069, and byte 96 of a record
			// is the active flag. Player 2's flag is at 2 * 105 + 2069 + 96 = 2375.
			if (isActiveFlag(saveBuffer[i * 105 + 2069 + 96]))
			{
				activeCount++;
			}
		}
		return activeCount;
	}

	public static void clearPlayerMarks()
	{
		for (int i = getPlayerCount() - 1; i >= 0; i--)
		{
			// Clears byte 95 of every player record, using the same 105-byte layout.
			saveBuffer[i * 105 + 2069 + 95] = 0;
		}
	}

	public static String playerTag;

	public static String playerExtra;

	public static String coachName;

	public static String decodeText(final byte[] bytesdata)
	{
		try
		{
			// Falls back to the platform default charset when GBK decoding throws.
			return new String(bytesdata, "GBK");
		} catch (Exception e)
		{
			return new String(bytesdata);
		}
	}

	public static void drawLabel2(int labelIdx, int focusId, int fontId, int offX, int offY)
	{
		final int baseX = CanvasDraw.getParam(focusId, fontId, 2) + offX;
		final int baseY = CanvasDraw.getParam(focusId, fontId, 3) + offY;
		// Label texts start at text index 330.
		final String label = GameState.getText(labelIdx + 330);
		int shadowOffX = FontConfig.shadowX;
		int shadowOffY = FontConfig.shadowY;
		// The listed states, and any open dialog outside state 146, use the alternate shadow
		// offset.
		if (GameState.currentState == 143 || GameState.currentState == 80 || GameState.currentState == 48 || GameState.currentState == 134 || GameState.currentState == 47 || GameState.currentState == 46 || GameState.currentState == 52
				|| GameState.currentState == 150 || GameState.currentState == 54 || GameState.currentState == 117 || GameState.currentState == 19 || GameState.currentState == 5 || GameState.currentState == 25
				|| GameState.currentState == 66 || GameState.activeDialog != null && GameState.currentState != 146)
		{
			shadowOffX = FontConfig.altShadowX;
			shadowOffY = FontConfig.altShadowY;
		}
		if (GameState.fontStyle == 16)
		{
			GameState.fonts[0].setPalette(0);
			CanvasDraw.drawString(0, label, shadowOffX + baseX + Constants.labelX, shadowOffY + baseY + Constants.labelY, 3);
		} else
		{
			GameState.fonts[4].setPalette(0);
			int labelOffX = Constants.labelX;
			int labelOffY = Constants.labelY;
			if (GameState.fontStyle == 17 || GameState.fontStyle == 15)
			{
				labelOffX = ((GameState.fontStyle == 15) ? Constants.wideLabelX : Constants.altLabelOffset);
				labelOffY = Constants.altLabelOffset;
			}
			CanvasDraw.drawString(4, label, shadowOffX + baseX + labelOffX, shadowOffY + baseY + labelOffY, 3);
		}
	}

	public static void writeSaveSlot(int slotIdx, int saveGUID, boolean isTemp)
	{
		int dataOffset = -1;
		switch (slotIdx)
		{
		case 0:
			dataOffset = 5314;
			break;
		case 1:
			dataOffset = 5349;
			break;
		case 2:
			dataOffset = 5359;
			break;
		case 3:
			break;
		}
		// Slot 3, or any other slot index, stores nothing, but isTemp still saves.
		if (dataOffset != -1)
		{
			GameState2.writeValue(saveBuffer, dataOffset, saveGUID);
		}
		if (isTemp)
		{
			saveMyTeam();
		}
	}

	public static int currentChapter;

	public static int getCurrentFormation()
	{
		return getFormationIndex();
	}

	public static String getTeamName()
	{
		String teamName = "";
		for (int i = 0; i < 12; i++)
		{
			// Each byte becomes a char from 0 to 255. The team name spans bytes 22-33, the short
			// code 34-36 and the stadium 37-45.
			teamName = new StringBuffer().append(teamName).append((char) (saveBuffer[i + 22] & 0xff)).toString();
		}
		return AccountManager.sanitizeName(teamName.trim());
	}

	public static String getShortCode()
	{
		String shortCode = "";
		for (int i = 0; i < 3; i++)
		{
			shortCode = new StringBuffer().append(shortCode).append((char) (saveBuffer[i + 34] & 0xff)).toString();
		}
		return AccountManager.sanitizeName(shortCode.trim());
	}

	public static String getStadiumName()
	{
		String tadiumName = "";
		for (int i = 0; i < 9; i++)
		{
			tadiumName = new StringBuffer().append(tadiumName).append((char) (saveBuffer[i + 37] & 0xff)).toString();
		}
		return AccountManager.sanitizeName(tadiumName.trim());
	}

	private static void assignSlots()
	{
		if (GameState.matchSlots[0][0] < 0)
		{
			int count = 0;
			for (int playerIdx = 0; playerIdx < 11; playerIdx++)
			{
				if (difficulty.getValue() != 0 || GameState.getPlayerAttr(playerIdx, 16) != 2)
				{
					candidateIds[count] = playerIdx;
					for (int i = 0; i < count; i++)
					{
						if (playerIdx > i && GameState.getPlayerAttr(playerIdx, 16) == GameState.getPlayerAttr(candidateIds[i], 16))
						{
							candidateIds[i] = ((GameState.randomRange(0, 1) == 0) ? playerIdx : candidateIds[i]);
							--count;
						}
					}
					++count;
				}
			}
			// Each slot draws a candidate different from the previous slot, and slot 2 also
			// differs from slot 0. The redraw loops need at least two distinct candidates, and
			// three once slot 2 is filled.
			for (int i = 0; i < rosterSlots; ++i)
			{
				slotPlayerIds[i] = candidateIds[GameState.randomRange(0, count - 1)];
				if (i > 0)
				{
					while (slotPlayerIds[i] == slotPlayerIds[i - 1])
					{
						slotPlayerIds[i] = candidateIds[GameState.randomRange(0, count - 1)];
					}
				}
				if (i == 2)
				{
					while (slotPlayerIds[i] == slotPlayerIds[i - 1] || slotPlayerIds[i] == slotPlayerIds[i - 2])
					{
						slotPlayerIds[i] = candidateIds[GameState.randomRange(0, count - 1)];
					}
				}
				slotRoles[i] = 0;
				GameState.matchSlots[i][0] = (byte) slotPlayerIds[i];
				GameState.matchSlots[i][1] = (byte) lookupRoleCode(GameState.getPlayerAttr(GameState.matchSlots[i][0], 16), true);
			}
			// Persisting matchSlots means later calls take the else branch and reuse the same
			// players.
			GameState.saveState();
		} else
		{
			for (int i = 0; i < rosterSlots; ++i)
			{
				slotPlayerIds[i] = GameState.matchSlots[i][0];
			}
		}
		// Runs for both branches and overwrites the 0 written into slotRoles above.
		for (int i = 0; i < rosterSlots; i++)
		{
			slotCodes[i] = GameState.matchSlots[i][1];
			slotRoles[i] = sumPairCounts(slotPlayerIds[i]);
			slotRoles[i] = GameState.normalizeRole(slotRoles[i]);
		}
	}

	private static void applyTactics()
	{
		// Tactics data starts at offset 5219. Byte 16 picks the kit and byte 17 sets the same
		// style on all four lines.
		System.arraycopy(saveBuffer, 5219, GameState.tacticsData[0], 0, GameState.tacticsLengths[0]);
		byte side = saveBuffer[16];
		TeamData.homeTeam.setKit(side);
		for (int kj = 0; kj < 4; kj++)
		{
			TeamData.homeTeam.lineStyles[kj] = saveBuffer[17];
		}
	}

	public static int[][] levelRanges;

	public static void advanceStep()
	{
		createFormation(0, 0);
		currentLevel++;
		rosterChanged = true;
		updateSchedule();
		GameState.setState(108);
	}

	private static void processStep()
	{
		// Selected levels open the scene page and flagged levels go through advanceStep. Any other
		// level is skipped, and state 38 follows once the round is finished.
		currentChapter = getGroup(currentLevel);
		if (isSelected(currentLevel))
		{
			setupScene(currentChapter);
			showPage(1, nextPageIndex(), 15);
			GameState.nextMenu = 22;
		} else if (isFlagged(currentLevel))
		{
			advanceStep();
		} else
		{
			currentLevel++;
			if (isRoundFinished())
			{
				GameState.setState(38);
			}
		}
	}

	private static boolean needsRefresh;

	private static void setupMenuFlags()
	{
		CanvasDraw.setVisible(11, 7, true);
		CanvasDraw.setVisible(11, 14, true);
		CanvasDraw.setVisible(11, 20, true);
		CanvasDraw.setVisible(11, 25, true);
		CanvasDraw.setVisible(11, 27, true);
		CanvasDraw.setVisible(11, 38, true);
		CanvasDraw.setVisible(11, 40, true);
		CanvasDraw.setVisible(11, 55, true);
		CanvasDraw.setVisible(11, 55, true);
		CanvasDraw.setVisible(11, 64, true);
		CanvasDraw.setVisible(11, 66, true);
		CanvasDraw.setVisible(11, 73, true);
		CanvasDraw.setVisible(11, 76, true);
		CanvasDraw.setVisible(11, 80, true);
		CanvasDraw.setVisible(11, 83, true);
		CanvasDraw.setVisible(11, 86, true);
	}

	public static void startMatch()
	{
		if (isSelected(currentLevel))
		{
			GameConfig.transitionMode = 1;
			GameState.resetMatch();
			TeamData.homeTeam.setController(0);
			TeamData.awayTeam.setController(3);
			GameState.matchTimer = 99;
			GameState.matchPeriod = 0;
			if (GameState.hasPendingMatch())
			{
				GameState.clearPendingMatch();
			}
			pendingExit = true;
			GameState.setState(18);
		}
	}

	private static void updateButtons()
	{
		int centerFrame = 3;
		int sideFrame = 2;
		CanvasDraw.setFrame(11, 63, 6, -1);
		// The auction check wins over the chapter check. The side frame is cleared to -1 before
		// the new frames are set.
		if (auctionMode && GameData.eventTable[GameState.currentEvent][2] == 108 && !hasSpecialEvent)
		{
			sideFrame = 207;
		} else if (currentChapter == 0 || currentChapter == 1)
		{
			sideFrame = 284;
			centerFrame = 285;
		}
		CanvasDraw.setFrame(11, 63, 6, sideFrame);
		CanvasDraw.setFrame(11, 63, 8, centerFrame);
		CanvasDraw.setFrame(11, 63, 10, sideFrame);
	}

	private static boolean hasSpecialEvent;

	private static void shiftRecent()
	{
		// A zero event is ignored. Otherwise the last three events are kept, newest first.
		if (GameState.lastEvent != 0)
		{
			for (int kj = 2; kj > 0; kj--)
			{
				recentHistory[kj] = recentHistory[kj - 1];
			}
			recentHistory[0] = GameState.lastEvent;
		}
	}

	private static int[] recentHistory;

	public static boolean pendingExit;

	private static void updateViewFlagsA()
	{
		for (int i = 0; i < 133; i++)
		{
			// settled 0 shows elements 39-48 and 60-68 and hides 82-91, 103-111 and 123-131.
			// settled 1 does the reverse, and other values change nothing.
			if (settled == 0)
			{
					if (i >= 39 && i <= 48 || i >= 60 && i <= 68)
					{
						CanvasDraw.setVisible(CanvasDraw.activeLayout, i, true);
					}
					if (i >= 82 && i <= 91 || i >= 103 && i <= 111 || i >= 123 && i <= 131)
					{
						CanvasDraw.setVisible(CanvasDraw.activeLayout, i, false);
					}
			} else if (settled == 1)
			{
				if (i >= 39 && i <= 48 || i >= 60 && i <= 68)
				{
					CanvasDraw.setVisible(CanvasDraw.activeLayout, i, false);
				}
				if (i >= 82 && i <= 91 || i >= 103 && i <= 111 || i >= 123 && i <= 131)
				{
					CanvasDraw.setVisible(CanvasDraw.activeLayout, i, true);
				}
			}
		}
	}

	private static void updateViewFlagsB()
	{
		for (int i = 0; i <= 190; i++)
		{
			if (settled == 0)
			{
				if (i >= 120 && i <= 128 || i >= 140 && i <= 148 || i >= 160 && i <= 168 || i >= 180 && i <= 188)
				{
					CanvasDraw.setVisible(CanvasDraw.activeLayout, i, false);
				}
			} else if (settled == 1)
			{
				if (i >= 38 && i <= 46 || i >= 58 && i <= 66 || i >= 78 && i <= 86 || i >= 98 && i <= 106)
				{
					CanvasDraw.setVisible(CanvasDraw.activeLayout, i, false);
				}
			}
		}
	}

	private static void restoreSettings()
	{
		switch (mode)
		{
		case 0:
			saveBuffer[10] = code0;
			saveBuffer[11] = code1;
			saveBuffer[12] = code2;
			saveBuffer[13] = code3;
			saveBuffer[14] = code4;
			break;
		case 1:
			restorePositions();
			break;
		default:
			break;
		}
		GameState.setState(83);
	}

	private static int     settled;
	private static int     rosterSlots;
	private static int[]   slotPlayerIds;
	private static BoundedValue difficulty;

	/**
	 * Copies bytes 10-14 and 72-79, but restoreSettings mode 0 writes back only bytes 10-14.
	 */
	private static void backupSettings()
	{
		code0 = saveBuffer[10];
		code1 = saveBuffer[11];
		code2 = saveBuffer[12];
		code3 = saveBuffer[13];
		code4 = saveBuffer[14];
		for (int kj = 0; kj < 8; kj++)
		{
			digitSlots[kj] = saveBuffer[kj + 72];
		}
	}

	private static void refreshPlayers()
	{
		// Player data is reset before the team cache sync and the view reset.
		boolean invalid = validatePlayerJson();
		if (invalid)
		{
			resetPlayerData();
			syncTeamCache(true);
			resetViewState();
		}
	}

	private static boolean validatePlayerJson()
	{
		boolean invalid = false;
		// One bad entry clears all 19 cached objects and returns true. An entry is bad when it is
		// null, has no "id", has an id failing the 104..276 range check, or raises a JSON error.
		for (int i = 0; i < cachedObjects.length; i++)
		{
			if (cachedObjects[i] == null)
			{
				invalid = true;
			} else
			{
				try
				{
					if (cachedObjects[i].has("id"))
					{
						if (!AppConfig.inRange(cachedObjects[i].getInt("id"), 104, 276))
						{
							invalid = true;
						}
					} else
					{
						invalid = true;
					}
				} catch (JSONException ex)
				{
					invalid = true;
				}
			}
		}
		if (invalid)
		{
			for (int i = 0; i < cachedObjects.length; i++)
			{
				cachedObjects[i] = null;
			}
		}
		return invalid;
	}

	@SuppressWarnings("unused")
	private static boolean isPlayerCacheEmpty()
	{
		boolean empty = true;
		for (int i = 0; i < cachedObjects.length; i++)
		{
			if (cachedObjects[i] != null)
			{
				empty = false;
				break;
			}
		}
		return empty;
	}
}
