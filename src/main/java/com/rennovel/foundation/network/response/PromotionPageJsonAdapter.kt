package com.rennovel.foundation.network.response

import java.lang.reflect.Constructor
import unnamed.Helpers
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

class PromotionPageJsonAdapter(moshi: z47) : fq5<PromotionPage>() {
    /**
     * Each position in this list is the index the when in a() matches on, so reordering keys here
     * breaks the field mapping.
     */
    private val options: jld = jld.j(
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
    private val stringAdapter: fq5<String?> =
        Helpers.adapter(moshi, kotlin.String::class.java, "title", "adapter(...)")
    /**
     * Non-null String adapter, reused for eventId, which also rejects null.
     */
    private val encodedContentAdapter: fq5<String> =
        Helpers.adapter(moshi, kotlin.String::class.java, "encodedContent", "adapter(...)")
    private val booleanAdapter: fq5<kotlin.Boolean> =
        Helpers.adapter(moshi, kotlin.Boolean::class.javaPrimitiveType, "closeable", "adapter(...)")
    private val actionConfigAdapter: fq5<ActionConfig?> =
        Helpers.adapter(
            moshi,
            com.rennovel.foundation.network.response.ActionConfig::class.java,
            "actionConfig",
            "adapter(...)"
        )
    private val intAdapter: fq5<kotlin.Int> =
        Helpers.adapter(moshi, kotlin.Int::class.javaPrimitiveType, "minimalIntervalHours", "adapter(...)")
    private val receivedTypeAdapter: fq5<PromotionReceivedType> =
        Helpers.adapter(
            moshi,
            com.rennovel.foundation.network.response.PromotionReceivedType::class.java,
            "receivedType",
            "adapter(...)"
        )

    /**
     * Volatile makes a cached constructor visible across threads. A race at worst repeats the
     * lookup.
     */
    @Volatile
    private var constructorCache: Constructor<PromotionPage>? = null
    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(PromotionPage)") }

    override fun a(reader: cr5): PromotionPage {
        var title: String? = null
        var actionTitle: String? = null
        var encodedContent: String? = null
        var closeable: kotlin.Boolean = false
        var actionConfig: ActionConfig? = null
        var biType: String? = null
        var eventId: String? = null
        var minimalIntervalHours: kotlin.Int = 0
        var receivedType: PromotionReceivedType? = null
        // All bits start set, and a set bit means "use the default". Reading a field clears its
        // bit. encodedContent, at bit 2, has no default and never clears a bit.
        var mask0: Int = -1
        reader.b()
        while (reader.f()) {
            // Keys outside options give -1, and their values are not stored in any field.
            when (reader.s(this.options)) {
                -1 -> {
                    reader.v()
                    reader.w()
                }

                0 -> {
                    title = this.stringAdapter.a(reader)
                    // -2 is ~1 and clears bit 0. Each later mask clears the next field's bit, e.g.
                    // -9 is ~8 for bit 3.
                    mask0 = mask0 and -2
                }

                1 -> {
                    actionTitle = this.stringAdapter.a(reader)
                    mask0 = mask0 and -3
                }

                // Required: an explicit null throws here, and a missing key throws after the loop.
                2 ->
                    encodedContent = this.encodedContentAdapter.a(reader)
                        ?: throw zeb.l("encodedContent", "web_content", reader)

                3 -> {
                    // A JSON null is rejected even though closeable has a default.
                    closeable = this.booleanAdapter.a(reader)
                        ?: throw zeb.l("closeable", "closeable", reader)
                    mask0 = mask0 and -9
                }

                4 -> {
                    actionConfig = this.actionConfigAdapter.a(reader)
                    mask0 = mask0 and -17
                }

                5 -> {
                    biType = this.stringAdapter.a(reader)
                    mask0 = mask0 and -33
                }

                6 -> {
                    eventId = this.encodedContentAdapter.a(reader)
                        ?: throw zeb.l("eventId", "event_id", reader)
                    mask0 = mask0 and -65
                }

                7 -> {
                    minimalIntervalHours = this.intAdapter.a(reader)
                        ?: throw zeb.l(
                            "minimalIntervalHours",
                            "minimal_interval_hours",
                            reader
                        )
                    mask0 = mask0 and -129
                }

                8 -> {
                    receivedType = this.receivedTypeAdapter.a(reader)
                        ?: throw zeb.l("receivedType", "received_type", reader)
                    mask0 = mask0 and -257
                }
            }
        }
        reader.d()
        // -508 is ~(1+2+8+16+32+64+128+256). It matches only when all eight defaultable fields
        // were read, so the plain constructor gets every value.
        if (mask0 == -508) {
            if (encodedContent == null) {
                throw zeb.f("encodedContent", "web_content", reader)
            } else {
                // eventId and receivedType are non-null here, because their bits clear only after
                // a non-null read.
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
            // When some field was absent, the Kotlin default-argument constructor is used instead.
            // It takes the nine fields, an Int mask where set bits pick defaults, and a trailing
            // marker.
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
                        zeb.c
                    ).also {
                        this.constructorCache = it
                    }
            }

            // 11 slots: nine fields, the mask, and the marker.
            val args: Array<Any?> = arrayOfNulls<Any>(11)
            args[0] = title
            args[1] = actionTitle
            if (encodedContent == null) {
                throw zeb.f("encodedContent", "web_content", reader)
            } else {
                args[2] = encodedContent
                args[3] = closeable
                args[4] = actionConfig
                args[5] = biType
                args[6] = eventId
                args[7] = minimalIntervalHours
                args[8] = receivedType
                args[9] = mask0
                // The marker argument is always passed as null.
                args[10] = null
                return localConstructor.newInstance(*args)
            }
        }
    }

    /**
     * Keys are written in options order. A null value throws instead of writing JSON null.
     */
    override fun g(writer: wr5, value_: PromotionPage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.b()
            writer.e("title")
            this.stringAdapter.g(writer, value_.title)
            writer.e("action_title")
            this.stringAdapter.g(writer, value_.actionTitle)
            writer.e("web_content")
            this.encodedContentAdapter.g(writer, value_.encodedContent)
            writer.e("closeable")
            this.booleanAdapter.g(writer, value_.closeable)
            writer.e("action_config")
            this.actionConfigAdapter.g(writer, value_.actionConfig)
            writer.e("bi_type")
            this.stringAdapter.g(writer, value_.biType)
            writer.e("event_id")
            this.encodedContentAdapter.g(writer, value_.eventId)
            writer.e("minimal_interval_hours")
            this.intAdapter.g(writer, value_.minimalIntervalHours)
            writer.e("received_type")
            this.receivedTypeAdapter.g(writer, value_.receivedType)
            writer.c()
        }
    }
}
