package com.rennovel.vlogger.android.clip.entity.project

import java.lang.reflect.Constructor
import unnamed.AdapterLookup
import unnamed.cr5
import unnamed.fq5
import unnamed.jld
import unnamed.wr5
import unnamed.z47
import unnamed.zeb

/**
 * Reads and writes ActiveText field by field. foregroundColor, backgroundColor and
 * backgroundRadius must be present; the other eight fields may be absent and then take
 * ActiveText's defaults.
 */
class ActiveTextJsonAdapter(moshi: z47) : fq5<ActiveText>() {
    /**
     * Each name's index here is its branch number in the read loop and the mask bit that branch
     * clears, so reordering or inserting names must be matched in both places.
     */
    private val options: jld = jld.j(
        "animation",
        "mode",
        "foregroundColorEnabled",
        "foregroundColor",
        "backgroundEnabled",
        "backgroundColor",
        "backgroundRadius",
        "strokeColor",
        "strokeEnabled",
        "strokeType",
        "strokeWidth"
    )

    private val animationAdapter: fq5<ActiveWordAnimation> =
        AdapterLookup.adapterFor(moshi, ActiveWordAnimation::class.java, "animation", "adapter(...)")

    private val modeAdapter: fq5<ActiveWordRegion> =
        AdapterLookup.adapterFor(moshi, ActiveWordRegion::class.java, "mode", "adapter(...)")

    private val booleanAdapter: fq5<Boolean> =
        AdapterLookup.adapterFor(moshi, Boolean::class.java,
            "foregroundColorEnabled", "adapter(...)")

    private val stringAdapter: fq5<String> =
        AdapterLookup.adapterFor(moshi, String::class.java, "foregroundColor", "adapter(...)")

    private val floatAdapter: fq5<Float> =
        AdapterLookup.adapterFor(moshi, Float::class.java,
            "backgroundRadius", "adapter(...)")

    private val strokeTypeAdapter: fq5<StrokeType> =
        AdapterLookup.adapterFor(moshi, StrokeType::class.java, "strokeType", "adapter(...)")


    @Volatile
    private var cachedConstructor: Constructor<ActiveText>? = null

