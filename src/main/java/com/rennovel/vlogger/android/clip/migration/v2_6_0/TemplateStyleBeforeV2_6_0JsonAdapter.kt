/*
 * Converts TemplateStyleBeforeV2_6_0 values to and from JSON objects through Moshi, with one JSON
 * key per constructor property. Reading matches each key against a fixed name table and decodes
 * its value with a per-type delegate adapter. It also records, in two bit masks, which properties
 * that have constructor defaults were actually present. When all of them were present it calls the
 * primary constructor; otherwise it looks up, caches and invokes the constructor that takes the
 * masks plus a marker, so the class's own defaults fill the gaps. Writing emits all 42 keys in the
 * table's order.
 */
package com.rennovel.vlogger.android.clip.migration.v2_6_0

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

/**
 * Every delegate adapter is fetched from the given Moshi instance once, here at construction, and
 * reused by each fromJson and toJson call. After construction the only mutable state is
 * constructorCache.
 */
class TemplateStyleBeforeV2_6_0JsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TemplateStyleBeforeV2_6_0>() {
    /**
     * The position of each name is the index selectName returns. The when branches in fromJson and
     * the mask bits depend on those positions: an index i below 32 maps to bit i of mask0, and an
     * index of 32 or more maps to bit i minus 32 of mask1. Inserting, removing or reordering a
     * name therefore means renumbering every branch, every mask constant and both values in the
     * final mask comparison.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "customStyleId",
        "lineBreakMode",
        "maxLinesPerPage",
        "fontSize",
        "lineSpace",
        "capitalization",
        "alignment",
        "autoFits",
        "textColor",
        "strokeColor",
        "strokeEnabled",
        "strokeType",
        "strokeWidth",
        "shadowColor",
        "shadowEnabled",
        "shadowBlur",
        "shadowOffsetX",
        "shadowOffsetY",
        "backgroundEnabled",
        "backgroundColor",
        "backgroundPaddingLeft",
        "backgroundPaddingRight",
        "backgroundPaddingTop",
        "backgroundPaddingBottom",
        "backgroundRadius",
        "fontName",
        "importedFontPath",
        "captionWidth",
        "captionPositionX",
        "captionPositionY",
        "captionRotationZ",
        "previewText",
        "captionTransitionType",
        "captionTransitionRegion",
        "activeWordEffectEnabled",
        "activeWordBackgroundEnabled",
        "activeWordBackgroundColor",
        "activeWordBackgroundRadius",
        "activeWordEnabled",
        "activeWordColor",
        "activeWordRegion",
    )

    /**
     * Shared by id, maxLinesPerPage and strokeWidth, even though it is looked up with the "id"
     * name. Of those three, only strokeWidth has a default bit (bit 13 of mask0).
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")

    /**
     * Kept apart from stringAdapter because customStyleId is the one property whose decoded null
     * is stored as is instead of being rejected. It also has no mask bit and no missingProperty
     * check, so an absent key or a JSON null both leave it null.
     */
    private val customStyleIdAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "customStyleId")

    /**
     * Used only for lineBreakMode, which has no default bit. A JSON null throws unexpectedNull at
     * once, and an absent key throws missingProperty after the object has been read.
     */
    private val lineBreakModeAdapter: JsonAdapter<LegacyLineBreakMode> =
        moshi.adapter(LegacyLineBreakMode::class.java, emptySet(), "lineBreakMode")

    /**
     * Shared by every Float property. That covers the defaulted ones (lineSpace, shadowBlur,
     * shadowOffsetX, shadowOffsetY, activeWordBackgroundRadius) and the required ones, such as
     * fontSize, the four background paddings, backgroundRadius and the four caption geometry
     * values.
     */
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "fontSize")

    /**
     * capitalization has default bit 6 of mask0, so its key may be absent without error. A JSON
     * null is still rejected by the unexpectedNull check in its branch.
     */
    private val capitalizationAdapter: JsonAdapter<LegacyCapitalization> =
        moshi.adapter(LegacyCapitalization::class.java, emptySet(), "capitalization")

    /**
     * alignment behaves like capitalization but uses bit 7 of mask0.
     */
    private val alignmentAdapter: JsonAdapter<LegacyAlignment> =
        moshi.adapter(LegacyAlignment::class.java, emptySet(), "alignment")

    /**
     * Shared by all seven Boolean properties, and every one of them has a default bit. A missing
     * Boolean key therefore never throws; it takes the class default rather than the false that
     * its local starts with.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "autoFits")

    /**
     * Shared by the String properties other than customStyleId, and a null it returns becomes
     * unexpectedNull. Among these properties only importedFontPath has a default bit (27). The
     * rest, such as textColor, previewText and activeWordColor, are required.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "textColor")

    /**
     * strokeType is optional in the JSON through bit 12 of mask0.
     */
    private val strokeTypeAdapter: JsonAdapter<LegacyStrokeType> =
        moshi.adapter(LegacyStrokeType::class.java, emptySet(), "strokeType")

    /**
     * fontName has no mask bit, so an object without a fontName key fails with missingProperty.
     */
    private val fontNameAdapter: JsonAdapter<LegacyFontName> =
        moshi.adapter(LegacyFontName::class.java, emptySet(), "fontName")

    /**
     * captionTransitionType sits at name index 33, the first defaulted property tracked in mask1
     * (bit 1).
     */
    private val animationTypeAdapter: JsonAdapter<LegacyAnimationType> =
        moshi.adapter(LegacyAnimationType::class.java, emptySet(), "captionTransitionType")

    /**
     * captionTransitionRegion sits at index 34, so it clears bit 2 of mask1 when read.
     */
    private val captionTransitionRegionAdapter: JsonAdapter<LegacyCaptionTransitionRegion> =
        moshi.adapter(
            LegacyCaptionTransitionRegion::class.java, emptySet(),
            "captionTransitionRegion")

    /**
     * activeWordRegion is the last name, at index 41, which is bit 9 of mask1.
     */
    private val activeWordRegionAdapter: JsonAdapter<LegacyActiveWordRegion> =
        moshi.adapter(LegacyActiveWordRegion::class.java, emptySet(), "activeWordRegion")

    @Volatile
    private var constructorCache: Constructor<TemplateStyleBeforeV2_6_0>? = null

    /**
     * Returns "GeneratedJsonAdapter(TemplateStyleBeforeV2_6_0)". The 47 passed to buildString is
     * the exact length of that text (21 + 25 + 1 characters), so the builder never needs to grow.
     */
    override fun toString(): String =
        buildString(47) {
            append("GeneratedJsonAdapter(")
            append("TemplateStyleBeforeV2_6_0")
            append(')')
        }

    /**
     * Reads one JSON object in three phases. First the loop assigns locals and clears mask bits
     * key by key, then endObject closes the object, and only then are required properties checked.
     * A JSON null for any property except customStyleId fails inside the loop. A repeated key is
     * decoded again and the last value wins, while its mask bit simply stays cleared.
     */
    override fun fromJson(reader: JsonReader): TemplateStyleBeforeV2_6_0 {
        // Required properties start as null so that an absent key can be told apart from a decoded
        // value. After the loop, the ?: missingProperty checks turn any remaining null into an
        // error.
        var styleId: Int? = null
        var customStyleId: String? = null
        var lineBreakMode: LegacyLineBreakMode? = null
        var maxLinesPerPage: Int? = null
        var fontSize: Float? = null
        // Defaulted primitives start at zero or false only as placeholders. If their key is
        // absent, the mask bit stays set, and the defaults constructor puts the class default in
        // place of this value.
        var lineSpace: Float = 0.0f
        // Defaulted reference properties start as null and stay null when absent. Only the
        // defaults constructor path can receive them as null, because the primary-constructor path
        // is taken only when each of them was assigned.
        var capitalization: LegacyCapitalization? = null
        var alignment: LegacyAlignment? = null
        var autoFits: Boolean = false
        var textColor: String? = null
        var strokeColor: String? = null
        var strokeEnabled: Boolean = false
        var strokeType: LegacyStrokeType? = null
        var strokeWidth: Int = 0
        var shadowColor: String? = null
        var shadowEnabled: Boolean = false
        var shadowBlur: Float = 0.0f
        var shadowOffsetX: Float = 0.0f
        var shadowOffsetY: Float = 0.0f
        var backgroundEnabled: Boolean = false
        var backgroundColor: String? = null
        var backgroundPaddingLeft: Float? = null
        var backgroundPaddingRight: Float? = null
        var backgroundPaddingTop: Float? = null
        var backgroundPaddingBottom: Float? = null
        var backgroundRadius: Float? = null
        var fontName: LegacyFontName? = null
        var importedFontPath: String? = null
        var captionWidth: Float? = null
        var captionPositionX: Float? = null
        var captionPositionY: Float? = null
        var captionRotationZ: Float? = null
        var previewText: String? = null
        var captionTransitionType: LegacyAnimationType? = null
        var captionTransitionRegion: LegacyCaptionTransitionRegion? = null
        var activeWordEffectEnabled: Boolean = false
        var activeWordBackgroundEnabled: Boolean = false
        var activeWordBackgroundColor: String? = null
        var activeWordBackgroundRadius: Float = 0.0f
        var activeWordEnabled: Boolean = false
        var activeWordColor: String? = null
        var activeWordRegion: LegacyActiveWordRegion? = null
        // Each cleared bit marks a property with a default value that was read from the JSON.
        var mask0 = -0x1
        // mask1 covers name indices 32 to 41, where bit i minus 32 stands for index i. For
        // example, activeWordRegion at index 41 clears bit 9, which gives the constant 0xFFFFFDFF.
        var mask1 = -0x1

        // beginObject throws if the next token does not open an object, so a top-level array or
        // primitive is rejected before any property is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName compares the next name with the entries in options and returns the
            // matching index, or -1 when nothing matches.
            when (reader.selectName(options)) {
                -1 -> {
                    // On -1 the name has not been consumed, so skipName and skipValue are both
                    // needed to step past an unknown key and its whole value. Unknown keys are
                    // ignored, not reported.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // unexpectedNull is raised as soon as the value is JSON null. It passes the
                    // property name, the JSON name and the reader, which are identical strings
                    // here and in every other branch.
                    styleId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader,
                    )
                }
                // This branch has no null check and no mask bit, so a JSON null and a missing key
                // both end with customStyleId left null.
                1 -> customStyleId = customStyleIdAdapter.fromJson(reader)
                2 -> {
                    lineBreakMode = lineBreakModeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lineBreakMode",
                        "lineBreakMode",
                        reader,
                    )
                }
                3 -> {
                    maxLinesPerPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "maxLinesPerPage",
                        "maxLinesPerPage",
                        reader,
                    )
                }
                // fontSize is required and has no default bit, so reading it changes neither mask.
                4 -> {
                    fontSize = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "fontSize",
                        "fontSize",
                        reader,
                    )
                }
                5 -> {
                    lineSpace = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lineSpace",
                        "lineSpace",
                        reader,
                    )
                    // Worked example for lineSpace at index 5: 0xFFFFFFDF is all ones except 0x20,
                    // so the AND clears bit 5 alone and leaves every other bit as it was. The bit
                    // is cleared only after the decode succeeds, because a failing decode throws
                    // first.
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    capitalization = capitalizationAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "capitalization",
                        "capitalization",
                        reader,
                    )
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    alignment = alignmentAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "alignment",
                        "alignment",
                        reader,
                    )
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    autoFits = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "autoFits",
                        "autoFits",
                        reader,
                    )
                    // Index 8 gives 0xFFFFFEFF, which clears 0x100.
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    textColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "textColor",
                        "textColor",
                        reader,
                    )
                }
                10 -> {
                    strokeColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "strokeColor",
                        "strokeColor",
                        reader,
                    )
                }
                11 -> {
                    strokeEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "strokeEnabled",
                        "strokeEnabled",
                        reader,
                    )
                    // strokeEnabled at index 11 skips over bits 9 and 10. textColor and
                    // strokeColor, at indices 9 and 10, are required, so those two bits are never
                    // cleared.
                    mask0 = mask0 and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    strokeType = strokeTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "strokeType",
                        "strokeType",
                        reader,
                    )
                    mask0 = mask0 and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    strokeWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "strokeWidth",
                        "strokeWidth",
                        reader,
                    )
                    // strokeWidth is the only Int with a default; its index 13 clears 0x2000.
                    mask0 = mask0 and 0xFFFFDFFF.toInt()
                }
                14 -> {
                    shadowColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shadowColor",
                        "shadowColor",
                        reader,
                    )
                }
                15 -> {
                    shadowEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shadowEnabled",
                        "shadowEnabled",
                        reader,
                    )
                    mask0 = mask0 and 0xFFFF7FFF.toInt()
                }
                16 -> {
                    shadowBlur = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shadowBlur",
                        "shadowBlur",
                        reader,
                    )
                    mask0 = mask0 and 0xFFFEFFFF.toInt()
                }
                17 -> {
                    shadowOffsetX = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shadowOffsetX",
                        "shadowOffsetX",
                        reader,
                    )
                    mask0 = mask0 and 0xFFFDFFFF.toInt()
                }
                18 -> {
                    shadowOffsetY = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shadowOffsetY",
                        "shadowOffsetY",
                        reader,
                    )
                    // The shadow group occupies indices 15 to 18. shadowColor, at 14, is required,
                    // so bit 14 stays set.
                    mask0 = mask0 and 0xFFFBFFFF.toInt()
                }
                19 -> {
                    backgroundEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "backgroundEnabled",
                        "backgroundEnabled",
                        reader,
                    )
                    mask0 = mask0 and 0xFFF7FFFF.toInt()
                }
                20 -> {
                    backgroundColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "backgroundColor",
                        "backgroundColor",
                        reader,
                    )
                }
                21 -> {
                    // The four paddings and backgroundRadius (indices 21 to 25) are required.
                    // Their bits in mask0 remain set, and the final comparison expects them to be
                    // set.
                    backgroundPaddingLeft = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "backgroundPaddingLeft",
                        "backgroundPaddingLeft",
                        reader,
                    )
                }
                22 -> {
                    backgroundPaddingRight = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "backgroundPaddingRight",
                        "backgroundPaddingRight",
                        reader,
                    )
                }
                23 -> {
                    backgroundPaddingTop = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "backgroundPaddingTop",
                        "backgroundPaddingTop",
                        reader,
                    )
                }
                24 -> {
                    backgroundPaddingBottom = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "backgroundPaddingBottom",
                        "backgroundPaddingBottom",
                        reader,
                    )
                }
                25 -> {
                    backgroundRadius = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "backgroundRadius",
                        "backgroundRadius",
                        reader,
                    )
                }
                // fontName at index 26 is required, so bit 26 is never cleared.
                26 -> {
                    fontName = fontNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "fontName",
                        "fontName",
                        reader,
                    )
                }
                27 -> {
                    importedFontPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "importedFontPath",
                        "importedFontPath",
                        reader,
                    )
                    // 0xF7FFFFFF clears bit 27, which makes importedFontPath the only String whose
                    // key may be left out.
                    mask0 = mask0 and 0xF7FFFFFF.toInt()
                }
                28 -> {
                    captionWidth = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "captionWidth",
                        "captionWidth",
                        reader,
                    )
                }
                29 -> {
                    captionPositionX = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "captionPositionX",
                        "captionPositionX",
                        reader,
                    )
                }
                30 -> {
                    captionPositionY = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "captionPositionY",
                        "captionPositionY",
                        reader,
                    )
                }
                31 -> {
                    // captionRotationZ at index 31 is the last name tracked by mask0, and it has
                    // no default bit.
                    captionRotationZ = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "captionRotationZ",
                        "captionRotationZ",
                        reader,
                    )
                }
                32 -> {
                    // previewText at index 32 would be bit 0 of mask1. It is required, so that bit
                    // stays set and index 33 below begins with bit 1.
                    previewText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "previewText",
                        "previewText",
                        reader,
                    )
                }
                33 -> {
                    captionTransitionType = animationTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "captionTransitionType",
                        "captionTransitionType",
                        reader,
                    )
                    mask1 = mask1 and 0xFFFFFFFD.toInt()
                }
                34 -> {
                    captionTransitionRegion = captionTransitionRegionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "captionTransitionRegion",
                        "captionTransitionRegion",
                        reader,
                    )
                    mask1 = mask1 and 0xFFFFFFFB.toInt()
                }
                35 -> {
                    activeWordEffectEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "activeWordEffectEnabled",
                        "activeWordEffectEnabled",
                        reader,
                    )
                    mask1 = mask1 and 0xFFFFFFF7.toInt()
                }
                36 -> {
                    activeWordBackgroundEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "activeWordBackgroundEnabled",
                        "activeWordBackgroundEnabled",
                        reader,
                    )
                    mask1 = mask1 and 0xFFFFFFEF.toInt()
                }
                37 -> {
                    activeWordBackgroundColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "activeWordBackgroundColor",
                        "activeWordBackgroundColor",
                        reader,
                    )
                }
                38 -> {
                    activeWordBackgroundRadius = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "activeWordBackgroundRadius",
                        "activeWordBackgroundRadius",
                        reader,
                    )
                    // activeWordBackgroundRadius at index 38 clears bit 6 of mask1 (0x40).
                    // activeWordBackgroundColor, at index 37, is required, so bit 5 stays set.
                    mask1 = mask1 and 0xFFFFFFBF.toInt()
                }
                39 -> {
                    activeWordEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "activeWordEnabled",
                        "activeWordEnabled",
                        reader,
                    )
                    mask1 = mask1 and 0xFFFFFF7F.toInt()
                }
                40 -> {
                    activeWordColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "activeWordColor",
                        "activeWordColor",
                        reader,
                    )
                }
                41 -> {
                    activeWordRegion = activeWordRegionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "activeWordRegion",
                        "activeWordRegion",
                        reader,
                    )
                    // 0xFFFFFDFF clears 0x200, which is bit 9, the value that 41 minus 32 gives.
                    mask1 = mask1 and 0xFFFFFDFF.toInt()
                }
            }
        }
        // endObject runs before any missingProperty check, so when a missing-property error is
        // raised the reader is already past the closing brace.
        reader.endObject()

        // Every defaulted property was present, so the primary constructor can be used directly.
        if (mask0 == -0x80fb9e1 && mask1 == -0x2df) {
            // mask0 == -0x80fb9e1 means ~0x080FB9E0: every bit is set except bits 5 to 8, 11 to
            // 13, 15 to 19 and 27, which are exactly the defaulted indices below 32. mask1 ==
            // -0x2df means ~0x2DE: only bits 1 to 4, 6, 7 and 9 are clear. Because of that match,
            // each "as" cast below receives an assigned, non-null value. Required properties still
            // need ?: missingProperty because the masks say nothing about them.
            return TemplateStyleBeforeV2_6_0(
                id = styleId ?: throw Util.missingProperty("id", "id", reader),
                customStyleId = customStyleId,
                lineBreakMode = lineBreakMode ?: throw Util.missingProperty("lineBreakMode", "lineBreakMode", reader),
                maxLinesPerPage = maxLinesPerPage ?: throw Util.missingProperty("maxLinesPerPage", "maxLinesPerPage", reader),
                fontSize = fontSize ?: throw Util.missingProperty("fontSize", "fontSize", reader),
                lineSpace = lineSpace,
                capitalization = capitalization as LegacyCapitalization,
                alignment = alignment as LegacyAlignment,
                autoFits = autoFits,
                textColor = textColor ?: throw Util.missingProperty("textColor", "textColor", reader),
                strokeColor = strokeColor ?: throw Util.missingProperty("strokeColor", "strokeColor", reader),
                strokeEnabled = strokeEnabled,
                strokeType = strokeType as LegacyStrokeType,
                strokeWidth = strokeWidth,
                shadowColor = shadowColor ?: throw Util.missingProperty("shadowColor", "shadowColor", reader),
                shadowEnabled = shadowEnabled,
                shadowBlur = shadowBlur,
                shadowOffsetX = shadowOffsetX,
                shadowOffsetY = shadowOffsetY,
                backgroundEnabled = backgroundEnabled,
                backgroundColor = backgroundColor ?: throw Util.missingProperty("backgroundColor", "backgroundColor", reader),
                backgroundPaddingLeft = backgroundPaddingLeft ?: throw Util.missingProperty("backgroundPaddingLeft", "backgroundPaddingLeft", reader),
                backgroundPaddingRight = backgroundPaddingRight ?: throw Util.missingProperty("backgroundPaddingRight", "backgroundPaddingRight", reader),
                backgroundPaddingTop = backgroundPaddingTop ?: throw Util.missingProperty("backgroundPaddingTop", "backgroundPaddingTop", reader),
                backgroundPaddingBottom = backgroundPaddingBottom ?: throw Util.missingProperty("backgroundPaddingBottom", "backgroundPaddingBottom", reader),
                backgroundRadius = backgroundRadius ?: throw Util.missingProperty("backgroundRadius", "backgroundRadius", reader),
                fontName = fontName ?: throw Util.missingProperty("fontName", "fontName", reader),
                importedFontPath = importedFontPath as String,
                captionWidth = captionWidth ?: throw Util.missingProperty("captionWidth", "captionWidth", reader),
                captionPositionX = captionPositionX ?: throw Util.missingProperty("captionPositionX", "captionPositionX", reader),
                captionPositionY = captionPositionY ?: throw Util.missingProperty("captionPositionY", "captionPositionY", reader),
                captionRotationZ = captionRotationZ ?: throw Util.missingProperty("captionRotationZ", "captionRotationZ", reader),
                previewText = previewText ?: throw Util.missingProperty("previewText", "previewText", reader),
                captionTransitionType = captionTransitionType as LegacyAnimationType,
                captionTransitionRegion = captionTransitionRegion as LegacyCaptionTransitionRegion,
                activeWordEffectEnabled = activeWordEffectEnabled,
                activeWordBackgroundEnabled = activeWordBackgroundEnabled,
                activeWordBackgroundColor = activeWordBackgroundColor ?: throw Util.missingProperty("activeWordBackgroundColor", "activeWordBackgroundColor", reader),
                activeWordBackgroundRadius = activeWordBackgroundRadius,
                activeWordEnabled = activeWordEnabled,
                activeWordColor = activeWordColor ?: throw Util.missingProperty("activeWordColor", "activeWordColor", reader),
                activeWordRegion = activeWordRegion as LegacyActiveWordRegion,
            )
        }

        // The parameter types are the 42 constructor properties in order, followed by two Int
        // masks and the marker class. This is the shape of Kotlin's defaults constructor when
        // there are more than 32 parameters, since each Int holds 32 flags. If the class gains,
        // loses or reorders a parameter, this list must change with it, or getDeclaredConstructor
        // throws NoSuchMethodException.
        val cachedConstructor = constructorCache ?: TemplateStyleBeforeV2_6_0::class.java
            .getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                LegacyLineBreakMode::class.java,
                Int::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                LegacyCapitalization::class.java,
                LegacyAlignment::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                LegacyStrokeType::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                LegacyFontName::class.java,
                String::class.java,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                String::class.java,
                LegacyAnimationType::class.java,
                LegacyCaptionTransitionRegion::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Float::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                LegacyActiveWordRegion::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorCache = it }

        // Each bit still set in the masks tells the constructor to use the declared default in
        // place of the matching argument. For example, if the JSON leaves out only lineSpace,
        // mask0 keeps bit 5 and becomes -0x80fb9c1, so the placeholder 0.0f is discarded. Required
        // values are checked in argument order, so when several are missing, the first one in this
        // list is the one reported. The final null fills the marker parameter.
        return cachedConstructor.newInstance(
            styleId ?: throw Util.missingProperty("id", "id", reader),
            customStyleId,
            lineBreakMode ?: throw Util.missingProperty("lineBreakMode", "lineBreakMode", reader),
            maxLinesPerPage ?: throw Util.missingProperty("maxLinesPerPage", "maxLinesPerPage", reader),
            fontSize ?: throw Util.missingProperty("fontSize", "fontSize", reader),
            lineSpace,
            capitalization,
            alignment,
            autoFits,
            textColor ?: throw Util.missingProperty("textColor", "textColor", reader),
            strokeColor ?: throw Util.missingProperty("strokeColor", "strokeColor", reader),
            strokeEnabled,
            strokeType,
            strokeWidth,
            shadowColor ?: throw Util.missingProperty("shadowColor", "shadowColor", reader),
            shadowEnabled,
            shadowBlur,
            shadowOffsetX,
            shadowOffsetY,
            backgroundEnabled,
            backgroundColor ?: throw Util.missingProperty("backgroundColor", "backgroundColor", reader),
            backgroundPaddingLeft ?: throw Util.missingProperty("backgroundPaddingLeft", "backgroundPaddingLeft", reader),
            backgroundPaddingRight ?: throw Util.missingProperty("backgroundPaddingRight", "backgroundPaddingRight", reader),
            backgroundPaddingTop ?: throw Util.missingProperty("backgroundPaddingTop", "backgroundPaddingTop", reader),
            backgroundPaddingBottom ?: throw Util.missingProperty("backgroundPaddingBottom", "backgroundPaddingBottom", reader),
            backgroundRadius ?: throw Util.missingProperty("backgroundRadius", "backgroundRadius", reader),
            fontName ?: throw Util.missingProperty("fontName", "fontName", reader),
            importedFontPath,
            captionWidth ?: throw Util.missingProperty("captionWidth", "captionWidth", reader),
            captionPositionX ?: throw Util.missingProperty("captionPositionX", "captionPositionX", reader),
            captionPositionY ?: throw Util.missingProperty("captionPositionY", "captionPositionY", reader),
            captionRotationZ ?: throw Util.missingProperty("captionRotationZ", "captionRotationZ", reader),
            previewText ?: throw Util.missingProperty("previewText", "previewText", reader),
            captionTransitionType,
            captionTransitionRegion,
            activeWordEffectEnabled,
            activeWordBackgroundEnabled,
            activeWordBackgroundColor ?: throw Util.missingProperty("activeWordBackgroundColor", "activeWordBackgroundColor", reader),
            activeWordBackgroundRadius,
            activeWordEnabled,
            activeWordColor ?: throw Util.missingProperty("activeWordColor", "activeWordColor", reader),
            activeWordRegion,
            mask0,
            mask1,
            null,
        )
    }

    /**
     * A null value throws before anything is written. Every property is written unconditionally,
     * defaulted ones included. JSON produced here therefore carries every defaulted key, and
     * reading it back through fromJson reaches the primary-constructor branch.
     */
    override fun toJson(writer: JsonWriter, value: TemplateStyleBeforeV2_6_0?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name call is followed by exactly one value write from the delegate adapter that
        // fromJson uses for the same key, which keeps the written pairs balanced.
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("customStyleId")
        // customStyleId is handed over as is, possibly null. How a null appears in the output
        // depends on the delegate adapter and the writer's settings.
        customStyleIdAdapter.toJson(writer, value.customStyleId)
        writer.name("lineBreakMode")
        lineBreakModeAdapter.toJson(writer, value.lineBreakMode)
        writer.name("maxLinesPerPage")
        intAdapter.toJson(writer, value.maxLinesPerPage)
        writer.name("fontSize")
        floatAdapter.toJson(writer, value.fontSize)
        writer.name("lineSpace")
        floatAdapter.toJson(writer, value.lineSpace)
        writer.name("capitalization")
        capitalizationAdapter.toJson(writer, value.capitalization)
        writer.name("alignment")
        alignmentAdapter.toJson(writer, value.alignment)
        writer.name("autoFits")
        booleanAdapter.toJson(writer, value.autoFits)
        writer.name("textColor")
        stringAdapter.toJson(writer, value.textColor)
        writer.name("strokeColor")
        stringAdapter.toJson(writer, value.strokeColor)
        writer.name("strokeEnabled")
        booleanAdapter.toJson(writer, value.strokeEnabled)
        writer.name("strokeType")
        strokeTypeAdapter.toJson(writer, value.strokeType)
        writer.name("strokeWidth")
        intAdapter.toJson(writer, value.strokeWidth)
        writer.name("shadowColor")
        stringAdapter.toJson(writer, value.shadowColor)
        writer.name("shadowEnabled")
        booleanAdapter.toJson(writer, value.shadowEnabled)
        writer.name("shadowBlur")
        floatAdapter.toJson(writer, value.shadowBlur)
        writer.name("shadowOffsetX")
        floatAdapter.toJson(writer, value.shadowOffsetX)
        writer.name("shadowOffsetY")
        floatAdapter.toJson(writer, value.shadowOffsetY)
        writer.name("backgroundEnabled")
        booleanAdapter.toJson(writer, value.backgroundEnabled)
        writer.name("backgroundColor")
        stringAdapter.toJson(writer, value.backgroundColor)
        writer.name("backgroundPaddingLeft")
        floatAdapter.toJson(writer, value.backgroundPaddingLeft)
        writer.name("backgroundPaddingRight")
        floatAdapter.toJson(writer, value.backgroundPaddingRight)
        writer.name("backgroundPaddingTop")
        floatAdapter.toJson(writer, value.backgroundPaddingTop)
        writer.name("backgroundPaddingBottom")
        floatAdapter.toJson(writer, value.backgroundPaddingBottom)
        writer.name("backgroundRadius")
        floatAdapter.toJson(writer, value.backgroundRadius)
        writer.name("fontName")
        fontNameAdapter.toJson(writer, value.fontName)
        writer.name("importedFontPath")
        // importedFontPath is always written, even though fromJson treats it as optional through
        // bit 27.
        stringAdapter.toJson(writer, value.importedFontPath)
        writer.name("captionWidth")
        floatAdapter.toJson(writer, value.captionWidth)
        writer.name("captionPositionX")
        floatAdapter.toJson(writer, value.captionPositionX)
        writer.name("captionPositionY")
        floatAdapter.toJson(writer, value.captionPositionY)
        writer.name("captionRotationZ")
        floatAdapter.toJson(writer, value.captionRotationZ)
        writer.name("previewText")
        stringAdapter.toJson(writer, value.previewText)
        writer.name("captionTransitionType")
        animationTypeAdapter.toJson(writer, value.captionTransitionType)
        writer.name("captionTransitionRegion")
        captionTransitionRegionAdapter.toJson(writer, value.captionTransitionRegion)
        writer.name("activeWordEffectEnabled")
        booleanAdapter.toJson(writer, value.activeWordEffectEnabled)
        writer.name("activeWordBackgroundEnabled")
        booleanAdapter.toJson(writer, value.activeWordBackgroundEnabled)
        writer.name("activeWordBackgroundColor")
        stringAdapter.toJson(writer, value.activeWordBackgroundColor)
        writer.name("activeWordBackgroundRadius")
        floatAdapter.toJson(writer, value.activeWordBackgroundRadius)
        writer.name("activeWordEnabled")
        booleanAdapter.toJson(writer, value.activeWordEnabled)
        writer.name("activeWordColor")
        stringAdapter.toJson(writer, value.activeWordColor)
        writer.name("activeWordRegion")
        activeWordRegionAdapter.toJson(writer, value.activeWordRegion)
        // Closes the object opened by beginObject. Keys follow the same order as options, although
        // fromJson accepts them in any order.
        writer.endObject()
    }
}
