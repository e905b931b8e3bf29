/*
 * Stand-in for the maker's online SDK content request (VersionRequest): the version of a config, as the server stand-in holds it.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public class VersionRequest extends ConfigRequest {

    public VersionRequest(String name) {
        super("version/", name);
    }
}
