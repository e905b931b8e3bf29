package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Cup bracket and match recording, the friend list drawing, gift and credential storage,
// and the save and load of cup state.
public final class AccountManager implements Listener, Callback, DrawListener, Handler, Lifecycle, Receiver, Clickable, Notifier, Displayable, Closeable {
	public static void recordMatchResult(int iTeamB, int scoreB, int iTeamA, int scoreA) {
		needsTitleRefresh = false;
		if (cupRound < 3) {
			byte iPairIdx = -1;
			int roundIdx = cupRound;
			int count = 16;
			if (bytesP != null && roundIdx < 3) {
				int i = 0;
				while (true) {
					if (i >= count) {
						iPairIdx = -1;
						break;
					}
					if ((bytesP[roundIdx][i][0] == iTeamB && bytesP[roundIdx][i][2] == iTeamA) || (bytesP[roundIdx][i][0] == iTeamA && bytesP[roundIdx][i][2] == iTeamB)) {
						iPairIdx = (byte) i;
						break;
					}
					++i;
				}
			}

			// Fields 0 and 2 hold the two teams and fields 1 and 3 their goals, so each score goes
			// beside its own team whichever order the caller passed them in.
			if (iTeamB == bytesP[cupRound][iPairIdx][0]) {
				bytesP[cupRound][iPairIdx][1] = (byte) scoreB;
				bytesP[cupRound][iPairIdx][3] = (byte) scoreA;
			} else {
				bytesP[cupRound][iPairIdx][1] = (byte) scoreA;
				bytesP[cupRound][iPairIdx][3] = (byte) scoreB;
			}

			// Every other pair of the round gets a simulated result, so a whole group round is
			// settled by one played match.
			for (int i = 0; i < 16; ++i) {
				if (i != iPairIdx) {
					int iTeamAIdx = bytesP[cupRound][i][0];
					int iTeamBIdx = bytesP[cupRound][i][2];
					bytesP[cupRound][i][1] = (byte) GameState.simulateScore(getSlotSettings(iTeamAIdx), getSlotSettings(iTeamBIdx));
					bytesP[cupRound][i][3] = (byte) GameState.simulateScore(getSlotSettings(iTeamBIdx), getSlotSettings(iTeamAIdx));
				}
			}

			// The round advances before ranking, so rankHistory sees the round just completed.
			++cupRound;
			rankHistory();
			// After the third group round the top two of each group go into the 15 knockout
			// matches: 8, then 4, 2 and 1.
			if (cupRound == 3) {
				for (int i = 0; i < 8; ++i) {
					gridD[2][i] = -1;
				}

				// row 0: table row of each group's third-placed team, row 1: its group
				int[][] tmp = new int[2][8];

				int k;
				for (k = 0; k < 8; ++k) {
					tmp[0][k] = rankOrder[2][k];
					tmp[1][k] = k;
				}

				// one pass moving the better third-placed team forward, by points and then by goal difference
				for (int pos = 0; pos < 7; ++pos) {
					int rowA = tmp[0][pos];
					int rowB = tmp[0][pos + 1];
					int groupA = tmp[1][pos];
					int groupB = tmp[1][pos + 1];
					if (giftData[rowA][groupA][4] < giftData[rowB][groupB][4] || giftData[rowA][groupA][4] == giftData[rowB][groupB][4] && giftData[rowA][groupA][3] < giftData[rowB][groupB][3]) {
						tmp[0][pos] = rowB;
						tmp[1][pos] = groupB;
						tmp[0][pos + 1] = rowA;
						tmp[1][pos + 1] = groupA;
					}
				}

				// the first two groups in ascending order
				if (tmp[1][0] > tmp[1][1]) {
					int swap = tmp[1][0];
					tmp[1][0] = tmp[1][1];
					tmp[1][1] = swap;
				}

				// Falls back to row 0 when no row of bracketPairs matches the two groups.
				int pairRow = 0;
				for (int row = 0; row < 15; ++row) {
					if (tmp[1][0] == bracketPairs[row][0] && tmp[1][1] == bracketPairs[row][1]) {
						pairRow = row;
						break;
					}
				}

				// Columns 4 to 7 of the chosen row give, for each of the first four group winners'
				// matches, the group whose third-placed team takes that match.
				for (int slot = 4; slot < 8; ++slot) {
					k = bracketPairs[pairRow][slot];
					gridD[2][k] = gridD[0][slot - 4];
				}

				for (int match = 0; match < 15; ++match) {
					for (int field = 0; field < 4; ++field) {
						bytesQ[match][field] = -1;
					}
				}

				cupFinished = true;

				// Group winners fill the home side (field 0) and runners-up the away side (field
				// 2); the player's team appearing here means it is still in the cup.
				for (int rank = 0; rank < 2; ++rank) {
					for (int group = 0; group < 8; ++group) {
						int match = gridD[rank][group];
						if (match >= 0) {
							int row = rankOrder[rank][group];
							int team = giftIds[row][group];
							if (rank == 0) {
								bytesQ[match][0] = (byte) team;
							} else {
								bytesQ[match][2] = (byte) team;
							}

							if (team == selectedTeam) {
								cupFinished = false;
							}
						}
					}
				}

				if (cupFinished) {
					if (findPlayerTeamRow() == 2) {
						titleTextId = 2515;
					} else {
						titleTextId = 2516;
					}

					// An eliminated player is held at round 2, so the cup never reaches the
					// knockout rounds.
					cupRound = 2;
				} else if (findPlayerTeamRow() == 2) {
					titleTextId = 3255;
				} else {
					titleTextId = 2513;
				}

				cupActive = true;
				needsTitleRefresh = true;
			}
		} else {
			// Used as the index of this round's first match, as in drawBracket; with the counts 8,
			// 4, 2, 1 the rounds start at 0, 8, 12 and 14.
			int count = sumShiftedBits(cupRound, 8);
			int matchIdx = findIndex(iTeamB, cupRound, bytesQ, 8);
			if (bytesQ[matchIdx][0] == iTeamB) {
				bytesQ[matchIdx][1] = (byte) scoreB;
				bytesQ[matchIdx][3] = (byte) scoreA;
			} else {
				bytesQ[matchIdx][1] = (byte) scoreA;
				bytesQ[matchIdx][3] = (byte) scoreB;
			}

			// Matches in this round: 8 at round 3, 4 at round 4, 2 at round 5, 1 at round 6.
			int halfCupRound = (8 >> (cupRound - 3));
			int k = 0;
			int end = count + halfCupRound;

			for (int i = count; i < end; ++i) {
				if (i != matchIdx) {
					int iTeamAIdx = bytesQ[i][0];
					int iTeamBIdx = bytesQ[i][2];
					bytesQ[i][1] = (byte) GameState.simulateScore(getSlotSettings(iTeamAIdx), getSlotSettings(iTeamBIdx));
					bytesQ[i][3] = (byte) GameState.simulateScore(getSlotSettings(iTeamBIdx), getSlotSettings(iTeamAIdx));
					// knockout matches cannot end in a draw
					if (bytesQ[i][1] == bytesQ[i][3]) {
						// The home side gets the extra goal, so 1-1 becomes 2-1. The player's own
						// match skips this, and a level score there goes to the away team below.
						bytesQ[i][1]++;
					}
				}

				int winner;
				if (bytesQ[i][1] > bytesQ[i][3]) {
					winner = bytesQ[i][0];
					if (selectedTeam == bytesQ[i][2]) {
						cupFinished = true;
					}
				} else {
					winner = bytesQ[i][2];
					if (selectedTeam == bytesQ[i][0]) {
						cupFinished = true;
					}
				}

				// Consecutive winners share one next-round match: with end 8, the winners of
				// matches 0 and 1 become home and away of match 8.
				if (cupRound < 7) {
					if (k % 2 == 0) {
						bytesQ[k / 2 + end][0] = (byte) winner;
					} else {
						bytesQ[k / 2 + end][2] = (byte) winner;
					}

					++k;
				}

				// Round 6 holds the single last match, so its title is set whether or not the
				// player lost.
				if (cupRound >= 6) {
					if (cupFinished) {
						titleTextId = 2518;
					} else {
						titleTextId = 2519;
					}

					needsTitleRefresh = true;
				} else if (cupFinished) {
					titleTextId = 2517;
					needsTitleRefresh = true;
				}
			}

			// Once the player is out, cupRound stays on the round they lost, which drawBracket
			// relies on.
			if (!cupFinished) {
				++cupRound;
			}
		}

		// Every recorded result is written out at once, so a reload resumes from this point.
		saveCupState();
	}
	private static int[][][] matchScores;
	private static int[][] rankOrder;
	public static int[][] gridD;
	private static int myIndex;
	private static boolean needsIntro;
	private static boolean needsTitleRefresh;
	static boolean cupActive;
	private static byte[][] bytesQ;
	private static byte[][][] bytesP;
	private static int titleTextId;
	static String cachedLabel;
	static byte[] keyBytes;
	public static short selectedTeam;
	public static byte cupRound;
	public static boolean cupFinished;
	private static int selectedIndex;
	private static JSONObject cacheH;
	private static JSONObject cacheI;
	private static JSONArray arrayG;
	private static JSONArray arrayJ;
	private static JSONArray giftLog;
	public static int[][] giftIds;
	private static int[][][] giftData;
	public static JSONObject[] friendEntries;
	private static int countD;
	private static int countO2;
	private static int limitY;
	public static int giftCount;
	private static int medicalKitCount;
	private static int rewardCountB;
	private static int coinCount;
	private static String credentialsReceived;
	private static String credentialsSent;
	private static byte[] bufferB;
	private static boolean awaitingResult;
	public static int[][] bracketPairs;

