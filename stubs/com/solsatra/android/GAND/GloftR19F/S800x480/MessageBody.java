/*
 * Stand-in for the maker's online SDK message (MessageBody): sender, body, attachment and
 * parameters, kept as the JSON object the server stand-in stores.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBody extends JSONObject {

    public MessageBody(String from, String body) throws JSONException {
        put("from", from);
        put("body", body);
    }

    public void setAttachment(String attachment) throws JSONException {
        put("attachment", attachment);
    }

    /** Parameters as name, value pairs. */
    public void setParams(String[] params) throws JSONException {
        for (int i = 0; i + 1 < params.length; i += 2) {
            put(params[i], params[i + 1]);
        }
    }
}
