package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONObject;

/**
 * Lists the rows of list 0 for layout 21, scrolled through widget 72, with the player's season
 * totals. Season data is loaded only when the cached label matches the current profile id;
 * otherwise the default season is shown.
 */
public final class SeasonMapScreen extends BaseScreen implements ScreenLayout, GameData
{
    public static boolean exitRequested = false;
    /** Cleared when the career starts afresh. */
    public static boolean active;
    private int visibleRows = 0;
    private JSONObject seasonData;

    public SeasonMapScreen()
    {
        super.setup(21, 0);
    }

    private void drawVisibleRows()
    {
        int totalRows = GameState.rowCounts[0];

        // Rows are walked from one page above to two pages below scrollPos, clamped to valid
        // indices, so rows sliding in during a drag are drawn. Example: scrollPos 10, visibleRows
        // 5, 30 rows gives rows 5 to 20.
        int iterStart = GameState.clamp(GameState.scrollPos - visibleRows, 0, totalRows - 1);
        int iterEnd = GameState.clamp(GameState.scrollPos + (visibleRows << 1), 0, totalRows - 1);

        int scrollDisplacement = Hud.getScrollDelta(72);
        int rowHeight = Hud.getTileHeight(72);
        // This is the offset within one row. Example: offset 130 with a row height of 50 gives 30.
        int scrollByPixels = Hud.getScrollOffset(72) % rowHeight;

        // The drag delta not yet applied by onUpdate is added here, then clamped so the last page
        // stays full.
        int scrollPosAdjusted = GameState.clamp(scrollDisplacement + GameState.scrollPos, 0, totalRows - visibleRows);

        // At the top a positive offset is dropped, and at the bottom a negative one, so the list
        // cannot be pulled past its ends.
        if ((scrollPosAdjusted <= 0 && scrollByPixels > 0) || (scrollPosAdjusted >= totalRows - visibleRows && scrollByPixels < 0))
            scrollByPixels = 0;

        for (int currentRow = iterStart; currentRow <= iterEnd; ++currentRow)
        {
            int rowYPos = (currentRow - scrollPosAdjusted) * rowHeight + scrollByPixels;
            // Only rows from one row above to one row below the visible area are drawn.
            if (rowYPos >= -rowHeight && rowYPos <= (visibleRows + 1) * rowHeight)
            {
                // The even-row background frame makes the rows alternate.
                if (currentRow % 2 == 0)
                    Hud.setFrame(30, 0, rowYPos);

                byte[] playerRecord = AppConfig.getRecord(0, currentRow);
                if (GameState.pendingState == 17)
                    CanvasDraw.drawBox(21, 33, 6, 920);

                String playerTitle = AppConfig.formatText(GameState.names[0][currentRow], 3, FontConfig.fontId);
                Hud.setFrame(33, 0, rowYPos);
                Hud.drawText(playerTitle, 36, 0, rowYPos);
                AuctionPlayerData.drawLabel(GameState.getSlotValue(0, currentRow), 21, 32, 0, rowYPos);

                int rowLabelValue = AuctionPlayerData.getPlayerValue(0, currentRow, -1);
                Hud.drawText(rowLabelValue + "", 34, 0, rowYPos);
                AuctionPlayerData.drawNameIndex(21, 31, AuctionPlayerData.getNameIndex(playerRecord), 0, rowYPos);

                // tempText is a shared static, so it is overwritten by whoever draws next.
                GameState.tempText = GameState.byteToString(playerRecord[41]) + "";
                Hud.drawText(GameState.tempText, 38, 0, rowYPos);

                int ratingVal = AuctionPlayerData.getRating(playerRecord);
                AppConfig.drawBar(ratingVal, 21, 37, 0, rowYPos, 50);
            }
        }
    }

    @Override
    public final void onEnter()
    {
        super.onEnter();
        // Clears the exit flag and scroll, and caches the page size from the layout, before
        // anything reads them.
        exitRequested = false;
        GameState.scrollPos = 0;
        visibleRows = CanvasDraw.getTileCount(21, 72);
        AuctionPlayerData.restoreSlot(AccountManager.keyBytes, 0);
        if (AccountManager.cachedLabel.equals(GameState.profile.getId().toString()))
            seasonData = AuctionPlayerData.loadSeasonData();
        else
            seasonData = GameState.defaultSeason;
        Hud.setWidgetValue(55, 6, AccountManager.keyBytes[72]);
        Hud.setWidgetValue(56, 6, AccountManager.keyBytes[74] + 20);
        Hud.setWidgetValue(57, 6, AccountManager.keyBytes[73]);
        Hud.setWidgetValue(58, 6, AccountManager.keyBytes[75] + 20);
        Hud.setWidgetValue(63, 6, GameState.baseLevels[0] + 55);
        Hud.setWidgetValue(64, 6, TeamData.info.values[0] + 9);
    }

