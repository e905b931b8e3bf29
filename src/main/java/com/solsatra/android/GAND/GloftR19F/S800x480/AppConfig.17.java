package com.solsatra.android.GAND.GloftR19F.S800x480;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen handlers for the match summary screen (17) and the match event timeline (94). All state
 * is static, so only one summary or timeline can run at a time.
 */
public final class AppConfig implements Callback, DrawListener, Handler, InternetProviderData, Clickable, Notifier, Displayable, Closeable
{
	public static GameState menuHandler;
	private static int timelineScore;
	private static int eventShownCount;
	private static int frameCounter;
	private static int eventThreshold;
	private static boolean[] eventSeen;
	private static boolean[] eventReported;
	private static boolean[] scoredMarks;
	private static int scoredSlotCursor;
	private static boolean[] eventIgnored;
	private static int[]     eventIcons;
	private static int homeGoals;
	private static int awayGoals;

	private static boolean timelineFinished;
	private static boolean skipToEnd;
	private static boolean scoreBannerPending;

	private static int eventListLength;
	public static boolean hasLeadPlayer;
	public static boolean pendingPenalty;
	public static boolean pendingAction;
	private static boolean ratingsApplied;

	/**
	 * Handles screen 17: subCode 0 builds the screen, 1 processes one frame of input, 2 draws it.
	 * Other codes do nothing.
	 */
	public static void runScreenStep(int subCode) throws JSONException {
		// Softkey ids, exit button and softkey layout depend on which side the local player is on
		int leftSoftkey = 100;
		int rightSoftkey = 101;
		int exitButton;
		int softkeyLayout;
		if (!GameState.isHost)
		{
			leftSoftkey = 98;
			rightSoftkey = 99;
			exitButton = 19;
			softkeyLayout = 16;
		}
		else
		{
			exitButton = 15;
			softkeyLayout = 12;
		}

		if (subCode == 0)
		{
			CanvasDraw.loadScreen(17);
			if (GameState.matchMode == 10 && GameState.matchSubMode != 1 && GameState.competitionId != 19 && GameState.matchSubMode != 3)
			{
				// This is true only when objectiveResults[0] is 1 and rewards are not yet claimed;
				// results 1 and 2 cannot change the outcome.
				hasLeadPlayer = (GameState.objectiveResults[0] == 1 || GameState.objectiveResults[1] == 1 || GameState.objectiveResults[2] == 1) && !GameState.rewardsClaimed && GameState.objectiveResults[0] == 1;
				if (!hasLeadPlayer)
				{
					pendingPenalty = true;
					GameState.rewardsForfeited = true;
				}
			}
			if (GameState.previousScreen == 17)
			{
				CanvasDraw.setElementFrame(17, 98, 6, 335);
				CanvasDraw.setElementFrame(17, 100, 6, 336);
			}
			CanvasDraw.initScreen(17);
			AuctionPlayerData.selectionChanged = true;
			GameState.prepareMenu();
			GameState.setSoftkeys(new int[] { 98, 99, 100, 101 });
			for (int i = 102; i <= 105; i++) CanvasDraw.setVisible(17, i, false);

			if (!pendingAction && MatchTypeSelectionScreen.transitionMode == 2)
			{
				int teamRating = TeamData.teams[0].rating;

				int count = 0;
				// Warning type is 2 for severe warnings, 1 for minor warnings, and 3 when both are
				// present.
				if (AuctionPlayerData.severeWarnings > 0) count += 2;
				if (AuctionPlayerData.minorWarnings > 0) count++;
				if (count > 0)
				{
					JSONObject warningMsg = new JSONObject();
					warningMsg.put("match warning type", count);
					GameState.postEvent(GameState.buildEvent(127, warningMsg), false);
				}
				// Both counters are cleared even when nothing was posted, so the same warnings are
				// never reported twice.
				AuctionPlayerData.severeWarnings = 0;
				AuctionPlayerData.minorWarnings = 0;
			}
			GameState.finishMenuSetup();
			buildEventList();
		}

		if (subCode == 1)
		{
			// A pending popup answer takes the whole frame. Its keys are removed so the answer is
			// handled only once.
			if (GameState.popupResult != null && GameState.popupResult.has("pop_result"))
			{
				int textId = GameState.popupResult.optInt("pop_text_id", -1);
				int popId = GameState.popupResult.optInt("pop_id", -1);
				int popResult = GameState.popupResult.optInt("pop_result", -1);
				if (GameState.popupResult.has("pop_text_id"))
				{
					GameState.popupResult.remove("pop_text_id");
					// Texts 414 and 2376 are the popups shown further down in this method; closing
					// either one moves to state 5.
					if (textId == 414 || textId == 2376)
						GameState.setState(5);
				}
				if (popId == 95 && textId == 3527 && popResult == 1)
					GameState.setState(141);
				GameState.popupResult.remove("pop_result");
				GameState.popupResult.remove("pop_text_id");
				return;
			}

			CanvasDraw.updateInput(17, GameState.inputState);

			if (hasLeadPlayer && GameState.matchSubMode != 1 && GameState.matchSubMode != 3)
				GameState.claimObjectiveRewards();
			if (GameState.rewardsForfeited && pendingPenalty)
				GameState.forfeitObjectiveRewards();

			GameState.handleMenuInput(17);

			if (GameState.connectionMode == 16)
				menuHandler.updateOnlineMatch();

			int btnResult = GameState2.pollSoftkey();
			switch (btnResult)
			{
				case 5:
				case 11:
				case 18:
					// Element 105 only does something while pendingAction is set; otherwise the
					// tap falls through to the checks below.
					if (GameState.touchEvent.elementId == 105 && pendingAction)
					{
						pendingAction = false;
					}
					else if (GameState.touchEvent.elementId == 82)
					{
						GameState.rewardsClaimed = false;
						advanceMatchPhase();
					}
					else if (GameState.touchEvent.elementId == 94)
					{
						GameState.setState(19);
					}
					else if (GameState.touchEvent.elementId == exitButton)
					{
						if (!GameState.isLoggedIn())
							GameState.showPopup(softkeyLayout, leftSoftkey, rightSoftkey, true, true, null, GameState.getText(2376));
						else
							AccountManager.markCredentialPending(GameState.opponentName);
					}
					// The pressed button is released for all three softkey codes, whichever
					// element was hit.
					CanvasDraw.setButtonState(CanvasDraw.buttonStates, GameState.touchEvent.elementId, 0);
					break;
				case 19:
					GameState.showErrorMessage(356);
					break;
			}

			if (!AuctionPlayerData.usingFallback && GameState.matchMode == 4 && GameState.connectionMode != 16 && GameState.opponentName != null)
				if (AccountManager.updateCredentialStatus(GameState.opponentName))
					GameState.showPopup(softkeyLayout, leftSoftkey, rightSoftkey, true, true, null, GameState.getText(414));

			if (GameState.needsRedraw())
				GameState.redrawPending = true;

			boolean redraw = GameState.redrawPending;

			int scrollDelta = CanvasDraw.getScrollDelta(17, 64);
			if (!CanvasDraw.isDragging(17, 64) && scrollDelta != 0)
			{
				CanvasDraw.consumeScroll(17, 64);
				GameState.scrollOffset += scrollDelta;
				// Seven rows are visible. With 10 events the offset runs 0..3. With fewer than 7
				// events the upper bound is negative, so the next line forces 0.
				GameState.scrollOffset = GameState.clamp(GameState.scrollOffset, 0, eventListLength - 7);
				if (GameState.scrollOffset < 0) GameState.scrollOffset = 0;
			}
			if (eventListLength <= 7)
				GameState.scrollMax = 0;
			else
				GameState.scrollMax = eventListLength - 7;
		}

		if (subCode == 2)
		{
			if (GameState.matchMode == 1)
			{
				CanvasDraw.setVisible(17, 80, false);
				CanvasDraw.setVisible(17, 78, false);
				CanvasDraw.setVisible(17, 79, false);
				CanvasDraw.setVisible(17, 11, true);
				CanvasDraw.setVisible(17, 1, true);
			}
			else
			{
				CanvasDraw.setVisible(17, 80, true);
				CanvasDraw.setVisible(17, 78, true);
				CanvasDraw.setVisible(17, 79, true);
				CanvasDraw.setVisible(17, 11, false);
				CanvasDraw.setVisible(17, 1, false);
			}
			CanvasDraw.drawScreen(17);
			if (GameState.matchMode == 1)
			{
				// Badge size is twice iconSize plus 50; for example, an iconSize of 20 gives 90.
				drawSprite(GameState.getTeamBadge(TeamData.userTeam), 17, 20, (Constants.iconSize << 1) + 50);
				// 1 - userTeam picks the other team, which assumes userTeam is 0 or 1.
				drawSprite(GameState.getTeamBadge(1 - TeamData.userTeam), 17, 21, (Constants.iconSize << 1) + 50);
				if (GameState.previousScreen == 17)
					CanvasDraw.setColoredText(GameState.teamNames[TeamData.userTeam], 17, 22, Constants.highlightColor, 0);
				else
					CanvasDraw.setText(GameState.teamNames[TeamData.userTeam], 17, 22);
				CanvasDraw.setText(GameState.teamNames[1 - TeamData.userTeam], 17, 23);
			}
			else
			{
				drawSprite(GameState.getTeamBadge(TeamData.userTeam), 17, 6, (Constants.iconSize << 1) + 50);
				if (GameState.matchMode == 8)
				{
					try
					{
						// A missing or unparsable flag throws and is ignored, so no flag is drawn.
						AccountManager.drawFlag(17, 7, AccountManager.parseByteList(GameState.opponentData.getString("flag")), (Constants.iconSize << 1) + 50);
					}
					catch (Exception e) {}
				}
				else
					drawSprite(GameState.getTeamBadge(1 - TeamData.userTeam), 17, 7, (Constants.iconSize << 1) + 50);

				if (GameState.previousScreen == 17 && (TeamData.userTeam == 1 || GameState.matchMode != 4) && GameState.matchMode != 8)
					CanvasDraw.setColoredText(GameState.teamNames[TeamData.userTeam], 17, 8, Constants.highlightColor, 0);
				else
					CanvasDraw.setText(GameState.teamNames[TeamData.userTeam], 17, 8);
				CanvasDraw.setText(GameState.teamNames[1 - TeamData.userTeam], 17, 9);
			}
			if (GameState.matchMode == 4 || GameState.matchMode == 8 || GameState.matchMode == 7 || GameState.matchMode == 2 || GameState.matchMode == 3)
				if (GameState.connectionMode != 16)
				{
					GameState.drawPlayerName(GameState.isHost ? GameState.localPlayer.getName().toString() : GameState.opponentName, 17, 4, 4, 0, 60);
					GameState.drawPlayerName(GameState.isHost ? GameState.opponentName : GameState.localPlayer.getName().toString(), 17, 5, 5, 0, 60);
				}

			CanvasDraw.setText(formatSlotPair(TeamData.homeSide.goals.getValue(),
					TeamData.awaySide.goals.getValue()), 17, 10);

			drawEventList();

			if (!pendingAction)
			{
				// Each stat row shows the user value at the higher element id and the rival value
				// at the id just below it.
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.userTeam][0]).toString(), 17, 34);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.rivalTeam][0]).toString(), 17, 33);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.userTeam][1]).toString(), 17, 37);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.rivalTeam][1]).toString(), 17, 36);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.userTeam][2]).toString(), 17, 40);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.rivalTeam][2]).toString(), 17, 39);
				ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.userTeam][3]).toString(), 17, 43);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.rivalTeam][3]).toString(), 17, 42);
				ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.userTeam][4]).toString(), 17, 46);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.rivalTeam][4]).toString(), 17, 45);
				ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.userTeam][5]).toString(), 17, 49);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.rivalTeam][5]).toString(), 17, 48);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.userTeam][6]).toString(), 17, 52);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.rivalTeam][6]).toString(), 17, 51);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.userTeam][7]).toString(), 17, 55);
				CanvasDraw.setText(new StringBuffer().append(GameState.matchStats[TeamData.rivalTeam][7]).toString(), 17, 54);
				CanvasDraw.setText(GameState.formatStat(new StringBuffer().append(GameState.matchStats[TeamData.userTeam][8]).toString()), 17, 58);
				CanvasDraw.setText(GameState.formatStat(new StringBuffer().append(GameState.matchStats[TeamData.rivalTeam][8]).toString()), 17, 57);

				for (int i = 102; i <= 105; i++)
				{
					CanvasDraw.setElementOffset(17, i, 0, 0, false);
					CanvasDraw.setVisible(17, i, false);
				}
			}
			else
			{
				for (int i = 102; i <= 105; i++)
				{
					CanvasDraw.setElementOffset(17, i, 0, 0, true);
					CanvasDraw.setVisible(17, 64, false);
				}
				CanvasDraw.setVisible(17, 105, true);
			}

			// Softkeys are not drawn while usingFallback is set.
			if (!AuctionPlayerData.usingFallback)
				GameState.drawSoftkeys(17, softkeyLayout);
		}
	}

	/**
	 * Handles screen 94: subCode 0 sets up the timeline, 3 resets the running score and flags, 1
	 * advances one frame, 2 draws.
	 */
	public static void runEventTimeline(int subCode) {
		if (subCode == 0)
		{
			CanvasDraw.loadScreen(94);
			CanvasDraw.initScreen(94);
			GameState.scrollOffset = 0;

			// The goal-difference terms cancel out. The sum per team is matchStats[t][0] +
			// stats[t][15] + stats[t][16] + matchStats[t][2] + extraStats[t][0]. It is only used
			// to hide element 18 when it is 5 or less.
			timelineScore = MatchEngine.currentMatch.stats[0][0] + MatchEngine.currentMatch.stats[1][0] +
					MatchEngine.currentMatch.stats[0][15] + MatchEngine.currentMatch.stats[1][15] +
					MatchEngine.currentMatch.stats[0][16] + MatchEngine.currentMatch.stats[1][16] +
					(GameState.matchStats[0][0] - GameState.matchStats[0][1]) + (GameState.matchStats[1][0] - GameState.matchStats[1][1]) +
					(GameState.matchStats[0][1] - MatchEngine.currentMatch.stats[0][0]) +
					(GameState.matchStats[1][1] - MatchEngine.currentMatch.stats[1][0]) +
					GameState.matchStats[0][2] + GameState.matchStats[1][2] + MatchEngine.extraStats[0][0] + MatchEngine.extraStats[1][0];

			eventShownCount = 0;
			eventThreshold = 30;

			if (GameState.volume != 0)
			{
				// Music is lowered to 85% during the timeline. Integer division truncates, so
				// volume 3 gives 25 and volume 10 gives 85. subCode 3 restores volume * 10.
				int audioVal = (GameState.volume * 85) / 10;
				if (GameState.isChannelActive(2)) GameState.setChannelVolume(2, audioVal);
				if (GameState.isChannelActive(3)) GameState.setChannelVolume(3, audioVal);
			}

			if (timelineScore <= 5)
				CanvasDraw.setVisible(94, 18, false);

			if (MatchEngine.currentMatch != null)
			{
				JSONObject[] events = MatchEngine.currentMatch.getEvents();
				eventIcons = new int[events.length];
				// Icons stop at the first null event; later slots keep 0.
				for (int i = 0; i < events.length; i++)
				{
					if (events[i] == null)
						break;
					try
					{
						if (events[i].get("displayStatus").equals("GOAL"))
							eventIcons[i] = GameState.randomBetween(3280, 3284);
						else if (events[i].get("displayStatus").equals("RED"))
							eventIcons[i] = GameState.randomBetween(3309, 3310);
						else if (events[i].get("displayStatus").equals("YELLOW"))
							eventIcons[i] = GameState.randomBetween(3302, 3308);
						else if (events[i].get("displayStatus").equals("SHOT_OFF_TARGET"))
							eventIcons[i] = GameState.randomBetween(3285, 3291);
						else if (events[i].get("displayStatus").equals("SHOT_ON_TARGET"))
						{
							eventIcons[i] = GameState.randomBetween(3292, 3301);
							// A draw of 3292 or 3296 moves to the next value, so a shot on target
							// never ends up with either of those two.
							if (eventIcons[i] == 3292 || eventIcons[i] == 3296)
								eventIcons[i] += 1;
						}
						else if (events[i].get("displayStatus").equals("CORNER"))
							eventIcons[i] = GameState.randomBetween(3311, 3315);
						else if (events[i].get("displayStatus").equals("RANDOM_EVENT"))
							eventIcons[i] = GameState.randomBetween(3321, 3339);
					}
					catch (Exception e) {}
				}
			}

			JSONObject[] evtArr = MatchEngine.currentMatch.getEvents();
			eventSeen = new boolean[evtArr.length];
			eventReported = new boolean[evtArr.length];
			for (int i = 0; i < eventSeen.length; i++)
			{
				eventSeen[i] = false;
				eventReported[i] = false;
			}

			// One slot per goal in the final score. If the score is 0-0 the array is empty.
			scoredMarks = new boolean[TeamData.homeSide.goals.getValue() + TeamData.awaySide.goals.getValue()];
			scoredSlotCursor = 0;
			for (int i = 0; i < scoredMarks.length; i++)
			{
				scoredMarks[i] = false;
			}

			eventIgnored = new boolean[evtArr.length];
			for (int i = 0; i < eventIgnored.length; i++)
			{
				eventIgnored[i] = false;
			}

			CanvasDraw.setVisible(94, 5, false);
			CanvasDraw.setVisible(94, 6, false);
			GameState.playSound(8);
		}

		if (subCode == 3)
		{
			timelineFinished = false;
			skipToEnd = false;
			scoreBannerPending = false;
			homeGoals = 0;
			awayGoals = 0;
			ratingsApplied = false;

			if (GameState.volume != 0)
			{
				int audioVal = (GameState.volume * 100) / 10;
				if (GameState.isChannelActive(2)) GameState.setChannelVolume(2, audioVal);
				if (GameState.isChannelActive(3)) GameState.setChannelVolume(3, audioVal);
			}
		}

		if (subCode == 1)
		{
			CanvasDraw.updateInput(94, GameState.inputState);

			int scrollDelta = CanvasDraw.getScrollDelta(94, 18);
			if (!CanvasDraw.isDragging(94, 18))
			{
				if (scrollDelta != 0)
				{
					CanvasDraw.consumeScroll(94, 18);
					GameState.scrollOffset += scrollDelta;
					// Five rows are visible. Before the timeline finishes, scrolling is limited to
					// the events revealed so far.
					if (timelineFinished)
						GameState.scrollOffset = GameState.clamp(GameState.scrollOffset, 0, MatchEngine.currentMatch.getEvents().length - 5);
					else
						GameState.scrollOffset = GameState.clamp(GameState.scrollOffset, 0, eventShownCount - 5);
					if (GameState.scrollOffset < 0) GameState.scrollOffset = 0;
				}
				else if (eventShownCount >= 5)
				{
					// This uses the same condition as the reveal below, so the list scrolls one
					// row in the same frame a new event appears.
					if (frameCounter > eventThreshold && !timelineFinished)
						GameState.scrollOffset++;
					if (timelineFinished)
						GameState.scrollOffset = GameState.clamp(GameState.scrollOffset, 0, MatchEngine.currentMatch.getEvents().length - 5);
				}
			}
			// This is negative when there are fewer than five events.
			GameState.scrollMax = MatchEngine.currentMatch.getEvents().length - 5;

			int navBtn = GameState2.pollSoftkey();
			switch (navBtn)
			{
				case 5:
				case 11:
				case 18:
					if (GameState.touchEvent.elementId == 6)
					{
						MatchEngine.currentMatch.stopPlayback();
						MatchEngine.currentMatch.clearEvents();
						GameState.setState(18);
					}
					else if (GameState.touchEvent.elementId == 8)
					{
						skipToEnd = true;
						// Jumps straight to the last page of events.
						GameState.scrollOffset = MatchEngine.currentMatch.getEvents().length - 5;
						CanvasDraw.setVisible(94, 8, false);
						CanvasDraw.setVisible(94, 7, false);
						CanvasDraw.setVisible(94, 9, false);
					}
					CanvasDraw.setButtonState(CanvasDraw.buttonStates, GameState.touchEvent.elementId, 0);
					break;
				case 19:
					GameState.showErrorMessage(356);
					break;
			}

			// One event is revealed every eventThreshold + 1 frames, which is 31 frames at the
			// start. Once every event is shown, the timeline is marked finished.
			if (frameCounter > eventThreshold && !skipToEnd)
			{
				if (eventShownCount < eventSeen.length)
				{
					eventSeen[eventShownCount] = true;
					eventShownCount++;
					frameCounter = 0;
				}
				else
				{
					timelineFinished = true;
					eventThreshold = 100;
				}
			}

			if (timelineFinished)
			{
				CanvasDraw.setVisible(94, 8, false);
				CanvasDraw.setVisible(94, 7, false);
				CanvasDraw.setVisible(94, 9, false);
				CanvasDraw.setVisible(94, 5, true);
				CanvasDraw.setVisible(94, 6, true);
				// For non-negative counters the first test is always true. Element 30 is hidden
				// for 11 of every 30 frames, which makes it blink.
				if (frameCounter % 30 >= 0 && frameCounter % 30 <= 10)
				{
					CanvasDraw.setVisible(94, 29, true);
					CanvasDraw.setVisible(94, 30, false);
				}
				else
				{
					CanvasDraw.setVisible(94, 29, true);
					CanvasDraw.setVisible(94, 30, true);
				}
			}
			// A reveal sets this to 0, so the draw in the same frame sees 1.
			frameCounter++;
		}

		if (subCode == 2)
		{
			CanvasDraw.drawScreen(94);

			drawSprite(GameState.getTeamBadge(TeamData.userTeam), 94, 12, (Constants.iconSize << 1) + 50);
			drawSprite(GameState.getTeamBadge(1 - TeamData.userTeam), 94, 13, (Constants.iconSize << 1) + 50);

			if (GameState.isHost)
			{
				CanvasDraw.setElementFrame(94, 14, 9, 5);
				CanvasDraw.setText(GameState.teamNames[TeamData.userTeam], 94, 14);
				CanvasDraw.setText(GameState.teamNames[1 - TeamData.userTeam], 94, 15);
			}
			else
			{
				CanvasDraw.setElementFrame(94, 15, 9, 5);
				CanvasDraw.setText(GameState.teamNames[TeamData.userTeam], 94, 14);
				CanvasDraw.setText(GameState.teamNames[1 - TeamData.userTeam], 94, 15);
			}

			if (GameState.matchMode == 4 || GameState.matchMode == 7)
				if (GameState.connectionMode != 16)
				{
					GameState.drawPlayerName(GameState.isHost ? GameState.localPlayer.getName().toString() : GameState.opponentName, 94, 10, 10, 0, 60);
					GameState.drawPlayerName(GameState.isHost ? GameState.opponentName : GameState.localPlayer.getName().toString(), 94, 11, 11, 0, 60);
				}

			// The running score counts only goals revealed so far; after the timeline finishes it
			// is replaced by the final score.
			String scoreText = formatSlotPair(homeGoals, awayGoals);
			if (timelineFinished)
			{
				scoreText = formatSlotPair(TeamData.homeSide.goals.getValue(), TeamData.awaySide.goals.getValue());
				scoreBannerPending = true;
			}
			CanvasDraw.setText(scoreText, 94, 16);

			CanvasDraw.clipToElement(94, 18);

			if (MatchEngine.currentMatch != null)
			{
				JSONObject[] events = MatchEngine.currentMatch.getEvents();
				for (int i = 0; i < events.length; i++)
				{
					if (skipToEnd)
					{
						drawEventEntry(94, 18, i);
						// Skipping draws every event and ends the timeline on each draw. It also
						// sets the threshold to 60, which limits the frames in which the closing
						// sound can still play.
						timelineFinished = true;
						eventThreshold = 60;
					}
					else if (eventSeen[i])
					{
						drawEventEntry(94, 18, i);
						try
						{
							if (events[i].get("displayStatus") == "GOAL")
							{
								// Goals are counted only when frameCounter is 1, which is the
								// frame of a reveal. An event counted once is then flagged
								// ignored, so later reveals do not count it again.
								if (events[i].getInt("mainTeamId") == 0 &&
										!scoredMarks[scoredSlotCursor] && frameCounter == 1 && !eventIgnored[i])
								{
									if (!eventReported[i])
									{
										GameState.playSound(37);
										eventReported[i] = true;
									}
									homeGoals++;
									scoredMarks[scoredSlotCursor] = true;
									// The cursor stays on the last slot. Once that slot is marked,
									// no further goal is counted.
									if (scoredSlotCursor < scoredMarks.length - 1) scoredSlotCursor++;
								}
								else if (events[i].getInt("mainTeamId") == 1 &&
										!scoredMarks[scoredSlotCursor] && frameCounter == 1 && !eventIgnored[i])
								{
									if (!eventReported[i])
										GameState.playSound(39);
									awayGoals++;
									scoredMarks[scoredSlotCursor] = true;
									if (scoredSlotCursor < scoredMarks.length - 1) scoredSlotCursor++;
								}
							}
							else if (events[i].get("displayStatus") == "RED" ||
									events[i].get("displayStatus") == "YELLOW")
							{
								if (events[i].getInt("mainTeamId") == 0)
								{
									if (!eventReported[i])
									{
										GameState.playSound(39);
										eventReported[i] = true;
									}
								}
								else if (events[i].getInt("mainTeamId") == 1 && !eventReported[i])
								{
									GameState.playSound(38);
									eventReported[i] = true;
								}
							}
							else if (events[i].get("displayStatus") == "SHOT_ON_TARGET" ||
									events[i].get("displayStatus") == "SHOT_OFF_TARGET" ||
									events[i].get("displayStatus") == "CORNER")
							{
								if (events[i].getInt("mainTeamId") == 0)
								{
									if (!eventReported[i])
									{
										GameState.playSound(38);
										eventReported[i] = true;
									}
								}
								else if (events[i].getInt("mainTeamId") == 1 && !eventReported[i])
								{
									GameState.playSound(39);
									eventReported[i] = true;
								}
							}
							// This runs after the checks above, so the event is still counted on
							// its own reveal frame but skipped on every later one.
							if (frameCounter == 1) eventIgnored[i] = true;
						}
						catch (Exception e) {}
					}
				}

				// Removes the list clip set before the events were drawn, so later drawing covers
				// the whole screen.
				ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);

				// Scroll arrows for the event list
				if (events.length > 5)
				{
					// At the top of a finished list only element 20 is drawn. At the bottom, or
					// while more than five events are being revealed, only element 19 is drawn.
					// Anywhere in between, both are drawn.
					if (GameState.scrollOffset <= 0 && timelineFinished)
						CanvasDraw.drawElement(94, 20, 0, 0);
					else if ((eventShownCount > 5 && !timelineFinished) ||
							(timelineFinished && GameState.scrollOffset >= events.length - 5))
						CanvasDraw.drawElement(94, 19, 0, 0);
					else if (timelineFinished && GameState.scrollOffset > 0 && GameState.scrollOffset < events.length - 5)
					{
						CanvasDraw.drawElement(94, 19, 0, 0);
						CanvasDraw.drawElement(94, 20, 0, 0);
					}
				}
			}

			// The closing sound plays once, on the first draw after the final score is shown,
			// provided frameCounter has not passed the threshold.
			if (scoreBannerPending && frameCounter <= eventThreshold)
			{
				GameState.playSound(5);
				scoreBannerPending = false;
			}
		}
	}

}
