/*
 * Stand-in for the maker's online client SDK objects the core holds (onlineClient, janusClient,
 * session, network): their APIs and factories are this one client, which hands a request back as
 * a call; the core runs the call (MailRequest.send) against the in-process server stand-in.
 */
package com.solsatra.online;

import com.solsatra.android.GAND.GloftR19F.S800x480.MailRequest;
import com.solsatra.server.Server;

public class OnlineClient {

    private final String gameCode;

    public OnlineClient(String gameCode) {
        this.gameCode = gameCode;
    }

    public OnlineClient profileApi() {
        return this;
    }

    public OnlineClient identityApi() {
        return this;
    }

    public OnlineClient requestApi() {
        return this;
    }

    public OnlineClient getMessaging() {
        return this;
    }

    public OnlineClient getRequestService() {
        return this;
    }

    public OnlineClient getRequestFactory() {
        return this;
    }

    public OnlineClient getContentService() {
        return this;
    }

    public OnlineClient getService() {
        return this;
    }

    public MailRequest createCall(MailRequest request, String tag, String token) {
        return request;
    }

    public MailRequest create(MailRequest request, String tag, String token) {
        return createCall(request, tag, token);
    }

    public MailRequest request(MailRequest request, String tag, Object listener) {
        return createCall(request, tag, null);
    }

    public MailRequest sendRequest(MailRequest request, String tag, Object listener) {
        return createCall(request, tag, null);
    }

    public MailRequest call(MailRequest request, String tag, Object listener) {
        return createCall(request, tag, null);
    }

    public String getGameCode() {
        return gameCode;
    }

    /** A leaderboard, best score first: {data:[rows]}; with friends set, the signed-in player's and his friends' rows only. */
    public org.json.JSONObject getLeaderboard(String board, boolean friends) throws org.json.JSONException {
        return Server.leaderboard(board, friends);
    }

    /** Posts the score of a credential on a leaderboard, with its fields as name, value pairs. */
    public void postScore(String board, String credential, int score, String[] fields) throws org.json.JSONException {
        Server.postScore(board, credential, score, fields);
    }

    /** The server's clock (ms). */
    public long getServerTime() {
        return Server.time();
    }

    /** The signed-in player's account credential. */
    public String getCredential() {
        return Server.account(Server.me);
    }

    public String getUserId() {
        return getCredential();
    }

    /** The signed-in profile (the core's profile): its id, its name (alias), synced once signed in. */
    public String getId() {
        return getCredential();
    }

    public String getName() {
        try {
            return Server.profile().optString("alias");
        } catch (org.json.JSONException e) {
            return "";
        }
    }

    public boolean isSynced() {
        return Server.me != null;
    }
}
