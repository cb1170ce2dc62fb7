/*
 * Stand-in for Google Play's asset delivery error (see AssetPackManagerFactory).
 */
package com.google.android.play.core.assetpacks;

public class AssetPackException extends RuntimeException {
    /** The requested pack is not available from the store. */
    public static final int PACK_UNAVAILABLE = -2;

    private final int errorCode;

    public AssetPackException(int errorCode) {
        super("Asset Pack Download Error(" + errorCode + ")");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
