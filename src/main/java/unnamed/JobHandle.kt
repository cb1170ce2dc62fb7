package unnamed

import com.rennovel.foundation.network.WebApiResult
import kotlinx.coroutines.flow.SharedFlow

/**
 * A running asset download that every caller asking for the same assets shares: its results, the
 * last one replayed to a late collector.
 */
typealias JobHandle = SharedFlow<WebApiResult<*>>
