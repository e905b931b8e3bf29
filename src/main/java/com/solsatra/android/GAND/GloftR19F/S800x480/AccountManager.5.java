package com.solsatra.android.GAND.GloftR19F.S800x480;

import java.io.IOException;
import java.util.TimeZone;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the login, account link and cloud restore flow one frame at a time through the step
 * number countV. It also filters promo entries and posts the friend leaderboard score.
 */
public final class AccountManager implements GameConstants, TextConstants, SoundConstants, SpriteConstants,
		AnimConstants, StateConstants, InputConstants, LayoutConstants, NetConstants, GameData
{
	public static GameState gameSession;
	public static JSONObject cacheF = new JSONObject();
	public static boolean autoCheckEnabled;
	/**
	 * The current step of the login flow. Each posting step sends its own number as "id" and moves
	 * to the waiting step that follows it.
	 */
	public static int countV;
	private static boolean ageCheckPassed;
	public static String userBirthDate;
	public static String facebookUserId;
	private static JSONObject[] cachedFriends;
	/**
	 * Milliseconds of frame time since this state was entered. The final steps wait until more
	 * than 3000 have passed before leaving.
	 */
	private static long connectivityTime;
	private static boolean fbLinkDone;
	public static int fbRetryTime;
	/**
	 * Stays -1 until the link request is answered.
	 */
	private static int fbLinkStatus;
	private static int connectionCheckResult;
	public static boolean cloudDeletePending;
	public static boolean flagS2;
	public static boolean flagT2;
	public static String cloudTag;
	public static int countV2;
	private static int conflictTimeSeconds;
	private static int cloudDataState;

	/**
	 * Runs its body only until promoConfigLoaded is set, which happens even when there are no
	 * cached entries. Global entries are always kept. Other entries are kept only when their area
	 * matches the device's GMT offset or country; otherwise they are set to null.
	 */
	public static int applyPromoConfig(int error) throws IOException, JSONException {
		if (!AppConfig.promoConfigLoaded) {
			if (cachedFriends != null) {
				String[] fb_img = new String[cachedFriends.length];
				for (int i = 0; i < cachedFriends.length; ++i) {
					if (cachedFriends[i].has("name")) {
						if (cachedFriends[i].getString("name").equals("global")) {
							if (cachedFriends[i].has("sprite_name")) {
								fb_img[i] = cachedFriends[i].getString("sprite_name");
							}
						} else if (cachedFriends[i].has("active_start_date")
								&& cachedFriends[i].has("active_end_date") && cachedFriends[i].has("area")) {
							String area = cachedFriends[i].getString("area");
							// the area is either a "GMT" offset or a country code
							if (area.startsWith("GMT")) {
								// "GMT+3" parses as 3 and "GMT-3" parses "-3" as -3. A suffix that
								// is not a plain integer, such as "5:30", makes parseInt throw
								// NumberFormatException, which this method does not catch.
								int offset = area.startsWith("GMT+") ? Integer.parseInt(area.substring("GMT+".length()))
										: Integer.parseInt(area.substring("GMT".length()));
								// getRawOffset is in milliseconds and ignores daylight saving, and
								// integer division keeps only whole hours. For example, a zone at
								// +5:30 gives 19800000 / 3600000 = 5, so it matches "GMT+5", and a
								// zone at -3:00 matches "GMT-3".
								if (TimeZone.getDefault().getRawOffset() / (1 * 60 * 60 * 1000) == offset) {
									if (cachedFriends[i].has("sprite_name")) {
										fb_img[i] = cachedFriends[i].getString("sprite_name");
									}
								}
								else
								{
									cachedFriends[i] = null;// other time zone
								}
							} else {
								// The country match ignores case.
								if (area.toLowerCase().equals(GameState2.getProperty("microedition.locale.usercountry").toLowerCase())) {
									if (cachedFriends[i].has("sprite_name")) {
										fb_img[i] = cachedFriends[i].getString("sprite_name");
									}
								} else {
									cachedFriends[i] = null;// other country
								}
							}
						}else{
							cachedFriends[i] = null;// no active dates or area
						}

					}
				}

				// The entries are filtered before the error check. If the method returns early
				// here, promoConfigLoaded stays false, so the next call filters again and retries.
				if (!GameState.isSuccess(error)) {
					return error;
				}

				JSONObject savedPromo = new JSONObject();

				// The "cfgN" record maps each sprite name to its last info response. An image is
				// downloaded again only when that response differs.
				byte[] data = GameState.loadRecord("cfgN");

				if (data != null) {
					savedPromo = new JSONObject(new String(data));
				}

				for (int j = 0; j < fb_img.length; ++j) {
					if (fb_img[j] != null) {
						GameState.waitForResult(
								GameState.network.getService().call(new PromoInfoRequest(new StringBuffer().append(fb_img[j]).toString()), new StringBuffer("get").append(fb_img[j]).toString(), GameState.callback),
								new StringBuffer("get").append(fb_img[j]).toString());

						// download the image again only when its info changed
						if (GameState.isSuccess(GameState.getLastError())
								&& (!savedPromo.has(fb_img[j]) || !savedPromo.getString(fb_img[j]).equals(GameState.lastResponse))) {
							// The info is stored before the image is fetched, so a failed image
							// download is not tried again until the server's info for that sprite
							// changes.
							savedPromo.put(fb_img[j], GameState.lastResponse);

							GameState.waitForResult(
									GameState.network.getService().call(new PromoImageRequest(new StringBuffer().append(fb_img[j]).toString()), new StringBuffer("get").append(fb_img[j]).toString(), GameState.callback),
									new StringBuffer("get").append(fb_img[j]).toString());

							if (GameState.isSuccess(GameState.getLastError())) {
								GameState.saveRecord(new StringBuffer().append(Constants.PROMO_RECORD_PREFIX).append(fb_img[j]).toString(), GameState2.toBytes(GameState.lastResponse));
							}
						}
					}
				}

				// The merged map is saved even when some downloads failed.
				GameState.saveRecord("cfgN", savedPromo.toString().getBytes());
			}

			AppConfig.promoConfigLoaded = true;

			// A 404 from the last request does not replace the caller's error. When no requests
			// ran, this reads whatever error the previous call left.
			if (GameState.getLastError() != 404) {
				error = GameState.getLastError();
			}
		}
		return error;
	}

	/**
	 * Called with 0 to set up the layout, 1 to advance one frame, 2 to draw and 3 to leave.
	 */
	public static void runStateMachine(int messageState) throws JSONException {
		int currentSizeSpar;
		if (messageState == 0) {
			GameState2.getTimestamp();
			GameState.logTiming();
			autoCheckEnabled = false;
			AppConfig.layoutId = 12;

			// init GUI
			CanvasDraw.initLayout(12);
			CanvasDraw.resetLayout(AppConfig.layoutId);

			GameState.initMenu();

			if (GameState.previousState == 31) {
				CanvasDraw.setItemText(AppConfig.layoutId, 3, 6, 2059);
			} else if (GameState.previousState == 84 && countV != 16) {
				CanvasDraw.setItemVisible(AppConfig.layoutId, 3, false);
			} else {
				CanvasDraw.setItemText(AppConfig.layoutId, 3, 6, 362);
				// The default loading text is restored only on this path.
				GameState.loadingTextId = GameState.defaultLoadingTextId;
			}

			CanvasDraw.setItemVisible(AppConfig.layoutId, 6, false);

			connectivityTime = 0L;
			GameState.loginFinished = false;
			fbLinkDone = false;
		}

		if (messageState == 1) {
			// This reload runs once, then clears its own flag. Sound-only and scores-only modes
			// must be set before loadSettings reads the slot.
			if (flagS2) {
				flagS2 = false;

				if (GameState.currentSlot == 17) {
					SaveSlotLoader.setSoundOnly(true);
					GameState2.setSoundLoaded(true);
				} else
					SaveSlotLoader.setSoundOnly(false);

				if (GameState.currentSlot == 15) {
					SaveSlotLoader.setScoresOnly(true);
					SaveSlotLoader.setSeparator('|');
				}

				GameState2.loadSettings();

				GameState.loadGameData();

				// The pack is read and closed before initGame uses packData.
				Analytics.open("/1");
				GameState.packData = Analytics.readEntry(0);

				Analytics.close();

				GameState.initGame();

				GameState.refreshData(true, true);
				GameState.setDataLoaded(true);

			}

			// connectivityTime grows by the frame time on every update frame, including frames
			// that handle a popup.
			connectivityTime += (long) GameState.frameTime;

			// handle the answer of a closed popup
			if (GameState.popupResult != null
					&& GameState.popupResult.has("pop_result")) {
				int popCause = GameState.popupResult.optInt(
						"pop_id", -1);
				int popResult = GameState.popupResult.optInt(
						"pop_result", -1);

				if (94 == popCause) {

					int popUps = GameState.popupResult.optInt(
							"pop_text_id", -1);

					if ((popUps == 414)
							|| (popUps == 411)
							|| (popUps == 2376)) {

						if (GameState.accountType
								.equals("facebook")) {
							GameState.logoutFacebook();
						}

						if (GameState.returnState > 0) {
							GameState.setState(GameState.returnState);
							GameState.returnState = -1;
						} else {
							GameState.setState(5);
						}

					} else if (popUps == 412) {
						// The flag is set before the coins are added, and saveProgress persists
						// it, so the login reward is granted only once.
						if (!GameState.loginRewardGiven) {
							GameState.loginRewardGiven = true;
							// give the login reward
							GameLoop.addCoins(
									RewardConfig.getInstance().loginReward.getValue());
							GameState.saveProgress();

							JSONObject con = new JSONObject();
							con.put("message", GameState.getText(3687));
							con.put("reward type",
									new int[] { GameState.rewardTypes[0][0] });
							con.put("reward amount",
									new int[] { RewardConfig.getInstance().loginReward.getValue() });
							GameState.showPopup(GameState.createPopup(
									101, con), true);

							GameState.trackReward("237700", 0,
									"", RewardConfig.getInstance().loginReward.getValue());

						} else {
							if (AuctionPlayerData.hasPlayer()) {
								GameState.setState(5);

								if (GameState.progressStep < 21) {
									if (GameState.hasPendingTip()) {
										GameState.showTip();
									}

								}
							} else {
								GameState.setState(84);
							}
						}
					}

					GameState.popupResult.remove("pop_text_id");
				} else
				if (101 == popCause) {
					if (AuctionPlayerData.hasPlayer()) {
						if (AuctionPlayerData.canAdvance()
								&& (GameState.progressStep < 18)) {
							AuctionPlayerData.save();

							AuctionPlayerData.advance();

							// Column 3 of STEP_TABLE gives the next step and column 1 gives the
							// state to enter for it. A step below 11 restarts the auction when buy
							// slots remain, and otherwise returns to step 1.
							GameState.progressStep = GameData.STEP_TABLE[GameState.progressStep][3];
							if (GameState.progressStep < 11) {
								if (AuctionPlayerData.buySlotCount > 0) {
									AuctionPlayerData.restart();
								} else {
									GameState.progressStep = 1;
								}
							}

							GameState.setProgressChanged(true);
							GameState.setState(GameData.STEP_TABLE[GameState.progressStep][1]);
						} else {
							GameState.setState(5);
						}
					} else {
						GameState.setState(84);
					}

				} else
				if (95 == popCause) {
					if (popResult == 1) {
						countV = 6;
					} else
					if (popResult == 0) {
						if (GameState.isFacebookLoggedIn()) {
							GameState.logoutFacebook();
						}

						if (GameState.returnState > 0) {
							GameState.setState(GameState.returnState);
							GameState.returnState = -1;
						} else {
							GameState.setState(5);
						}
					}
				}

				GameState.popupResult.remove("pop_result");

				return;
			}

			CanvasDraw.update(AppConfig.layoutId, GameState.frameTime);

			int networkState = GameState2.getNetworkState();
			if (networkState != 18 && networkState != 5 && networkState != 11 && networkState == 19) {
				GameState.showMessage(356);
			}

			switch (countV) {
				case 0: // Login
					GameState.stateStartTime = GameState2.getTimestamp();

					if (GameState.isFacebookLoggedIn()) {
						StringBuffer message = new StringBuffer().append("facebook: FB aready logined! cGame.getMyFBID()=").append(GameState.getMyFacebookId());

						GameState.logDebug();

						GameState.accountType = "facebook";
					}else{
						StringBuffer message = new StringBuffer().append("cekcekcek Age checker 000 State_Menu_User_Select cGame2.s_userDate : ").append(userBirthDate);
						GameState.logDebug();

						// userBirthDate must hold at least eight characters in year, month, day
						// order. For example, "19900415" becomes "1990-04-15 00:00:00". A shorter
						// value makes substring throw, and a null value throws too.
						String formatDate = userBirthDate.substring(0, 4) + "-" + userBirthDate.substring( 4, 6) + "-" + userBirthDate.substring( 6, 8) + " 00:00:00";
						message = new StringBuffer().append("cekcekcek Age checker 111 State_Menu_User_Select formatDate        : ").append(  formatDate );
						GameState.logDebug();

						message = new StringBuffer().append("cekcekcek Age checker 222 cGame2.GetUserAge(formatDate)            : ").append(  getUserAge(formatDate) );
						GameState.logDebug();
						refreshRegion(true, getUserAge(formatDate), true, false);

						if (!GameState.loginRewardGiven && ageCheckPassed) {
							GameState.setState(73);
						} else {
							GameState.setState(5);
						}
					}
					countV = 1;

					GameState.stateEndTime = GameState2.getTimestamp();
					long stateLenght = GameState.stateStartTime;
					GameState.logTiming();

					break;
				case 1:

					GameState.stateStartTime = GameState2.getTimestamp();

					if (GameState.getMyFacebookId() != null) {
						countV = 2;

						StringBuffer message = new StringBuffer().append("facebook: FB_LOGIN_WAITING_0 - cGame.s_stateTime=").append(GameState.stateTime);

						GameState.logDebug();

						GameState.stateEndTime = GameState2.getTimestamp();
						long stateLenght1 = GameState.stateStartTime;
						GameState.logTiming();

						break;
					} else if (GameState.getMyFacebookId() == null
							&& GameState.stateTime > 10000) {

						StringBuffer message = new StringBuffer().append("facebook: FB_LOGIN_WAITING_1 - cGame.s_stateTime=").append(GameState.stateTime);

						GameState.logDebug();

						// The cast applies to the millisecond difference before the division, so
						// the result is whole seconds. For example, 12500 ms with an offset of 2
						// gives 12 + 2 = 14.
						countV2 = (int) (GameState2.getTimeMillis() - GameState.loadingStartTime) / 1000 + GameState.loadingTimeOffset;

						message = new StringBuffer().append("facebook: LOADING TIME ERROR 1========== ").append(countV2);

						GameState.logDebug();

						GameState.showMessage(414);
					}
				break;
				case 2:
					GameState.postRequest(6, new JSONObject().put("id", countV));
					countV = 3;
					fbRetryTime = getServerTime();

					break;
				case 3:

					// A timeout is checked only while fbRetryTime is positive. Setting it to -1
					// shows the error message once instead of every frame.
					if ((fbRetryTime > 0)
							&& (getServerTime() - fbRetryTime) > 120) {

						countV2 = (int) (GameState2.getTimeMillis() - GameState.loadingStartTime) / 1000 + GameState.loadingTimeOffset;

						StringBuffer message = new StringBuffer().append("facebook: LOADING TIME ERROR RTO ========== ").append(countV2);

						GameState.logDebug();

						fbRetryTime = -1;
						GameState.showMessage(414);

						message = new StringBuffer().append("facebook: FB_WAIT_FB_PROFILE - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=")
								.append(GameState.stateFrameCounter);

						GameState.logDebug();
					}

					if (!checkNetConnection(true, true)) {
						countV2 = (int) (GameState2.getTimeMillis() - GameState.loadingStartTime) / 1000 + GameState.loadingTimeOffset;

						StringBuffer message = new StringBuffer().append("facebook: LOADING TIME ERROR NO NETWORK========== ").append(countV2);

						GameState.logDebug();

						fbRetryTime = -1;

						GameState.logDebug();

					}

					break;
				case 4:
					GameState.postRequest(6, new JSONObject().put("id", countV));
					countV = 5;
					fbRetryTime = getServerTime();
					connectionCheckResult = -1;

					break;
				case 5: // FB_WAIT_CHECK_ACCOUNT
					if ((fbRetryTime > 0) && (getServerTime() - fbRetryTime) > 60) {
						countV2 = (int) (GameState2.getTimeMillis() - GameState.loadingStartTime) / 1000 + GameState.loadingTimeOffset;

						StringBuffer message = new StringBuffer().append("facebook: LOADING TIME NO CONN 22========== ").append(countV2);

						GameState.logDebug();

						fbRetryTime = -1;

						message = new StringBuffer().append("facebook: FB_WAIT_CHECK_ACCOUNT - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=")
								.append(GameState.stateFrameCounter);

						GameState.logDebug();

						GameState.showMessage(411);
					}

					if (-1 != connectionCheckResult) {
						countV2 = (int) (GameState2.getTimeMillis() - GameState.loadingStartTime) / 1000 + GameState.loadingTimeOffset;

						StringBuffer message = new StringBuffer().append("facebook: LOADING TIME ERROR========== ").append(countV2);

						GameState.logDebug();

						message = new StringBuffer().append("facebook: FB_WAIT_CHECK_ACCOUNT - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.GetLastError()=")
								.append(GameState.getLastError());

						GameState.logDebug();

						GameState.showMessage(414);

					}
					break;
				case 7:
				case 6:
					fbLinkStatus = -1;
					GameState.postRequest(6, new JSONObject().put("id", countV));

					countV = 12;
					break;

				// cloud restore operation
				case 8: // FB_MANDATORY_CLOUD_RESTORE
					try {
						JSONObject con = new JSONObject();
						con.put("option 1", 21);
						con.put("option 2", 6);
						// Reports cloud data as present unless the cloud state is 404.
						con.put("has_cloud_data", cloudDataState != 404);
						GameState.showPopup(GameState.createPopup(92, con), false);
					} catch (Exception e) {

					}
					break;
				case 10:
					// The step advances only when the request is accepted. Otherwise it is
					// requested again next frame.
					if (CloudSync.requestCloudData(cloudTag, "cc_cloud")) {
						countV = 9;
						fbRetryTime = getServerTime();
					}
					break;
				case 9: // FB_WAIT_CLOUD_DATA_1
				case 17: // FB_MANDATORY_CLOUD_RESTORE
					if ((fbRetryTime > 0)
							&& (getServerTime() - fbRetryTime) > 20) {
						countV2 = (int) (GameState2.getTimeMillis()
								- GameState.loadingStartTime) / 1000 + GameState.loadingTimeOffset;

						StringBuffer message = new StringBuffer().append("facebook: LOADING TIME ERROR 1========== ").append(countV2);

						GameState.logDebug();

						fbRetryTime = -1;
						GameState.showMessage(414);

						// Steps 9 and 17 share this timeout and differ only in the logged step
						// name.
						if (9 == countV) {
							message = new StringBuffer().append("facebook: FB_WAIT_CLOUD_DATA_1 - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=")
									.append(GameState.stateFrameCounter);

							GameState.logDebug();

						} else {
							message = new StringBuffer().append("facebook: FB_MANDATORY_CLOUD_RESTORE - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=")
									.append(GameState.stateFrameCounter);

							GameState.logDebug();
						}
					}
					break;
				case 11: // FB_CLOUD_DATA_CONFLICT_0
					conflictTimeSeconds = (int) (GameState2.getTimeMillis() - GameState.loadingStartTime) / 1000;

					StringBuffer message = new StringBuffer().append("facebook: LOADING TIME CONFLICT ========== ").append(conflictTimeSeconds);

					GameState.logDebug();

					message = new StringBuffer().append("facebook: FB_CLOUD_DATA_CONFLICT_0 - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=")
							.append(GameState.stateFrameCounter);

					GameState.logDebug();

					try {
						JSONObject con = new JSONObject();
						con.put("option 1", 7);
						con.put("option 2", 6);
						GameState.showPopup(GameState.createPopup(92, con), false);
					} catch (Exception e) {
					}
					break;

				case 12:
					// -1 while the link request has no answer yet
					if (AccountManager.fbLinkStatus != -1) {
						if (AccountManager.fbLinkStatus == 200) {
							if (fbLinkDone) {
								GameState.prepareCloudRestore();
								GameState.clearSlotBuffer();
								countV = 19; // FB_USE_CLOUD_SAVE
							} else {
								countV = 13; // FB_LINK_OK
							}
						} else {
							countV2 = (int) (GameState2.getTimeMillis() - GameState.loadingStartTime) / 1000 + GameState.loadingTimeOffset;

							message = new StringBuffer().append("facebook: LOADING TIME ERROR 2========== ").append(countV2);

							GameState.logDebug();

							GameState.showMessage(414);
						}
					} else {
						if (!checkNetConnection(true, false)) {
							countV2 = (int) (GameState2.getTimeMillis() - GameState.loadingStartTime) / 1000 + GameState.loadingTimeOffset;

							message = new StringBuffer().append("facebook: LOADING TIME ERROR 1========== ").append(countV2);

							GameState.logDebug();

							GameState.showMessage(414);
						}
					}

					break;
				case 19: // FB_USE_CLOUD_SAVE
					message = new StringBuffer().append("facebook: FB_USE_CLOUD_SAVE - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=")
							.append(GameState.stateFrameCounter);

					GameState.logDebug();

					currentSizeSpar = GameState.currentSlot;
					GameState.loadGame(false);
					gameSession.applyCloudSave();
					if (AuctionPlayerData.hasPlayer()) {
						AuctionPlayerData.save();
					}

					// If loading the cloud save switched slots, flagS2 makes the next frame reload
					// settings, game data and pack data for the new slot.
					if (currentSizeSpar != GameState.currentSlot) {
						flagT2 = true;
						flagS2 = true;
					}

					GameState.slotMode = 3;
					countV = 13;
					break;
				case 13: // FB_LINK_OK
					message = new StringBuffer().append("facebook: FB_LINK_OK - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=")
							.append(GameState.stateFrameCounter);

					GameState.logDebug();

					GameState.setLinked(true);

					countV = 14;
					break;
				case 14:
					GameState.postRequest(6, new JSONObject().put("id", countV));

					countV = 15;
					break;
				case 15: // FB_DOWNLOAD_FRIENDLIST
					message = new StringBuffer().append("facebook: FB_DOWNLOAD_FRIENDLIST - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=")
							.append(GameState.stateFrameCounter);

					GameState.logDebug();

					autoCheckEnabled = true;
					countV = 16;
					break;
				case 16: // FB_LOGIN_OK
					countV2 = (int) (GameState2.getTimeMillis() - GameState.loadingStartTime) / 1000 + GameState.loadingTimeOffset + conflictTimeSeconds;

					message = new StringBuffer().append("facebook: LOADING TIME ========== ").append(countV2);

					GameState.logDebug();

					message = new StringBuffer().append("facebook: FB_LOGIN_OK - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter)
							.append(", s_needOverWriteLocalData=").append(fbLinkDone);
					GameState.logDebug();

					if (GameState.accountType
							.equals("facebook")
							&& GameState.isFacebookLoggedIn()) {
						CanvasDraw.pendingLayout = 11;
						GameState.showMessage(412);
						// Clearing flagT2 lets the layout draw normally again.
						flagT2 = false;

						GameState.cloudData = new JSONObject();
						facebookUserId = null;

					} else if (connectivityTime > 3000L) {
						if (!AuctionPlayerData.hasPlayer()) {
							GameState.setState(84);
						} else {
							GameState.setState(5);
						}
					}

					if (!AppConfig.loginEventSent) {
						GameState.logDebug();

						AppConfig.sendEvent("223739");
					}

					GameState.friendData = new JSONObject();
					cacheF = new JSONObject();

					break;

				case 18: // FB_WAIT_REQUEST_TO_MM

					message = new StringBuffer().append("facebook: FB_WAIT_REQUEST_TO_MM - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=")
							.append(GameState.stateFrameCounter).append(", s_needOverWriteLocalData=").append(fbLinkDone);

					GameState.logDebug();

					// The user stays here until more than three seconds of frame time have passed
					// since the state was entered.
					if (connectivityTime > 3000L) {
						if (!AuctionPlayerData.hasPlayer()) {
							GameState.setState(84);
						} else {
							GameState.setState(5);
						}
					}
					break;
				case 21: // FB_LOGOUT

					message = new StringBuffer().append("facebook: FB_LOGOUT - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=").append(GameState.stateFrameCounter);

					GameState.logDebug();

					if (GameState.isFacebookLoggedIn()) {
						GameState.logoutFacebook();
					}

					if (GameState.returnState > 0) {
						GameState.setState(GameState.returnState);
						GameState.returnState = -1;
					} else {
						GameState.setState(5);
					}

					break;
				case 20: // FB_WAIT_DELETE_MANDATORY_MSG
					if (cloudDeletePending) {

						CloudSync.deleteCloudMessage();
						GameState.loadGame(true);

					} else if ((fbRetryTime > 0)
							&& (getServerTime() - fbRetryTime) > 30) {
						countV2 = (int) (GameState2.getTimeMillis() - GameState.loadingStartTime) / 1000 + GameState.loadingTimeOffset;

						message = new StringBuffer().append("facebook: LOADING TIME ERROR 1========== ").append(countV2);

						GameState.logDebug();

						fbRetryTime = -1;
						GameState.showMessage(414);

						message = new StringBuffer().append("facebook: FB_WAIT_DELETE_MANDATORY_MSG - cGame.s_stateTime=").append(GameState.stateTime).append(", cGame.s_stateFrameCounter=")
								.append(GameState.stateFrameCounter);

						GameState.logDebug();
					}
					break;
				default:
					break;

			}
		}

		if (messageState == 2) {
			if (!flagT2) {
				CanvasDraw.draw(AppConfig.layoutId);

				CanvasDraw.drawText(
						GameState.getText(GameState.loadingTextId), AppConfig.layoutId,
						6, 0, 0);

			} else {
				ClipHelper.setClip(0, 0, 1, 1);
				CanvasDraw.draw(AppConfig.layoutId);
				// restore the full screen clip
				ClipHelper.setClip(0, 0, GameState.screenWidth,
						GameState.screenHeight);
			}
		}

		if (messageState == 3) {
			// Leaving restores the saved input mode and forgets any pending overwrite of local
			// data.
			GameState.activeInputMode = GameState.savedInputMode;
			fbLinkDone = false;
		}
	}

	public static int submitFriendLeaderboard(int error) {
		// Posts only when the previous step succeeded, player data exists and the score is
		// positive. Otherwise the incoming error is returned unchanged.
		if (GameState.isSuccess(error) && AuctionPlayerData.playerData != null && AuctionPlayerData.getScore() > 0) {
			// The flag is built from bytes 10 to 14 of teamData, five bytes in all.
			String[] params = {"teamName", AuctionPlayerData.getTeamName(), "flag",
					bytesToString(new byte[]{AuctionPlayerData.teamData[10], AuctionPlayerData.teamData[11], AuctionPlayerData.teamData[12],
							AuctionPlayerData.teamData[13], AuctionPlayerData.teamData[14]})};
			error = GameState.postLeaderboardScore("RF19_FRIEND_LB", AuctionPlayerData.getUserId(), AuctionPlayerData.getScore(), params);
		}
		return error;
	}
}