	public static void resetGameState2() {
		GameState.gameMode = 7;
		GameState.menuCursor = 0;
		GameState.pauseRequested = false;
		GameState.hintVisible = false;
		GameState.inputEnabled = true;
		GameState.replayActive = false;
		GameState.practiceActive = false;
		GameState.matchLength = 3;
		GameState.periodIndex = 0;
		GameState.extraTime = false;
		// When coming from states 0x3C, 0x3D or 0x40, the loaded resources and slot selection are
		// kept.
		if (GameState.previousState != 0x3C && GameState.previousState != 0x3D && GameState.previousState != 0x40) {
			GameState.selectedSlots[0] = -1;
			ResourceLoader.unloadAll();
			GameState.levelName = cachedLabel;
			ResourceLoader.load(keyBytes, 1);
		}

		GameState.resetMatch();
		GameState.resetPlayers();
		GameState.setState(0x8A);
	}

	private static void queueGift(JSONObject giftJson) {
		try {
			StringBuffer giftJsonStr = new StringBuffer("=============  GetGift  ===========, ----- ");
			giftJsonStr.append(giftJson.toString());
			GameState.debugTrace();
			// A gift without "id" or "body" throws and is dropped silently by the empty catch.
			String giftId = giftJson.getString("id");
			String giftBody = giftJson.getString("body");
			JSONObject giftState = new JSONObject();
			giftState.put("id", giftId);
			giftState.put("gifts", giftBody);
			// New gifts are stored with state 0.
			giftState.put("state", 0);
			updateGiftState(giftState, giftId);
		} catch (Exception ignored) {
		}
	}

