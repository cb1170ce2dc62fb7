/*
 * Stand-in for Google Play's asset delivery client (com.google.android.play:asset-delivery is not
 * served, and the Play Store that delivers packs is not here). A plain stand-in: no asset pack is
 * ever available, so every request fails with AssetPackException PACK_UNAVAILABLE and the app falls
 * back to downloading its assets from its own server.
 */
package com.google.android.play.core.assetpacks;

import android.content.Context;

public final class AssetPackManagerFactory {
    private AssetPackManagerFactory() {
    }

    public static AssetPackManager getInstance(Context context) {
        return new AssetPackManager();
    }
}
