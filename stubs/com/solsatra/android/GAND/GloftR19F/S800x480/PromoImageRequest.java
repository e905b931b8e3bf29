/*
 * Stand-in for the maker's online SDK content request (PromoImageRequest): the image of a promo sprite, as the server stand-in holds it.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

public class PromoImageRequest extends ConfigRequest {

    public PromoImageRequest(String name) {
        super("image/", name);
    }
}
