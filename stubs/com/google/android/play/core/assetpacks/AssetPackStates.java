/*
 * Stand-in for Google Play's asset pack states (see AssetPackManagerFactory).
 */
package com.google.android.play.core.assetpacks;

public abstract class AssetPackStates {
    public abstract long totalBytes();
}
