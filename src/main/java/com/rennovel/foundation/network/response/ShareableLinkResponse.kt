package com.rennovel.foundation.network.response

import com.squareup.moshi.Json as dq5
import com.squareup.moshi.JsonClass

/**
 * Fields start empty, and the adapter keeps those values for absent keys.
 */
@JsonClass(generateAdapter = true)
class ShareableLinkResponse {

    @dq5(name = "host")
    var host: String = ""

    @dq5(name = "share_id")
    var share_id: String = ""

    @dq5(name = "vid")
    var vid: String = ""

    @dq5(name = "player_url")
    var playerUrl: String = ""
}
