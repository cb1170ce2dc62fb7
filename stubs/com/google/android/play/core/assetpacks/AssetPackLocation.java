/*
 * Stand-in for where Google Play installed an asset pack (see AssetPackManagerFactory).
 */
package com.google.android.play.core.assetpacks;

public abstract class AssetPackLocation {
    public abstract String assetsPath();
}
