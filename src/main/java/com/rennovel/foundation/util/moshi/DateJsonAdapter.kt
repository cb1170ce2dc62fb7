/*
 * Moshi adapter that reads dates from strings in any of several formats and always writes them in
 * the first one, offset included.
 */
package com.rennovel.foundation.util.moshi

import com.rennovel.foundation.log.Log.Tag
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.Logger
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonWriter

class DateJsonAdapter : JsonAdapter<Date>() {
    // Tries the known date formats in order
    @FromJson
    override fun fromJson(reader: JsonReader): Date? {
        // A JSON null is consumed and returned as null instead of being parsed.
        if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull<Unit>()
            return null
        }
        val dateStr = reader.nextString()!!
        // Patterns are tried in order and the first that parses wins. A new SimpleDateFormat per
        // attempt means no formatter state is shared between calls.
        try {
            return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(dateStr)
        } catch (ex: ParseException) {}

        try {
            return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK).parse(dateStr)
        } catch (ex: ParseException) {}

        try {
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateStr)
        } catch (ex: ParseException) {}

        try {
            return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(dateStr)
        } catch (ex: ParseException) {}

        try {
            return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.US).parse(dateStr)
        } catch (ex: ParseException) {}

        // A string matching no pattern is logged and yields null rather than an exception.
        Logger.error(Tag.Util, "Unable to parse date:$dateStr")
        return null
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value_: Date?) {

        if (value_ == null) {
            writer.nullValue()
        } else {
            // Output uses the first pattern, so it reads back through the first attempt.
            writer.value(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(value_))
        }
    }
}
