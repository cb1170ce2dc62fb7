/*
 * Converts ShotAssetInfo to and from a JSON object. fromJson reads names through the options table
 * and hands values to a string adapter or a string-list adapter. A bit mask records whether the
 * defaulted reference_list key was seen, and that mask decides which constructor builds the
 * result. toJson writes all three keys in a fixed order.
 */
package com.rennovel.vlogger.android.clip

import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [ShotAssetInfo].
 */
class ShotAssetInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShotAssetInfo>() {

    /**
     * selectName returns an index into this list, so the when branches 0, 1 and 2 must follow this
     * exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("asset_id", "asset_path", "reference_list")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "assetId"
    )

    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ),
        emptySet(),
        "referenceList"
    )

    @Volatile
    private var cachedConstructor: Constructor<ShotAssetInfo>? = null

    override fun fromJson(reader: JsonReader): ShotAssetInfo {
        // All bits start set; bit 2 stands for the referenceList parameter still needing its
        // default and is cleared once that key is read.
        var mask0 = -1
        reader.beginObject()
        var assetId: String? = null
        var assetPath: String? = null
        var referenceList: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws at once, while an absent key is only rejected after the whole
                // object has been read.
                0 -> assetId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "assetId", "asset_id",
                        reader
                    )

                1 -> assetPath = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "assetPath", "asset_path",
                        reader
                    )

                2 -> {
                    referenceList =
                        (stringListAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "referenceList",
                                "reference_list", reader
                            ))
                    mask0 = mask0 and 0x00000004.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with reference_list present, -1 and not 0x4 gives -5, which equals
        // 0xfffffffb.toInt(), so the primary constructor gets every value directly.
        return if (mask0 == 0xfffffffb.toInt()) {
            ShotAssetInfo(
                assetId = assetId ?: throw Util.missingProperty(
                    "assetId", "asset_id",
                    reader
                ), assetPath = assetPath ?: throw Util.missingProperty(
                    "assetPath",
                    "asset_path", reader
                ), referenceList = referenceList as MutableList<String>
            )
        } else {
            // Without reference_list, Kotlin's synthetic default-argument constructor is used; it
            // takes the mask plus a marker and applies the declared empty ArrayList wherever a bit
            // is set. The reflected constructor is kept in the volatile field for later calls.
            val localConstructor = this.cachedConstructor ?: ShotAssetInfo::class.java.getDeclaredConstructor(
                String::class.java, String::class.java,
                MutableList::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { cachedConstructor = it }
            // referenceList is null here, and the set bit 2 makes the constructor ignore that
            // argument.
            localConstructor.newInstance(
                assetId
                    ?: throw Util.missingProperty("assetId", "asset_id", reader),
                assetPath
                    ?: throw Util.missingProperty(
                        "assetPath", "asset_path",
                        reader
                    ),
                referenceList, mask0, null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: ShotAssetInfo?
    ) {
        // Null values are rejected instead of being written as JSON null; a nullSafe wrapper is
        // needed to write them.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("asset_id")
        stringAdapter.toJson(
            writer,
            value.assetId
        )
        writer.name("asset_path")
        stringAdapter.toJson(
            writer,
            value.assetPath
        )
        writer.name("reference_list")
        stringListAdapter.toJson(
            writer,
            value.referenceList
        )
        writer.endObject()
    }

    /**
     * The capacity of 35 is the exact length of the returned name.
     */
    override fun toString(): String = StringBuilder(35).append("GeneratedJsonAdapter(ShotAssetInfo)").toString()
}
