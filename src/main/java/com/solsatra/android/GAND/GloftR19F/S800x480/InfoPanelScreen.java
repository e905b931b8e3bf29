/*
 * Detail panel on layout 118 for the row chosen by AuctionPlayerData.selectedSlot. Column 1 of
 * that slotData row picks the header box and title, and column 0 feeds the stat lines. onEnter
 * measures the row step from the layout and collects the slots for column 0. onPaint redraws the
 * box and title, then one combined name-and-value line per filled slot, each shifted down by the
 * step. Key code 19 sends "finish".
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public final class InfoPanelScreen extends BaseScreen
{
    /**
     * Static, so it is shared by all instances, and it is recomputed on every onEnter.
     */
    private static int rowSpacing;

    public InfoPanelScreen()
    {
        super.setup(118, 0);
    }

    @Override
    public final void onEnter()
    {
        super.onEnter();
        short startYStart = CanvasDraw.readShort(118, 4, 3);
        // The step is readShort(118, 5, 3) minus readShort(118, 4, 3), so 140 and 100 give a step
        // of 40 per line.
        rowSpacing = CanvasDraw.readShort(118, 5, 3) - startYStart;
        AuctionPlayerData.collectSelectedSlots(GameState.slotData[AuctionPlayerData.selectedSlot][0]);
        CanvasDraw.drawBox(118, 7, 6, AuctionPlayerData.mapCodeToIndex(AuctionPlayerData.mapIndexToCode(GameState.slotData[AuctionPlayerData.selectedSlot][1])));
        CanvasDraw.setVisibleFlag(118, 3, false);
    }

    @Override
    public final void onUpdate()
    {
        if (GameState2.getKeyCode() == 19)
            sendEvent("finish", true);
    }

    @Override
    public final void onPaint()
    {
        CanvasDraw.drawBox(118, 7, 6, AuctionPlayerData.mapCodeToIndex(AuctionPlayerData.mapIndexToCode(GameState.slotData[AuctionPlayerData.selectedSlot][1])));

        CanvasDraw.drawText(GameState.getText(AuctionPlayerData.mapIndexToCode(GameState.slotData[AuctionPlayerData.selectedSlot][1])), 118, 3, 0, 0);

        for (int positionSlot = 0; positionSlot < AuctionPlayerData.countFilledSlots(GameState.slotData[AuctionPlayerData.selectedSlot][0]); ++positionSlot)
        {
            CanvasDraw.drawText(GameState.combine(GameState.getText(AuctionPlayerData.getStatTextId(AuctionPlayerData.itemIds[positionSlot], GameState.slotData[AuctionPlayerData.selectedSlot][0])), GameState.formatCount(GameState.getItemValue(GameState.slotData[AuctionPlayerData.selectedSlot][0], AuctionPlayerData.itemIds[positionSlot]))), 118, 4, 0, rowSpacing * positionSlot);
        }
    }
}
