package com.rennovel.foundation.network.response

import unnamed.dq5
import unnamed.iq5

/**
 * Fields start empty, and the adapter keeps those values for absent keys.
 */
@iq5(generateAdapter = true)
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