	private static void drawFriendList() {
		int itemOffset = CanvasDraw.scrollPixels(36, 44);
		int itemHeight = CanvasDraw.rowHeight(36, 44);
		int pixelShift = itemOffset % itemHeight;
		int firstRow = CanvasDraw.firstRow(36, 44);
		firstRow += GameState.scrollIndex;
		// Highest first row that still fills the visible countO2 rows; 0 when there are fewer
		// friends than rows.
		int i = countD - countO2;
		if (i < 0) {
			i = 0;
		}

		// Stops a drag from pulling the list past its first or last row.
		if (firstRow <= 0 && pixelShift > 0 || firstRow >= i && pixelShift < 0) {
			pixelShift = 0;
		}

		i = GameState.clamp(firstRow, 0, i);

		for (int j = 0; j < countD; ++j) {
			int rowY = (j - i) * itemHeight + pixelShift;
			if (friendEntries != null) {
				String credentialKey = null;
				boolean hasRequest = false;

				JSONObject playerJson;
				try {
					if (j >= friendEntries.length) {
						continue;
					}

					playerJson = friendEntries[j];
					credentialKey = playerJson.getString("credential");
					if (GameState.pendingRequests.has(credentialKey)) {
						hasRequest = true;
					}
				} catch (Exception e) {
					playerJson = null;
				}

				if (playerJson != null) {
					try {
						if (credentialsSent.indexOf(credentialKey) >= 0 && getServerTime() > getTimerValue(credentialKey)) {
							credentialsSent = credentialsSent.replace(credentialKey, "");
							if (credentialsSent.indexOf(credentialKey) >= 0) {
								bufferB[j] = (byte) 3;
							} else {
								bufferB[j] = (byte) 0;
								addCredentialTimer(credentialKey, 0);
							}
						}
					} catch (Exception ignored) {
					}

					// Only rows in or just beside the visible area are drawn; one row of margin
					// each side covers the partial rows while scrolling.
					if (rowY >= -itemHeight && rowY <= (countO2 + 1) * itemHeight) {
						try {
							String displayName = sanitizeName(playerJson.getString("display_name"));
							int score = playerJson.getInt("score");
							String credential = playerJson.getString("credential");
							String teamName = sanitizeName(playerJson.getString("teamName"));
							CanvasDraw.drawElement(36, 26, 0, rowY);
							// selectedRow counts from the scrolled top, so it is compared with j
							// minus the scroll index.
							if (AppConfig.selectedRow != -1 && AppConfig.selectedRow == j - GameState.scrollIndex) {
								drawTile(36, 28, 0, rowY, true);
							} else {
								drawTile(36, 28, 0, rowY, false);
							}

							CanvasDraw.drawText(new StringBuffer().append(j + 1).toString(), 36, 34, rowY);
							GameState.drawAvatar(credential, 36, 38, -1, rowY, 60);
							short nameFont = CanvasDraw.elementParam(36, 35, 5);
							GameState.drawLabel(displayName, 36, 35, rowY);
							if (getSocialProvider(credential) != null) {
								short nameX = CanvasDraw.elementParam(36, 35, 2);
								int iconX;
								// the provider icon sits left of the name for language 17, right of it otherwise
								if (GameState.languageId == 17) {
									iconX = nameX - CanvasDraw.textWidth(nameFont, displayName) - (int) (LayoutOffsets.spacing * LayoutOffsets.scale) - (int) ((LayoutOffsets.spacing << 1) * LayoutOffsets.scale) - CanvasDraw.elementParam(36, 39, 2);
								} else {
									iconX = CanvasDraw.textWidth(nameFont, displayName) + nameX + (int) (LayoutOffsets.spacing * LayoutOffsets.scale) - CanvasDraw.elementParam(36, 39, 2);
									if (GameState.languageId == 11) {
										iconX += limitY;
									}
								}

								int iconId;
								if (getSocialProvider(credential).equals("google")) {
									iconId = 37;
								} else if (getSocialProvider(credential).equals("facebook") && GameState.isFacebookReady()) {
									iconId = 39;
								} else {
									iconId = -1;
								}

								if (iconId != -1) {
									CanvasDraw.drawElement(36, iconId, iconX, rowY);
								}
							}

							CanvasDraw.drawText(teamName, 36, 36, rowY);
							drawFlag(36, 41, parseByteList(playerJson.getString("flag")), 0, rowY, 50);
							CanvasDraw.drawText(GameState.formatScore(score), 36, 42, rowY);
							if (awaitingResult && myIndex == j) {
								CanvasDraw.drawElement(36, 43, 0, rowY);
							}

							if (hasRequest) {
								CanvasDraw.drawElement(36, 40, 0, rowY);
							}
						} catch (JSONException ignored) {
						}

						if (awaitingResult) {
							CanvasDraw.drawElement(36, 87, 0, 0);
							CanvasDraw.drawFrame(36, 88, 0, 0);
						}
					}
				}
			}
		}
	}

