/*
 * Reads and writes AvatarAnimationResponse as JSON through shared String and Int delegates. It
 * creates the object with its no-argument constructor and overwrites only the properties whose
 * keys appeared. Absent keys therefore leave the defaults in place instead of failing.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AvatarAnimationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AvatarAnimationResponse>() {
    /**
     * The index of each key here is the selectName result that the when branches below expect.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("animation_id", "index", "name", "thumbnail", "category")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "index")

    override fun fromJson(reader: JsonReader): AvatarAnimationResponse {
        reader.beginObject()
        var id: String? = null
        var index: Int? = null
        var name: String? = null
        var thumbnail: String? = null
        var category: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A missing key is tolerated but an explicit null is not. "animation_id": null
                // throws, while an object without that key keeps id as the empty string.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "animation_id", reader)
                1 -> index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index", reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatarAnimationName", "name", reader)
                3 -> thumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatarAnimationThumbnail", "thumbnail", reader)
                4 -> category = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatarAnimationCategory", "category", reader)
            }
        }
        reader.endObject()
        // A null local means the key was never read, so the default already in the new instance is
        // kept. For {"index": 3}, the result has index 3, id "" and category 0.
        return AvatarAnimationResponse().apply {
            this.id = id ?: this.id
            this.index = index ?: this.index
            this.avatarAnimationName = name ?: this.avatarAnimationName
            this.avatarAnimationThumbnail = thumbnail ?: this.avatarAnimationThumbnail
            this.avatarAnimationCategory = category ?: this.avatarAnimationCategory
        }
    }

    override fun toJson(writer: JsonWriter, value_: AvatarAnimationResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writing always emits all five keys, so defaults such as an empty thumbnail are written
        // out too.
        writer.beginObject()
        writer.name("animation_id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("index")
        intAdapter.toJson(writer, value_.index)
        writer.name("name")
        stringAdapter.toJson(writer, value_.avatarAnimationName)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value_.avatarAnimationThumbnail)
        writer.name("category")
        intAdapter.toJson(writer, value_.avatarAnimationCategory)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(45).append("GeneratedJsonAdapter(AvatarAnimationResponse)").toString()
    }
}
