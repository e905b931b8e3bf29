/*
 * Pre-match screen for a saved international cup. On entry it resets game state and hides several
 * HUD ranges. When a cup save exists and is not locked, it also loads the two paired team ids into
 * teamIdA, teamIdB and GameState.slotOrder. Update resolves taps by HUD hit-area id into cost
 * confirmation dialogs or opening the cup screen, and sends event 19 to state 5. Each frame it
 * shows or hides elements 85 and 82 by AuctionPlayerData.canUse(2). Render draws both teams only
 * while the save is loaded and unlocked.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class MatchPrepScreen extends BaseScreen
{
    public  static boolean flagA  = false;
    public  static boolean flagB  = false;
    /**
     * Set in enter from AccountManager.hasInternationalCupSave; render draws team slots only when
     * this is true.
     */
    private boolean hasTeams;
    private int     teamIdA;
    private int     teamIdB;

    public MatchPrepScreen()
    {
        hasTeams = false;
        super.setup(57, 0);
    }
    
    @Override
    public final void enter()
    {
        super.enter();
        GameState.clearState();
        GameState.setHidden(new int[] { 83, 81 });
        hasTeams = AccountManager.hasInternationalCupSave();
        SeasonMapScreen.exitRequested = false;
        for (int i = 31; i <= 37; i++) hud.setVisible(i, false);
        for (int i = 59; i <= 65; i++) hud.setVisible(i, false);
        for (int i = 80; i <= 85; i++) hud.setVisible(i, false);
        for (int i = 23; i <= 30; i++) hud.setVisible(i, false);
        for (int i = 51; i <= 58; i++) hud.setVisible(i, false);
        if (hasTeams)
        {
            AccountManager.cupComplete = false;
            GameState.pendingState = 11;
            AccountManager.loadCupState();
            // Team ids are only taken when the loaded cup state is not locked; otherwise teamIdA
            // and teamIdB keep whatever values they held before.
            if (!AccountManager.isLocked)
            {
                teamIdA = AccountManager.dataShort;
                GameState.slotOrder[0] = AccountManager.dataShort;
                AccountManager.lastResult = AccountManager.getSlotColumn(teamIdA);
                // The paired opponent depends on the first team and the current page. A negative
                // result means no pairing, in which case slot 1 and teamIdB stay unchanged.
                AccountManager.frameCounter = AccountManager.getPairedId(AccountManager.dataShort, AccountManager.currentPage);
                if (AccountManager.frameCounter >= 0)
                {
                    GameState.slotOrder[1] = AccountManager.frameCounter;
                    GameState.setSlot(1, AccountManager.frameCounter, 0);
                    teamIdB = AccountManager.frameCounter;
                }
                // With a team pair loaded, element 11 is hidden as well as the 23 to 30 range.
                for (int i = 23; i <= 30; i++) hud.setVisible(i, false);
                hud.setVisible(11, false);
            }
        }
    }
    
    @Override
    public final void update()
    {
        GameState.pollHud(hud.layout);
        int i = GameState2.pollEvent();
        // Event 19 leaves for state 5. Events 18, 5 and 11 are treated as taps and resolved
        // through the HUD hit area.
        if (i == 19) GameState.setState(5);
        else if ((i == 18) || (i == 5) || (i == 11))
        {
            HitArea k = hud.hitArea;
            int j;
            // No hit area gives -1, which matches none of the ids below, so the tap does nothing.
            if (k == null) j = -1;
            else j = k.id;
            // Ids 11 and 10 check entry type 2 and use dialog id 83, while ids 40 and 39 check
            // type 4 and use 80. In each case text 2167 is filled with that type's required
            // amount; for example, an amount of 500 is inserted as "500".
            if (j == 11)
            {
                if (AuctionPlayerData.canUse(2))
                {
                    String v = GameState.getText(2167);
                    GameState.showDialog(83, 83, 81, true, true, null,
                    GameState.formatText(v, new StringBuffer().append(AuctionPlayerData.getRequiredAmount(2)).toString()), 0, 0, 34);
                }
            }
            else if (j == 40)
            {
                if (AuctionPlayerData.canUse(4))
                {
                    String v = GameState.getText(2167);
                    GameState.showDialog(80, 83, 81, true, true, null,
                    GameState.formatText(v, new StringBuffer().append(AuctionPlayerData.getRequiredAmount(4)).toString()), 0, 0, 34);
                }
            }
            else if (j == 39)
            {
                if (AuctionPlayerData.canUse(4))
                {
                    String v = GameState.getText(2167);
                    GameState.showDialog(80, 83, 81, true, true, null,
                    GameState.formatText(v, new StringBuffer().append(AuctionPlayerData.getRequiredAmount(4)).toString()), 0, 0, 34);
                }
            }
            else if (j == 10)
            {
                if (AuctionPlayerData.canUse(2))
                {
                    String v = GameState.getText(2167);
                    GameState.showDialog(83, 83, 81, true, true, null,
                    GameState.formatText(v, new StringBuffer().append(AuctionPlayerData.getRequiredAmount(2)).toString()), 0, 0, 34);
                }
            }
            else if (j == 67)
            {
                AccountManager.openCupScreen();
            }
        }
        // Runs every frame whatever the event, so elements 85 and 82 follow canUse(2) as it
        // changes.
        if (AuctionPlayerData.canUse(2)) hud.setVisible(85, true);
        else hud.setVisible(85, false);
        if (AuctionPlayerData.canUse(2)) hud.setVisible(82, true);
        else hud.setVisible(82, false);
    }

    @Override
    public final void render()
    {
        if (hasTeams && !AccountManager.isLocked)
        {
            CanvasDraw.drawPanel(57, 71, 0, 0);
            // Team slots are drawn only for pages below 7; page 7 or higher shows the panel alone.
            if (AccountManager.currentPage < 7)
            {
                // The slot height is twice the row spacing plus 50; for example, a spacing of 20
                // gives 90.
                AppConfig.drawTeamSlot(teamIdA, hud.layout, 74, (Constants.rowSpacing << 1) + 50);
                hud.setText(GameState.getTeamName(teamIdA), 77);
                hud.setEnabled(76, 0, 0, true);
                AppConfig.drawTeamSlot(teamIdB, hud.layout, 73, (Constants.rowSpacing << 1) + 50);
                hud.setText(GameState.getTeamName(teamIdB), 75);
            }
        }
        // Layout 83 is drawn in every case, after any team slots.
        GameState.drawLayout(hud.layout, 83);
    }
}