	public static int countVisibleFriends() {
		int requestCount = GameState.pendingRequests.length();
		JSONObject[] teams = getFriendTeams(true);
		int teamCount = teams == null ? 0 : teams.length;
		// The smaller of pending requests and friend teams.
		return requestCount <= teamCount ? requestCount : teamCount;
	}

	private static void saveFriendData() {
		if (arrayJ == null) {
			arrayJ = new JSONArray();
		}

		if (cacheH == null) {
			cacheH = new JSONObject();
		}

		// loadFriendData reads the object at index 1, so cacheH must be put before cacheI.
		arrayJ.put(cacheH);
		if (cacheI == null) {
			cacheI = new JSONObject();
		}

		try {
			cacheI.put("credentials_received", credentialsReceived);
			cacheI.put("credentials_sent", credentialsSent);
			cacheI.put("Medical_Kit_received", medicalKitCount);
			cacheI.put("Stamina_Drink_received", rewardCountB);
			cacheI.put("Coin_20K_received", coinCount);
			cacheI.put("credentials_unopened", giftLog);
			cacheI.put("new_gifts", giftCount);
			arrayJ.put(cacheI);
		} catch (Exception ignored) {
		}

		// Friend data and gifting times go to two separate records, and a failed write of either
		// is ignored.
		GameState.saveBuffer = arrayJ.toString().getBytes();

		try {
			GameState.writeRecord("CUSTOM_MYFRIEND", GameState.saveBuffer);
		} catch (Exception ignored) {
		}

		if (arrayG == null) {
			arrayG = new JSONArray();
		}

		GameState.saveBuffer = arrayG.toString().getBytes();

		try {
			GameState.writeRecord("CUSTOM_gifting_time_save", GameState.saveBuffer);
		} catch (Exception ignored) {
		}

	}

