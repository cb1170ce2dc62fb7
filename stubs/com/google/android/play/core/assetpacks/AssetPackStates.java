/*
 * Stand-in for Google Play's asset pack states (see AssetPackManagerFactory).
 */
package com.google.android.play.core.assetpacks;

import java.util.Map;

public abstract class AssetPackStates {
    public abstract long totalBytes();

    /** Each requested pack's state, by pack name. */
    public abstract Map<String, AssetPackState> packStates();
}
