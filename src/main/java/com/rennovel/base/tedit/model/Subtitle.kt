package com.rennovel.base.tedit.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Subtitle(uuid: String = "") : Title(uuid) {

    /**
     * Overrides the layer from Title, so every Subtitle starts on Layer.Subtitle.
     */
    init {
        layer = Layer.Subtitle
    }

    companion object {
        val defaultStyle = lazy {
            Subtitle()
        }

        /** What ends a sentence in a script: one punctuation character. */
        val DEFAULT_SENTENCE_SEPARATOR = lazy { Regex("[.!?;,。！？；，\n]") }
    }
}