    /**
     * An explicit JSON null fails at once for every field. A missing field fails only if it has no
     * default.
     */
    override fun a(reader: cr5): ActiveText {
        // Starts as all ones. Each defaulted field that is present clears its own bit, so a bit
        // still set later selects that parameter's default.
        var mask0 = -1
        var animation: ActiveWordAnimation? = null
        var mode: ActiveWordRegion? = null
        // These primitive values are placeholders. When the field is absent its mask bit stays
        // set, and the defaults constructor replaces the value.
        var foregroundColorEnabled: Boolean = false
        var foregroundColor: String? = null
        var backgroundEnabled: Boolean = false
        var backgroundColor: String? = null
        var backgroundRadius: Float? = null
        var strokeColor: String? = null
        var strokeEnabled: Boolean = false
        var strokeType: StrokeType? = null
        var strokeWidth: Float = 0.0f

        reader.b()
        while (reader.f()) {
            when (reader.s(options)) {
                -1 -> {
                    // Unknown key: the name and its value are both skipped, so extra JSON
                    // properties are tolerated.
                    reader.v()
                    reader.w()
                }
                0 -> {
                    // The bit is cleared only after a non-null value is read, so the later casts
                    // of animation, mode, strokeColor and strokeType cannot fail on the direct
                    // path.
                    animation = animationAdapter.a(reader) ?:
                    throw zeb.l("animation",
                        "animation", reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    mode = modeAdapter.a(reader) ?:
                    throw zeb.l("mode",
                        "mode", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    foregroundColorEnabled = booleanAdapter.a(reader) ?:
                    throw zeb.l("foregroundColorEnabled",
                        "foregroundColorEnabled", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                // Required field with no mask bit; if it is absent, that is caught after the loop.
                3 -> foregroundColor = stringAdapter.a(reader) ?:
                throw zeb.l("foregroundColor",
                    "foregroundColor", reader)
                4 -> {
                    backgroundEnabled = booleanAdapter.a(reader) ?:
                    throw zeb.l("backgroundEnabled",
                        "backgroundEnabled", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> backgroundColor = stringAdapter.a(reader) ?:
                throw zeb.l("backgroundColor",
                    "backgroundColor", reader)
                6 -> backgroundRadius = floatAdapter.a(reader) ?:
                throw zeb.l("backgroundRadius",
                    "backgroundRadius", reader)
                7 -> {
                    strokeColor = stringAdapter.a(reader) ?:
                    throw zeb.l("strokeColor",
                        "strokeColor", reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    strokeEnabled = booleanAdapter.a(reader) ?:
                    throw zeb.l("strokeEnabled",
                        "strokeEnabled", reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    strokeType = strokeTypeAdapter.a(reader) ?:
                    throw zeb.l("strokeType",
                        "strokeType", reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    strokeWidth = floatAdapter.a(reader) ?:
                    throw zeb.l("strokeWidth",
                        "strokeWidth", reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
            }
        }
        reader.d()
        // 0xFFFFF868 is -1 with bits 0,1,2,4,7,8,9,10 cleared (0x797 = 1+2+4+16+128+256+512+1024),
        // meaning every defaulted field was read. Bits 3, 5 and 6 belong to the required fields
        // and stay set.
        return if (mask0 == 0xFFFFF868.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ActiveText(
                animation = animation as ActiveWordAnimation,
                mode = mode as ActiveWordRegion,
                foregroundColorEnabled = foregroundColorEnabled,
                foregroundColor = foregroundColor ?:
                throw zeb.f("foregroundColor", "foregroundColor", reader),
                backgroundEnabled = backgroundEnabled,
                backgroundColor = backgroundColor ?:
                throw zeb.f("backgroundColor", "backgroundColor", reader),
                backgroundRadius = backgroundRadius ?:
                throw zeb.f("backgroundRadius", "backgroundRadius", reader),
                strokeColor = strokeColor as String,
                strokeEnabled = strokeEnabled,
                strokeType = strokeType as StrokeType,
                strokeWidth = strokeWidth
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ActiveText> = this.cachedConstructor ?:
            ActiveText::class.java.getDeclaredConstructor(
                ActiveWordAnimation::class.java,
                ActiveWordRegion::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Float::class.javaPrimitiveType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                StrokeType::class.java,
                Float::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                zeb.c
            ).also { this.cachedConstructor = it }
            // The trailing arguments are the mask, where a set bit selects the default, and a null
            // marker that only identifies the synthetic constructor's signature.
            localConstructor.newInstance(
                animation,
                mode,
                foregroundColorEnabled,
                foregroundColor ?:
                throw zeb.f("foregroundColor", "foregroundColor", reader),
                backgroundEnabled,
                backgroundColor ?:
                throw zeb.f("backgroundColor", "backgroundColor", reader),
                backgroundRadius ?:
                throw zeb.f("backgroundRadius", "backgroundRadius", reader),
                strokeColor,
                strokeEnabled,
                strokeType,
                strokeWidth,
                mask0,
                /*DefaultConstructorMarker*/null
            )
        }
    }

    /**
     * Always writes all eleven keys under the same names the reader accepts, so written output
     * reads back without needing defaults.
     */
    override fun g(writer: wr5, value: ActiveText?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.e("animation")
        animationAdapter.g(writer, value.animation)
        writer.e("mode")
        modeAdapter.g(writer, value.mode)
        writer.e("foregroundColorEnabled")
        booleanAdapter.g(writer, value.foregroundColorEnabled)
        writer.e("foregroundColor")
        stringAdapter.g(writer, value.foregroundColor)
        writer.e("backgroundEnabled")
        booleanAdapter.g(writer,value.backgroundEnabled)
        writer.e("backgroundColor")
        stringAdapter.g(writer, value.backgroundColor)
        writer.e("backgroundRadius")
        floatAdapter.g(writer, value.backgroundRadius)
        writer.e("strokeColor")
        stringAdapter.g(writer, value.strokeColor)
        writer.e("strokeEnabled")
        booleanAdapter.g(writer, value.strokeEnabled)
        writer.e("strokeType")
        strokeTypeAdapter.g(writer, value.strokeType)
        writer.e("strokeWidth")
        floatAdapter.g(writer, value.strokeWidth)
        writer.c()
    }

    /**
     * Capacity 32 is the exact length of "GeneratedJsonAdapter(ActiveText)".
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ActiveText").append(')') }
}
