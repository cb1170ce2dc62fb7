/*
 * Reads ShareableLinkResponse from a JSON object, matching keys against four options and decoding
 * each through one shared String adapter. Unknown keys are skipped. A key whose value is an
 * explicit JSON null throws unexpectedNull. The class has a no-argument constructor and mutable
 * properties, so the object is built only after the whole object has been read. Each property is
 * then assigned, and absent keys keep their empty-string defaults. toJson writes all four keys in
 * the same order.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShareableLinkResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ShareableLinkResponse>() {
    /**
     * Positions 0 to 3 here match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("host", "share_id", "vid", "player_url")
    /**
     * This single non-null String adapter serves all four properties.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(kotlin.String::class.java, emptySet(), "host")

    override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(ShareableLinkResponse)") }

    override fun fromJson(reader: JsonReader): ShareableLinkResponse {
        var host: String? = null
        var share_id: String? = null
        var vid: String? = null
        var player_url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    host = this.stringAdapter.fromJson(reader)
                    if (host == null) {
                        throw Util.unexpectedNull("host", "host", reader)
                    }
                }

                1 -> {
                    share_id = this.stringAdapter.fromJson(reader)
                    if (share_id == null) {
                        throw Util.unexpectedNull("share_id", "share_id", reader)
                    }
                }

                2 -> {
                    vid = this.stringAdapter.fromJson(reader)
                    if (vid == null) {
                        throw Util.unexpectedNull("vid", "vid", reader)
                    }
                }

                3 ->
                    player_url = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("playerUrl", "player_url", reader)
            }
        }
        reader.endObject()
        // Keys that never appeared leave their local null, and the new object's own default is
        // kept. For example, {"host":"h"} gives host "h" and every other property "".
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
     * Throws on a null value unless the adapter is wrapped with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: ShareableLinkResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("host")
            this.stringAdapter.toJson(writer, value_.host)
            writer.name("share_id")
            this.stringAdapter.toJson(writer, value_.share_id)
            writer.name("vid")
            this.stringAdapter.toJson(writer, value_.vid)
            writer.name("player_url")
            this.stringAdapter.toJson(writer, value_.playerUrl)
            writer.endObject()
        }
    }
}
