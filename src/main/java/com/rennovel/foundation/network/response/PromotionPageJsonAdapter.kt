/*
 * Converts PromotionPage to and from JSON. Each key is matched by its position in a fixed options
 * list and decoded through a per-type delegate adapter. While reading, a bitmask records which
 * constructor parameters that have defaults actually appeared. If all of them appeared, the
 * primary constructor is called directly. Otherwise a reflective defaults constructor is looked up
 * once, cached, and given the mask, so absent fields take their declared Kotlin defaults. toJson
 * writes all nine keys back in the same order.
 */
package com.rennovel.foundation.network.response

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PromotionPageJsonAdapter(moshi: Moshi) : JsonAdapter<PromotionPage>() {
    /**
     * The position of each name here is the number matched in fromJson's when branches, so
     * reordering this list means renumbering those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "action_title",
        "web_content",
        "closeable",
        "action_config",
        "bi_type",
        "event_id",
        "minimal_interval_hours",
        "received_type",
    )
    /**
     * One nullable String adapter is shared by title, actionTitle and biType.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(kotlin.String::class.java, emptySet(), "title")
    /**
     * Despite its name, this non-null String adapter also reads and writes eventId.
     */
    private val encodedContentAdapter: JsonAdapter<String> =
        moshi.adapter(kotlin.String::class.java, emptySet(), "encodedContent")
    private val booleanAdapter: JsonAdapter<kotlin.Boolean> =
        moshi.adapter(kotlin.Boolean::class.java, emptySet(), "closeable")
    private val actionConfigAdapter: JsonAdapter<ActionConfig?> =
        moshi.adapter(
            com.rennovel.foundation.network.response.ActionConfig::class.java,
            emptySet(),
            "actionConfig"
        )
    private val intAdapter: JsonAdapter<kotlin.Int> =
        moshi.adapter(kotlin.Int::class.java, emptySet(), "minimalIntervalHours")
    private val receivedTypeAdapter: JsonAdapter<PromotionReceivedType> =
        moshi.adapter(
            com.rennovel.foundation.network.response.PromotionReceivedType::class.java,
            emptySet(),
            "receivedType"
        )

    /**
     * Volatile so a constructor cached by one thread is seen by others. If two threads race, the
     * only cost is looking the constructor up twice.
     */
    @Volatile
    private var constructorCache: Constructor<PromotionPage>? = null
    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(PromotionPage)") }

    override fun fromJson(reader: JsonReader): PromotionPage {
        var title: String? = null
        var actionTitle: String? = null
        var encodedContent: String? = null
        var closeable: kotlin.Boolean = false
        var actionConfig: ActionConfig? = null
        var biType: String? = null
        var eventId: String? = null
        var minimalIntervalHours: kotlin.Int = 0
        var receivedType: PromotionReceivedType? = null
        // Starts with every bit set. Each defaulted parameter that is present clears the bit at
        // its parameter position: title clears bit 0 (and -2), closeable clears bit 3 (and -9).
        // encodedContent, at position 2, has no default, so bit 2 is never cleared.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A -1 means the key is not in options, so both its name and value are skipped.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null still clears the bit, so title ends up null instead of
                // taking its "" default.
                0 -> {
                    title = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and -2
                }

                1 -> {
                    actionTitle = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }

                // A JSON null here throws at once. An absent key is only caught after the loop.
                2 ->
                    encodedContent = this.encodedContentAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("encodedContent", "web_content", reader)

                3 -> {
                    closeable = this.booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("closeable", "closeable", reader)
                    mask0 = mask0 and -9
                }

                4 -> {
                    actionConfig = this.actionConfigAdapter.fromJson(reader)
                    mask0 = mask0 and -17
                }

                5 -> {
                    biType = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and -33
                }

                6 -> {
                    eventId = this.encodedContentAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventId", "event_id", reader)
                    mask0 = mask0 and -65
                }

                7 -> {
                    minimalIntervalHours = this.intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "minimalIntervalHours",
                            "minimal_interval_hours",
                            reader
                        )
                    mask0 = mask0 and -129
                }

                8 -> {
                    receivedType = this.receivedTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("receivedType", "received_type", reader)
                    mask0 = mask0 and -257
                }
            }
        }
        reader.endObject()
        // -508 is -1 with bits 0, 1 and 3 through 8 cleared (1+2+8+16+32+64+128+256 = 507). It
        // means every defaulted field was present, so the direct constructor is enough.
        if (mask0 == -508) {
            if (encodedContent == null) {
                throw Util.missingProperty("encodedContent", "web_content", reader)
            } else {
                return PromotionPage(
                    title = title,
                    actionTitle = actionTitle,
                    encodedContent = encodedContent,
                    closeable = closeable,
                    actionConfig = actionConfig,
                    biType = biType,
                    eventId = eventId as String,
                    minimalIntervalHours = minimalIntervalHours,
                    receivedType = receivedType as PromotionReceivedType
                )
            }
        } else {
            // This is the defaults constructor: the nine parameters, then an int mask, then a
            // marker type.
            var localConstructor: Constructor<PromotionPage>? = this.constructorCache
            if (localConstructor == null) {
                localConstructor =
                    PromotionPage::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        kotlin.Boolean::class.javaPrimitiveType,
                        ActionConfig::class.java,
                        String::class.java,
                        String::class.java,
                        kotlin.Int::class.javaPrimitiveType,
                        PromotionReceivedType::class.java,
                        kotlin.Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        this.constructorCache = it
                    }
            }

            // Eleven slots: nine parameters, the mask, and the marker. For input holding only
            // web_content, the mask stays -1, so title becomes "", eventId becomes "promotion",
            // and receivedType becomes AfterPopup.
            val args: Array<Any?> = arrayOfNulls<Any>(11)
            args[0] = title
            args[1] = actionTitle
            // web_content is the one required key, and it is rejected here before the reflective
            // call.
            if (encodedContent == null) {
                throw Util.missingProperty("encodedContent", "web_content", reader)
            } else {
                args[2] = encodedContent
                args[3] = closeable
                args[4] = actionConfig
                args[5] = biType
                args[6] = eventId
                args[7] = minimalIntervalHours
                args[8] = receivedType
                args[9] = mask0
                // The marker slot is always passed as null.
                args[10] = null
                return localConstructor.newInstance(*args)
            }
        }
    }

    /**
     * A null value throws; wrap the adapter with nullSafe to allow it. Nullable fields are handed
     * to their delegates as they are.
     */
    override fun toJson(writer: JsonWriter, value_: PromotionPage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("title")
            this.stringAdapter.toJson(writer, value_.title)
            writer.name("action_title")
            this.stringAdapter.toJson(writer, value_.actionTitle)
            writer.name("web_content")
            this.encodedContentAdapter.toJson(writer, value_.encodedContent)
            writer.name("closeable")
            this.booleanAdapter.toJson(writer, value_.closeable)
            writer.name("action_config")
            this.actionConfigAdapter.toJson(writer, value_.actionConfig)
            writer.name("bi_type")
            this.stringAdapter.toJson(writer, value_.biType)
            writer.name("event_id")
            this.encodedContentAdapter.toJson(writer, value_.eventId)
            writer.name("minimal_interval_hours")
            this.intAdapter.toJson(writer, value_.minimalIntervalHours)
            writer.name("received_type")
            this.receivedTypeAdapter.toJson(writer, value_.receivedType)
            writer.endObject()
        }
    }
}
