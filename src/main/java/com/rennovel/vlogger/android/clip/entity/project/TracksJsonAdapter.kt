/*
 * Reads and writes Tracks as a JSON object whose single key, tracks, holds an array of string
 * arrays mapped to the trackList property. fromJson skips other keys and throws if tracks is
 * missing or null. toJson always writes that one key.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TracksJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Tracks>() {
    /**
     * The JSON key is tracks while the property is trackList, and the error messages name both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tracks")

    private val trackListAdapter: JsonAdapter<List<List<String>>>

    init {
        // The nested type is built explicitly because List::class.java alone loses the String
        // element type that Moshi needs to choose the inner adapters.
        val localTracks = Types.newParameterizedType(List::class.java, Types.newParameterizedType(List::class.java, String::class.java))
        this.trackListAdapter = moshi.adapter(localTracks, emptySet(), "trackList")
    }

    override fun toString(): String = buildString(28) {
            append("GeneratedJsonAdapter(").append("Tracks").append(')') }

    override fun fromJson(reader: JsonReader): Tracks {
        var localTrackList: List<List<String>>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    localTrackList = trackListAdapter.fromJson(reader)
                    // An empty array is accepted and yields an empty trackList; only a null or
                    // absent value fails.
                    if (localTrackList == null) throw Util.unexpectedNull("trackList", "tracks", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Tracks(
                trackList = localTrackList ?: throw Util.missingProperty("trackList", "tracks", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Tracks?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("tracks")
        trackListAdapter.toJson(writer, value.trackList)
        writer.endObject()
    }
}
