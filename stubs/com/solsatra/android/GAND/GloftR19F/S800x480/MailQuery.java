/*
 * Stand-in for the maker's online SDK mail fetch (MailQuery): {json:[messages]} of a box of the
 * signed-in player on the server stand-in; with take set the box is emptied (the inbox is read
 * once, secured messages are deleted one by one).
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import com.solsatra.server.Server;
import org.json.JSONException;

public class MailQuery extends MailRequest {

    private final String box;
    private final boolean take;

    public MailQuery(String box, boolean take) {
        this.box = box;
        this.take = take;
    }

    MailResponse answer() throws JSONException {
        return MailResponse.of(Server.mail(box, take));
    }
}
