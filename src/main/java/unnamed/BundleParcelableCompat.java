/*
 * Reads a Parcelable from a Bundle, using the typed lookup on SDK 33 and newer and an unchecked
 * cast before.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

public abstract class BundleParcelableCompat {

    public static <T> T getParcelableCompat(@NonNull Bundle bundle, String key, @NonNull Class<T> type) {
        if (Build.VERSION.SDK_INT >= 33) {
            return bundle.getParcelable(key, type);
        }
        return (T) bundle.getParcelable(key);
    }
}