	public static void loadFriendData() {
		byte[] data = null;

		try {
			data = GameState.readRecord("CUSTOM_MYFRIEND");
			// A missing or empty record starts with empty data; a parse failure keeps whatever was
			// in memory.
			if (data != null && data.length != 0) {
				String friendJson = new String(data);
				arrayJ = new JSONArray(friendJson);
				cacheI = arrayJ.getJSONObject(1);
				credentialsReceived = cacheI.optString("credentials_received");
				credentialsSent = cacheI.optString("credentials_sent");
				medicalKitCount = cacheI.optInt("Medical_Kit_received");
				rewardCountB = cacheI.optInt("Stamina_Drink_received");
				coinCount = cacheI.optInt("Coin_20K_received");
				giftLog = cacheI.optJSONArray("credentials_unopened");
				giftCount = cacheI.optInt("new_gifts");
			} else {
				arrayJ = new JSONArray();
				cacheI = new JSONObject();
			}
		} catch (Exception ignored) {
		}

		try {
			data = GameState.readRecord("CUSTOM_gifting_time_save");
			if (data != null && data.length != 0) {
				String timeJson = new String(data);
				arrayG = new JSONArray(timeJson);
			} else {
				arrayG = new JSONArray();
			}
		} catch (Exception ignored) {
		}

	}

	/**
	 * Returns the player's rank in its group plus one, and 1 when the team is not found.
	 */
	private static int getPlayerRound() {
		int row = 0;

		int col;
		for (col = 0; col < 8; ++col) {
			for (int i = 0; i < 4; ++i) {
				int r = rankOrder[i][col];
				int team = giftIds[r][col];
				if (team == selectedTeam) {
					row = i;
				}
			}
		}

		col = row + 1;
		return col;
	}

	private static boolean hasSaved5v5() {
		return GameState.accessSave(false, null, "GAME_mode_5vs5_save") != null;
	}

	private static String getStageLabel() {
		int iStage = cupRound;
		int iGroup = 7;
		return getTeamName(iStage, iGroup);
	}

