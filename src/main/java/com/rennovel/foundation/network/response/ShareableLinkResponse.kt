/*
 * A mutable holder for a share link's host, share id, vid and player URL, each starting as an
 * empty string.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ShareableLinkResponse {

    @Json(name = "host")
    var host: String = ""

    @Json(name = "share_id")
    var share_id: String = ""

    @Json(name = "vid")
    var vid: String = ""

    @Json(name = "player_url")
    var playerUrl: String = ""
}
