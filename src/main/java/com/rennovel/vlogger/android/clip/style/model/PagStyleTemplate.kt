package com.rennovel.vlogger.android.clip.style.model

import com.squareup.moshi.JsonClass

/**
 * Defaults apply only when a key is absent from the JSON. An explicit null still throws in the
 * adapter.
 */
@JsonClass(generateAdapter = true)
data class PagStyleTemplate(
    var id: Int = -1,
    var textColor: Int = -1,
    var strokeEnabled: Boolean = false,
    var strokeColor: Int = 0,
    var strokeWidth: Int = 0,
) {
    /** The font of the PAG file's text, as the file names it; not stored. */
    var fontFamily: String = ""
    var fontStyle: String = ""
}
