/*
 * Constant table of fourteen save record names, looked up by array index and shared through this
 * package-private interface.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

interface SaveSlots
{

    static final String saveNames[] = {
        "RF2019", "MYFB", "currency_sav", "s_m_sav", "s_t_sav", "save_seasonMode", "save_myTeam", "save_seasonPlayersTable", "AuctionPlayerList", "OnlineLeague_MyData", 
        "OnlineLeague_HistoryData", "international_cup_save", "game_sav", "cache_teams"
    };
}
