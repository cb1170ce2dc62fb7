/*
 * An analytics event that carries only a button id. Its inherited page, device and country fields
 * are pinned to null.
 */
package com.rennovel.base.bi

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ButtonClick(
    val buttonId: String
) : BaseEvent() {
    // Always null; assigned values are discarded.
    override var currentPage: String?
        get() = null
        set(value) {}

    override var deviceId: String?
        get() = null
        set(value) {}

    override var countryName: String?
        get() = null
        set(value) {}
}
