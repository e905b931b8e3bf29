/*
 * Sends a profile merge through the profile API, then reads the profile back through the identity
 * API. Both calls go through GameState.execute, after which the response code, status and body are
 * read from GameState.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(GameRunner.class)
public class OnlineRequestTest {

    /** The profile goes up as uploadProfile sends it and comes back as fetchPlayerAlias reads it. */
    @Test
    public void profileIsSentAndReadBack() throws Exception {
        Robolectric.buildActivity(GloftR19F.class).setup();
        ProfileBatchSet batchSet = new ProfileBatchSet();
        batchSet.setCredential("me");
        batchSet.setData("{\"level\":7}");
        batchSet.setOperation("merge");
        // The same call name is given both to createCall and to execute.
        GameState.execute(GameState.onlineClient.profileApi().createCall(batchSet, "Standard_Profile_Batch_Set", GameState.accessToken), "Standard_Profile_Batch_Set");
        assertTrue(GameState.isSuccess(GameState.responseCode()));

        // An empty request with an empty call name reads back the merged profile, which now also
        // holds an alias.
        GameState.execute(GameState.onlineClient.identityApi().createCall(new ProfileRequest(), "", GameState.accessToken), "");
        assertEquals(200, GameState.getLastStatus());
        JSONObject profile = new JSONObject(GameState.lastResponse);
        assertEquals(7, profile.getInt("level"));
        assertTrue(profile.has("alias"));
        // The credential set on the batch does not change the session, which stays anonymous.
        assertEquals("anonymous", GameState.onlineService.getCredentials().getCredentialType());
    }
}
