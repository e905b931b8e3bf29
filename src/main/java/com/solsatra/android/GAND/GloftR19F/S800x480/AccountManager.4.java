package com.solsatra.android.GAND.GloftR19F.S800x480;

import com.solsatra.analytics.events.EventTracker;
import com.solsatra.android.wrapper.UserInfo;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountManager implements GameDefines, TextIds, SpriteIds, LayoutIds, SoundIds, StateIds,
		Notifiable, KeyCodes, MenuIds, TrackingIds {

	public static int elapsedSeconds;
	static String cachedLabel;
	private static JSONObject[] rewardItems;
	public static int timerSeconds;
	public static int adSlot;
	public static boolean ageVerified;
	public static int countY; // confirmed user age
	private static int countZ; // age typed on the keypad
	public static int gender; // 0 male, 1 female
	private static int genderSelect; // current position of the gender selector
	private static char ageDigitOne;
	private static char ageDigitTwo;
	private static int ageDigitCount;
	private static boolean ageEntryActive;
	private static int cellStride;
	private static int cellCount;
	private static int ageStep;
	private static int[] cellMap; // underline segments: x, y, length per cell
	public static boolean ageLimitBlocked;
	public static String userBirthDate; // yyyyMMdd
	private static boolean ageRetry;
	private static long connectivityProgress; // percent shown in the progress bar
	public static boolean connectivityFailed;
	public static int connectivityElapsed;
	private static JSONObject[] configEntries;
	private static long connectivityTimer;

	public static void sendNotice(int noticeType) {
		String s = joinStrings(new String[] { Engine.session.getUserId().toString(),
				AuctionPlayerData.getPlayerId(),
				(new StringBuffer()).append(TeamData.firstOption.setting.getValue()).toString(),
				(new StringBuffer()).append(TeamData.secondOption.setting.getValue()).toString(),
				(new StringBuffer()).append(noticeType).toString() });
		// Only notice types 8 and 7 send a message. Any other type builds the string and sends
		// nothing.
		if (noticeType == 8)
			sendMessage(15, s, cachedLabel);
		else if (noticeType == 7)
			sendMessage(14, s, cachedLabel);
	}

	// Maps a reward item name to its entry in the reward type table
	private static int getRewardTypeId(int index) throws JSONException {
		String s = rewardItems[index].getString("name");
		int i = 0;
		// Names not listed here use entry 0, the same as give_Coins.
		if ("give_Coins".equals(s))
			i = 0;
		else if ("give_Training_Point".equals(s))
			i = 2;
		else if ("give_Gold_Player_Card".equals(s))
			i = 9;
		else if ("give_Silver_Player_Card".equals(s))
			i = 10;
		else if ("give_Black_Player_Card".equals(s))
			i = 11;
		else if ("give_Normal_Player_Card".equals(s))
			i = 12;
		else if ("reset_Coins".equals(s))
			i = 15;
		else if ("reset_Season_Division".equals(s))
			i = 16;
		else if ("reset_Player_Team".equals(s))
			i = 18;
		else if ("reset_Profile".equals(s))
			i = 17;
		else if ("reset_User_Age".equals(s))
			i = 19;
		// Only the first column of the chosen entry is returned.
		return Engine.rewardTypeIds[i][0];
	}

	public static void addMinutes(int minutes) {
		timerSeconds += minutes * 60;
	}

	// Seconds since the epoch to Calendar
	public static Calendar toCalendar(int seconds) {
		// Multiplying by 1000L in long keeps large second counts from overflowing int. For
		// example, 2,000,000,000 seconds is far beyond the int range once in milliseconds.
		Date date = new Date(seconds * 1000L);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	// Seconds since the epoch to GMT year, month, day, hour, minute, second and weekday
	private static int[] toDateFields(int seconds) {
		Date date = new Date(seconds * 1000L);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// The zone is set after the time, so the fields below are computed in GMT and the instant
		// does not change.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		// Field 2 (MONTH) counts from 0, hence the +1. Field 7 (DAY_OF_WEEK) runs from 1 for
		// Sunday to 7 for Saturday.
		return (new int[] { calendar.get(1), calendar.get(2) + 1,
				calendar.get(5), calendar.get(11), calendar.get(12),
				calendar.get(13), calendar.get(7) });
	}

	// Seconds since the epoch to a comma-separated date string
	public static String toDateString(int seconds) {
		int ai[] = toDateFields(seconds);
		// The weekday is shifted to 0 for Sunday through 6 for Saturday. 0 seconds gives
		// "1970,1,1,0,0,0,4".
		String s = (new StringBuffer()).append(ai[0]).append(",")
				.append(ai[1]).append(",").append(ai[2]).append(",")
				.append(ai[3]).append(",").append(ai[4]).append(",")
				.append(ai[5]).append(",").append(ai[6] - 1).toString();
		return s;
	}

	public static void setAds(int slot) {
		adSlot = slot;
		// Changing the ad slot also saves the last login date.
		saveLastLoginDate();
	}

	public static void runAgeStep(int cmd) throws JSONException {

		// -- INIT
		if (cmd == 0) {

			elapsedSeconds = (int) (MIDlet.currentTimeMillis()
					- Engine.USER_LEVEL_S_TOTAL_TIME_TO_FINISH) / 1000;
			QuictTeam.loadLayout(32);
			QuictTeam.initLayout(32);
			QuictTeam.setVisible(32, 0, true);
			QuictTeam.setVisible(32, 0x06, false);
			QuictTeam.setVisible(32, 0x07, false);
			QuictTeam.setVisible(32, 0x08, false);
			for (int j = 0x26; j <= 0x4a; j++)
				QuictTeam.setVisible(32, j, false);

			Engine.debugLog();

			ageStep = 0;

			String s1 = Engine.getText(2049);
			String s2 = Engine.getText(2148);
			String s3;
			if (Constants.screenHeight == 480
					&& (Engine.language == 15 || Engine.language == 7)) {
				s3 = (new StringBuffer("\n")).append(s2).toString();
			} else {
				s3 = s2;
			}

			String s4 = Engine.getText(2418);
			String s5 = Engine.language != 17 && Engine.language != 12 ? s4
					: (new StringBuffer("\n")).append(s4).toString();
			String s = Engine.formatText(Engine.getText(2987), new String[] { s1, s3, s5 });
			short fontIndex = QuictTeam.getParam(32, 0x1f, 7);
			short textX = QuictTeam.getParam(32, 0x1f, 5);
			short textWidth = QuictTeam.getParam(32, 0x1f, 6);
			short[] lines = Engine.fonts[fontIndex].wrapText(s, textX, textWidth,
					Engine.fontLineHeights[fontIndex] / MIDlet.textScale);

			layoutMatchedText(lines, 32, s, s1);
			// On 480-pixel screens in languages 15 and 7, the second link text carries a leading
			// newline. The unprefixed text is matched so the position search finds it.
			if (Constants.screenHeight == 480
					&& (Engine.language == 15 || Engine.language == 7))
				layoutMatchedText(lines, 33, s, s2);
			else
				layoutMatchedText(lines, 33, s, s3);

			layoutMatchedText(lines, 34, s, s4);

			QuictTeam.setVisible(32, 0x1e, false);
		}

		// -- UPDATE

		if (cmd == 1) {

			if (Engine.USER_LEVEL_S_LIGHT_POINTER != null
					&& Engine.USER_LEVEL_S_LIGHT_POINTER.has("pop_result")) {
				int pop_id = Engine.USER_LEVEL_S_LIGHT_POINTER.optInt("pop_id",
						-1);
				int textID = Engine.USER_LEVEL_S_LIGHT_POINTER
						.optInt("pop_text_id", -1);

				// The age screen drops any popup result and skips this frame's input.
				Engine.USER_LEVEL_S_LIGHT_POINTER.remove("pop_result");
				Engine.USER_LEVEL_S_LIGHT_POINTER.remove("pop_text_id");
				return;

			}

			QuictTeam.updateElements(32, -1, Engine.frameTime);
			if (Engine.touchEvent != null && Engine.touchEvent.action == 1) {
				if (Engine.touchEvent.elementId >= 0x20 && Engine.touchEvent.elementId <= 0x22) {
					TitlePlayers.highlightedLink = Engine.touchEvent.elementId;
				} else {
					TitlePlayers.highlightedLink = -1;
				}
			} else {
				TitlePlayers.highlightedLink = -1;
			}

			int i = QuictTeam.currentLayout;

			// -- gender selector dragged by touch
			if (Engine.touchX != 0x7fffffff && !QuictTeam.isHidden(i, 0x26)) {

				short boxX = QuictTeam.getParam(32, 0x0d, 2);
				short boxWidth = QuictTeam.getParam(i, 0x4b, 5);
				short spriteIndex = QuictTeam.getParam(i, 0x0e, 5);
				short frame = QuictTeam.getParam(i, 0x0e, 6);
				int markerWidth = (QuictTeam.sprites[spriteIndex]).getFrameWidth(frame);

				// Centres the marker on the touch point.
				int markerX = Engine.touchX - (markerWidth >> 1);
				int previousGender = genderSelect;

				if (TitlePlayers.isDragging(i, 0x4b)) {
					QuictTeam.setParam(i, 0x0e, 2, markerX);

					// The marker switches to female once its left edge passes the box centre minus
					// half a marker. With boxX 100, boxWidth 200 and markerWidth 40, the threshold
					// is 180, so a touch at x 200 (the box centre) already selects female.
					if (markerX < boxX - (markerWidth >> 1) + (boxWidth >> 1))
						genderSelect = 0; // male
					else
						genderSelect = 1; // female
				}
				// The selector sound plays only when the selection actually changes.
				if (previousGender != genderSelect) {
					Engine.playSound(12);
				}

				if (isLoginPending()) {
					QuictTeam.setVisible(32, 0x11, false);
					QuictTeam.setVisible(32, 0x12, false);
				}
			}

			// --- Age Keypad
			int k = MIDlet.getPressedKey();

			// Touch handling runs only for keys 0x12, 5 or 0xb, or while a consent retry is
			// pending. It reads touchEvent without a null check.
			if (k != 0x12 && k != 5 && k != 0xb && !ageRetry) {
				if (k == 19) {
					Engine.showMessage(356);
				}
			} else {

				if (Engine.touchEvent.elementId == 24) {

					InputManager.resetInput();
					for (int button = 0x26; button < 0x4b; button++)
						QuictTeam.setVisible(32, button, true);

					// softkey back
					QuictTeam.setVisible(32, 0x05, true);
					QuictTeam.setVisible(32, 0x11, false);
					QuictTeam.setVisible(32, 0x12, false);

					// -- Cell covers
					QuictTeam.setVisible(32, 0x23, true);
					QuictTeam.setVisible(32, 0x24, true);
					QuictTeam.setVisible(32, 0x25, true);

					// -- Initial guide text
					if (ageDigitCount == 0) {
						QuictTeam.setVisible(32, 0x1a, true);
						QuictTeam.setVisible(32, 0x1b, true);
					} else if (ageDigitCount == 1)
						QuictTeam.setVisible(32, 0x1a, true);

					ageEntryActive = true;

				}

				else if (Engine.touchEvent.elementId >= 40 && Engine.touchEvent.elementId <= 67) {

					// At most two digits are accepted. Further digit presses are ignored.
					if (ageDigitCount < 2) {
						// digit buttons 40..67 map to '9' down to '0', three ids per button
						char p = (char) (57 - (Engine.touchEvent.elementId - 40) / 3);

						if (ageDigitCount == 0) {

							ageDigitOne = p;
							QuictTeam.setVisible(32, 0x1b, false);
						} else if (ageDigitCount == 1) {

							ageDigitTwo = p;
							QuictTeam.setVisible(32, 0x1a, false);
						}

						ageDigitCount++;

					}
				}

				// delete the last digit
				else if (Engine.touchEvent.elementId == 70) {

					if (ageDigitCount > 0) {

						// Only the last digit is cleared, and its guide text is shown again. A
						// cleared digit becomes char 0 rather than '0', so it fails the digit
						// range checks later.
						if (ageDigitCount == 1) {
							ageDigitOne = 0;
							QuictTeam.setVisible(32, 0x1b, true);
						} else if (ageDigitCount == 2) {
							ageDigitTwo = 0;
							QuictTeam.setVisible(32, 0x1a, true);
						}

						ageDigitCount--;

					}

				}
				// enter is pressed

				else if (Engine.touchEvent.elementId == 73) {

					resetInputButtons();
					updateInputState();
					QuictTeam.pendingAction = 11;
					parseInputDigits();
					refreshRegion(true, countZ, false, true);
					if (parseInputDigits()) {
						{

							refreshLinkState();
							if (ageLimitBlocked) {
								QuictTeam.pendingAction = 34;
								JSONObject p = (new JSONObject());
								p.put("pop_title", Engine.getText(2467));
								p.put("pop_text_id", 3388);
								Engine
										.showPopup(Engine.createPopup(94,
												p), false);
							}
						}
					} else {
						QuictTeam.pendingAction = 34;
						QuictTeam.setParam(32, 17, 6, 2417);
						QuictTeam.setVisible(32, 17, true);
						QuictTeam.setVisible(32, 18, true);
					}
					ageEntryActive = false;

				}

				// male selected
				else if (Engine.touchEvent.elementId == 0x14) {
					genderSelect = 0;
					QuictTeam.setParam(32, 0x13, 6, 0x147);
					QuictTeam.setParam(32, 0x15, 6, 0x146);
					QuictTeam.setVisible(32, 0x11, false);
					QuictTeam.setVisible(32, 0x12, false);
				}
				// female selected
				else if (Engine.touchEvent.elementId == 0x16) {
					genderSelect = 1;
					QuictTeam.setParam(32, 0x13, 6, 0x146);
					QuictTeam.setParam(32, 0x15, 6, 0x147);
					QuictTeam.setVisible(32, 0x11, false);
					QuictTeam.setVisible(32, 0x12, false);
				}

				// softkey back
				else if (Engine.touchEvent.elementId == 5) {

					Engine.debugLog();

					if (ageEntryActive) {

						ageDigitOne = 0;
						ageDigitTwo = 0;
						ageDigitCount = 0;
						resetInputButtons();
						updateInputState();

						refreshRegion(true, countZ, false, true);
						QuictTeam.pendingAction = 11;

						if (!parseInputDigits()) {
							QuictTeam.pendingAction = 34;
							QuictTeam.setParam(32, 17, 6, 2417);
							QuictTeam.setVisible(32, 17, true);
							QuictTeam.setVisible(32, 18, true);
						} else {

							refreshLinkState();
							if (ageLimitBlocked) {
								QuictTeam.setParam(32, 17, 6, 3388);
								QuictTeam.setVisible(32, 17, true);
								QuictTeam.setVisible(32, 18, true);
							}
						}

						ageEntryActive = false;
						QuictTeam.setVisible(32, 0x1a, true);
						QuictTeam.setVisible(32, 0x1b, true);
						QuictTeam.pendingAction = 10;

					}

					else {
						QuictTeam.pendingAction = -2;
					}

					QuictTeam.setVisible(32, 0x05, false);
				}

				// links inside the intro text
				if (Engine.touchEvent.elementId >= 0x20 && Engine.touchEvent.elementId <= 0x22) {

					// Links open only with a network connection. Without one, a message is shown
					// and the rest of this update is skipped.
					if (!Engine.hasNetwork()) {
						Engine.showMessage(2376);
						return;
					}

					if (Engine.touchEvent.elementId == 0x20) {
						Engine.pendingLink = TitlePlayers.getFirstLink();

					} else if (Engine.touchEvent.elementId == 0x21) {
						Engine.pendingLink = TitlePlayers.getSecondLink();

					} else if (Engine.touchEvent.elementId == 0x22) {
						Engine.pendingLink = TitlePlayers.getThirdLink();

					}
					// Stores when the link was chosen, together with the link itself.
					Engine.pendingLinkTime = MIDlet.getTickCount();

				// age confirm (ok) button
				} else if (Engine.touchEvent.elementId == 0x24 || ageRetry) {

					// Restarts the timestamp that the INIT steps measure elapsed seconds from.
					Engine.USER_LEVEL_S_TOTAL_TIME_TO_FINISH = MIDlet.currentTimeMillis();
					// The consent popup is shown only once. A consent result of 1 or 2 sets
					// ageRetry, which lets the next update come back into this confirm branch with
					// no new touch, because the key check above also accepts ageRetry.
					if (!Engine.consentShown && Engine.consentRequired && !ageRetry) {
						Engine.consentShown = true;

						Engine
								.showPopup(Engine.createPopup(
										158, (JSONObject) null), false);
						if (Engine.consentResult == 1
								|| Engine.consentResult == 2)
							ageRetry = true;
						return;
					} else {
						ageRetry = false;
					}

					StringBuffer s7 = new StringBuffer(
							"cekcekcek checkAgeIsValid()          =");
					s7.append(parseInputDigits());
					Engine.debugLog();

					s7 = new StringBuffer(
							"cekcekcek checkAgeShouldMoreThen12() =");
					StringBuffer s8 = new StringBuffer("");
					// Builds the typed age from the digits that are in the '0' to '9' range. '1'
					// and '8' give 18, a single '7' gives 7, and no valid digit leaves the string
					// empty, which gives 0 below.
					if (ageDigitOne >= '0' && ageDigitOne <= '9') {
						s8.append(ageDigitOne);

						// second digit only counts after a valid first one
						if (ageDigitTwo >= '0' && ageDigitTwo <= '9') {
							s8.append(ageDigitTwo);
						}
					}

					String ss = s8.toString();
					int typedAge = 0;

					if (!ss.equals("")) {
						typedAge = Integer.parseInt(ss);
					}

					countZ = typedAge;
					s7.append(typedAge > 12);

					Engine.debugLog();
					(new StringBuffer("cekcekcek s_age_num1                 ="))
							.append(ageDigitOne);
					Engine.debugLog();
					(new StringBuffer("cekcekcek s_age_num2                 ="))
							.append(ageDigitTwo);
					Engine.debugLog();

					// START Age Logic
					{

						refreshRegion(true, countZ, false, true);

						if (!parseInputDigits()) {
							QuictTeam.pendingAction = 34;
							QuictTeam.setParam(32, 17, 6, 2417);
							QuictTeam.setVisible(32, 17, true);
							QuictTeam.setVisible(32, 18, true);
						} else {
							refreshLinkState();
							if (ageLimitBlocked) {
								JSONObject obj = new JSONObject();
								obj.put("pop_title", Engine.getText(2467));
								obj.put("pop_text_id", 3388);
								Engine.showPopup(
										Engine.createPopup(94, obj),
										false);
							} else if (!isLoginPending()) {
								QuictTeam.pendingAction = 34;
								QuictTeam.setParam(32, 17, 6, 2970);
								QuictTeam.setVisible(32, 17, true);
								QuictTeam.setVisible(32, 18, true);
							} else {

								if (ageLimitBlocked) {
									return;
								}

								// The selected gender and typed age become the confirmed values
								// only after every check above has passed.
								gender = genderSelect;
								countY = countZ;

								if (gender == 1) {
									UserInfo.setGender("female");
								} else {
									UserInfo.setGender("male");
								}
								UserInfo.setAge(""
										+ countY);

								ageVerified = true;

								// The English locale keeps the formatted digits and separators in
								// the fixed positions the substrings below rely on.
								Locale l = new Locale("en");
								Calendar cal = Calendar.getInstance(Locale.US);
								cal.setTime(new Date());
								cal
										.setTimeZone(TimeZone
												.getTimeZone("GMT+0"));
								// The birth date is today's month and day at midnight GMT, moved
								// back by the confirmed age in years.
								cal.set(Calendar.YEAR, cal.get(Calendar.YEAR)
										- countY);
								cal.set(Calendar.HOUR_OF_DAY, 0);
								cal.set(Calendar.MINUTE, 0);
								cal.set(Calendar.SECOND, 0);
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss", l);
								String s_dateStr = sdf.format(cal.getTime());

								(new StringBuffer(
										"cekcekcek whattttt date str : "))
										.append(s_dateStr).append("Z");
								Engine.debugLog();

								// birth date as yyyyMMdd
								userBirthDate = (new StringBuffer())
										.append(s_dateStr.substring(0, 4))
										.append(
												s_dateStr
														.substring(
																(1 + s_dateStr
																		.indexOf("-")),
																(1 + s_dateStr
																		.indexOf("-") + 2)))
										.append(
												s_dateStr
														.substring(
																(1 + s_dateStr
																		.indexOf(
																				"-",
																				(1 + s_dateStr
																						.indexOf("-")))),
																(1 + s_dateStr
																		.indexOf(
																				"-",
																				(1 + s_dateStr
																						.indexOf("-"))) + 2)))
										.toString();

								(new StringBuffer(
										"cekcekcek whattttt s_userDate : "))
										.append(userBirthDate).append(
												" 00:00:00Z");

								Engine.debugLog();
								// Turns the eight-character yyyyMMdd value back into "yyyy-MM-dd
								// 00:00:00".
								int calage = getUserAge((new StringBuffer())
										.append(userBirthDate.substring(0, 4))
										.append("-")
										.append(
												userBirthDate
														.substring(4, 6))
										.append("-")
										.append(
												userBirthDate
														.substring(6, 8))
										.append(" 00:00:00").toString());

								(new StringBuffer(
										" AGETRACK ::::::::::::::: is_OverAgeLimit(age) ::::::::::::::: "))
										.append(isOverAgeLimit(calage));
								Engine.debugLog();

								// under the country's limit the age is reported as 0
								if (!isOverAgeLimit(calage)) {
									Engine.debugLog();
									calage = 0;
								}

								// age by year, gender
								EventTracker tracker = Engine.tracker;
								// Reports the age, which is 0 when under the limit, together with
								// one of two gender codes.
								EventTracker.addEvent(
										187101,
										new String[] {
												(new StringBuffer()).append(
														calage).toString(),
												gender == 1 ? "212302"
														: "212301" });

								(new StringBuffer(
										"AGETRACK :::::::::::::::::::: Utils.getUserAge() :::::::::::::::::::::::"))
										.append(calage);
								Engine.debugLog();
								// END Age Logic
								Engine.saveProfile();

								ageVerified = true;
								// The state change comes before the login action is posted.
								Engine.setState(checkConnectivity(true));

								if (Engine.isLoggedIn()) {
									Engine.postAction(
											13,
											Notifiable.LOGIN_ACTION);
									Engine.debugLog();
									Engine.trackEvent("322082");
								}

								// -- reset the entry
								ageDigitOne = 0;
								ageDigitTwo = 0;
								// 2 matches neither gender, so nothing is preselected for the next
								// entry and the draw step does not move the marker.
								genderSelect = 2;
								countZ = 0;
								ageDigitCount = 0;

							}
						}

					}

				}

			}

			int frameTime = Engine.frameTime;

			QuictTeam.updateTransitions();
		}

		// -- DRAW

		if (cmd == 2) {
			{
				QuictTeam.drawLayout(32);
				if (ageDigitCount == 1)
					QuictTeam.drawText(String.valueOf(ageDigitOne),
							32, 0x1d, 0, 0);
				else if (ageDigitCount == 2) {
					QuictTeam.drawText(String.valueOf(ageDigitOne),
							32, 0x1c, 0, 0);
					QuictTeam.drawText(String.valueOf(ageDigitTwo),
							32, 0x1d, 0, 0);
				}

				// -- Select Box (Male / Female)

				int layout = QuictTeam.currentLayout;
				if (!TitlePlayers.isDragging(layout, 0x4b)) {
					QuictTeam.getParam(32, 0x0d, 2);
					QuictTeam.getParam(32, 0x0d, 5);
					QuictTeam.getParam(32, 0x0d, 6);
					SpriteSheet[] sprites = QuictTeam.sprites;
					short spriteIndex = QuictTeam.getParam(layout, 0x0e, 5);
					short frame = QuictTeam.getParam(layout, 0x0e, 6);
					int markerWidth = (QuictTeam.sprites[spriteIndex]).getFrameWidth(frame);

					short boxX = QuictTeam.getParam(32, 0x4b, 2);
					short boxWidth = QuictTeam.getParam(32, 0x4b, 5);
					// When the marker is not being dragged, it snaps to the left edge of the box
					// for male or the right edge for female. Any other value, such as the 2 set
					// after a confirmed entry, leaves it where it is.
					if (genderSelect == 0)
						QuictTeam.setParam(32, 0x0e, 2, boxX);
					else if (genderSelect == 1)
						QuictTeam.setParam(32, 0x0e, 2, boxX
								+ boxWidth - markerWidth);
				}

				String s11 = Engine.getText(2049);
				String s12 = Engine.getText(2148);
				// This must build the same string as the INIT step, so the text drawn here lines
				// up with the link positions laid out there.
				if (Constants.screenHeight == 480
						&& (Engine.language == 15 || Engine.language == 7))
					s12 = (new StringBuffer("\n")).append(s12)
							.toString();
				String s13 = Engine.getText(2418);
				if (Engine.language == 17 || Engine.language == 12)
					s13 = (new StringBuffer("\n")).append(s13)
							.toString();
				String s10 = Engine.formatText(Engine.getText(2987), new String[] { s11, s12, s13 });
				if (TitlePlayers.highlightedLink == 0x20)
					s10 = insertZeroBefore(s10, s11);
				else if (TitlePlayers.highlightedLink == 0x21)
					s10 = insertZeroBefore(s10, s12);
				else if (TitlePlayers.highlightedLink == 0x22)
					s10 = insertZeroBefore(s10, s13);
				QuictTeam
						.drawWrappedText(s10, 32, 0x1f, 0, 0);
				for (int cell = 0; cell < cellCount; cell++) {
					int offset = cellStride * cell;
					ClipHelper.setColor(-1);
					ClipHelper.drawLine(cellMap[offset], cellMap[offset + 1],
							cellMap[offset + 2], 2.0F);
				}

				for (int button = 0x26; button <= 0x4a; button++)
					QuictTeam.drawElement(32, button);

			}
		}

		if (cmd == 3) {
			Engine.currentMenu = Engine.nextMenu;
		}

	}

	private static boolean isOverAgeLimit(int age) {
		String s_geoSourceToUse = UserInfo.getGeoCountry();

		// An empty or missing geo country falls back to the SIM country.
		if (s_geoSourceToUse == null || s_geoSourceToUse.equals("")) {
			s_geoSourceToUse = UserInfo.getSimCountry();
		}

		String country = s_geoSourceToUse;

		// The code is upper-cased and trimmed before the country comparison.
		country = country.toUpperCase();
		country = country.trim();

		// The override country replaces the detected one in every case.
		if (Engine.overrideCountry) {
			country = "" + Engine.countryCodes[Engine.countryIndex];
		}

		(new StringBuffer(
				" AGETRACK::::::::::::::::: country  :::::::::::")).append(country);
		Engine.debugLog();

		// 13 is the minimum age, 16 in the stricter countries
		return (isStrictAgeCountry(country) || age >= 13)
				&& (!isStrictAgeCountry(country) || age >= 16);

	}

	public static void runConnectivityCheck(int cmd) throws com.google.android.gms.c.an {
		if (cmd == 0) {
			TitlePlayers.currentLayoutId = 12;
			QuictTeam.loadLayout(12);
			QuictTeam.initLayout(TitlePlayers.currentLayoutId);
			connectivityElapsed = (int) (MIDlet.currentTimeMillis()
					- Engine.USER_LEVEL_S_TOTAL_TIME_TO_FINISH) / 1000;
			(new StringBuffer("checkConnectivity :: dont have connection  :::::::::::::::::::::::: "))
					.append(connectivityElapsed);
			Engine.debugLog();
			QuictTeam.setParam(TitlePlayers.currentLayoutId, 3, 6, 2267);
			QuictTeam.setParam(TitlePlayers.currentLayoutId, 8, 6, 362);
			Engine.connectivityTextId = Engine.defaultConnectivityTextId;
			QuictTeam.setVisible(12, 9, false);
			QuictTeam.setVisible(TitlePlayers.currentLayoutId, 6, false);
			PageTracker.enterPage("/13");
			connectivityTimer = 0L;
		}

		if (cmd == 1) {
			if (Engine.USER_LEVEL_S_LIGHT_POINTER != null
					&& Engine.USER_LEVEL_S_LIGHT_POINTER.has("pop_result")) {
				int popupId = Engine.USER_LEVEL_S_LIGHT_POINTER.optInt("pop_id", -1);
				int textId = Engine.USER_LEVEL_S_LIGHT_POINTER.optInt("pop_text_id", -1);
				int result = Engine.USER_LEVEL_S_LIGHT_POINTER.optInt("pop_result", -1);
				// answer to the "no connection" confirm popup
				if (95 == popupId && textId == 2268) {
					connectivityFailed = false;
					if (result == 1) {
						// When offline play is allowed, a yes enters mode 13 instead of checking
						// the connection again.
						if (!Engine.isOfflineAllowed()) {
							Engine.debugLog();
							Engine.setState(checkConnectivity(false));
							Engine.USER_LEVEL_S_TOTAL_TIME_TO_FINISH = MIDlet.currentTimeMillis();
						} else {
							Engine.debugLog();
							Engine.enterMode(13);
							Engine.USER_LEVEL_S_TOTAL_TIME_TO_FINISH = MIDlet.currentTimeMillis();
						}
					} else if (result == 0) {
						connectivityFailed = true;
						Engine.setState(checkConnectivity(false));
						Engine.USER_LEVEL_S_TOTAL_TIME_TO_FINISH = MIDlet.currentTimeMillis();
					}
				}
				// The result is consumed so it is handled only once. The rest of the update is
				// skipped for this frame.
				Engine.USER_LEVEL_S_LIGHT_POINTER.remove("pop_result");
				Engine.USER_LEVEL_S_LIGHT_POINTER.remove("pop_text_id");
				return;
			}

			QuictTeam.updateLayout(TitlePlayers.currentLayoutId, Engine.frameTime);
			connectivityTimer += (long) Engine.frameTime;
			if (MIDlet.getPressedKey() == 19) {
				Engine.handleBackKey();
			}
			int nextState = checkConnectivity(true);
			if (nextState != Engine.currentState) {
				(new StringBuffer("checkConnectivity :: nextState != cGame.s_stateCurrent :")).append(nextState)
						.append(" current : ").append(Engine.currentState);
				Engine.debugLog();
				// stay on this screen for at least 3 seconds
				if (connectivityTimer > 3000L) {
					Engine.setState(nextState);
				}
				// The progress value never goes down. The timer's share of the 3000 ms minimum
				// only raises it, so 1500 ms gives 50.
				connectivityProgress = MathUtil.max(connectivityProgress, connectivityTimer * 100L / 3000L);
			} else if (!Engine.isCheckingOnline) {
				try {
					Engine.debugLog();
					JSONObject obj = new JSONObject();
					obj.put("pop_text_id", 2268);
					obj.put("Confirm Yes ID", 2269);
					obj.put("Confirm No ID", 2270);
					Engine.showPopup(Engine.createPopup(95, obj), false);
				} catch (Exception ignored) {}
			} else {
				// The progress is the time elapsed since the online check started, as a percentage
				// of the timeout. 1500 ms of a 3000 ms timeout gives 50.
				connectivityProgress = (MIDlet.currentTimeMillis() - Engine.onlineCheckStart) * 100L
						/ OnlineConfig.onlineCheckTimeout;
				(new StringBuffer("checkConnectivity :: s_checkOnlineTimeRemain ")).append(connectivityProgress);
				Engine.debugLog();
			}
		}

		if (cmd == 2) {
			QuictTeam.drawLayout(TitlePlayers.currentLayoutId);
			String message = Engine.getText(Engine.connectivityTextId);
			short barX = QuictTeam.getParam(12, 10, 2);
			short barY = QuictTeam.getParam(12, 10, 3);
			int barWidth = QuictTeam.getParam(12, 10, 5);
			short barHeight = QuictTeam.getParam(12, 10, 6);
			ClipHelper.setColor(0);
			ClipHelper.fillRect(barX, barY, barWidth, barHeight);
			// Fills one percent less than the progress value and uses the full width only at
			// exactly 100. For example, progress 50 on a 200-pixel bar gives 49 * 200 / 100 = 98
			// pixels, and progress 0 gives -2, which is clamped to 0 below.
			int filledWidth = ((int) connectivityProgress - 1) * barWidth / 100;
			if (connectivityProgress != 100L) {
				barWidth = filledWidth;
			}
			int clampedWidth = barWidth < 0 ? 0 : barWidth;
			ClipHelper.setColor(14417920);
			ClipHelper.fillRect(barX, barY, clampedWidth, barHeight);
			QuictTeam.drawWrappedText(message, TitlePlayers.currentLayoutId, 6, 0, 0);
		}

		if (cmd == 3) {
			Engine.currentMenu = Engine.nextMenu;
			PageTracker.leavePage();
		}
	}

	// Loads the remote config, downloading it only when the stored version is outdated
	public static int loadRemoteConfig(int fallbackCode) throws IOException, JSONException {
		byte[] data = null;
		JSONObject versions = new JSONObject();
		byte[] stored = Engine.readRecord("cfgN");
		// "cfgN" holds a JSON map from config name to the version last stored.
		if (stored != null) {
			versions = new JSONObject(new String(stored));
		}
		Engine.waitForRequest(Engine.session.getContentService().request(new VersionRequest(Constants.configName),
				new StringBuffer("get").append(Constants.configName).toString(), Engine.requestCallback),
				new StringBuffer("get").append(Constants.configName).toString());
		if (Engine.isResponseOk(Engine.getResponseCode())) {
			// The cached config is reused only when its stored version equals the current one.
			// Otherwise data stays null and the config is downloaded.
			if (versions.has(Constants.configName)
					&& versions.getString(Constants.configName).equals(Engine.configVersion)) {
				data = Engine.readRecord(Constants.configName);
			}
			if (data == null) {
				// The version is put in the map before the download result is known.
				versions.put(Constants.configName, Engine.configVersion);
				Engine.waitForRequest(Engine.session.getContentService().request(
						new ConfigRequest(Constants.configName),
						new StringBuffer("get").append(Constants.configName).toString(), Engine.requestCallback),
						new StringBuffer("get").append(Constants.configName).toString());
				if (Engine.isResponseOk(Engine.getResponseCode())) {
					data = MIDlet.loadDownloadedData(Engine.configVersion);
					Engine.writeRecord(Constants.configName, data);
				}
			}
			if (data != null) {
				configEntries = android.support.a.a.d(
						new JSONObject(Engine.decodeConfig(new String(data, "UTF-8"))), "json");
			}
			Engine.writeRecord("cfgN", versions.toString().getBytes());
			TitlePlayers.configLoaded = true;
		} else if (Engine.getResponseCode() == 404) {
			TitlePlayers.configLoaded = true;
		}
		// A 404 is reported as fallbackCode. Every other response code is returned unchanged.
		return Engine.getResponseCode() != 404 ? Engine.getResponseCode() : fallbackCode;
	}

}
