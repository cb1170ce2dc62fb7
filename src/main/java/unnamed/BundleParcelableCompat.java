package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;

public abstract class BundleParcelableCompat {

    public static <T> T getParcelableCompat(@NonNull Bundle bundle, String key, @NonNull Class<T> type) {
        return bundle.getParcelable(key, type);
    }
}
