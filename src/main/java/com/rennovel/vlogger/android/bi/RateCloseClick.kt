/*
 * Defines a rate-close button event whose type is fixed as ButtonClick and whose country, page and
 * device properties always read null and ignore writes.
 */
package com.rennovel.vlogger.android.bi

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RateCloseClick(
    val language: String,
    val asrVendor: String,
    val shotId: String,
    val buttonId: String = "/video_editor/edit_text/rate_close",
) : BaseEvent() {
    override var type: String = "ButtonClick"

    override var countryName: String?
        get() = null
        set(value) {}
    override var currentPage: String?
        get() = null
        set(value) {}
    override var deviceId: String?
        get() = null
        set(value) {}
}
