/*
 * Stand-in for the maker's online SDK inbox send to several credentials (SendInboxRequest): a
 * SendRequest, which already takes a list.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public class SendInboxRequest extends SendRequest {

    public SendInboxRequest(MessageBody message, String box, String to) {
        super(message, box, to);
    }
}
