/*
 * Mutable chroma key settings with defaults green, similarity 36 and no picked keys; Moshi
 * generates its JSON adapter.
 */
package com.rennovel.filter.virtualbackground

import com.squareup.moshi.JsonClass

/**
 * @Description:   蓝绿幕抠像
 */
@JsonClass(generateAdapter = true)
class ChromaKeySettings {
    var chromaKeyColor: ChromaKeyColor = ChromaKeyColor.GREEN
    var similarity: Int = 36
    var pickedChromaKeys: FloatArray? = null
}