    @Override
    public final void onUpdate()
    {
        int currentKey = GameState2.getKeyCode();

        if (currentKey == 18 || currentKey == 5 || currentKey == 11)
        {
            HitArea hit = Hud.lastHit;
            // -1 stands for "no widget hit", so a tap outside every widget does nothing.
            int hitId = hit == null ? -1 : hit.id;
            if (hitId == 60)
            {
                // While something is pending, popup 158 is shown and the screen does not exit.
                if (GameState.hasPending)
                {
                    GameState.pushPopup(GameState.createPopup(158, (JSONObject) null), false);
                }
                else
                {
                    exitRequested = true;
                    AccountManager.resetGameState2();
                }
            }
        }
        else
        {
            if (currentKey == 19)
            {
                GameState.setState(81);
                CanvasDraw.startSound(21, GameState.soundId);
            }
        }

        int scrollDisplacement = Hud.getScrollDelta(72);
        if (!Hud.isScrollLocked(72) && scrollDisplacement != 0)
        {
            Hud.clearScrollDelta(72);
            GameState.scrollPos += scrollDisplacement;
            GameState.scrollPos = GameState.clamp(GameState.scrollPos, 0, GameState.rowCounts[0] - visibleRows);
        }

        // This goes negative when list 0 has fewer rows than fit on one page.
        GameState.scrollMax = GameState.rowCounts[0] - visibleRows;

        // Widgets 59 to 61 show only for another profile's data and only when canAutoScroll allows
        // it.
        if (!GameState.profile.getId().toString().equals(AccountManager.cachedLabel) && GameState.canAutoScroll())
        {
            for (int vis = 59; vis <= 61; vis++)
                Hud.setVisible(vis, true);
        }
        else
        {
            for (int vis = 59; vis <= 61; vis++)
                Hud.setVisible(vis, false);
        }
    }

    @Override
    public final void onPaint()
    {
        byte[] saveData = AccountManager.keyBytes;
        // All header and panel values come from keyBytes, so nothing is drawn until it exists.
        if (saveData == null)
        {
            return;
        }

        GameState.drawHeader(AccountManager.cachedLabel, 21, 44, -1, 0, 60);

        String teamCount = AppConfig.formatText(AuctionPlayerData.getPlayerCount(0) + "", 3, FontConfig.fontId);
        Hud.setText(teamCount, 42);

        String teamCountLabel = AuctionPlayerData.getPlayerNameText(0);
        Hud.setText(teamCountLabel, 43);

        int playerCountValue = GameState.extract(saveData, 7);
        AppConfig.drawPanel(playerCountValue, 21, 41, 50);

        byte levelHeader = saveData[15];
        Hud.setText(GameState.format(GameState.getText(2102), Dismissable.labels[levelHeader] + 1), 14);

        Hud.setText(GameState.joinText("30", new StringBuffer().append(GameState.rowCounts[0]).toString()), 54);

        AuctionPlayerData.drawRowBar(21, 53, 0, 50);

        int coins = GameState.rewardTypes[0];
        String coinsText = GameState.formatNumber(coins);
        Hud.setText(coinsText, 65);

        Hud.setText(GameState.getText(TeamData.info.values[3] + 2249), 66);
        Hud.setText(GameState.getText(TeamData.info.values[2] + 2253), 68);

        int[] stats = new int[3];
        AppConfig.loadTeamStats(0, stats);
        for (int idx = 0; idx < 3; idx++)
            Hud.drawValue(stats[idx] + "", 50 + idx, 0, 0, AppConfig.getColor(stats[idx]));
        AuctionPlayerData.findTierIndex(AuctionPlayerData.readInt(saveData));

        int playerRating = GameState.getCount(0);

        String playerRatingText = GameState.formatCount(playerRating);
        Hud.setText(playerRatingText, 62);

        Hud.resetScroll(72);

        drawVisibleRows();

        ClipHelper.setClip(0, 0, GameState.screenW, GameState.screenH);

        int totalRows = GameState.rowCounts[0];
        // At the top only frame 71 is drawn, at the bottom only frame 70, and in between both.
        if (GameState.scrollPos <= 0)
            Hud.setFrame(71, 0, 0);
        else if (GameState.scrollPos >= totalRows - visibleRows)
            Hud.setFrame(70, 0, 0);
        else
        {
            Hud.setFrame(70, 0, 0);
            Hud.setFrame(71, 0, 0);
        }

        int seasonLeagueValue;
        int seasonCupValue;
        int internationalCupValue;
        // Missing data or missing keys both display as 0.
        if (seasonData == null)
        {
            seasonLeagueValue = 0;
            seasonCupValue = 0;
            internationalCupValue = 0;
        }
        else
        {
            seasonLeagueValue = seasonData.optInt("season_league", 0);
            seasonCupValue = seasonData.optInt("season_cup", 0);
            internationalCupValue = seasonData.optInt("international_cup", 0);
        }

        Hud.setText(GameState.formatCount(seasonLeagueValue), 16);
        Hud.setText(GameState.formatCount(seasonCupValue), 19);
        Hud.setText(GameState.formatCount(internationalCupValue), 20);
    }
}
