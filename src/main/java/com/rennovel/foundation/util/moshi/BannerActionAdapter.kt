/*
 * Moshi hook that chooses which delegate parses a banner action object, keyed on the object's
 * first field name.
 */
package com.rennovel.foundation.util.moshi

import com.rennovel.foundation.log.Log.Tag
import com.rennovel.foundation.network.response.ActionConfig
import unnamed.Logger
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.FromJson

class BannerActionAdapter {
    // Picks the delegate by the first field name of the object
    @FromJson
    fun fromJson(reader: JsonReader,
        miniAppDelegate: JsonAdapter<Any>,
        webPageDelegate: JsonAdapter<Any>,
        officialAccountDelegate: JsonAdapter<Any>,
        nativeDelegate: JsonAdapter<Any>
    ): ActionConfig? {

        // The peeked reader reads ahead without consuming reader, so the chosen delegate still
        // starts at the opening brace.
        val peekReader = reader.peekJson()
        peekReader.beginObject()
        if (!peekReader.hasNext()) {
            Logger.debug(Tag.Util, "Empty object")
            // The empty object is consumed from the real reader so parsing continues after it.
            reader.beginObject()
            reader.endObject()
            return null
        }

        val fieldName = peekReader.nextName()
        // Only the first name decides: {"url": ..., "gh_id": ...} goes to the web page delegate.
        return when (fieldName) {
            "miniapp_id", "path" -> miniAppDelegate.fromJson(reader) as ActionConfig?
            "url" -> webPageDelegate.fromJson(reader) as ActionConfig?
            "gh_id" -> officialAccountDelegate.fromJson(reader) as ActionConfig?
            "app_link" -> nativeDelegate.fromJson(reader) as ActionConfig?
            else -> {
                Logger.warn(Tag.Util, "Unexpected field in ActionConfig: $fieldName")
                // Skips the whole object so the stream stays aligned.
                reader.skipValue()
                null
            }
        }
    }
}
