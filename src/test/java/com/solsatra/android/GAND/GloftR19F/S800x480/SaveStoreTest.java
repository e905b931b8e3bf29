/*
 * Checks that records written in one activity's run are read back once a new activity is built,
 * and that the byte helpers write numbers most significant byte first and read them back signed.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(GameRunner.class)
public class SaveStoreTest {

    @Test
    public void saveWrittenInOneRunIsReadInTheNext() {
        ActivityController<GloftR19F> first = Robolectric.buildActivity(GloftR19F.class).setup();
        byte[] team = new byte[5364];
        GameState2.writeShort(team, 0, 1234);
        team[21] = 11;
        // With true, syncRecord hands back the very array it stored.
        assertSame(team, GameState.syncRecord(true, team, "GAME_save_myTeam"));
        GameState.saveRecord("CUSTOM_MyTeamPlayerCache", new byte[5131]);
        // Tearing the first activity down and building another stands for a new run of the game.
        first.pause().stop().destroy();

        Robolectric.buildActivity(GloftR19F.class).setup();
        assertArrayEquals(team, GameState.loadOrStore(false, null, "GAME_save_myTeam"));
        assertEquals(5131, GameState.loadRecord("CUSTOM_MyTeamPlayerCache").length);
        // A record never written reads as null.
        assertNull(GameState.readRecord("GAME_save_seasonMode"));
        android.support.a.a.c("GAME_save_myTeam");
        assertNull(GameState.accessSave(false, null, "GAME_save_myTeam"));
    }

    @Test
    public void numbersAreBigEndianAndReadBackSigned() {
        byte[] data = new byte[20];
        // writeInt returns the offset after its 4 bytes: 0 + 4.
        assertEquals(4, GameState2.writeInt(data, 0, 0x01020304));
        assertArrayEquals(new byte[] {1, 2, 3, 4}, java.util.Arrays.copyOf(data, 4));
        {
            GameState2.writeValue(data, 4, -2);
            assertEquals(-2, ByteCodec.readIntAt(data, 4));
            assertEquals(-2, GameState2.readCount(data, 4));
        }
        Utils.writeShort(data, 8, 0xfffe);
        // 0xfffe read as a signed short is -2; masking with 0xffff restores 65534.
        assertEquals(-2, Utils.readShort(data, 8));
        assertEquals(65534, Utils.readShort(data, 8) & 0xffff);
        GameState2.putShort(data, 10, 0x7f80);
        assertEquals(0x7f80, GameState.readShort(data, 10));
        ByteCodec.writeByte(data, 12, 200);
        // 200 in a signed byte reads as 200 - 256 = -56.
        assertEquals(-56, ByteCodec.readByte(data, 12));
        byte[] mail = "mail".getBytes();
        // 17 is 13 plus the 4 bytes of "mail"; readBytes returns the same end offset.
        assertEquals(17, GameState2.writeBytes(data, 13, mail));
        byte[] back = new byte[4];
        assertEquals(17, GameState2.readBytes(data, 13, back));
        assertArrayEquals(mail, back);
    }
}
