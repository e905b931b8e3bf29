package com.solsatra.android.GAND.GloftR19F.S800x480;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppConfig implements Callback, DrawListener, Handler, Receiver, Clickable, Notifier, Displayable, Closeable { 
    static boolean inTransition;
    /**
     * Slot values used when the team's formation type is not 1.
     */
    public static int[] itemIdsNormal;
    /**
     * Slot values used when the team's formation type is 1.
     */
    public static int[] itemIdsAlt;
    private static int[] pairValues = new int[2];
    private static boolean flagB = false;
    private static int lastSlot = -1;
    private static int firstHitIdx = 0;
    private static boolean autoArrange = true;
    static byte[] activeBuffer;
    static byte[] bufferA;
    static byte[] bufferB;
    public static boolean flagAfterClose;
private static Hashtable filterWords;
private static Hashtable altTextTable;
private static int pendingA;
private static int counterA;
private static int pendingB;
private static int counterC;
private static int counterD;
    public static GameState menuHandler;


    /**
     * Advances the highlight state of an element and applies the pending selection.
     */
    private static void updateFlow(int x, int y, int z) {
        CanvasDraw.getFrameValue(x, z, 5);
        // Accumulates elapsed frame time on every call, whatever the state.
        counterC += GameState.frameDelta;
        // State 0 resets stats, and states 1 and 2 move to 3. State 3 applies the pending entry
        // for menu 131 or 132 and returns to 0.
        switch(counterA) {
        case 0:
            resetStats();
            CanvasDraw.setActive(x, y, true);
            break;

        case 1:
            counterA = 3;
            CanvasDraw.setActive(x, y, false);
            break;

        case 2:
            counterA = 3;
            CanvasDraw.setActive(x, y, false);
            break;

        case 3:
            if(GameState.currentMenu == 131)
                GameState.selectMenuEntry(pendingA = counterD);
            else
            if(GameState.currentMenu == 132)
                countEntries(pendingB = counterD);
            CanvasDraw.setActive(x, y, false);
            counterA = 0;
            break;
        }
    }


    /**
     * Draws one row of the rank table.
     */
    private static void drawRankEntry(int i, int j, int k) {
        try {
            int ai[] = GameState.rankTable[i];
            int l = ai[1];
            int i1 = ai[2];
            String s = GameState.formatNumber(l);
            String s1 = GameState.formatNumber(i1);
            String s2 = (new StringBuffer()).append(GameState.getText(172)).append(" ").append(s).append(" - ").append(s1).toString();
            // Equal bounds show a single rank instead of a range.
            if(l == i1)
                s2 = (new StringBuffer()).append(GameState.getText(172)).append(" ").append(s).toString();

            applyTitleStyle(i);
            // Odd rows get an extra background frame, so rows alternate.
            if(i % 2 != 0)
                CanvasDraw.drawFrame(98 , 19, j, k);
            CanvasDraw.drawFrame(98 , 20, j, k);
            CanvasDraw.drawFrame(98 , 22, j, k);
            CanvasDraw.drawText(s2, 98, 21, j, k);
            int ai1[][] = GameState.layoutTable;
            String s4 = GameState.formatReward(GameState.scaleReward(ai[0]));
            CanvasDraw.drawText(s4, 98, 23, j, k);
        }
        catch(Exception exception) { }
    }

    /**
     * Draws one row of rank rewards, with up to four gifts.
     */
    private static void drawRankRewards(int i, int j, int k) {
        try {
            int l = 0;
            JSONObject jsonobject = GameState.rankRewards.getJSONObject(i);
            String s = jsonobject.getString("rank_interval");
            // rank_interval has one leading and one trailing character around "low,high". For
            // example, "[11,50]" gives 11 and 50.
            String s1 = s.substring(1, s.length());
            String s2 = s1.substring(0, s1.length() - 1);
            // Without a comma, substring throws and the row is left as drawn so far.
            int i1 = s2.indexOf(",");
            String s3 = s2.substring(0, i1);
            String s4 = s2.substring(i1 + 1, s2.length());
            String s5 = GameState.formatNumber(Integer.parseInt(s3));
            String s6 = GameState.formatNumber(Integer.parseInt(s4));
            String s7 = (new StringBuffer()).append(GameState.getText(172)).append(" ").append(s5).append(" - ").append(s6).toString();
            if(s5.equals(s6))
                s7 = (new StringBuffer()).append(GameState.getText(172)).append(" ").append(s5).toString();

            JSONArray jsonarray = jsonobject.getJSONArray("gifts");
            if(i % 2 != 0)
                CanvasDraw.drawFrame(98 , 19, j, k);
            applyTitleStyle(i);
            CanvasDraw.drawFrame(98 , 20, j, k);
            CanvasDraw.drawText(s7, 98, 21, j, k);
            JSONArray jsonarray1 = GameState.sortGifts(jsonarray);
            // At most four gifts are drawn, in the order returned by sortGifts. Frames 24 to 27
            // and text items 27 to 29 and 30 to 33 are indexed by gift.
            for(; l < jsonarray1.length() && l < 4; l++) {
                int k1 = jsonarray1.getJSONObject(l).optInt("type");
                int l1 = jsonarray1.getJSONObject(l).optInt("value");
                CanvasDraw.setFrameValue(98 , 24 + l, 5, GameState.getGiftIcon(k1));
                CanvasDraw.setFrameValue(98 , 24 + l, 6, GameState.getGiftPalette(k1));
                CanvasDraw.drawFrame(98 , 24 + l, j, k);
                String s8 = GameState.getGiftName(k1);
                CanvasDraw.drawText(s8, 98, 27 + l, j, k);
                String s9 = GameState.formatReward(GameState.scaleReward(l1));
                CanvasDraw.drawText(s9, 98, 30 + l, j, k);
            }

        }
        catch(Exception exception) { }
    }
    /**
     * Arranges the team so that its total rating stays within the cap, then applies the new lineup.
     * @param flag if true no message is shown
     */
    private static void autoArrangeTeam(boolean flag) {
        // Screen states 13, 15 and 11 leave the lineup untouched.
        if(GameState.screenState == 13 || GameState.screenState == 15 || GameState.screenState == 11) {
            return;
        }
        int i;
        if(GameState.useSecondTeam) {
            i = 1;
        } else {
            i = 0;
        }
        int ai[] = assignSlots(i, null);
        int j = MathUtil.getRatingCap(MathUtil.getDivision());
        // The second call receives the first result. totalScore and the keeper check below then
        // run on this lineup.
        int ai1[] = assignSlots(i, ai);
        int ai2[];
        if(TeamData.teams[i].formationType == 1) {
            ai2 = itemIdsAlt;
        } else {
            ai2 = itemIdsNormal;
        }
        // Reduction only runs in match type 4 while the current total exceeds the division cap.
        if(autoArrange && GameState.matchType == 4 && totalScore(i, ai1, ai2) > j) {
            int ai3[];
            if(TeamData.teams[i].formationType == 1) {
                ai3 = itemIdsAlt;
            } else {
                ai3 = itemIdsNormal;
            }
            int k = GameState.squadSize[i];
            int ai4[] = GameState.newFilledArray(k, -1);
            boolean aflag[] = new boolean[k];
            int l = MathUtil.getRatingCap(MathUtil.getDivision());
            // removed (slot value, player) pairs; the list ends at the first -1
            int ai6[][] = GameState.newFilledMatrix(2, ai3.length * k, -1);
            int i5 = 0;
            for(int j5 = 0; j5 < ai3.length; j5++) {
                ai4[j5] = ai1[j5];
            }

            int k4 = 0;
            int i4 = 0;
            for(int k5 = 0; k5 < ai3.length; k5++) {
                // i4 ends as the last slot whose rating exceeds an even share of the cap, so the
                // removal passes never start beyond it. For example, a cap of 880 over 11 slots
                // gives a share of 80.
                if(MathUtil.getPlayerRating(i, ai1[k5], ai3[k5]) > l / ai3.length) {
                    i4 = k5;
                }
            }

            boolean retry = true;
            // Each pass removes one above-share player not removed before, refills the empty
            // slots, then upgrades slots. It repeats while a slot stays empty or the total is
            // still over the cap.
            while(k4 <= i4 && retry) {
                // A pass starting from slot 0 rebuilds the in-use flags from scratch.
                if(k4 == 0) {
                    for(int l5 = 0; l5 < k; l5++) {
                        aflag[l5] = false;
                    }
                }
                // take out the first player above the average rating not removed before
                boolean flag3 = false;
                for(int i6 = k4; i6 < ai3.length; i6++) {
                    if(MathUtil.getPlayerRating(i, ai4[i6], ai3[i6]) > l / ai3.length && !flag3) {
                        // A (slot value, player) pair already in ai6 is never removed twice. That
                        // player is kept and marked in use instead.
                        if(i5 > 0) {
                            boolean flag4 = true;
                            for(int j6 = 0; j6 < i5; j6++) {
                                if(ai3[i6] == ai6[0][j6] && ai4[i6] == ai6[1][j6]) {
                                    flag4 = false;
                                    break;
                                }
                            }

                            if(flag4) {
                                ai6[0][i5] = ai3[i6];
                                ai6[1][i5] = ai4[i6];
                                aflag[ai4[i6]] = false;
                                ai4[i6] = -1;
                                i5++;
                                flag3 = true;
                                // The next pass resumes the search from the slot just emptied.
                                k4 = i6;
                            } else {
                                aflag[ai4[i6]] = true;
                            }
                        } else {
                            ai6[0][i5] = ai3[i6];
                            ai6[1][i5] = ai4[i6];
                            aflag[ai4[i6]] = false;
                            ai4[i6] = -1;
                            i5++;
                            flag3 = true;
                            k4 = i6;
                        }
                    } else {
                        aflag[ai4[i6]] = true;
                    }
                    if(k4 == i4) {
                        k4++;
                    }
                }

                // fill empty slots, lowering the required score from 80 down to 0
                int j6 = 80;
                while(j6 >= 0) {
                    for(int k6 = 0; k6 < ai3.length; k6++) {
                        if(ai4[k6] != -1) {
                            continue;
                        }
                        int i7 = ai3[k6];
                        int j7 = -1;
                        int k7 = -1;
                        int l7 = GameState.squadSize[i];
                        for(int i8 = 0; i8 < l7; i8++) {
                            boolean flag5 = aflag[i8];
                            boolean flag6 = TeamData.teams[i].suspended[i8];
                            boolean flag7 = TeamData.teams[i].injured[i8];
                            // Player records take 105 entries each and 30 players fit in a team's
                            // 3150. For example, team 1, player 2, field 96 is index 3150 + 210 +
                            // 96 = 3456.
                            boolean flag8 = MathUtil.isUnavailable(GameState.playerStats[i * 3150 + i8 * 105 + 96]);
                            if(flag5 || flag6 || flag7 || flag8) {
                                continue;
                            }
                            boolean flag9 = false;
                            // Skipping removed pairs keeps a removed player out of the slot value
                            // it was taken from, though other slots may still use it.
                            for(int j8 = 0; ai6[0][j8] != -1; j8++) {
                                if(i7 == ai6[0][j8] && i8 == ai6[1][j8]) {
                                    flag9 = true;
                                    break;
                                }
                            }

                            if(flag9) {
                                continue;
                            }
                            int k8 = GameState.getPositionMask(i, i8);
                            // Slot value v needs bit 14 - v of the player's mask, so slot value 0
                            // checks bit 14.
                            if(j6 != 0 && (k8 & 1 << 14 - i7) == 0) {
                                continue;
                            }
                            if(ai1 != null) {
                                int l8 = GameState.getKeeperFlag(i, i8);
                                // Slot value 0 only accepts players whose keeper flag is set, and
                                // every other slot value only accepts players whose flag is clear.
                                if(i7 == 0 && l8 != 0 || i7 != 0 && l8 == 0) {
                                    continue;
                                }
                            }
                            int i9 = scaleByRating(i, i8, i7);
                            // Picks the highest scaled score at or above the current threshold.
                            // Ties keep the earlier player.
                            if(i9 >= j6 && j7 < i9) {
                                j7 = i9;
                                k7 = i8;
                            }
                        }

                        ai4[k6] = k7;
                        if(ai4[k6] != -1) {
                            aflag[ai4[k6]] = true;
                        }
                    }

                    int l6;
                    for(l6 = 0; l6 < k && aflag[l6]; l6++) {
                    }
                    // Stops lowering the threshold once every squad member is in use.
                    if(l6 == k) {
                        break;
                    }
                    if(j6 > 60) {
                        j6 -= 10;
                        continue;
                    }
                    if(j6 <= 0) {
                        break;
                    }
                    j6 = 0;
                }

                int i7 = 0;
                for(int j9 = 0; j9 < k; j9++) {
                    if(aflag[j9]) {
                        i7++;
                    }
                }

                // Unused players are written after the count of used ones, so they fill the bench
                // part of the lineup.
                for(int k9 = 0; k9 < k; k9++) {
                    if(!aflag[k9]) {
                        ai4[i7++] = k9;
                        aflag[k9] = true;
                    }
                }

                for(int l9 = 0; l9 < k; l9++) {
                    aflag[l9] = false;
                }

                // In-use flags are rebuilt from the first 11 entries only, the starting slots.
                for(int i10 = 0; i10 < 11; i10++) {
                    aflag[ai4[i10]] = true;
                }

                // replace each slot with a better free player where one fits
                for(int j10 = 0; j10 < ai3.length; j10++) {
                    int k10 = ai4[j10];
                    int l10 = ai3[j10];
                    int i11 = scaleByRating(i, k10, ai3[j10]);
                    int k11 = -1;
                    int l11 = GameState.squadSize[i];
                    for(int i12 = 0; i12 < l11; i12++) {
                        boolean flag12 = aflag[i12];
                        boolean flag13 = TeamData.teams[i].suspended[i12];
                        boolean flag14 = TeamData.teams[i].injured[i12];
                        boolean flag15 = MathUtil.isUnavailable(GameState.playerStats[i * 3150 + i12 * 105 + 96]);
                        if(flag12 || flag13 || flag14 || flag15) {
                            continue;
                        }
                        boolean flag16 = false;
                        for(int j12 = 0; ai6[0][j12] != -1; j12++) {
                            if(l10 == ai6[0][j12] && i12 == ai6[1][j12]) {
                                flag16 = true;
                                break;
                            }
                        }

                        if(flag16) {
                            continue;
                        }
                        if((GameState.getPositionMask(i, i12) & 1 << 14 - l10) == 0) {
                            continue;
                        }
                        int l12 = scaleByRating(i, i12, l10);
                        if(i11 < l12) {
                            i11 = l12;
                            k11 = i12;
                        }
                    }

                    // Only a strictly higher scaled score replaces the current player. The
                    // replaced player becomes free again.
                    if(k11 != -1 && k11 != k10) {
                        aflag[k10] = false;
                        ai4[j10] = k11;
                    } else {
                        k11 = k10;
                    }
                    if(ai4[j10] != -1) {
                        aflag[k11] = true;
                    }
                }

                boolean complete = true;
                for(int i12 = 0; i12 < ai3.length; i12++) {
                    if(ai4[i12] == -1) {
                        retry = true;
                        complete = false;
                        break;
                    }
                }

                if(complete) {
                    // A full lineup still retries while its total exceeds the cap.
                    retry = totalScore(i, ai4, ai3) > l;
                }
                // After passing the last above-share slot while still over the cap, the search
                // restarts from slot 0.
                if(k4 > i4 && totalScore(i, ai4, ai3) > l) {
                    k4 = 0;
                }
            }

            int l13 = 0;
            for(int i14 = 0; i14 < k; i14++) {
                if(aflag[i14]) {
                    l13++;
                }
            }

            for(int j14 = 0; j14 < k; j14++) {
                if(!aflag[j14]) {
                    ai4[l13++] = j14;
                    aflag[j14] = true;
                }
            }

            // spend the rating left under the cap by bringing back removed players
            int k14 = l - totalScore(i, ai4, ai3);
            if(k14 > 0) {
                for(int l14 = 0; ai6[0][l14] != -1; l14++) {
                    // Recomputed on every entry, because each swap below uses up part of the room.
                    k14 = l - totalScore(i, ai4, ai3);
                    int i15 = 0;
                    for(int j15 = 0; j15 < ai3.length; j15++) {
                        if(ai4[j15] != ai6[1][l14]) {
                            continue;
                        }
                        i15 = 1;
                        break;
                    }

                    // Removed players already back in a starting slot are skipped.
                    if(i15 != 0) {
                        continue;
                    }
                    int k15 = -1;
                    int l15 = 0;
                    for(int i16 = 0; i16 < ai3.length; i16++) {
                        if(ai3[i16] == ai6[0][l14]) {
                            int k16 = MathUtil.getPlayerRating(i, ai4[i16], ai3[i16]);
                            int i17 = MathUtil.getPlayerRating(i, ai6[1][l14], ai6[0][l14]);
                            // Chooses the slot of the same value where bringing the player back
                            // gains the most rating without exceeding the room left.
                            if(k16 < i17 && i17 - k16 <= k14 && i17 - k16 > l15) {
                                l15 = i17 - k16;
                                k15 = i16;
                            }
                        }
                    }

                    if(k15 != -1) {
                        int l16 = -1;
                        for(int j17 = 0; j17 < ai4.length; j17++) {
                            if(ai4[j17] != ai6[1][l14]) {
                                continue;
                            }
                            l16 = j17;
                            break;
                        }

                        // The removed player and the slot's current player trade places. Then the
                        // player now on the bench is marked free and the returned one in use.
                        ai4[l16] = ai4[k15];
                        ai4[k15] = ai6[1][l14];
                        aflag[ai4[l16]] = false;
                        aflag[ai4[k15]] = true;
                    }
                }

            }
            int i15 = 0;
            for(int j15 = 0; j15 < k; j15++) {
                if(aflag[j15]) {
                    i15++;
                }
            }

            for(int k15 = 0; k15 < k; k15++) {
                if(!aflag[k15]) {
                    ai4[i15++] = k15;
                    aflag[k15] = true;
                }
            }

            ai1 = ai4;
        }
        boolean flag2 = false;
        for(int j1 = 0; j1 < ai1.length; j1++) {
            int j4 = ai1[j1];
            byte k1 = GameState.lineups[i][j1];
            if(k1 == j4) {
                continue;
            }
            // Only changes in the first 11 entries count as a lineup change for the message below.
            if(j1 < 11) {
                flag2 = true;
            }
            GameState.swapPlayers(i, j4, k1);
        }

        // With flag set nothing is shown. If a starter changed, menu 11 opens. Otherwise the
        // dialog reports that nothing changed.
        if(flag2 || flag) {
            if(!flag) {
                GameState.openMenu(11);
            }
            return;
        } else {
            GameState.showDialog(70, 204, 205, true, true, null, GameState.getText(3153), Constants.dialogStyle, 0);
            GameState.openMenu(34);
            return;
        }
    }

    /**
     * Draws a clipped bar frame and the repeated frames after it.
     * @return the clipped width
     */
    public static int scrollBy(int i, int j, int k, int l, int i1, int j1, boolean flag, boolean flag1) {
        int k1 = CanvasDraw.getFrameWidth(i, j);
        int l1 = 0;
        if(flag1) {
            l1 = CanvasDraw.getFrameOffset(i, j);
        }
        int j2 = CanvasDraw.getFrameValue(i, l, 2);
        int k2 = CanvasDraw.getFrameValue(i, l, 3);
        if(flag) {
            // The offset is clamped to between 0 and (i1 + 1) frame widths. For example, a width
            // of 20 with j1 = 3 and i1 = 4 gives 60, capped at 100.
            l1 = l1 + j1 * k1 + 0;
            if(l1 < 0) {
                l1 = 0;
            }
        } else {
            l1 = l1 + j1 * k1;
            if(l1 < 0) {
                l1 = 0;
            }
        }
        if(l1 > (i1 + 1) * k1) {
            l1 = (i1 + 1) * k1;
        }
        // The clip is 5 pixels wider than the offset. The full-screen clip is restored right after
        // drawing.
        ClipHelper.setClip(j2, k2, l1 + 5, ScreenInfo.clipHeight);
        CanvasDraw.drawFrame(i, l, 0, 0);
        ClipHelper.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        // With flag, i1 repeated frames are drawn. Without it, i1 - 1 are drawn.
        if(flag) {
            for(int l2 = 1; l2 <= i1; l2++) {
                CanvasDraw.drawFrame(i, k, -(l2 * k1), 0);
            }

        } else {
            for(int i2 = 1; i2 < i1; i2++) {
                CanvasDraw.drawFrame(i, k, -(i2 * k1), 0);
            }

        }
        return l1;
    }

    /**
     * Sums the ratings over all slot values. ai must hold at least as many entries as ai1.
     */
    private static int totalScore(int i, int ai[], int ai1[]) {
        int j = 0;
        for(int k = 0; k < ai1.length; k++) {
            j += MathUtil.getPlayerRating(i, ai[k], ai1[k]);
        }

        return j;
    }

    private static void drawTitledItem(int i, int j, int k, int l, int i1, int j1, int k1, 
            int l1, String s) {
        CanvasDraw.drawFrameOffset(i, i1, layoutSlotCell(i, j, k, l, k1, l1, true), 0);
        CanvasDraw.setText(s, i, j1);
    }

    /**
     * Applies the values of the two sliders and saves the settings when one changed.
     */
    private static void applyPendingChanges(int i, int j, int k, int l, int i1, int j1, int k1, boolean flag) {
        byte byte0 = (byte)AppConfig.computeSlotCost(i, 30, 27, 0, 10, GameState.musicVolume, false);
        byte byte1 = (byte)computeSlotCost(i, 44, 41, 0, 10, GameState.soundVolume, false);
        boolean flag2 = false;
        boolean flag3 = false;
        if(byte0 != GameState.musicVolume) {
            inTransition = true;
            GameLoop.setAudioEnabled(false);
            GameState.musicState = 2;
            boolean flag4 = GameState.musicEnabled;
            GameState.musicVolume = byte0;
            flag2 = true;
            int l2 = GameState.previousMenu;
            boolean flag1 = GameState.isMenuOpen(2);
            int i3 = 0;
            // Closes only the first open menu among 0 to 4 other than menu 2.
            do {
                if(i3 > 4) {
                    break;
                }
                if(GameState.isMenuOpen(i3) && i3 != 2) {
                    GameState.closeMenu(i3);
                    break;
                }
                i3++;
            } while(true);
            // Menu 2 is reset if it was open and opened otherwise, so it shows after the volume
            // change.
            if(flag1) {
                GameState.setState(2, GameState.getMenuState(2));
            } else {
                GameState.openMenu(2);
            }
        }
        boolean flag5 = false;
        boolean flag6 = false;
        // Touch id 43 gives state 1 on the first frame and state 3 while held.
        if(GameState.activeHitArea != null && GameState.activeHitArea.touchState == 1 && GameState.activeHitArea.touchId == 43)
            flag5 = true;
        if(GameState.activeHitArea != null && GameState.activeHitArea.touchState == 3 && GameState.activeHitArea.touchId == 43)
            flag6 = true;
        if(GameState.activeHitArea != null && GameState.activeHitArea.touchState == 3) {
            HitArea hitarea = GameState.activeHitArea;
        }
        // A new press starts the counter above holdFrames, so the first held frame fires at once.
        if(flag5)
            firstHitIdx = Constants.holdFrames + 1;
        else
        if(flag6)
            firstHitIdx++;
        // Afterwards the action repeats every holdFrames + 1 held frames. For example, with
        // holdFrames 5 it fires on the first frame and then every sixth.
        if(flag6 && firstHitIdx > Constants.holdFrames) {
            CanvasDraw.pendingAction = 12;
            firstHitIdx = 0;
        }
        if(byte1 != GameState.soundVolume) {
            flag3 = true;
            GameState.soundVolume = byte1;
        }
        // Settings are saved once, even when both values changed.
        if(flag3 || flag2)
            GameState.saveSettings(true);
    }

    private static void setToggleVisuals(int i, int j, int k, int l, int i1, int j1, boolean flag) {
        // flag sets field 8 of k to 0 and of j to 1, and the reverse when flag is false.
        CanvasDraw.setFrameValue(i, k, 8, flag ? 0 : 1);
        CanvasDraw.setFrameValue(i, j, 8, flag ? 1 : 0);
        CanvasDraw.setFrameValue(i, l, 6, flag ? 72 : 71);
        CanvasDraw.setFrameValue(i, l, 8, flag ? 72 : 71);
        CanvasDraw.setFrameValue(i, l, 10, !flag ? 71 : 72);
    }

    private static void drawInfoPanel(int i, int j, int k, String s) {
        // Match type 4 or screen state 27 selects the alternate element ids.
        boolean flag = GameState.matchType == 4 || GameState.screenState == 27;
        int i1 = !flag ? 97 : 81;
        int j1 = !flag ? 99 : 83;
        int k1 = !flag ? 96 : 80;
        CanvasDraw.drawFrame(79, 79, 0, 0);
        byte abyte0[] = getSlotBytes(k, j);
        CanvasDraw.setText(s, i, i1);
        // Masking with 0xff shows the byte as 0 to 255.
        String s1 = "" + (GameState.unmaskByte(abyte0[41]) & 0xff);
        CanvasDraw.setText(s1, i, 98);
        MathUtil.drawRatingBar(i, j1, MathUtil.getRating(abyte0));
        drawIcon(MathUtil.getIconId(abyte0), i, k1, 50);
    }

    /**
     * Sets the active state of the two paired elements.
     * @param i animation index
     * @param view if non-null, the states are applied on this object instead
     */
    public static void drawSlots(int i, MenuView view) {
        // With flagB only the element equal to lastSlot is active. Otherwise both are active and
        // view is not used.
        if(flagB){
            for(int j = 0; j < 2; j++){
                if(pairValues[j] == lastSlot) {
                    if(view == null)
                        CanvasDraw.setActive(i, pairValues[j], true);
                    else
                        view.setActive(pairValues[j], true);
                } else{
                    if(view == null)
                        CanvasDraw.setActive(i, pairValues[j], false);
                    else
                        view.setActive(pairValues[j], false);
                }
            }
            
        } else {
            for(int j = 0; j < 2; j++){
                CanvasDraw.setActive(i, pairValues[j], true);
            }
        }
    }

    public static void loadConfig(byte []data, int num, int []list){
        // data must be at least as long as the lineup, and list must hold at least 4 tactics.
        for(int i = 0; i < GameState.lineups[0].length; i++){
            GameState.lineups[0][i] = data[i];
        }
        GameState.formationIds[0] = num;
        // The formation is set before the lookup, which always fills itemIdsNormal from formation
        // name 0.
        TeamData.teams[0].setFormation(GameState.formationIds[0]);
        itemIdsNormal = AppConfig.lookupRankValues(GameState.formationNames[0]);
        for(int i = 0; i < 4; i++) {
            TeamData.teams[0].tactics[i] = list[i];
        }

    }

    /**
     * Finds the table entry whose characters, joined by "-", equal key.
     * @param key the text to look for
     * @return an array holding 0 followed by the 10 values of the matching entry
     */
    public static int[] lookupRankValues(String key){
        // Entry 0 is always 0, and entries 1 to 10 are copied from the table.
        int ids[] = new int[11];
        ids[0] = 0;
        int pos = 0;
        byte column;
        while(true){
            // Bytes 0 to 143 hold the entries. Each entry is a length byte, that many character
            // bytes and one column byte.
            if(pos >= 144){
                column = -1;
                break;
            }
            String entry = "";
            byte len = GameState.formationTable[pos];
            int start = pos + 1;
            for(int i = 0; i < len; i++){
                // Characters are joined with "-", so the bytes 'x', 'y', 'z' form "x-y-z".
                entry += (char)GameState.formationTable[start + i];
                if(i != len - 1)
                    entry += "-";
            }
            int end = start + len;
            if(entry.equals(key)){
                column = GameState.formationTable[end];
                break;
            }
            pos = end + 1;
        }

        // Columns start at byte 144 and hold 10 values each. For example, column 2 reads bytes 164
        // to 173.
        pos = column * 10 + 144;
        for(int i = 0; i < 10; i++)
            ids[i + 1] = GameState.formationTable[pos + i];

        return ids;
    }


    /**
     * Reports a game event to analytics.
     * @param eventName name of the event
     */
    public static void reportEvent(String eventName){
        GameState.updateSessionStats();
        String params[];
        if(MathUtil.isLargeScreen())
            params = new String[]{eventName, (new StringBuffer()).append(GameState.statCounter.getValue()).toString(),
                    (new StringBuffer()).append(Analytics.getSessionValue()).toString()};
        else
            params = new String[]{eventName, (new StringBuffer()).append(GameState.statCounter.getValue()).toString(),
                    (new StringBuffer()).append(Analytics.getSessionValue()).toString()};
        // The tracker is prepared before each event.
        GameState.eventTracker.prepare();
        GameState.eventTracker.trackEvent(51904, params);
    }

    /**
     * Checks whether any part of name is one of the filtered words.
     * @param name string to check
     * @return true if it contains a filtered word and is not listed in altTextTable, otherwise false
     */
    public static boolean isFiltered(String name){
        boolean filtered = false;
        // Hashtable.contains compares values, not keys, and throws NullPointerException for a null
        // name.
        if(altTextTable.contains(name))
            return filtered;
        // Every substring is tested, so a filtered word anywhere in the name matches. An empty
        // name returns false.
        for(int i = 0; i < name.length(); i++){
            for(int j = i + 1; j <= name.length(); j++){
                if(filterWords.contains(name.substring(i, j)))
                    return true;
            }
    
        }
        return filtered;
    }

    private static void resetGame(boolean fullReset){
        MatchTypeSelectionScreen.transitionMode = 1;
        GameState.needsReload = true;
        GameState.matchType = 1;
        GameState.setState(60);
        flagAfterClose = false;
        // Resetting loadStep makes loading start over before moving to next screen state 5.
        GameState.loadStep = 0;
        GameState.nextScreenState = 5;
    }

    /**
     * Selects the active data set and refreshes the menu.
     * @param first true to use the first data set, false for the second
     */
    public static void selectDataSet(boolean first){
        // The buffer is switched before the icons and list are rebuilt, so both read the chosen
        // set.
        if(first)
            activeBuffer = bufferA;
        else
            activeBuffer = bufferB;
        AppConfig.loadSlotIcons(19 + 18, 6 + 23);
        AppConfig.menuHandler.refreshList(37, 29, 30, 31, 32);
    }

}
