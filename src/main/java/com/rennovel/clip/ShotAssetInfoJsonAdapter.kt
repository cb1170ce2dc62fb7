/*
 * Reads and writes ShotAssetInfo as JSON with Moshi. fromJson gathers the three fields into locals
 * and clears bit 2 of a mask when reference_list appears. A cleared bit means the plain
 * constructor is called; otherwise Kotlin's synthetic defaults constructor, found once by
 * reflection and cached, fills in the empty default list. toJson always writes all three keys.
 */
package com.rennovel.clip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ShotAssetInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShotAssetInfo>() {

    /**
     * The indexes 0 to 2 in fromJson follow this key order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("asset_id", "asset_path", "reference_list")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "assetId"
    )

    /**
     * The raw type is java.util.List, so this one adapter serves the referenceList field of type
     * List<String>.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            String::class.java
        ),
        emptySet(), "referenceList"
    )

    @Volatile
    private var constructorRef: Constructor<ShotAssetInfo>? = null

    override fun fromJson(reader: JsonReader): ShotAssetInfo {
        var assetId: String? = null
        var assetPath: String? = null
        var referenceList: List<String>? = null
        // -1 sets every bit; bit 2 (value 4) marks the third parameter as still needing its
        // default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null here throws unexpectedNull immediately, while a missing key throws
                // missingProperty only after the object ends.
                0 -> assetId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "assetId",
                        "asset_id",
                        reader
                    )
                1 -> assetPath = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "assetPath",
                        "asset_path",
                        reader
                    )
                2 -> {
                    // A null list is rejected like the strings, so an explicit null does not fall
                    // back to the default.
                    referenceList = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "referenceList",
                        "reference_list",
                        reader
                    )
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // -1 with 4 cleared equals -5. Example: {"asset_id":"x","asset_path":"y"} keeps mask at -1
        // and takes the else branch, where referenceList is still null and the constructor
        // substitutes an empty list.
        return if (mask == -5) {
            ShotAssetInfo(
                assetId ?: throw Util.missingProperty("assetId", "asset_id", reader),
                assetPath ?: throw Util.missingProperty("assetPath", "asset_path", reader),
                referenceList as MutableList<String>
            )
        } else {
            // Concurrent first calls may each look this up; the volatile field just keeps the last
            // one stored.
            val localConstructor: Constructor<ShotAssetInfo> = constructorRef ?:
                    ShotAssetInfo::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                        .also { constructorRef = it }
            localConstructor.newInstance(
                assetId ?: throw Util.missingProperty("assetId", "asset_id", reader),
                assetPath ?: throw Util.missingProperty("assetPath", "asset_path", reader),
                referenceList,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ShotAssetInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("asset_id")
        stringAdapter.toJson(writer, value.assetId)
        writer.name("asset_path")
        stringAdapter.toJson(writer, value.assetPath)
        writer.name("reference_list")
        listOfStringAdapter.toJson(writer, value.referenceList)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"ShotAssetInfo"})"
}
