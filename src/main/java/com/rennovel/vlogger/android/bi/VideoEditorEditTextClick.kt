/*
 * Event holding language, asrVendor, shotId and a buttonId that defaults to a fixed path, with a
 * Moshi adapter requested. It fixes the initial event type to "ButtonClick".
 */
package com.rennovel.vlogger.android.bi

import unnamed.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VideoEditorEditTextClick(
    val language: String,
    val asrVendor: String,
    val shotId: String,
    val buttonId: String = "/video_editor/edit_text"
) : BaseEvent() {

    // This event never reports these fields; writes are ignored
    override var countryName: String?
        get() = null
        set(value) {}

    override var currentPage: String?
        get() = null
        set(value) {}

    override var deviceId: String?
        get() = null
        set(value) {}

    /**
     * This is only the initial value; because it is a var, a deserializer or caller can still
     * replace it.
     */
    override var type: String = "ButtonClick"
}
