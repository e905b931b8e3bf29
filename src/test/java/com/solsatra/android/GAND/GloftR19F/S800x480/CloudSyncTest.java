/*
 * Exercises CloudSync against saves written through GameState. The first case stores three
 * records, deletes two locally, downloads the cloud copy, reads its entries in order and restores
 * it. The second case checks that a missing cloud save reports 404 and that an empty read gives
 * null.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(GameRunner.class)
public class CloudSyncTest {

    @Test
    public void cloudKeepsTheSavesAndGivesThemBack() {
        Robolectric.buildActivity(GloftR19F.class).setup();
        byte[] team = new byte[300];
        team[21] = 9;
        byte[] progress = new byte[154];
        GameState2.writeInt(progress, 150, 3600);
        GameState.saveRecord("GAME_currency_sav", "{\"soft_currency\":5}".getBytes());
        GameState.syncRecord(true, team, "GAME_save_myTeam");
        GameState.saveRecord("GAME_RF2019", progress);
        GameState.commitSaves();
        // Both records are deleted after the commit, so the equality checks below can pass only if
        // the data comes back from the cloud copy.
        GameState.deleteRecord("GAME_save_myTeam");
        GameState.deleteRecord("GAME_RF2019");

        assertTrue(CloudSync.download("game_cloud"));
        assertEquals(0, CloudSync.getLastError());
        assertEquals(0, CloudSync.checkFlag("game_cloud"));
        // readCloudData is called 14 times in a row, each call giving the next entry: entry 0 is
        // the progress record, entry 1 is null and entry 2 is the currency record.
        byte[][] cloud = new byte[14][];
        for (int i = 0; i < 14; i++)
            cloud[i] = CloudSync.readCloudData();
        CloudSync.commitCloudData();
        assertEquals(3600, GameState2.readCount(cloud[0], 150));
        assertNull(cloud[1]);
        assertEquals("{\"soft_currency\":5}", new String(cloud[2]));
        // The first three bytes of entry 6 hold the team record's length big-endian (300), so the
        // record's bytes start at index 3, and team byte 21 lands at index 24.
        assertEquals(300, (cloud[6][0] & 0xff) << 16 | (cloud[6][1] & 0xff) << 8 | cloud[6][2] & 0xff);
        assertEquals(9, cloud[6][3 + 21]);

        CloudSync.applyCloudSave();
        assertArrayEquals(team, GameState.loadRecord(false, null, "GAME_save_myTeam"));
        assertArrayEquals(progress, GameState.readSaveBytes("GAME_RF2019"));
    }

    @Test
    public void noCloudSaveIsNotRead() {
        Robolectric.buildActivity(GloftR19F.class).setup();
        assertTrue(CloudSync.requestCloudData(null, "cc_cloud"));
        assertEquals(404, CloudSync.getLastError());
        assertTrue(CloudSync.getFlag("cc_cloud") != 0);
        assertNull(CloudSync.loadSave());

        GameState.saveRecord("GAME_RF2019", new byte[154]);
        GameState.commitSaves();
        CloudSync.download("game_cloud");
        CloudSync.setFlag("game_cloud");
        assertTrue(CloudSync.checkFlag("game_cloud") != 0);
        assertNull(CloudSync.readCloudData());
    }
}
