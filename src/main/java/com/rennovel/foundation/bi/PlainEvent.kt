package com.rennovel.foundation.bi

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

/**
 * Every read or written key is listed in the adapter's options; eventType and overrideId never
 * appear in JSON.
 */
@JsonClass(generateAdapter = true)
data class PlainEvent(
    val eventType: String = "",
    val overrideId: String? = null,
) : BaseEvent() {
    // Falls back to the base event's id when no override is given.
    override var id: String = overrideId ?: super.id
    /**
     * The type always comes from eventType, replacing whatever the base class sets.
     */
    override var type: String = eventType
    override var currentPage: String? = super.currentPage
    override var deviceId: String? = super.deviceId
}
