package com.rennovel.foundation.network.response

import unnamed.Helpers
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

class ShareableLinkResponseJsonAdapter(moshi: z47) : fq5<ShareableLinkResponse>() {
    private val options: jld = jld.j("host", "share_id", "vid", "player_url")
    /**
     * One non-null String adapter serves all four keys.
     */
    private val stringAdapter: fq5<String> =
        Helpers.adapter(moshi, kotlin.String::class.java, "host", "adapter(...)")

    override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(ShareableLinkResponse)") }

    override fun a(reader: cr5): ShareableLinkResponse {
        var host: String? = null
        var share_id: String? = null
        var vid: String? = null
        var player_url: String? = null
        reader.b()
        while (reader.f()) {
            // Keys outside options give -1, and their values are not stored.
            when (reader.s(this.options)) {
                -1 -> {
                    reader.v()
                    reader.w()
                }

                0 -> {
                    host = this.stringAdapter.a(reader)
                    // An explicit null throws, while a missing key falls back to the field's
                    // initial "".
                    if (host == null) {
                        throw zeb.l("host", "host", reader)
                    }
                }

                1 -> {
                    share_id = this.stringAdapter.a(reader)
                    if (share_id == null) {
                        throw zeb.l("share_id", "share_id", reader)
                    }
                }

                2 -> {
                    vid = this.stringAdapter.a(reader)
                    if (vid == null) {
                        throw zeb.l("vid", "vid", reader)
                    }
                }

                3 ->
                    player_url = this.stringAdapter.a(reader)
                        ?: throw zeb.l("playerUrl", "player_url", reader)
            }
        }
        reader.d()
        // Built with the no-arg constructor first, so any key not read keeps the value the new
        // instance starts with, e.g. a missing "vid" leaves vid as "".
        val result: ShareableLinkResponse = ShareableLinkResponse()
        host = if (host == null) result.host else host
        result.host = host
        share_id = if (share_id == null) result.share_id else share_id
        result.share_id = share_id
        vid = if (vid == null) result.vid else vid
        result.vid = vid
        player_url = if (player_url == null) result.playerUrl else player_url
        result.playerUrl = player_url
        return result
    }

    /**
     * A null value throws. Keys are written in the same order as options.
     */
    override fun g(writer: wr5, value_: ShareableLinkResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.b()
            writer.e("host")
            this.stringAdapter.g(writer, value_.host)
            writer.e("share_id")
            this.stringAdapter.g(writer, value_.share_id)
            writer.e("vid")
            this.stringAdapter.g(writer, value_.vid)
            writer.e("player_url")
            this.stringAdapter.g(writer, value_.playerUrl)
            writer.c()
        }
    }
}
