/*
 * Stand-in for the maker's SDK HTTP request (HttpRequest): a URL under the server stand-in's
 * address (com.solsatra.server.Server.URL) is answered by it at once while the device has a network;
 * no other address is called, so any other URL, or any with the network off, gets an error.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import com.solsatra.server.Server;
import java.io.IOException;

public class HttpRequest {

    private HttpResponse response;

    public void send(String url, String data, int timeout, String tag, boolean get) {
        if (url.startsWith(Server.URL) && GameState.hasConnectivity()) {
            String body = Server.get(url.substring(Server.URL.length()));
            response = new HttpResponse(body != null ? 200 : 404, body, null);
        } else {
            response = new HttpResponse(0, null, new IOException(url));
        }
    }

    public void cancel() {
        response = null;
    }

    public HttpResponse getResponse() {
        return response;
    }
}
