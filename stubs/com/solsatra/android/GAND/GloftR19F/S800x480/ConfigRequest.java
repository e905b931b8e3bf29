/*
 * Stand-in for the maker's online SDK content download (ConfigRequest, and under it the version
 * and promo requests): the content the server stand-in holds under a key, or 404.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

import com.solsatra.server.Server;

public class ConfigRequest extends MailRequest {

    private final String key;

    public ConfigRequest(String name) {
        this("config/", name);
    }

    ConfigRequest(String kind, String name) {
        key = kind + name;
    }

    MailResponse answer() {
        return MailResponse.of(Server.content(key));
    }
}
