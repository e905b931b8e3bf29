/*
 * Shows a scrollable list of ten reward slots whose state lives in GameState, and lets the player
 * claim a ready slot or jump to the screen that advances an unready one. onShow restores the list
 * scroll and forces mode 1. update handles popup results, taps and the scroll offset. render draws
 * the visible rows in several passes, positioned from scrollOffset and the pixel scroll of HUD
 * element 42. A claim reads types and amounts for the slot's current claim step, grants each pair,
 * shows a summary popup, marks the slot and saves; if a grant would push the item count past 99,
 * the claim waits for confirmation popup 95 to return result 1.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import java.util.HashSet;

import org.json.JSONObject;

public final class RewardScreen extends BaseScreen {
	/**
	 * Title text id per slot, indexed 0..9; render reads labelIds[i] for each visible row, so it
	 * needs at least totalItems entries (up to 10).
	 */
	public static final int[] labelIds = {2843, 2845, 2847, 2849, 2851, 2853, 2855, 2859, 2863, 2865};

    private static int reserveCountA;
    private static int reserveCountB;
    /**
     * Per-slot format text ids; render fills each one with the slot's progress number to build the
     * line drawn in element 23.
     */
    private int nameTextIds[];
    /**
     * Base icon frame per slot for element 21; for slots 0..3 render adds
     * AuctionPlayerData.getIconVariant of a remapped id.
     */
    private int iconOffsets[];
    /**
     * Tab state: 1 shows the reward list and allows claims, any other value selects the other tab.
     * It starts at -1, so the first onShow calls setMode(1).
     */
    private int mode;
    /**
     * Number of whole rows that fit in list element 42, set by updatePages; it is the window size
     * when scrollOffset is clamped.
     */
    private int pageCount;
    /**
     * Visible row (0..4) under the pressed hit area 35..39 in the current frame, or -1;
     * isHighlighted compares it with slot minus scrollOffset.
     */
    private int selectedSlot;
    /**
     * Value of param 6 of element 42, captured on show and written back by updatePages.
     */
    private int savedScroll;
    /**
     * Slot whose claim waits on capacity confirmation popup 95; -1 means none. It is set when that
     * popup opens and read when the popup returns 1.
     */
    private int pendingRewardSlot;
    /**
     * Index of the first list row shown; it is clamped to 0..totalItems-pageCount whenever scroll
     * steps are applied.
     */
    private int scrollOffset;
    /**
     * While true, update copies scrollOffset into GameState.listScrollPos; render sets it from
     * whether the screen stack is animating, and a tap on element 12 clears it.
     */
    private boolean followScroll;

    public RewardScreen() {
		this.nameTextIds = new int[] {2844, 2846, 2848, 2850, 2852, 2854, 2856, 2860, 2864, 2866};
		this.iconOffsets = new int[] {148, 156, 165, 174, 8, 65, 204, 141, 147, 143};
		this.mode = -1;
		this.pageCount = 0;
		this.selectedSlot = -1;
		this.savedScroll = 0;
		this.pendingRewardSlot = -1;
		this.scrollOffset = 0;
		this.followScroll = true;
		super.loadLayout(47, 0);
    }

    /**
     * Returns true as soon as one of the first count entries has the type at
     * GameState.rewardDefs[8][0] and its amount plus Inventory.getItemCount() exceeds 99. For
     * example, amount 5 with 96 held gives 101, so the claim goes through the confirmation popup
     * instead. amounts must hold at least count entries.
     */
    private static boolean isRewardCapped(int[] types, int[] amounts, int count) {
		for (int i = 0; i < count; i++) {
			if ((types[i] == GameState.rewardDefs[8][0]) && ((amounts[i] + Inventory.getItemCount()) > 99)) {
				return true;
			}
		}
		return false;
    }

    /**
     * Only slots 0..3 can be free-claimable, and only while AuctionPlayerData.hasFlag(1) holds;
     * every other slot returns false. update hides the row button for such slots, and render draws
     * them with elements 40 and 41.
     */
    private static boolean canClaimFree(int slot) {
		switch (slot) {
			case 0:
			case 1:
			case 2:
			case 3:
				return AuctionPlayerData.hasFlag(1);
		}
		return false;
    }

    /**
     * Switches tab, moves the list back to the top, and swaps two style values between tab
     * elements 43 and 46. In mode 1, element 43 gets 36 for param 6 and 37 for param 10 while
     * element 46 gets the reverse; in any other mode both pairs flip. Element 18 is hidden each
     * time.
     */
    private void setMode(int targetMode) {
		this.mode = targetMode;
		this.scrollOffset = 0;
		int stylePrimary;
		int styleSecondary;
		if (this.mode == 1) {
			stylePrimary = 36;
		} else {
			stylePrimary = 37;
		}
		if (this.mode == 1) {
			styleSecondary = 37;
		} else {
			styleSecondary = 36;
		}
		this.hud.setParam(43, 6, stylePrimary);
		this.hud.setParam(43, 10, styleSecondary);
		this.hud.setParam(46, 6, styleSecondary);
		this.hud.setParam(46, 10, stylePrimary);
		this.hud.setVisible(18, false);
    }

    /**
     * A slot is highlighted only while a row button is pressed, the list is not being dragged, and
     * the slot's on-screen row equals selectedSlot; e.g. slot 6 with scrollOffset 4 is row 2.
     */
    private boolean isHighlighted(int slot) {
		if (this.selectedSlot == -1) {
			return false;
		}
		if (this.hud.isDragging(42)) {
			return false;
		}
		return (slot - this.scrollOffset) == this.selectedSlot;
    }

    /**
     * Returns the reward type ids for the slot's current claim step, or null once the step has
     * reached the slot's step count. Slots 6, 7 and 8 yield two entries (fields 2 and 4), the
     * others one (field 2). A slot outside 0..9 that passes the step check also yields null.
     */
    private static int[] getRewardTypes(int slot) {
		int[] types = null;
		byte claimState = GameState.getClaimStep(slot);
		if (claimState >= GameState.getClaimStepCount(slot)) {
			return null;
		}
		switch (slot) {
			case 0:
				types = new int[] {GameState.slot0Reward(claimState, 2)};
				break;
			case 1:
				types = new int[] {GameState.slot1Reward(claimState, 2)};
				break;
			case 2:
				types = new int[] {GameState.slot2Reward(claimState, 2)};
				break;
			case 3:
				types = new int[] {GameState.slot3Reward(claimState, 2)};
				break;
			case 4:
				types = new int[] {GameState.slot4Reward(claimState, 2)};
				break;
			case 5:
				types = new int[] {GameState.slot5Reward(claimState, 2)};
				break;
			case 6:
				types = new int[] {GameState.slot6Reward(claimState, 2), GameState.slot6Reward(claimState, 4)};
				break;
			case 7:
				types = new int[] {GameState.slot7Reward(claimState, 2), GameState.slot7Reward(claimState, 4)};
				break;
			case 8:
				types = new int[] {GameState.slot8Reward(claimState, 2), GameState.slot8Reward(claimState, 4)};
				break;
			case 9:
				types = new int[] {GameState.slot9Reward(claimState, 2)};
				break;
		}
		return types;
    }

    /**
     * Parallel to getRewardTypes, using fields 1 and 3, so index i in both arrays describes the
     * same reward; callers index both arrays with one loop and rely on equal lengths.
     */
    private static int[] getRewardAmounts(int slot) {
		int[] amounts = null;
		if (GameState.getClaimStep(slot) >= GameState.getClaimStepCount(slot)) {
			return null;
		}
		switch (slot) {
			case 0:
				amounts = new int[] {GameState.slot0Reward(GameState.getClaimStep(slot), 1)};
				break;
			case 1:
				amounts = new int[] {GameState.slot1Reward(GameState.getClaimStep(slot), 1)};
				break;
			case 2:
				amounts = new int[] {GameState.slot2Reward(GameState.getClaimStep(slot), 1)};
				break;
			case 3:
				amounts = new int[] {GameState.slot3Reward(GameState.getClaimStep(slot), 1)};
				break;
			case 4:
				amounts = new int[] {GameState.slot4Reward(GameState.getClaimStep(slot), 1)};
				break;
			case 5:
				amounts = new int[] {GameState.slot5Reward(GameState.getClaimStep(slot), 1)};
				break;
			case 6:
				amounts = new int[] {GameState.slot6Reward(GameState.getClaimStep(slot), 1), GameState.slot6Reward(GameState.getClaimStep(slot), 3)};
				break;
			case 7:
				amounts = new int[] {GameState.slot7Reward(GameState.getClaimStep(slot), 1), GameState.slot7Reward(GameState.getClaimStep(slot), 3)};
				break;
			case 8:
				amounts = new int[] {GameState.slot8Reward(GameState.getClaimStep(slot), 1), GameState.slot8Reward(GameState.getClaimStep(slot), 3)};
				break;
			case 9:
				amounts = new int[] {GameState.slot9Reward(GameState.getClaimStep(slot), 1)};
				break;
		}
		return amounts;
    }

    /**
     * Counts the slots 0..9 for which GameState.isRewardReady is true.
     */
    public static int countClaimed() {
		int count = 0;
		for (int i = 0; i < 10; i++) {
			if (GameState.isRewardReady(i)) {
				count++;
			}
		}
		return count;
    }

    /**
     * Hides elements 52..55, writes savedScroll back into param 6 of element 42, reads that param
     * back, and divides it by the row height in param 7 to get pageCount; e.g. 400 over 80 gives 5
     * rows. The row height must be nonzero or the integer division throws.
     */
    private void updatePages(boolean resetScroll) {
		for (int id = 52; id <= 55; id++) {
			this.hud.setVisible(id, false);
		}
		short itemHeight = this.hud.getParam(42, 7);
		this.hud.setParam(42, 6, this.savedScroll);
		this.hud.setVisible(1, true);
		int totalHeight = this.hud.getParam(42, 6);
		this.pageCount = totalHeight / itemHeight;
    }

    @Override
    public final void onShow() {
		super.onShow();
		// Captured before updatePages runs, because updatePages writes it back into the same
		// param.
		this.savedScroll = this.hud.getParam(42, 6);
		updatePages(false);
		// Elements 63..71 are hidden on each show.
		for (int i = 63; i <= 71; i++) {
			this.hud.setVisible(i, false);
		}
		// setMode also resets scrolling and the tab styles, but only when coming from screen 141
		// or when the mode is not already 1. The mode itself is 1 on every show.
		if ((GameState.previousScreen == 141) || (this.mode != 1)) {
			setMode(1);
		}
		this.mode = 1;
		// Turns back on the copying of scrollOffset into GameState.listScrollPos, which a tap on
		// element 12 turns off.
		this.followScroll = true; 
    }

    /**
     * Runs once per frame along one of two exclusive paths: while a popup result is pending it
     * handles only that result; otherwise it handles the pressed row, input events and scrolling.
     */
    @Override
    public final void update() {
		int rewardIndex;
		if (hasParam("pop_result")) {
			int popArg0 = getIntParam("pop_id");
			int popArg1 = getIntParam("pop_result");
			// Only confirmation popup 95 answered with 1 completes the deferred claim; any other
			// result just clears the popup params and sets finish.
			if ((95 == popArg0) && (popArg1 == 1)) {
				setFlag("finish", true);
				removeParam("pop_result");
				removeParam("pop_text_id");
				// Claims pendingRewardSlot the same way as a direct tap, but without the
				// isRewardCapped check or trackReward calls.
				if (this.pendingRewardSlot >= 0) {
					int slotIndex = this.pendingRewardSlot;
					int[] rewardTypes = getRewardTypes(slotIndex);
					int[] rewardAmounts = getRewardAmounts(slotIndex);
					if (rewardTypes != null) {
						int rewardCount = rewardTypes.length;
						// One set is shared by every grantReward call of a single claim.
						HashSet claimedRewards = new HashSet();
						for (int i = 0; i < rewardCount; i++) {
							int type = rewardTypes[i];
							int amount = rewardAmounts[i];
							GameState.grantReward(type, amount, claimedRewards);
						}
						// If the JSON step fails, the summary popup is skipped, but the slot is
						// still marked and saved below.
						try {
							JSONObject rewardData = new JSONObject();
							rewardData.put("reward type", rewardTypes);
							rewardData.put("reward amount", rewardAmounts);
							openPopup(GameState.createRequest(101, rewardData));
						} catch (Exception e) {
						}
						GameState.setClaimState(slotIndex, (byte)1);
						GameState.saveProgress();
					}
				}
				// The same popup keys are also removed from GameState.sharedParams, not just from
				// this screen's params.
				GameState.sharedParams.remove("pop_result");
				GameState.sharedParams.remove("pop_text_id");
			} else {
				setFlag("finish", true);
				removeParam("pop_result");
				removeParam("pop_text_id");
			}
		} else {
			HitArea hit = this.hud.pressedArea;
			// Row buttons 35..39 map to visible rows 0..4; a press with highlightState 1 on any
			// other area, or no press at all, clears the selection.
			if ((hit != null) && (hit.highlightState == 1)) {
				if ((hit.id >= 35) && (hit.id <= 39)) {
					this.selectedSlot = hit.id - 35;
				} else {
					this.selectedSlot = -1;
				}
			} else {
				this.selectedSlot = -1;
			}
			int keyCode = GameState2.pollEvent();
			// Event codes 18, 5 and 11 are all handled as a tap on the pressed area; code 19 opens
			// screen 5 instead.
			if ((keyCode == 18) || (keyCode == 5) || (keyCode == 11)) {
				int tapId = -1;
				hit = this.hud.pressedArea;
				if (hit != null) {
					tapId = hit.id;
				}
				if (tapId == 44) {
					setMode(0);
				} else if (tapId == 47) {
					setMode(1);
				} else if ((tapId >= 35) && (tapId <= 39)) {
					// Converts the visible row to a slot index; e.g. button 37 with scrollOffset 3
					// is slot 5.
					rewardIndex = (tapId + this.scrollOffset) - 35;
					if (this.mode == 1) {
						int currentClaim = GameState.getClaimStep(rewardIndex);
						// A slot whose claim step has reached its step count is finished, so taps
						// on it do nothing.
						if (currentClaim < GameState.getClaimStepCount(rewardIndex)) {
							if (GameState.isRewardReady(rewardIndex)) {
								// slots 8 and 9 can only be claimed once unlocked
								if (((rewardIndex == 8) || (rewardIndex == 9)) && !GameState.isPremiumUnlocked()) {
									return;
								}
								int[] rewardTypes = getRewardTypes(rewardIndex);
								int[] rewardAmounts = getRewardAmounts(rewardIndex);
								if (rewardTypes != null) {
									int rewardCount = rewardTypes.length;
									// Over the limit, the slot is remembered and popup 95 with
									// text 3214 asks first; the grant then happens in the popup
									// branch at the top of update on a later frame.
									if (isRewardCapped(rewardTypes, rewardAmounts, rewardCount)) {
										try {
											this.pendingRewardSlot = rewardIndex;
											JSONObject okData = new JSONObject();
											okData.put("pop_text_id", 3214);
											openPopup(GameState.createRequest(95, okData));
											return;
										} catch (Exception e) {
											return;
										}
									} else {
										HashSet claimedRewards = new HashSet();
										for (int i = 0; i < rewardCount; i++) {
											int type = rewardTypes[i];
											int amount = rewardAmounts[i];
											GameState.grantReward(type, amount, claimedRewards);
											// Only positive amounts are reported to trackReward.
											if (amount > 0) {
												GameState.trackReward("205681", "", type, amount);
											}
										}
										try {
											JSONObject rewardData = new JSONObject();
											rewardData.put("reward type", rewardTypes);
											rewardData.put("reward amount", rewardAmounts);
											openPopup(GameState.createRequest(101, rewardData));
										} catch (Exception e) {
										}
										// Claim state 1 is stored and progress saved only after
										// every grant has run, even if the popup could not be
										// built.
										GameState.setClaimState(rewardIndex, (byte)1);
										GameState.saveProgress();
									}
								}
							} else {
								// A slot that is not yet ready opens the screen tied to it; slots
								// 0..3 do this only when canClaimFree is false, and otherwise do
								// nothing.
								switch (rewardIndex) {
									case 0:
									case 1:
									case 2:
									case 3:
										if (!canClaimFree(rewardIndex)) {
											GameState.openScreen(109);
											break;
										}
										break;
									case 4:
										AuctionPlayerData.showSetup();
										break;
									case 5:
										GameState.openScreen(53);
										break;
									case 6:
										GameState.openScreen(46);
										break;
									case 7:
										GameState.openScreen(53);
										break;
									case 8:
									case 9:
										// With premium unlocked, store screen 81 opens only for a
										// logged-in player while the store is enabled, with
										// returnTab set to 34; otherwise message 2376 is shown and
										// pendingAction is set to -2.
										if (GameState.isPremiumUnlocked()) {
											if (GameState.isLoggedIn() && !AccountManager.storeDisabled) {
												GameState.openScreen(81);
												GameState.returnTab = 34;
											} else {
												CanvasDraw.pendingAction = -2;
												GameState.showMessage(2376);
											}
										} else {
											GameState.showPremiumOffer();
										}
										break;
								}
							}
						}
					}
				} else if (tapId == 12) {
					// Stops update from copying scrollOffset to GameState.listScrollPos until
					// render or onShow sets followScroll again.
					this.followScroll = false;
					GameState.pushRequest(GameState.createRequest(82, (JSONObject) null), false);
				} else if(tapId == 50) {
					GameState.openScreen(141);
				}
			} else if (keyCode == 19) {
				GameState.openScreen(5);
			}
			// Scroll steps are read before the drag check but applied only when no drag is in
			// progress; during a drag they stay pending, and render adds them to its start index.
			int scrollDelta = this.hud.getScrollSteps(42);
			if (this.hud.isDragging(42)) {
				this.hud.updateDrag();
			} else {
				this.hud.updateButtons();
				int modeButtonId;
				if (this.mode == 0) {
					modeButtonId = 44;
				} else {
					modeButtonId = 47;
				}
				// The button for the current tab is hidden, leaving only the other tab's button
				// visible.
				this.hud.setVisible(modeButtonId, false);
				for (int id = 35; id <= 39; id++) {
					int actualIndex = this.scrollOffset + id - 35;
					if (this.mode == 1) {
						boolean visible;
						// In mode 1, a row button is hidden when its slot is free-claimable or
						// finished, and shown otherwise.
						if (canClaimFree(actualIndex) || (GameState.getClaimStep(actualIndex) >= GameState.getClaimStepCount(actualIndex))) {
							visible = false;
						} else {
							visible = true;
						}
						this.hud.setVisible(id, visible);
					}
				}
				// List length is 10 slots, 8 without bonus rewards, and 7 in any mode other than
				// 1; render applies the same rule.
				int totalItems = 10;
				if (!AccountManager.hasBonusRewards()) {
					totalItems = 8;
				}
				if (this.mode != 1) {
					totalItems = 7;
				}
				if (scrollDelta != 0) {
					this.hud.clearScrollSteps(42);
					this.scrollOffset += scrollDelta;
					// For example, 10 items with 5 rows per page allow offsets 0..5.
					this.scrollOffset = GameState.clamp(this.scrollOffset, 0, totalItems - this.pageCount);
				}
				// Written on every frame in which the list is not being dragged.
				GameState.listScrollMax = totalItems - this.pageCount;
			}
			this.hud.setVisible(53, false);
			if (this.followScroll) {
				GameState.listScrollPos = this.scrollOffset;
			}
		}
    }

    /**
     * In mode 1, draws the visible rows in six passes, each layered over the previous one:
     * alternating backgrounds, slot frames with reward icons, slot icons, titles, amounts with
     * status text, and progress text. Each pass starts one row above the window and skips rows
     * more than one row height outside it, so partly scrolled rows still appear. Scroll arrows are
     * drawn in every mode.
     */
    @Override
    public final void render() {
		// update stops mirroring the scroll position while the screen stack animates.
		this.followScroll = !GameState.screenStack.isAnimating();
		this.hud.clipTo(42);
		int scrollRaw = this.hud.getScrollPixels(42);
		short itemHeight = this.hud.getParam(42, 7);
		// Pixel offset within one row; e.g. 250 pixels with 80-pixel rows leaves 10. Java's %
		// keeps the sign of the dividend, so scrolling the other way gives a negative offset.
		int scrollOffset = scrollRaw % itemHeight;
		int scrollDelta = this.hud.getScrollSteps(42);
		// Adds scroll steps that update has not yet applied.
		int targetOffset = this.scrollOffset + scrollDelta;
		int totalItems = 10;
		if (!AccountManager.hasBonusRewards()) {
			totalItems = 8;
		}
		if (this.mode != 1) {
			totalItems = 7;
		}
		// no partial row offset past either end of the list
		if (((targetOffset <= 0) && (scrollOffset > 0)) || ((targetOffset >= (totalItems - this.pageCount)) && (scrollOffset < 0))) {
			scrollOffset = 0;
		}
		// Clamped to the same bounds update uses for scrollOffset.
		int startIndex = GameState.clamp(targetOffset, 0, totalItems - this.pageCount);
		if (this.mode == 1) {
			int slotY;
			int firstSlot;
			// Starting one row early draws the partly visible row above the window.
			if (startIndex > 1) {
				firstSlot = startIndex - 1;
			} else {
				firstSlot = 0;
			}
			for (int i = firstSlot; i < totalItems; i++) {
				slotY = ((i - startIndex) * itemHeight) + scrollOffset;
				// Odd-numbered slots get the alternating background element 20.
				if ((slotY >= (-itemHeight)) && (slotY <= ((this.pageCount + 1) * itemHeight)) && ((i % 2) != 0)) {
					this.hud.drawElement(20, 0, slotY);
				}
			}
			for (int i = startIndex > 1 ? startIndex - 1 : 0; i < totalItems; i++) {
				slotY = ((i - startIndex) * itemHeight) + scrollOffset;
				// Completed slots get no frame. Slots 0..3 with flag 1 use element 40; all other
				// slots use element 33, with a style chosen by readiness, the premium lock on
				// slots 8 and 9, and highlighting.
				if ((slotY >= (-itemHeight)) && (slotY <= ((this.pageCount + 1) * itemHeight)) && (!GameState.isSlotCompleted(i))) {
					if ((i <= 3) && AuctionPlayerData.hasFlag(1)) {
						this.hud.drawElement(40, 0, slotY);
					} else {
						int slotStyle;
						// Ready slots use style 329/330 unless they are slot 8 or 9 without
						// premium. Those, like unready 8 and 9, use locked style 314/315; other
						// unready slots use 331/332.
						if (GameState.isRewardReady(i)) {
							if (((i != 8) && (i != 9)) || GameState.isPremiumUnlocked()) {
								slotStyle = isHighlighted(i) ? 330 : 329;
								this.hud.setParam(33, 7, slotStyle);
							} else {
								slotStyle = isHighlighted(i) ? 315 : 314;
								this.hud.setParam(33, 7, slotStyle);
							}
						} else if (((i == 8) || (i == 9)) && (!GameState.isPremiumUnlocked())) {
							int subStyle = isHighlighted(i) ? 315 : 314;
							this.hud.setParam(33, 7, subStyle);
						} else {
							slotStyle = isHighlighted(i) ? 332 : 331;
							this.hud.setParam(33, 7, slotStyle);
						}
						this.hud.drawElement(33, 0, slotY);
					}
				}
			}
			for (int i = startIndex > 1 ? startIndex - 1 : 0; i < totalItems; i++) {
				slotY = ((i - startIndex) * itemHeight) + scrollOffset;
				if ((slotY >= (-itemHeight)) && (slotY <= ((this.pageCount + 1) * itemHeight))) {
					int[] rewardTypes = getRewardTypes(i);
					int[] rewardAmounts = getRewardAmounts(i);
					if (rewardTypes != null) {
						// A second reward with amount 0 is drawn as a single icon; because ||
						// short-circuits, rewardAmounts[1] is read only when there are two types.
						if ((rewardTypes.length == 1) || (rewardAmounts[1] == 0)) {
							this.hud.setParam(24, 5, GameState.getRewardIconSprite(rewardTypes[0]));
							this.hud.setParam(24, 6, GameState.getRewardIconFrame(rewardTypes[0]));
							this.hud.drawElement(24, 0, slotY);
						} else if (rewardTypes.length == 2) {
							this.hud.setParam(26, 5, GameState.getRewardIconSprite(rewardTypes[0]));
							this.hud.setParam(26, 6, GameState.getRewardIconFrame(rewardTypes[0]));
							this.hud.drawElement(26, 0, slotY);
							this.hud.setParam(27, 5, GameState.getRewardIconSprite(rewardTypes[1]));
							this.hud.setParam(27, 6, GameState.getRewardIconFrame(rewardTypes[1]));
							this.hud.drawElement(27, 0, slotY);
						}
					}
					if (!GameState.isSlotCompleted(i)) {
						if ((i <= 3) && AuctionPlayerData.hasFlag(1)) {
							this.hud.drawElement(41, 0, slotY);
						}
					}
				}
			}
			for (int i = startIndex > 1 ? startIndex - 1 : 0; i < totalItems; i++) {
				slotY = ((i - startIndex) * itemHeight) + scrollOffset;
				if ((slotY >= (-itemHeight)) && (slotY <= ((this.pageCount + 1) * itemHeight))) {
					if (i == 5) {
						// Element 21's param 5 is 9 for slot 5 and 3 for every other slot.
						this.hud.setParam(21, 5, 9);
					} else {
						this.hud.setParam(21, 5, 3);
					}
					int iconFrame;
					if (i <= 3) {
						// Slots 0..3 add an icon variant whose id is reordered: slots 0, 1, 2, 3
						// map to 0, 3, 1, 2.
						int reserveId = -1;
						switch (i) {
							case 0:
								reserveId = 0;
								break;
							case 1:
								reserveId = 3;
								break;
							case 2:
								reserveId = 1;
								break;
							case 3:
								reserveId = 2;
								break;
						}
						iconFrame = this.iconOffsets[i] + (reserveId != -1 ? AuctionPlayerData.getIconVariant(reserveId) : 0);
					} else {
						iconFrame = this.iconOffsets[i];
					}
					this.hud.setParam(21, 6, iconFrame);
					this.hud.drawElement(21, 0, slotY);
				}
			}
			for (int i = startIndex > 1 ? startIndex - 1 : 0; i < totalItems; i++) {
				slotY = ((i - startIndex) * itemHeight) + scrollOffset;
				if ((slotY >= (-itemHeight)) && (slotY <= ((this.pageCount + 1) * itemHeight))) {
					this.hud.drawText(GameState.getText(labelIds[i]), 22, 0, slotY);
				}
			}
			for (int i = startIndex > 1 ? startIndex - 1 : 0; i < totalItems; i++) {
				// Status texts 2533 and 2534 are shifted by -6, or by -1 for language 17; the
				// other labels stay at 0.
				int labelOffset = GameState.languageId == 17 ? -1 : -6;
				int statusX = 0;
				slotY = ((i - startIndex) * itemHeight) + scrollOffset;
				if ((slotY >= (-itemHeight)) && (slotY <= ((this.pageCount + 1) * itemHeight))) {
					int[] rewardTypes = getRewardTypes(i);
					int[] rewardAmounts = getRewardAmounts(i);
					if (rewardTypes != null) {
						if ((rewardTypes.length == 1) || (rewardAmounts[1] == 0)) {
							this.hud.setParam(24, 5, GameState.getRewardIconSprite(rewardTypes[0]));
							this.hud.setParam(24, 6, GameState.getRewardIconFrame(rewardTypes[0]));
							// The icon params are set again before the amount text is drawn; the
							// icons themselves were drawn in an earlier pass.
							this.hud.drawText(GameState.formatAmount(rewardAmounts[0]), 25, 0, slotY);
						} else if (rewardTypes.length == 2) {
							this.hud.setParam(26, 5, GameState.getRewardIconSprite(rewardTypes[0]));
							this.hud.setParam(26, 6, GameState.getRewardIconFrame(rewardTypes[0]));
							this.hud.drawText(GameState.formatAmount(rewardAmounts[0]), 28, 0, slotY);
							this.hud.setParam(27, 5, GameState.getRewardIconSprite(rewardTypes[1]));
							this.hud.setParam(27, 6, GameState.getRewardIconFrame(rewardTypes[1]));
							this.hud.drawText(GameState.formatAmount(rewardAmounts[1]), 29, 0, slotY);
						}
					}
					String statusLabel = null;
					// Completed slots show text 2535 with alignment 1. Slots 0..3 under flag 1 get
					// no status. Other slots show 2533 when claimable, 2091 for locked slots 8 and
					// 9, and 2534 when not ready.
					if (GameState.isSlotCompleted(i)) {
						statusLabel = GameState.getText(2535);
					} else if (i > 3 || !AuctionPlayerData.hasFlag(1)) {
						if (GameState.isRewardReady(i)) {
							if (((i != 8) && (i != 9)) || GameState.isPremiumUnlocked()) {
								statusLabel = GameState.getText(2533);
								statusX = labelOffset;
							} else {
								statusLabel = GameState.getText(2091);
							}
						} else if (((i == 8) || (i == 9)) && !GameState.isPremiumUnlocked()) {
							statusLabel = GameState.getText(2091);
						} else {
							statusLabel = GameState.getText(2534);
							statusX = labelOffset;
						}
					}
					if (statusLabel != null) {
						if (GameState.isSlotCompleted(i)) {
							this.hud.drawTextAligned(statusLabel, 34, statusX, slotY, 1);
						} else {
							this.hud.drawText(statusLabel, 34, statusX, slotY);
						}
					}
				}
			}
			for (int i = startIndex > 1 ? startIndex - 1 : 0; i < totalItems; i++) {
				slotY = ((i - startIndex) * itemHeight) + scrollOffset;
				if ((slotY >= (-itemHeight)) && (slotY <= ((this.pageCount + 1) * itemHeight))) {
					int[] rewardTypes = getRewardTypes(i);
					getRewardAmounts(i);
					// The progress value is both formatted into the slot's nameTextIds line and
					// shown against its goal.
					int rewardIdA = GameState.getProgress(i);
					if (rewardTypes != null) {
						String dateLabel = GameState.formatText(GameState.getText(this.nameTextIds[i]), GameState.formatNumber(rewardIdA));
						short boardWidth = this.hud.getParam(23, 2);
						short timeWidth = this.hud.getParam(23, 7);
						int boundLimit;
						// For language 17, the progress x position is found by subtracting the
						// name text width and spacing from element 23's param 2; otherwise they
						// are added. Both cases then subtract element 32's param 2.
						if (GameState.languageId == 17) {
							boundLimit = ((boardWidth - CanvasDraw.getTextWidth(timeWidth, dateLabel)) - (int) (Constants.iconSpacing * Constants.uiScale)) - (int) ((Constants.iconSpacing << 1) * Constants.uiScale)
									- this.hud.getParam(32, 2);
						} else {
							boundLimit = (boardWidth + CanvasDraw.getTextWidth(timeWidth, dateLabel)) + (int) (Constants.textSpacing * Constants.uiScale) - this.hud.getParam(32, 2);
						}
						this.hud.drawText(dateLabel, 23, 0, slotY);
						// For slot 7 under language 17, a space is appended after the goal number.
						if ((i == 7) && (GameState.languageId == 17)) {
							this.hud.drawTextAligned(GameState.formatProgress(new StringBuffer().append(GameState.formatNumber(GameState.getProgress(i)))
									.toString(), new StringBuffer().append(GameState.formatNumber(GameState.getProgressGoal(i))).append(" ").toString()), 32, boundLimit, slotY,
									3);
						} else {
							this.hud.drawTextAligned(GameState.formatProgress(GameState.formatNumber(GameState.getProgress(i)), GameState.formatNumber(GameState.getProgressGoal(i))), 32, boundLimit, slotY, 3);
						}
					}
				}
			}
		}
		// The clip is reset to the full screen before the scroll arrows are drawn.
		ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
		// Element 58 is drawn when rows exist above the window, and 57 when rows exist below it.
		if (startIndex > 0) {
			this.hud.drawElement(58, 0, 0);
		}
		if (startIndex < (totalItems - this.pageCount)) {
			this.hud.drawElement(57, 0, 0);
		}
    }

    /**
     * On hide, savedScroll is written back and pageCount recomputed.
     */
    @Override
    public final void onHide() {
		updatePages(false);
    }
}
