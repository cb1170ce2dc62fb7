package unnamed

import java.lang.reflect.Type

/**
 * Where the app's BI events go: each is written as JSON of its type and queued in the aggregator,
 * which batches them to disk and uploads the batches.
 */
object AppEventBus {
    @JvmField
    val aggregator = BiEventAggregator()

    @JvmStatic
    fun post(event: Trackable, type: Type) {
        val json = JsonUtils.toJsonType(event, type) ?: return
        aggregator.enqueueEvent(event, json)
    }
}
