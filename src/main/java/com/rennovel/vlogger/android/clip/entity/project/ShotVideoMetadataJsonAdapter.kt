/*
 * Converts ShotVideoMetadata to and from a JSON object with Moshi. fromJson walks the object once
 * and matches each name against the options table. It reads the value through a typed adapter
 * built in init, and clears a mask bit for every defaultable field it read. After the object
 * closes, width and height must be present. The mask then chooses between a direct constructor
 * call, when every defaultable field was read, and a reflective call to the defaulting
 * constructor, cached in constructorCache. toJson writes all eight fields in a fixed order.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.rennovel.filter.virtualbackground.BackgroundBlurStrength
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

class ShotVideoMetadataJsonAdapter(moshi: Moshi) : JsonAdapter<ShotVideoMetadata>() {

    private val booleanAdapter: JsonAdapter<Boolean>
    @Volatile
    private var constructorCache: Constructor<ShotVideoMetadata>? = null
    private val floatAdapter: JsonAdapter<Float>
    private val intAdapter: JsonAdapter<Int>
    private val mediaIdAdapter: JsonAdapter<String?>
    private val mediaPathAdapter: JsonAdapter<String>
    private val blurStrengthAdapter: JsonAdapter<BackgroundBlurStrength>
    /**
     * A name's position here is the index selectName returns, so the when branches in fromJson
     * depend on this order; reordering names without renumbering the branches would read values
     * into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "width",
        "height",
        "rotation",
        "isFlipped",
        "denoiseStrength",
        "blurStrength",
        "mediaId",
        "mediaPath"
    )

    init {
        val rawType = Int::class.javaPrimitiveType
        val emptySet = emptySet<Annotation>()
        // One Int adapter serves width, height and rotation; mediaId and mediaPath get separate
        // String adapters so that only mediaId is typed as nullable.
        intAdapter = moshi.adapter(rawType!!, emptySet, "width")
        booleanAdapter = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet, "isFlipped")
        floatAdapter = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet, "denoiseStrength")
        blurStrengthAdapter = moshi.adapter(BackgroundBlurStrength::class.java, emptySet, "blurStrength")
        mediaIdAdapter = moshi.adapter(String::class.java, emptySet, "mediaId")
        mediaPathAdapter = moshi.adapter(String::class.java, emptySet, "mediaPath")
    }

    override fun fromJson(reader: JsonReader): ShotVideoMetadata {
        reader.beginObject()
        var width: Int? = null
        var height: Int? = null
        var blurStrength: BackgroundBlurStrength? = null
        var mediaId: String? = null
        // Cleared bits mark constructor parameters that were read and must not be defaulted
        var mask = -1
        // A field left unread keeps this starting value but also keeps its mask bit set, so the
        // defaulting constructor ignores the value and uses the class's own default.
        var rotation: Int? = 0
        var isFlipped: Boolean? = false
        var denoiseStrength: Float? = 0.0f
        var mediaPath: String? = null
    
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names outside the options table are dropped together with their values, so
                    // extra keys do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "width",
                        "width",
                        reader
                    )
                }
                1 -> {
                    height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "height",
                        "height",
                        reader
                    )
                }
                2 -> {
                    rotation = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "rotation",
                        "rotation",
                        reader
                    )
                    // Bits follow constructor parameter positions: rotation is parameter 2, so bit
                    // 4; isFlipped, denoiseStrength and blurStrength take 8, 0x10 and 0x20.
                    // mediaId and mediaPath take 0x80 and 0x100, skipping 0x40 because parameter 6
                    // is a Long that JSON never supplies.
                    mask = mask and 4.inv()
                }
                3 -> {
                    isFlipped = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isFlipped",
                        "isFlipped",
                        reader
                    )
                    mask = mask and 8.inv()
                }
                4 -> {
                    denoiseStrength = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "denoiseStrength",
                        "denoiseStrength",
                        reader
                    )
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    blurStrength = blurStrengthAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "blurStrength",
                        "blurStrength",
                        reader
                    )
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    // mediaId is the only field that accepts JSON null without throwing; its bit
                    // is still cleared, so an explicit null reaches the constructor instead of the
                    // default.
                    mediaId = mediaIdAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                7 -> {
                    mediaPath = mediaPathAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mediaPath",
                        "mediaPath",
                        reader
                    )
                    mask = mask and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // The six clearable bits sum to 4+8+16+32+128+256 = 444, and -1 minus 444 is -445, so this
        // matches only when every defaultable field was read; then the !! and casts cannot fail,
        // and the Long parameter takes its Kotlin default. With only width, height and mediaPath
        // present, mask is -1 and not 0x100 = -257, so the reflective path runs.
        if (mask == -445) {
            return ShotVideoMetadata(
                width ?: throw Util.missingProperty("width", "width", reader),
                height ?: throw Util.missingProperty("height", "height", reader),
                rotation!!.toInt(),
                isFlipped!!,
                denoiseStrength!!.toFloat(),
                blurStrength as BackgroundBlurStrength,
                mediaId = mediaId,
                mediaPath = mediaPath as String
            )
        }
        var it = constructorCache
        if (it == null) {
            // The defaulting constructor takes the nine declared parameters followed by an Int
            // mask and a marker; the types must match exactly, or the lookup throws
            // NoSuchMethodException.
            it = ShotVideoMetadata::class.java.getDeclaredConstructor(
                Integer::class.javaPrimitiveType,
                Integer::class.javaPrimitiveType,
                Integer::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                BackgroundBlurStrength::class.java,
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Integer::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorCache = it }
        }
        // The 0L passed for the Long parameter is always discarded, because bit 0x40 is never
        // cleared and the constructor uses its default; the trailing null fills the marker slot.
        return it.newInstance(
            width ?: throw Util.missingProperty("width", "width", reader),
            height ?: throw Util.missingProperty("height", "height", reader),
            rotation,
            isFlipped,
            denoiseStrength,
            blurStrength,
            0L,
            mediaId,
            mediaPath,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, metadata: ShotVideoMetadata?) {
        // A null value throws instead of being written as JSON null, so nullable values need a
        // wrapping adapter such as nullSafe().
        if (metadata == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Names follow the options table order, and all eight fields are written on every call.
        writer.name("width")
        intAdapter.toJson(writer, metadata.width)
        writer.name("height")
        intAdapter.toJson(writer, metadata.height)
        writer.name("rotation")
        intAdapter.toJson(writer, metadata.rotation)
        writer.name("isFlipped")
        booleanAdapter.toJson(writer, metadata.isFlipped)
        writer.name("denoiseStrength")
        floatAdapter.toJson(writer, metadata.denoiseStrength)
        writer.name("blurStrength")
        blurStrengthAdapter.toJson(writer, metadata.blurStrength)
        writer.name("mediaId")
        mediaIdAdapter.toJson(writer, metadata.mediaId)
        writer.name("mediaPath")
        mediaPathAdapter.toJson(writer, metadata.mediaPath)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ShotVideoMetadata)"
    }
}
