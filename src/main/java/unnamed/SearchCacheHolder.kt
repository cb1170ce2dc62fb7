package unnamed

import java.util.concurrent.TimeUnit

/**
 * Holds the recent searches and two timed caches (15 minutes and 30 seconds).
 */
class SearchCacheHolder(recentSearches: SearchHistory) {

    val recentSearches: SearchHistory = recentSearches

    /**
     * 15 minutes is 900,000 ms.
     */
    val fifteenMinuteCache = TimedCache(TimeUnit.MINUTES.toMillis(15L))

    /**
     * 30 seconds is 30,000 ms.
     */
    val thirtySecondCache = TimedCache(TimeUnit.SECONDS.toMillis(30L))
}
