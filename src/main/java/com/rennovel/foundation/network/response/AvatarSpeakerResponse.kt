/*
 * The outer class has no members of its own and only namespaces EmotionStyleOptionsResponse. That
 * nested class is the one here marked for Moshi adapter generation, and its three string fields
 * default to empty.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class AvatarSpeakerResponse {

    @JsonClass(generateAdapter = true)
    class EmotionStyleOptionsResponse {
        @Json(name = "display_name")
        var displayName: String = ""

        @Json(name = "emotion_style")
        var emotionStyle: String = ""

        @Json(name = "emotion_style_degree")
        var emotionStyleDegree: String = ""
    }
}
