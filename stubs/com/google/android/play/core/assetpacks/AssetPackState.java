/*
 * Stand-in for the state of one asset pack the store reports (see AssetPackManagerFactory).
 */
package com.google.android.play.core.assetpacks;

public abstract class AssetPackState {
    /** One of the AssetPackStatus values. */
    public abstract int status();
}
