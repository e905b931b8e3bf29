/*
 * Stand-in for the game's online server, in process. It keeps what the game sends (accounts and
 * their linked credentials, profiles, friends and friend requests, messages and gifts, leaderboard
 * scores) and answers the game's queries from that alone, as JSON in the shapes the
 * game parses; null means "not found" (404). Sign-in lets every credential in: an unknown one
 * opens an account. Nothing here touches the network.
 */
package com.solsatra.server;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Server {

    /** The address the game's server URL is set to: requests to it are answered here. */
    public static String URL = System.getProperty("online.server", "local://server/");
    /** The signed-in credential, "type:id". */
    public static String me;
    /** Content the maker publishes (configs, promos) by key; none, so those queries answer 404. */
    public static final JSONObject published = new JSONObject();

    private static final JSONObject owners = new JSONObject();   // credential -> its account (the credential that opened it)
    private static final JSONObject accounts = new JSONObject(); // account -> {profile, visibility, friends, mail boxes}
    private static final JSONObject requests = new JSONObject(); // friend request id -> {id, requester:{credential}, to}
    private static final JSONObject boards = new JSONObject();   // leaderboard -> {account: row}
    private static int lastId;

    /** The server's clock (ms), which the game's ping (task 17) reads: the machine's, moved on by the time the device has run (the looper's clock, which each frame moves as it moves the device's). */
    public static long time() {
        return System.currentTimeMillis() + android.os.SystemClock.uptimeMillis();
    }

    public static void login(String credential) throws JSONException {
        me = credential;
        if (!owners.has(credential)) {
            owners.put(credential, credential);
            accounts.put(credential, new JSONObject().put("profile", new JSONObject().put("alias", String.valueOf(1000 + accounts.length()))));
        }
    }

    /** The account a credential belongs to, or null. */
    public static String account(String credential) {
        return owners.optString(credential, null);
    }

    private static JSONObject child(JSONObject parent, String name) throws JSONException {
        if (!parent.has(name)) {
            parent.put(name, new JSONObject());
        }
        return parent.getJSONObject(name);
    }

    /** A part (profile, friends, a mail box...) of the account of a credential. */
    private static JSONObject part(String credential, String name) throws JSONException {
        return child(accounts.getJSONObject(owners.getString(credential)), name);
    }

    private static void merge(JSONObject to, JSONObject from) throws JSONException {
        for (Iterator i = from.keys(); i.hasNext();) {
            String key = (String) i.next();
            to.put(key, from.get(key));
        }
    }

    /** The credentials linked to the account of a credential, or null for an unknown one. */
    public static JSONArray linked(String credential) {
        String account = account(credential);
        if (account == null) {
            return null;
        }
        JSONArray list = new JSONArray();
        for (Iterator i = owners.keys(); i.hasNext();) {
            String c = (String) i.next();
            if (account.equals(owners.optString(c))) {
                list.put(c);
            }
        }
        return list;
    }

    /** Links a credential to the signed-in player's account. */
    public static int relink(String credential) throws JSONException {
        owners.put(credential, owners.getString(me));
        return 200;
    }

    /** GET of a path under URL: "index.php/match/Account_Info/<game>/mdc/<credential>" gives the linked credentials or {_status:404}. */
    public static String get(String path) {
        if (!path.startsWith("index.php/match/Account_Info/")) {
            return null;
        }
        JSONArray list = linked(path.substring(path.indexOf("/mdc/") + 5));
        return list != null ? list.toString() : "{\"_status\":404}";
    }

    /** The signed-in player's profile: its alias and the fields the game stored. */
    public static JSONObject profile() throws JSONException {
        return part(me, "profile");
    }

    /** Merges fields (JSON text) into the profile of a credential ("me": the signed-in one). */
    public static int setProfile(String credential, String fields) throws JSONException {
        merge(part("me".equals(credential) ? me : credential, "profile"), new JSONObject(fields));
        return 200;
    }

    public static int setVisibility(JSONObject visibility) throws JSONException {
        merge(part(me, "visibility"), visibility);
        return 200;
    }

    /** Profile fields ("a,b") of the credentials ("x,y"): {json:[{credential, field...}]}; another player's only when public. */
    public static JSONObject credentials(String list, String fields) throws JSONException {
        JSONArray rows = new JSONArray();
        String[] c = list.split(","), f = fields.split(",");
        for (int i = 0; i < c.length; i++) {
            String account = account(c[i]);
            if (account == null || !account.equals(account(me)) && !"public".equals(part(c[i], "visibility").optString("*"))) {
                continue;
            }
            JSONObject profile = part(c[i], "profile"), row = new JSONObject().put("credential", c[i]);
            for (int j = 0; j < f.length; j++) {
                if (profile.has(f[j])) {
                    row.put(f[j], profile.get(f[j]));
                }
            }
            rows.put(row);
        }
        return new JSONObject().put("json", rows);
    }

    /** The account whose profile has this alias: {credential}, or null. */
    public static JSONObject findAlias(String alias) throws JSONException {
        for (Iterator i = accounts.keys(); i.hasNext();) {
            String account = (String) i.next();
            if (alias.equals(child(accounts.getJSONObject(account), "profile").optString("alias"))) {
                return new JSONObject().put("credential", account);
            }
        }
        return null;
    }

    /** Asks a credential to be the signed-in player's friend: 409 when they are friends or it was asked already. */
    public static int addFriend(String credential) throws JSONException {
        String from = account(me), to = account(credential), id = from + ">" + to;
        if (to == null) {
            return 404;
        }
        if (part(from, "friends").has(to) || requests.has(id)) {
            return 409;
        }
        requests.put(id, new JSONObject().put("id", id).put("requester", new JSONObject().put("credential", from)).put("to", to));
        return 200;
    }

    /** The friend requests to the signed-in player: {json:[{id, requester:{credential}}]}. */
    public static JSONObject friendRequests() throws JSONException {
        JSONArray list = new JSONArray();
        for (Iterator i = requests.keys(); i.hasNext();) {
            JSONObject request = requests.getJSONObject((String) i.next());
            if (request.getString("to").equals(account(me))) {
                list.put(request);
            }
        }
        return new JSONObject().put("json", list);
    }

    /** Accepts or ignores a friend request made to the signed-in player. */
    public static int answerRequest(String id, boolean accept) throws JSONException {
        JSONObject request = requests.optJSONObject(id);
        if (request == null || !request.getString("to").equals(account(me))) {
            return 404;
        }
        requests.remove(id);
        if (accept) {
            String from = request.getJSONObject("requester").getString("credential");
            part(from, "friends").put(request.getString("to"), 1);
            part(request.getString("to"), "friends").put(from, 1);
        }
        return 200;
    }

    /** Puts a copy of the message, with a new id, in the box of each credential ("x,y"); 404 when none is known. */
    public static int send(JSONObject message, String box, String to) throws JSONException {
        int status = 404;
        String[] c = to.split(",");
        for (int i = 0; i < c.length; i++) {
            if (account(c[i]) != null) {
                String id = String.valueOf(++lastId);
                part(c[i], box).put(id, new JSONObject(message.toString()).put("id", id));
                status = 200;
            }
        }
        return status;
    }

    /** The messages in a box of the signed-in player, {json:[...]}; the box is emptied when take is set. */
    public static JSONObject mail(String box, boolean take) throws JSONException {
        JSONObject mails = part(me, box);
        JSONArray list = new JSONArray();
        for (Iterator i = mails.keys(); i.hasNext();) {
            list.put(mails.get((String) i.next()));
        }
        if (take) {
            accounts.getJSONObject(account(me)).remove(box);
        }
        return new JSONObject().put("json", list);
    }

    public static int delete(String box, String id) throws JSONException {
        return part(me, box).remove(id) != null ? 200 : 404;
    }

    /** Keeps the score of a credential on a board, with extra fields given as name, value pairs. */
    public static void postScore(String board, String credential, int score, String[] fields) throws JSONException {
        JSONObject row = new JSONObject().put("credential", account(credential)).put("score", score)
                .put("display_name", part(credential, "profile").optString("alias"));
        for (int i = 0; i + 1 < fields.length; i += 2) {
            row.put(fields[i], fields[i + 1]);
        }
        child(boards, board).put(account(credential), row);
    }

    /** A board, best score first: {data:[rows]}, each with its rank (1 the first); with friends set, only the signed-in player's and friends' rows. */
    public static JSONObject leaderboard(String board, boolean friends) throws JSONException {
        JSONObject rows = child(boards, board), mine = part(me, "friends");
        Vector list = new Vector();
        for (Iterator i = rows.keys(); i.hasNext();) {
            String account = (String) i.next();
            if (friends && !mine.has(account) && !account.equals(account(me))) {
                continue;
            }
            JSONObject row = rows.getJSONObject(account);
            int at = 0;
            while (at < list.size() && ((JSONObject) list.elementAt(at)).getInt("score") >= row.getInt("score")) {
                at++;
            }
            list.insertElementAt(row, at);
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            data.put(new JSONObject(list.elementAt(i).toString()).put("rank", i + 1));
        }
        return new JSONObject().put("data", data);
    }

    /** What the server keeps (accounts and their links, profiles, friends, requests, mail, boards), as JSON text. */
    public static String kept() throws JSONException {
        return new JSONObject().put("owners", owners).put("accounts", accounts).put("requests", requests).put("boards", boards).put("lastId", lastId).toString();
    }

    /** Takes up again what it kept (kept's text), as the server still holds it when the game starts again. */
    public static void keep(String text) throws JSONException {
        JSONObject kept = new JSONObject(text);
        merge(owners, kept.getJSONObject("owners"));
        merge(accounts, kept.getJSONObject("accounts"));
        merge(requests, kept.getJSONObject("requests"));
        merge(boards, kept.getJSONObject("boards"));
        lastId = kept.getInt("lastId");
    }

    /** Published content by key ("config/<name>", "version/<name>", "promo/<sprite>", "image/<sprite>"), or null. */
    public static String content(String key) {
        return published.optString(key, null);
    }
}
