/*
 * Converts TitleClip objects to and from JSON objects with eight keys, using shared Moshi adapters
 * for the String, Int and Long fields. fromJson reads keys in any order, skips unknown ones, and
 * fails on a JSON null or a missing required key. If uuid, pts, duration or createdTime is absent,
 * it builds the object through Kotlin's synthetic defaults constructor, so TitleClip's own
 * defaults fill the gaps. That constructor is found by reflection once and cached in
 * constructorRef. toJson always writes all eight keys in a fixed order.
 */
package com.rennovel.vlogger.android.clip.entity.project

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TitleClipJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TitleClip>() {
    /**
     * selectName returns the index in this list, so the order here must match the when branches in
     * fromJson: 0 is pagTemplateId and 7 is createdTime.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pagTemplateId", "pagStyleId",
            "text", "uuid", "pts", "duration", "transformId", "createdTime")

    /**
     * One String adapter serves pagTemplateId, text and uuid; the name argument only names the
     * first property that uses it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "pagTemplateId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "pagStyleId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "pts")

    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("TitleClip").append(')') }

    override fun fromJson(reader: JsonReader): TitleClip {
        var localPagTemplateId: String? = null
        var localPagStyleId: Int? = null
        var localText: String? = null
        var localUuid: String? = null
        // The Long fields start at 0L rather than null so the reflective call can pass them into
        // primitive long slots even when they were not read; the mask then tells the constructor
        // to use defaults instead.
        var `localPts`: Long? = 0L
        var `localDuration`: Long? = 0L
        var localTransformId: Int? = null
        var `localCreatedTime`: Long? = 0L
        // A cleared bit marks a defaulted constructor parameter that was read; -185 means all of them were read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    localPagTemplateId = stringAdapter.fromJson(reader)
                    // A JSON null for a non-null property throws here, before anything is built; a
                    // repeated key just overwrites the earlier value.
                    if (localPagTemplateId == null) throw Util.unexpectedNull(
                            "pagTemplateId", "pagTemplateId", reader)

                }
                1 -> {
                    localPagStyleId = intAdapter.fromJson(reader)
                    if (localPagStyleId == null) throw Util.unexpectedNull(
                            "pagStyleId", "pagStyleId", reader)

                }
                2 -> {
                    localText = stringAdapter.fromJson(reader)
                    if (localText == null) throw Util.unexpectedNull("text", "text", reader)
                }
                3 -> {
                    localUuid = stringAdapter.fromJson(reader)
                    if (localUuid == null) throw Util.unexpectedNull("uuid", "uuid", reader)
                    // Required properties clear no bit; only uuid, pts, duration and createdTime,
                    // which have defaults, are tracked in the mask.
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    `localPts` = longAdapter.fromJson(reader)
                    if (`localPts` == null) throw Util.unexpectedNull("pts", "pts", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    `localDuration` = longAdapter.fromJson(reader)
                    if (`localDuration` == null) throw Util.unexpectedNull("duration", "duration", reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    localTransformId = intAdapter.fromJson(reader)
                    if (localTransformId == null) throw Util.unexpectedNull("transformId", "transformId", reader)
                }
                7 -> {
                    `localCreatedTime` = longAdapter.fromJson(reader)
                    if (`localCreatedTime` == null) throw Util.unexpectedNull("createdTime", "createdTime", reader)
                    // Bit 7 is 128, and with bits 3, 4 and 5 (8, 16, 32) the total is 184, so -1
                    // with all four cleared gives -185.
                    mask0 = mask0 and (1 shl 7).inv()
                }
                -1 -> {
                    // An unknown key is skipped with its whole value, so extra fields in stored
                    // JSON do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Missing required keys are only detected after the object closes, while the constructor
        // arguments are evaluated.
        reader.endObject()
        // Every defaulted field was present, so the primary constructor is called directly and the
        // casts and !! cannot fail.
        return if (mask0 == -185) {
            TitleClip(
                    pagTemplateId = localPagTemplateId ?: throw Util.missingProperty("pagTemplateId", "pagTemplateId", reader),
                    pagStyleId = localPagStyleId ?: throw Util.missingProperty("pagStyleId", "pagStyleId", reader),
                    text = localText ?: throw Util.missingProperty("text", "text", reader),
                    uuid = localUuid as String,
                    pts = `localPts`!!,
                    duration = `localDuration`!!,
                    transformId = localTransformId ?: throw Util.missingProperty("transformId", "transformId", reader),
                    createdTime = `localCreatedTime`!!
            )
        } else {
            // Example: JSON without duration leaves bit 5 set, so mask0 is -153. The synthetic
            // constructor (eight fields, the Int mask and a marker) then takes TitleClip's default
            // for duration.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TitleClip> = this.constructorRef ?:
                    TitleClip::class.java.getDeclaredConstructor(String::class.java, Int::class.java,
                    String::class.java, String::class.java, Long::class.java, Long::class.java, Int::class.java,
                    Long::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The last two arguments are the mask and the null marker that the synthetic
            // constructor requires; uuid is null here only while its bit is still set.
            localConstructor.newInstance(
                    localPagTemplateId ?: throw Util.missingProperty("pagTemplateId", "pagTemplateId", reader),
                    localPagStyleId ?: throw Util.missingProperty("pagStyleId", "pagStyleId", reader),
                    localText ?: throw Util.missingProperty("text", "text", reader),
                    localUuid,
                    `localPts`,
                    `localDuration`,
                    localTransformId ?: throw Util.missingProperty("transformId", "transformId", reader),
                    `localCreatedTime`,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TitleClip?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Every field is written, even one that equals its default, in the same order as options.
        writer.beginObject()
        writer.name("pagTemplateId")
        stringAdapter.toJson(writer, value.pagTemplateId)
        writer.name("pagStyleId")
        intAdapter.toJson(writer, value.pagStyleId)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("pts")
        longAdapter.toJson(writer, value.pts)
        writer.name("duration")
        longAdapter.toJson(writer, value.duration)
        writer.name("transformId")
        intAdapter.toJson(writer, value.transformId)
        writer.name("createdTime")
        longAdapter.toJson(writer, value.createdTime)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<TitleClip>? = null
}
