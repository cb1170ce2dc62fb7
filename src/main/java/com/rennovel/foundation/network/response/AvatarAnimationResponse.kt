/*
 * Holds one avatar animation entry read from JSON. Every property is mutable with an empty or zero
 * default, which the adapter keeps for absent keys.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AvatarAnimationResponse {
    @Json(name = "animation_id")
    var id: String = ""

    @Json(name = "index")
    var index: Int = 0

    @Json(name = "name")
    var avatarAnimationName: String = ""

    @Json(name = "thumbnail")
    var avatarAnimationThumbnail: String = ""

    @Json(name = "category")
    var avatarAnimationCategory: Int = 0
}
