/*
 * Moshi hook that turns JSON numbers into the narrowest of Int, Long or Double and hands every
 * other token to the delegate.
 */
package com.rennovel.foundation.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader

class MapDeserializerDoubleAsIntFix {

    // Reads a number as Int if it fits, else as Long, else as Double
    @FromJson
    fun fromJson(
        jsonReader: JsonReader,
        delegate: JsonAdapter<Any>
    ): Any? {
        return when (jsonReader.peek()) {
            // Each failed attempt must leave the number unread so the next one can retry it: 7
            // gives Int, 3000000000 gives Long, 2.5 gives Double.
            JsonReader.Token.NUMBER -> try {
                jsonReader.nextInt()
            } catch (ex: JsonDataException) {
                try {
                    jsonReader.nextLong()
                } catch (ex: JsonDataException) {
                    jsonReader.nextDouble()
                }
            }
            else -> delegate.fromJson(jsonReader)
        }
    }
}
