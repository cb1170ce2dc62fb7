/*
 * Builds a memory cache whose target size in bytes comes from the device's memory class, which
 * ActivityManager reports in megabytes.
 */
package unnamed;

import android.app.ActivityManager;

import java.util.concurrent.TimeUnit;

public final class MemoryCacheFactory implements Provider3 {
  /** Timeout passed to the memory cache: five minutes. */
  public static final long TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(5L);
  /** Used to obtain the memory class. */
  public final ActivityManager activityManager;

  public MemoryCacheFactory(ActivityManager activityManager) {
    this.activityManager = activityManager;
  }

  @Override
  public final Object get() {
    final int maxAppMemory = Math.min(activityManager.getMemoryClass() * 1048576, Integer.MAX_VALUE);
    int targetSize;
    // Below 32 MB the target is 4 MB, and below 64 MB it is 6 MB; larger classes get a quarter,
    // e.g. a memory class of 192 gives 48 MB.
    if (maxAppMemory < 32 * 1048576) {
      targetSize = 4 * 1048576;
    } else if (maxAppMemory < 64 * 1048576) {
      targetSize = 6 * 1048576;
    } else {
      targetSize = maxAppMemory / 4;
    }
    final MemoryCache cache = new MemoryCache(targetSize, 256, Integer.MAX_VALUE, Integer.MAX_VALUE, TIMEOUT_MILLIS);
    return cache;
  }
}