	private static void drawBracket() {
		int mid = 55;

		for (int slot = 0; slot < 8; ++slot) {
			byte homeTeam = bytesQ[slot][0];
			AppConfig.drawTeamFlag(homeTeam, mid, (slot << 2) + 12, 0, 0, 50);
			if (homeTeam == selectedTeam) {
				CanvasDraw.drawTextStyled(GameState.teamLabel(homeTeam), mid, (slot << 2) + 13, 0, 0, 4);
				CanvasDraw.drawElement(mid, slot + 44, 0, 0);
			} else {
				CanvasDraw.drawTextPlain(GameState.teamLabel(homeTeam), mid, (slot << 2) + 13, 0, 0);
			}

			byte awayTeam = bytesQ[slot][2];
			AppConfig.drawTeamFlag(awayTeam, mid, (slot << 2) + 14, 0, 0, 50);
			if (awayTeam == selectedTeam) {
				CanvasDraw.drawTextStyled(GameState.teamLabel(awayTeam), mid, (slot << 2) + 15, 0, 0, 4);
				CanvasDraw.drawElement(mid, slot + 52, 0, 0);
			} else {
				CanvasDraw.drawTextPlain(GameState.teamLabel(awayTeam), mid, (slot << 2) + 15, 0, 0);
			}
		}

		int lastRound;
		// An eliminated player's cupRound stays on the round it lost, so that round is included to
		// colour its results as well.
		if (cupFinished) {
			lastRound = cupRound + 1;
		} else {
			lastRound = cupRound;
		}

		for (int round = 3; round < lastRound; ++round) {
			int firstMatch = sumShiftedBits(round, 8);
			int matchCount = 8 >> (round - 3);

			for (int m = 0; m < matchCount; ++m) {
				int matchIdx = firstMatch + m;
				int team = bytesQ[matchIdx][0];
				// Ranks 3 to 5 tint two elements per side from 60 and 88; the single last match
				// uses elements 116 and 117.
				if (hasMatchingEntry(team, round + 1, 11)) {
					int colour;
					if (selectedTeam == team) {
						// The player's team gets its own tint; every other team gets the shared
						// one.
						colour = 16732884;
					} else {
						colour = 16776960;
					}

					if (1 == matchCount) {
						CanvasDraw.tintElement(mid, 116, 0, 0, colour);
					} else {
						CanvasDraw.tintElement(mid, (matchIdx << 1) + 60, 0, 0, colour);
						CanvasDraw.tintElement(mid, (matchIdx << 1) + 88, 0, 0, colour);
					}
				}

				team = bytesQ[matchIdx][2];
				if (hasMatchingEntry(team, round + 1, 11)) {
					int colour;
					if (selectedTeam == team) {
						colour = 16732884;
					} else {
						colour = 16776960;
					}

					if (1 == matchCount) {
						CanvasDraw.tintElement(mid, 117, 0, 0, colour);
					} else {
						CanvasDraw.tintElement(mid, (matchIdx << 1) + 61, 0, 0, colour);
						CanvasDraw.tintElement(mid, (matchIdx << 1) + 89, 0, 0, colour);
					}
				}
			}
		}

	}
	public static boolean hasInternationalCupSave(){
		return GameState.accessSave(false, null, "GAME_international_cup_save") != null;
	}
	public static void loadCupState(){
		int iOffset;
		int i;
		// Writes the current in-memory state first, so the read below always finds a record.
		if (!hasInternationalCupSave()) {
			saveCupState();
		}

		GameState.saveBuffer = GameState.accessSave(false, null, "GAME_international_cup_save");
		selectedTeam = ByteCodec.readShort(GameState.saveBuffer, 0);
		cupRound = ByteCodec.readByte(GameState.saveBuffer, 2);
		cupFinished = ByteCodec.readByte(GameState.saveBuffer, 3) == 1;
		selectedIndex = ByteCodec.readByte(GameState.saveBuffer, 4);
		titleTextId = ByteCodec.readInt(GameState.saveBuffer, 5);
		// Bytes 0 to 8 are the header: team short, round, finished flag, index and title int. The
		// order of the blocks below must match saveCupState byte for byte.
		iOffset = 9;

		for (int j = 0; j < 3; ++j) {
			for (int k = 0; k < 16; ++k) {
				for (i = 0; i < 4; ++i) {
					bytesP[j][k][i] = ByteCodec.readByte(GameState.saveBuffer, iOffset);
					++iOffset;
				}
			}
		}

		for (int k = 0; k < 15; ++k) {
			for (i = 0; i < 4; ++i) {
				bytesQ[k][i] = ByteCodec.readByte(GameState.saveBuffer, iOffset);
				++iOffset;
			}
		}

		for (int k = 0; k < 4; ++k) {
			for (i = 0; i < 8; ++i) {
				for (int l = 0; l < 4; ++l) {
					matchScores[k][i][l] = ByteCodec.readInt(GameState.saveBuffer, iOffset);
					iOffset += 4;
				}
			}
		}

		for (int k = 0; k < 4; ++k) {
			for (i = 0; i < 8; ++i) {
				giftIds[k][i] = ByteCodec.readInt(GameState.saveBuffer, iOffset);
				iOffset += 4;
			}
		}

		// The ranking is rebuilt from the loaded tables, as after each recorded group round.
		rankHistory();
	}
	private static void saveCupState() {
		// Layout is 9 header bytes, 192 for bytesP, 60 for bytesQ, 512 for matchScores and 128 for
		// giftIds, 901 in all.
		GameState.saveBuffer = new byte[902];
		ByteCodec.writeShort(GameState.saveBuffer, 0, selectedTeam);
		ByteCodec.writeByte(GameState.saveBuffer, 2, cupRound);
		ByteCodec.writeByte(GameState.saveBuffer, 3, (byte)(cupFinished ? 1 : 0));
		ByteCodec.writeByte(GameState.saveBuffer, 4, (byte)selectedIndex);
		ByteCodec.writeInt(GameState.saveBuffer, 5, titleTextId);
		int offset = 9;

		int outer;
		int inner;
		for(outer = 0; outer < 3; ++outer) {
			for(inner = 0; inner < 16; ++inner) {
				for(int field = 0; field < 4; ++field) {
					ByteCodec.writeByte(GameState.saveBuffer, offset, bytesP[outer][inner][field]);
					++offset;
				}
			}
		}

		for(outer = 0; outer < 15; ++outer) {
			for(inner = 0; inner < 4; ++inner) {
				ByteCodec.writeByte(GameState.saveBuffer, offset, bytesQ[outer][inner]);
				++offset;
			}
		}

		for(outer = 0; outer < 4; ++outer) {
			for(inner = 0; inner < 8; ++inner) {
				for(int field = 0; field < 4; ++field) {
					ByteCodec.writeInt(GameState.saveBuffer, offset, matchScores[outer][inner][field]);
					offset += 4;
				}
			}
		}

		for(outer = 0; outer < 4; ++outer) {
			for(inner = 0; inner < 8; ++inner) {
				ByteCodec.writeInt(GameState.saveBuffer, offset, giftIds[outer][inner]);
				offset += 4;
			}
		}

		GameState.accessSave(true, GameState.saveBuffer, "GAME_international_cup_save");
	}
	/**
	 * Returns the player's rank in its group (0 first), or -1 when the team is in no group.
	 */
	private static int findPlayerTeamRow() {
		for(int rank = 0; rank < 4; ++rank) {
			for(int group = 0; group < 8; ++group) {
				int row = rankOrder[rank][group];
				if (selectedTeam == giftIds[row][group]) {
					return rank;
				}
			}
		}

		return -1;
	}
	private static void refreshTeamSprites() {
		for(int group = 0; group < 8; ++group) {
			for(int row = 0; row < 4; ++row) {
				GameState.loadTeam(1, giftIds[row][group], 0);
				AppConfig.applyTeamStats(1, matchScores[row][group]);
				// Column 3 is replaced by the rating worked out after the stats are applied.
				matchScores[row][group][3] = GameState.teamRating(1);
			}
		}

	}

