/*
 * Three-step filter for building a player list. Step 0 picks up to three of 14 position slots,
 * step 1 sets a rating window with two sliders, and step 2 offers a hard-mode toggle before hit id
 * 101 scans the player database. Matching records, each 105 bytes plus a 66-byte encoded name, are
 * packed into AuctionPlayerData.playerBuffer at a stride of 171 and capped at 50; the list is then
 * sorted and the screen finishes. Update handles taps and rebuilds HUD visibility for the current
 * step every frame, and render draws the step's grid, sliders or prompt.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class TeamSelectScreen extends BaseScreen implements ScreenLayout, GameData
{
    /**
     * Current step, from 0 to 2; id 101 advances it and id 106 moves it back.
     */
    private int   step;
    /**
     * Slider positions run from 0 to 54, and the rating each stands for is the value plus 45, so
     * the full window spans 45 to 99.
     */
    private int   valueA = 0;
    private int   valueB = 0;
    /**
     * Saved copies outlive leaving the screen and are restored into valueA and valueB on each
     * enter.
     */
    private int   savedValueA = 0;
    private int   savedValueB = 0;
    private int 	lastValueA = 0;
    private int 	lastValueB = 0;
    /**
     * Text id shown under the current step while showError is true.
     */
    private int   errorCode;
    private boolean showError = false;
    /**
     * Static, so the selection is shared by all instances; enter clears it every time.
     */
    private static boolean[] selectedSlots = new boolean[14];
    /**
     * When true, the search skips players whose boosted cost times 10000 is at least the current
     * budget.
     */
    private boolean hardMode  = false;

    public TeamSelectScreen()
    {
        super.setup(119, 0);
    }

    /**
     * Frames 6, 8 and 10 of element 98 all show 72 in hard mode and 71 otherwise.
     */
    private void refreshModeButtons(int unused)
    {
        hud.setFrame(98, 6,  hardMode ? 72 : 71);
        hud.setFrame(98, 8,  hardMode ? 72 : 71);
        hud.setFrame(98, 10, !hardMode ? 71 : 72);
    }

    /**
     * Back button 106 shows on steps 1 and 2, and element 108 shows only on step 0.
     */
    private void updateStepButtons()
    {
        hud.setVisible(106, step != 0);
        hud.setVisible(108, step == 0);
    }

    /**
     * Counts the true entries; used to keep the selection at three or fewer.
     */
    private static int countSelectedSlots()
    {
        int count = 0;
        for (int k = 0; k < 14; k++)
            if (selectedSlots[k])
                count++;
        return count;
    }

    @Override
    public final void enter()
    {
        super.enter();
        // Entering always restarts at step 0 with an empty selection, but restores the last
        // committed slider values.
        step = 0;
        CanvasDraw.drawFrame(119, 2, 6, 885);
        for (int i = 8; i <= 63; i++)
        	hud.setVisible(i, true);
        valueA = savedValueA;
        valueB = savedValueB;
        for (int i = 0; i < 14; i++)
            selectedSlots[i] = false;
        refreshModeButtons(98);
        updateStepButtons();
        AppConfig.setupSliderButtons(78, 91);
    }

    @Override
    public final void update()
    {
        // Sliders respond only on step 1. A moved slider is committed straight into its last and
        // saved copies.
        if (step == 1)
        {
            int newValueA = AppConfig.sliderValue(119, 79, 76, 0, 54, valueA, false);
            if (newValueA != valueA)
            {
                valueA = newValueA;
                lastValueA = valueA;
                savedValueA = lastValueA;
            }
            // When a slider's pending state has ended but its counter is nonzero, the counter is
            // cleared and sound 12 plays once.
            if (!CanvasDraw.isPending(119, 79) && CanvasDraw.getPending(119, 79) != 0)
            {
                CanvasDraw.clearPending(119, 79);
                GameState.playSound(12);
            }
            int newValueB = AppConfig.sliderValue(119, 92, 89, 0, 54, valueB, false);
            if (newValueB != valueB)
            {
                valueB = newValueB;
                lastValueB = valueB;
                savedValueB = lastValueB;
            }
            if (!CanvasDraw.isPending(119, 92) && CanvasDraw.getPending(119, 92) != 0)
            {
                CanvasDraw.clearPending(119, 92);
                GameState.playSound(12);
            }
        }
        int key = AppConfig.mapEvent(GameState2.pollEvent());
        // Events 18, 5 and 11 are taps resolved through the hit area; event 19 finishes the
        // screen.
        if (key == 18 || key == 5 || key == 11)
        {
            HitArea hit = hud.hitArea;
            showError = false;
            // A tap with no hit area returns early, which also skips the visibility rebuild below
            // for that frame.
            if (hit == null) return;
            if (hit.id == 101)
            {
                // On steps 0 and 1, id 101 validates before advancing. Step 0 needs at least one
                // slot. Step 1 needs valueB to be at least valueA and at most 5 above it: A=10
                // with B=15 passes, B=16 gives error 0xe1c, and B=9 gives 0xe1d.
                if (step < 2)
                {
                    if (step == 0)
                    {
                        if (countSelectedSlots() <= 0)
                        {
                            errorCode = 0xdbb;
                            showError = true;
                        }
                    }
                    else if (step == 1)
                    {
                        if (valueB > valueA && valueB - valueA > 5)
                        {
                            errorCode = 0xe1c;
                            showError = true;
                        }
                        else if (valueB < valueA)
                        {
                            errorCode = 0xe1d;
                            showError = true;
                        }
                        else showError = false;
                    }
                    if (!showError)
                    {
                        step++;
                        GameState.playSound(12);
                    }
                    else GameState.playSound(34);
                }
                else if (step == 2)
                {
                    // The search starts from an empty list and scans groups 105 to 296, reading
                    // every entry in each group.
                    AuctionPlayerData.sortedCount = 0;
                    int found = 0;
                    for (int i1 = 105; i1 < 297; i1++)
                    {
                        int slotCount = GameState.getEntryCount(i1);
                        int i2 = 0;
                        entries:
                        while (i2 < slotCount)
                        {
                            // The record position is the entry's 1-based index minus one, times
                            // 32, plus the fixed base 99234; for example, index 3 gives 64 + 99234
                            // = 99298.
                            int i3 = (GameState.getEntryIndex(i1, i2) - 1) * 32 + 99227 + 7;
                            byte[] raw = GameState.readRecord(new byte[105], i3, i2);
                            // Byte 34 of the raw 105-byte record is passed as the decode argument.
                            byte[] rec = GameState.decodeRecord(raw, raw[34]);
                            int flags = AuctionPlayerData.getPositionFlags(rec);
                            int i4 = 0;
                            // Tries each selected slot in turn. The first whose bit is set in the
                            // flags sets i5 to 1; running past slot 13 without a match leaves i5
                            // at 0.
                            while (true)
                            {
                                int i5;
                                if (i4 < 14)
                                {
                                    if (!selectedSlots[i4])
                                    {
                                        i4++;
                                        continue;
                                    }
                                    // map the selected slot to its bit in the record's flags
                                    int i6;
                                    switch (i4)
                                    {
                                        case 0:
                                            i6 = 0;
                                            break;
                                        case 1:
                                            i6 = 10;
                                            break;
                                        case 2:
                                            i6 = 12;
                                            break;
                                        case 3:
                                            i6 = 11;
                                            break;
                                        case 4:
                                            i6 = 14;
                                            break;
                                        case 5:
                                            i6 = 13;
                                            break;
                                        case 6:
                                            i6 = 7;
                                            break;
                                        case 7:
                                            i6 = 6;
                                            break;
                                        case 8:
                                            i6 = 5;
                                            break;
                                        case 9:
                                            i6 = 4;
                                            break;
                                        case 10:
                                            i6 = 1;
                                            break;
                                        case 11:
                                            i6 = 3;
                                            break;
                                        case 12:
                                            i6 = 2;
                                            break;
                                        case 13:
                                            i6 = 8;
                                            break;
                                        default:
                                            i6 = 8;
                                            break;
                                    }
                                    // Shift binds looser than minus, so this tests bit 14 - i6.
                                    // For example, slot 1 maps to 10 and tests bit 4 (mask 16),
                                    // and slot 0 tests bit 14 (mask 0x4000).
                                    if ((1 << 14 - i6 & flags) == 0)
                                    {
                                        i4++;
                                        continue;
                                    }
                                    i5 = 1;
                                }
                                else i5 = 0;
                                if (i5 != 0)
                                {
                                    int m = AuctionPlayerData.getRating(rec, -1);
                                    // The rating must fall inside the slider window, inclusive;
                                    // valueA 30 and valueB 34 allow ratings 75 to 79.
                                    if ((m >= valueA + 45 && m <= valueB + 45 ? 1 : 0) != 0)
                                    {
                                        // Cost is the price raised by 40 percent in integer math,
                                        // so 1000 becomes 1400; in hard mode, a budget of at most
                                        // 14,000,000 then rejects that player.
                                        int cost = AuctionPlayerData.getPrice(rec) * 140 / 100;
                                        if ((GameLoop.getBudget() <= cost * 10000 && hardMode ? 0 : 1) != 0)
                                        {
                                            int added;
                                            // Once 50 players are stored, nothing more is added.
                                            if (AuctionPlayerData.sortedCount >= 50) added = 0;
                                            else
                                            {
                                                // Each slot is 171 bytes: the 105-byte record at the
                                                // start, then 66 bytes of encoded name from offset
                                                // 105. For example, slot 2 starts at 342 and its
                                                // name at 447.
                                                int offset = AuctionPlayerData.sortedCount * 171;
                                                System.arraycopy(rec, 0, AuctionPlayerData.playerBuffer, offset, 105);
                                                byte[] nameBytes = AuctionPlayerData.encodeName(GameState.getEntryName(i1, i2));
                                                new StringBuffer("name    ").append(GameState.getEntryName(i1, i2));
                                                int nameOffset = AuctionPlayerData.sortedCount * 171 + 105;
                                                System.arraycopy(nameBytes, 0, AuctionPlayerData.playerBuffer, nameOffset, 66);
                                                // Group and entry index are kept per slot, so a
                                                // stored player can be traced back to its database
                                                // entry.
                                                AuctionPlayerData.slotIndexes[AuctionPlayerData.sortedCount][0] = i1;
                                                AuctionPlayerData.slotIndexes[AuctionPlayerData.sortedCount][1] = i2;
                                                AuctionPlayerData.sortedCount++;
                                                added = 1;
                                            }
                                            if (added == 0)
                                            {
                                                // A match that no longer fits clears found and stops
                                                // scanning the current group. Later groups still run
                                                // but can no longer set found, so more than 50
                                                // matches always ends on the popup path.
                                                found = 0;
                                                break;
                                            }
                                            found = 1;
                                        }
                                    }
                                }
                                // Whether or not the record matched, scanning moves on to the next
                                // entry.
                                i2++;
                                continue entries;
                            }
                            break;
                        }
                    }
                    // Success needs at least one stored player and a last match that fitted. An
                    // overflowing list is discarded and shows popup 0xe34, and no match at all
                    // shows 0xe33; both popups set nextScreen to 34.
                    if (AuctionPlayerData.sortedCount > 0 && found != 0)
                    {
                    	GameState.selectedIndex = 0;
                        AuctionPlayerData.sortRecords(0);
                        sendEvent("finish", true);
                        GameState.playSound(11);
                    }
                    else if (AuctionPlayerData.sortedCount > 0 && found == 0)
                    {
                    	GameState.selectedIndex = 0;
                        AuctionPlayerData.sortedCount = 0;
                        GameState.showPopup(0xe34, true);
                        CanvasDraw.nextScreen = 34;
                    }
                    else 
                    {
                    	GameState.selectedIndex = 0;
                        GameState.showPopup(0xe33, true);
                        CanvasDraw.nextScreen = 34;
                    }
                }
            }
            else if (hit.id == 106)
            {
                // The frame for the current step is redrawn with 884 before stepping back; step 1
                // uses frame 4 and step 2 uses frame 6.
                CanvasDraw.drawFrame(119, 2 + (step << 1), 6, 884);
                step--;
                GameState.playSound(12);
            }
            else if (hit.id == 78)
            {
            	// Ids 78 and 91 commit a changed slider value and set nextScreen to 12; an
            	// unchanged value only clears the error.
            	if (lastValueA != valueA)
            	{
            		lastValueA = valueA;
            		savedValueA = lastValueA;
                	CanvasDraw.nextScreen = 12;
            	}
                showError = false;
            }
            else if (hit.id == 91)
            {
            	if (lastValueB != valueB)
            	{
            		lastValueB = valueB;
            		savedValueB = lastValueB;
                	CanvasDraw.nextScreen = 12;
            	}
                showError = false;
            }
            else if (hit.id == 99)
            {
                hardMode = !hardMode;
                refreshModeButtons(98);
            }
            // Runs after the id checks above. Ids 37 to 63 map two to a slot through (i - 37) / 2,
            // so 37 and 38 are slot 0 and 63 is slot 13.
            for (int i = 37; i <= 63; i++)
                if (hit.id == i)
                {
                    // A slot can be turned on only while fewer than three are selected, but
                    // turning one off is always allowed.
                    if (!selectedSlots[(i - 37) / 2])
                    {
                        if (countSelectedSlots() < 3) selectedSlots[(i - 37) / 2] = !selectedSlots[(i - 37) / 2];
                    }
                    else selectedSlots[(i - 37) / 2] = !selectedSlots[(i - 37) / 2];
                    showError = false;
                }
        }
        else if (key == 19)
        {
            sendEvent("finish", true);
        }
        // Visibility is rebuilt each frame: elements 8 to 99, 102 and 95 are hidden, and then the
        // current step's elements are shown.
        for (int i = 8; i <= 99; i++) hud.setVisible(i, false);
        hud.setVisible(102, false);
        hud.setVisible(95, false);
        if (step == 0)
        {
            CanvasDraw.drawFrame(119, 2, 6, 885);
            for (int i = 8; i <= 63; i++)
                hud.setVisible(i, true);
            // Even ids 36 to 62 stay hidden; render reads their coordinates to place the slot
            // sprites.
            for (int i = 36; i <= 62; i+=2)
                hud.setVisible(i, false);
        }
        else if (step == 1)
        {
            CanvasDraw.drawFrame(119, 4, 6, 885);
            for (int i = 67; i <= 92; i++)
            {
                // These four ids are left hidden; render passes 70 and 83 to drawSlider and sets
                // values on 77 and 90.
                if (i != 77 && i != 90 && i != 70 && i != 83) hud.setVisible(i, true);
            }
        }
        else
        {
            CanvasDraw.drawFrame(119, 6, 6, 885);
            for (int i = 96; i <= 99; i++)
                hud.setVisible(i, true);
        }
        updateStepButtons();
    }

    @Override
    public final void render()
    {
        AppConfig.drawBackground(119, hud);
        if (step == 0)
        {
            // Grid spacing comes from elements 64, 65 and 66: dx is the x gap from 64 to 65, and
            // dy is the y gap from 64 to 66.
            int dx = CanvasDraw.getCoord(119, 65, 2) - CanvasDraw.getCoord(119, 64, 2);
            int dy = CanvasDraw.getCoord(119, 66, 3) - CanvasDraw.getCoord(119, 64, 3);
            // Seven slots per row, so slot 9 draws at column 2, row 1, offset by 2*dx and dy from
            // element 64.
            for (int i2 = 0; i2 < 14; i2++)
            {
                if (selectedSlots[i2])
                    CanvasDraw.drawAt(119, 64, i2 % 7 * dx, i2 / 7 * dy);
            }
            CanvasDraw.drawText(GameState.getText(0x1d), 119, 102);
            for (int i2 = 37; i2 <= 63; i2 += 2)
            {
                short x = CanvasDraw.getCoord(119, i2 - 1, 2);
                short y = CanvasDraw.getCoord(119, i2 - 1, 3);
                // Sprite 895 marks a selected slot, 894 one that can still be picked, and 896 one
                // that is blocked because three are already chosen.
                if (selectedSlots[(i2 - 37) / 2])
                    CanvasDraw.sprites[2].draw(895, x, y);
                else if (countSelectedSlots() < 3)
                    CanvasDraw.sprites[2].draw(894, x, y);
                else CanvasDraw.sprites[2].draw(896, x, y);
            }
            if (showError) hud.setLabel(GameState.getText(errorCode), 95, 0, 0);
        } 
        else if (step == 1)
        {
            CanvasDraw.drawText(GameState.getText(0x1d), 119, 102);
            // Each slider's drawn position plus Constants.labelOffset sets the x value of its
            // label element, and the number shown is the slider value plus 45.
            int a = AppConfig.drawSlider(119, 79, 76, 70, 54, valueA, false, false);
            hud.setValue(77, 2, a+Constants.labelOffset);
            CanvasDraw.drawText(new StringBuffer().append(valueA + 45).toString(), 119, 93);
            int a1 = AppConfig.drawSlider(119, 92, 89, 83, 54, valueB, false, false);
            hud.setValue(90, 2, a1+Constants.labelOffset);
            CanvasDraw.drawText(new StringBuffer().append(valueB + 45).toString(), 119, 94);
            if (showError) hud.setLabel(GameState.getText(errorCode), 95, 0, 0);
        } 
        else CanvasDraw.drawText(GameState.getText(3543), 119, 102);
    }
}
