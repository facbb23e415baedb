package com.talrilin.greatestfishinggoogle.network;

/**
 * pItemPaycode is null until the game sets it.
 */
public class GpTouchNetwork {
    /** Code of the item that IapGoogle buys; the game sets it before it starts IapGoogle. */
    public static String pItemPaycode;
}
