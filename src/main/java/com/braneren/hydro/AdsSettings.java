/*
 * Declares one static list of ad provider codes, holding only admob.
 */
package com.braneren.hydro;

public class AdsSettings {

    /**
     * Supported ad providers.
     */
    public static final String[]  adProviders   = {"admob"};

}
