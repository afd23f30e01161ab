// Stand-in for Google Mobile Ads' LoadAdError (com.google.android.gms:play-services-ads).
package com.google.android.gms.ads;

/**
 * Drops the domain, which the SDK returns from getDomain().
 */
public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }
}
