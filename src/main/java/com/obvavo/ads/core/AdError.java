/*
 * A load or play failure: a code and a message, which toString joins into one line for the logs.
 */
package com.obvavo.ads.core;

public class AdError {

    /**
     * Reported when the platform answers with no ad.
     */
    public static final AdError AD_ITEM_NULL = new AdError(-1, "the platform returned no ad");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