	/**
	 * Builds the 16 pairs of each group round from the 32 teams; a team already in a pair as
	 * either side is skipped so none plays twice in a round.
	 */
	private static void initPairTable() {
		for(int round = 0; round < 3; ++round) {
			int col;
			int pairCount;
			for(col = 0; col < 16; ++col) {
				for(int field = 0; field < 4; ++field) {
					bytesP[round][col][field] = -1;
				}
			}

			pairCount = 0;

			for(int team = 0; team < 8; ++team) {
				for(col = 0; col < 4; ++col) {
					int teamId = giftIds[col][team];
					boolean paired = false;
					if (pairCount > 0) {
						for(int pair = 0; pair < pairCount; ++pair) {
							if (bytesP[round][pair][0] == teamId || bytesP[round][pair][2] == teamId) {
								paired = true;
								break;
							}
						}
					}

					if (!paired) {
						// Team ids are cast to byte here and compared against bytes later, so they
						// must fit in a byte.
						bytesP[round][pairCount][0] = (byte)teamId;
						bytesP[round][pairCount][2] = (byte)getOppositeSlot(teamId, round);
						++pairCount;
					}
				}
			}
		}

	}

	public static void openCupScreen() {
		needsTitleRefresh = false;
		cupActive = false;
		GameState.gameMode = 11;
		if (hasInternationalCupSave()) {
			loadCupState();
			// A finished cup or one past round 6 goes to state 0x19 rather than resuming.
			if (cupFinished || cupRound >= 7) {
				GameState.setState(0x19);
				return;
			}

			// The intro only shows while the cup is still in its group rounds.
			needsIntro = cupRound < 3;
			GameState.setState(0x97);
		} else {
			needsIntro = true;
			cupFinished = false;
			selectedIndex = 0;
			cupRound = 0;
			GameState.setState(0x18);
		}

	}


}
