/*
 * Stand-in for Google Play's asset pack manager (see AssetPackManagerFactory): no pack is available
 * from the store here.
 */
package com.google.android.play.core.assetpacks;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.List;

public class AssetPackManager {
    public Task<AssetPackStates> getPackStates(List<String> packNames) {
        return Tasks.forException(new AssetPackException(AssetPackException.PACK_UNAVAILABLE));
    }

    public Task<AssetPackStates> fetch(List<String> packNames) {
        return Tasks.forException(new AssetPackException(AssetPackException.PACK_UNAVAILABLE));
    }

    /** Where an installed pack lies; null, as no pack is ever installed here. */
    public AssetPackLocation getPackLocation(String packName) {
        return null;
    }
}
