package com.rennovel.vlogger.android.clip.entity.project

import java.lang.reflect.Constructor
import unnamed.AdapterLookup
import unnamed.TypeAdapterLookup
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.oid
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

/**
 * Only currentTitleIndex has a default, so bit 0 is the only mask bit ever cleared.
 */
class AiTitlesJsonAdapter(moshi: z47) : fq5<AiTitles>() {
    private val options: jld = jld.j("currentTitleIndex", "titles")

    private val currentTitleIndexAdapter: fq5<Int> =
        AdapterLookup.adapterFor(moshi, Int::class.java,
            "currentTitleIndex", "adapter(...)")

    private val titlesAdapter: fq5<List<String>> =
        TypeAdapterLookup.adapterFor(moshi, oid.u(List::class.java, String::class.java),
            "titles", "adapter(...)")

    @Volatile
    private var cachedConstructor: Constructor<AiTitles>? = null

    /**
     * Capacity 30 is exactly the length of "GeneratedJsonAdapter(AiTitles)".
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("AiTitles").append(')') }

    override fun a(reader: cr5): AiTitles {
        var currentTitleIndex: Int = 0
        var titles: List<String>? = null
        var mask0 = -1
        reader.b()
        while (reader.f()) {
            when (reader.s(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.v()
                    reader.w()
                }
                0 -> {
                    currentTitleIndex = currentTitleIndexAdapter.a(reader) ?:
                    throw zeb.l("currentTitleIndex", "currentTitleIndex",
                        reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                // titles is required and has no mask bit; if the key is absent, it throws after
                // the loop.
                1 -> titles = titlesAdapter.a(reader) ?:
                throw zeb.l("titles", "titles", reader)
            }
        }
        reader.d()
        // 0xFFFFFFFE is -1 with only bit 0 cleared. That means currentTitleIndex was present, so
        // the plain constructor is enough.
        return if (mask0 == 0xFFFFFFFE.toInt()) {
            AiTitles(
                currentTitleIndex = currentTitleIndex,
                titles = titles ?: throw zeb.f("titles", "titles", reader)
            )
        } else {
            // Reached when currentTitleIndex is absent. Bit 0 is still set, so the constructor
            // supplies its default 0 instead of the placeholder.
            val localConstructor: Constructor<AiTitles> = this.cachedConstructor ?:
            AiTitles::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                List::class.java, Int::class.javaPrimitiveType, zeb.c
            ).also {
                this.cachedConstructor = it
            }
            localConstructor.newInstance(
                currentTitleIndex,
                titles ?: throw zeb.f("titles", "titles", reader),
                mask0,
                /*DefaultConstructorMarker*/null
            )
        }
    }

    override fun g(writer: wr5, value: AiTitles?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.e("currentTitleIndex")
        currentTitleIndexAdapter.g(writer, value.currentTitleIndex)
        writer.e("titles")
        titlesAdapter.g(writer, value.titles)
        writer.c()
    }
}
