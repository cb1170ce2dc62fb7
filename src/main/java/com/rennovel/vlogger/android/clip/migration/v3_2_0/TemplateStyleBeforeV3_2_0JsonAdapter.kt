/*
 * Converts between JSON objects and TemplateStyleBeforeV3_2_0 values with Moshi. fromJson matches
 * each name against a fixed option list, reads the value with an adapter for its type, and records
 * in two bit masks which properties with defaults were present. When all of them arrived, the
 * object is built by a plain constructor call. Otherwise a constructor that takes the masks is
 * found by reflection, cached in a volatile field and told which parameters fall back to their
 * defaults. toJson writes all 38 properties in option order, and the option indices, branches,
 * mask bits and constructor parameter order must stay aligned.
 */
package com.rennovel.vlogger.android.clip.migration.v3_2_0

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

/**
 * Holds one adapter per distinct value type, built once from the given Moshi instance, so each
 * property read or write only dispatches to an existing adapter; apart from the lazily found
 * constructor, an instance keeps no state between calls.
 */
class TemplateStyleBeforeV3_2_0JsonAdapter(moshi: Moshi) : JsonAdapter<TemplateStyleBeforeV3_2_0>() {
    /**
     * The position of each name here is the value selectName returns for it, and fromJson's
     * branches and mask bits use those positions: index 5 (lineSpace) clears mask0 bit 5, and
     * index 33 (captionTransitionType) clears mask1 bit 1. Inserting or reordering a name shifts
     * every later branch and bit, so any change must be mirrored in fromJson and in the
     * constructor parameter list.
     */
    private val options: Options = Options.of(
        "id", "customStyleId", "lineBreakMode", "maxLinesPerPage", "fontSize", "lineSpace", "capitalization", "alignment", "autoFits", "textColor", "strokeColor", "strokeEnabled", "strokeType", "strokeWidth", "shadowColor", "shadowEnabled", "shadowBlur", "shadowOffsetX", "shadowOffsetY", "backgroundEnabled", "backgroundColor", "backgroundPaddingLeft", "backgroundPaddingRight", "backgroundPaddingTop", "backgroundPaddingBottom", "backgroundRadius", "fontName", "importedFontPath", "captionWidth", "captionPositionX", "captionPositionY", "captionRotationZ", "previewText", "captionTransitionType", "captionTransitionRegion", "dynamicScalingEnabled", "dynamicRotationEnabled", "activeText")

    /**
     * Shared by the three Int properties id, maxLinesPerPage and strokeWidth; one adapter per
     * value type is enough because the caller writes or matches the property name, not the
     * adapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")

    /**
     * Only customStyleId uses this nullable String adapter; its result is stored without a null
     * check, so an explicit JSON null and an absent name both leave customStyleId null.
     */
    private val customStyleIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "customStyleId")

    /**
     * lineBreakMode has no default: a JSON null fails at the moment it is read, and an absent name
     * fails later at construction.
     */
    private val lineBreakModeAdapter: JsonAdapter<TemplateStyleBeforeV3_2_0.LineBreakMode> = moshi.adapter(TemplateStyleBeforeV3_2_0.LineBreakMode::class.java, emptySet(), "lineBreakMode")

    /**
     * Shared by every Float property, from fontSize through captionRotationZ, including the shadow
     * offsets, the four background paddings and the caption geometry.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "fontSize")

    /**
     * capitalization, alignment and strokeType are enum properties that have defaults, so reading
     * any of them also clears a mask bit.
     */
    private val capitalizationAdapter: JsonAdapter<TemplateStyleBeforeV3_2_0.Capitalization> = moshi.adapter(TemplateStyleBeforeV3_2_0.Capitalization::class.java, emptySet(), "capitalization")

    private val alignmentAdapter: JsonAdapter<TemplateStyleBeforeV3_2_0.Alignment> = moshi.adapter(TemplateStyleBeforeV3_2_0.Alignment::class.java, emptySet(), "alignment")

    /**
     * Shared by the six Boolean properties; every one of them has a default, so each read also
     * clears that property's mask bit.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "autoFits")

    /**
     * Used for the non-null String properties textColor, strokeColor, shadowColor,
     * backgroundColor, importedFontPath and previewText; each call site rejects a JSON null,
     * unlike customStyleId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "textColor")

    private val strokeTypeAdapter: JsonAdapter<TemplateStyleBeforeV3_2_0.StrokeType> = moshi.adapter(TemplateStyleBeforeV3_2_0.StrokeType::class.java, emptySet(), "strokeType")

    private val fontNameAdapter: JsonAdapter<TemplateStyleBeforeV3_2_0.FontName> = moshi.adapter(TemplateStyleBeforeV3_2_0.FontName::class.java, emptySet(), "fontName")

    /**
     * Serves the captionTransitionType property, whose value type is AnimationType.
     */
    private val animationTypeAdapter: JsonAdapter<TemplateStyleBeforeV3_2_0.AnimationType> = moshi.adapter(TemplateStyleBeforeV3_2_0.AnimationType::class.java, emptySet(), "captionTransitionType")

    private val captionTransitionRegionAdapter: JsonAdapter<TemplateStyleBeforeV3_2_0.CaptionTransitionRegion> = moshi.adapter(TemplateStyleBeforeV3_2_0.CaptionTransitionRegion::class.java, emptySet(), "captionTransitionRegion")

    private val activeTextAdapter: JsonAdapter<TemplateStyleBeforeV3_2_0.ActiveText> = moshi.adapter(TemplateStyleBeforeV3_2_0.ActiveText::class.java, emptySet(), "activeText")

    @Volatile
    private var constructorCache: Constructor<TemplateStyleBeforeV3_2_0>? = null

    /**
     * Reads one JSON object into a TemplateStyleBeforeV3_2_0. Each property is first collected
     * into a nullable local. Absence is detected in one of two ways: for properties without
     * defaults, the local is still null and a missing-property error follows; for properties with
     * defaults, the mask bit is still set. An explicit JSON null for any property except
     * customStyleId raises an unexpected-null error where it is read. If a name appears twice, the
     * later value replaces the earlier one.
     */
    override fun fromJson(reader: JsonReader): TemplateStyleBeforeV3_2_0 {
        var id: Int? = null
        // Stays null if the name is absent; nothing later checks it.
        var customStyleId: String? = null

        var lineBreakMode: TemplateStyleBeforeV3_2_0.LineBreakMode? = null

        var maxLinesPerPage: Int? = null

        var fontSize: Float? = null

        // Properties with primitive defaults start from a placeholder such as 0f or false rather
        // than null, so an absent one can still be passed into a primitive parameter of the
        // reflective constructor; that constructor ignores a parameter whose mask bit is set, so
        // the placeholder never reaches the object.
        var lineSpace: Float? = 0f

        // Defaulted properties of reference type may stay null when absent; the null travels with
        // a set mask bit and is replaced by the default.
        var capitalization: TemplateStyleBeforeV3_2_0.Capitalization? = null

        var alignment: TemplateStyleBeforeV3_2_0.Alignment? = null

        var autoFits: Boolean? = false

        var textColor: String? = null

        var strokeColor: String? = null

        var strokeEnabled: Boolean? = false

        var strokeType: TemplateStyleBeforeV3_2_0.StrokeType? = null

        var strokeWidth: Int? = 0

        var shadowColor: String? = null

        var shadowEnabled: Boolean? = false

        var shadowBlur: Float? = 0f

        var shadowOffsetX: Float? = 0f

        var shadowOffsetY: Float? = 0f

        var backgroundEnabled: Boolean? = false

        var backgroundColor: String? = null

        // The background paddings and radius have no default, so they start null and a still-null
        // value at construction means the name was missing.
        var backgroundPaddingLeft: Float? = null

        var backgroundPaddingRight: Float? = null

        var backgroundPaddingTop: Float? = null

        var backgroundPaddingBottom: Float? = null

        var backgroundRadius: Float? = null

        var fontName: TemplateStyleBeforeV3_2_0.FontName? = null

        // Starts null although it has a default; its absence is tracked by mask0 bit 27 instead of
        // by the null.
        var importedFontPath: String? = null

        var captionWidth: Float? = null

        var captionPositionX: Float? = null

        var captionPositionY: Float? = null

        var captionRotationZ: Float? = null

        var previewText: String? = null

        var captionTransitionType: TemplateStyleBeforeV3_2_0.AnimationType? = null

        var captionTransitionRegion: TemplateStyleBeforeV3_2_0.CaptionTransitionRegion? = null

        var dynamicScalingEnabled: Boolean? = false

        var dynamicRotationEnabled: Boolean? = false

        var activeText: TemplateStyleBeforeV3_2_0.ActiveText? = null

        // One bit per constructor parameter: mask0 covers parameters 0 to 31 and mask1 covers 32
        // to 37, and both start as all ones. Reading a defaulted property clears its bit, and a
        // bit that stays set tells the mask-taking constructor to use that parameter's default.
        // Bits of properties without defaults are never cleared.
        var mask0 = -1
        var mask1 = -1
        // Fails unless the next token begins an object, so a JSON null or array here is an error
        // rather than a null result.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matched name in options, or -1 for a name not in
            // the list.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its whole value, nested structures included, are consumed
                    // so the loop stays aligned on the next name; a reader with failOnUnknown
                    // enabled throws here instead.
                    reader.skipValue()
                }
                0 -> {
                    // id has no default: an explicit null fails here, and an absent name leaves
                    // the local null so construction fails with a missing-property error.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    // No null check and no mask bit: customStyleId is the only property that may
                    // be absent or null without failing.
                    customStyleId = customStyleIdAdapter.fromJson(reader)
                }
                2 -> {
                    lineBreakMode = lineBreakModeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lineBreakMode", "lineBreakMode", reader)
                }
                3 -> {
                    maxLinesPerPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxLinesPerPage", "maxLinesPerPage", reader)
                }
                4 -> {
                    fontSize = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontSize", "fontSize", reader)
                }
                5 -> {
                    lineSpace = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lineSpace", "lineSpace", reader)
                    // lineSpace is option 5, so its presence clears bit 5 (0x20) of mask0.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    capitalization = capitalizationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("capitalization", "capitalization", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    alignment = alignmentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alignment", "alignment", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    autoFits = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoFits", "autoFits", reader)
                    // Option 8 clears mask0 bit 8 (0x100); options 9 and 10 below have no default
                    // and leave both masks alone.
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    textColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textColor", "textColor", reader)
                }
                10 -> {
                    strokeColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strokeColor", "strokeColor", reader)
                }
                11 -> {
                    strokeEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strokeEnabled", "strokeEnabled", reader)
                    // Options 11 to 13 clear bits 11, 12 and 13; below 32, the bit number always
                    // equals the option index.
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    strokeType = strokeTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strokeType", "strokeType", reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    strokeWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strokeWidth", "strokeWidth", reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    shadowColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shadowColor", "shadowColor", reader)
                }
                15 -> {
                    shadowEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shadowEnabled", "shadowEnabled", reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    shadowBlur = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shadowBlur", "shadowBlur", reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    shadowOffsetX = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shadowOffsetX", "shadowOffsetX", reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    shadowOffsetY = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shadowOffsetY", "shadowOffsetY", reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    backgroundEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundEnabled", "backgroundEnabled", reader)
                    // backgroundEnabled ends the run of defaulted options 15 to 19; options 20 to
                    // 26 have no defaults.
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    backgroundColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundColor", "backgroundColor", reader)
                }
                21 -> {
                    // Options 21 to 25 are required Floats; they clear no mask bit because a
                    // missing one is an error, not a default.
                    backgroundPaddingLeft = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundPaddingLeft", "backgroundPaddingLeft", reader)
                }
                22 -> {
                    backgroundPaddingRight = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundPaddingRight", "backgroundPaddingRight", reader)
                }
                23 -> {
                    backgroundPaddingTop = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundPaddingTop", "backgroundPaddingTop", reader)
                }
                24 -> {
                    backgroundPaddingBottom = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundPaddingBottom", "backgroundPaddingBottom", reader)
                }
                25 -> {
                    backgroundRadius = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundRadius", "backgroundRadius", reader)
                }
                26 -> {
                    // fontName has no default, unlike importedFontPath right after it.
                    fontName = fontNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontName", "fontName", reader)
                }
                27 -> {
                    importedFontPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("importedFontPath", "importedFontPath", reader)
                    // importedFontPath is option 27, the only defaulted property between 20 and
                    // 32, so it clears bit 27 (0x08000000); a JSON null is still rejected even
                    // though the property has a default.
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }
                28 -> {
                    captionWidth = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captionWidth", "captionWidth", reader)
                }
                29 -> {
                    captionPositionX = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captionPositionX", "captionPositionX", reader)
                }
                30 -> {
                    captionPositionY = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captionPositionY", "captionPositionY", reader)
                }
                31 -> {
                    captionRotationZ = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captionRotationZ", "captionRotationZ", reader)
                }
                32 -> {
                    previewText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previewText", "previewText", reader)
                }
                33 -> {
                    captionTransitionType = animationTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captionTransitionType", "captionTransitionType", reader)
                    // From option 32 on, mask1 is used with the bit number reduced by 32, so
                    // option 33 clears mask1 bit 1 (0x2). previewText, option 32, has no default,
                    // so mask1 bit 0 is never cleared.
                    mask1 = mask1 and 0xfffffffd.toInt()
                }
                34 -> {
                    captionTransitionRegion = captionTransitionRegionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captionTransitionRegion", "captionTransitionRegion", reader)
                    mask1 = mask1 and 0xfffffffb.toInt()
                }
                35 -> {
                    // Option 35 clears mask1 bit 3 (0x8).
                    dynamicScalingEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dynamicScalingEnabled", "dynamicScalingEnabled", reader)
                    mask1 = mask1 and 0xfffffff7.toInt()
                }
                36 -> {
                    dynamicRotationEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dynamicRotationEnabled", "dynamicRotationEnabled", reader)
                    mask1 = mask1 and 0xffffffef.toInt()
                }
                37 -> {
                    activeText = activeTextAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activeText", "activeText", reader)
                    // activeText, option 37, clears mask1 bit 5 (0x20), the highest bit in use.
                    mask1 = mask1 and 0xffffffdf.toInt()
                }
            }
        }
        // Missing-property errors are only raised after this call, so when they are thrown the
        // reader has already consumed the whole object.
        reader.endObject()
        // Each constant is all ones with the bits of every defaulted property cleared: mask0 bits
        // 5 to 8, 11 to 13, 15 to 19 and 27 give 0xf7f0461f, and mask1 bits 1 to 5 give
        // 0xffffffc1. Equality therefore means every defaulted property was read non-null, so the
        // !! below cannot fail. If only lineSpace were missing, bit 5 would stay set, mask0 would
        // be 0xf7f0463f, and the reflective branch would run. Required properties are checked in
        // argument order, so the earliest missing one is reported.
        if (mask0 == 0xf7f0461f.toInt() && mask1 == 0xffffffc1.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return TemplateStyleBeforeV3_2_0(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                customStyleId = customStyleId,
                lineBreakMode = lineBreakMode ?: throw Util.missingProperty("lineBreakMode", "lineBreakMode", reader),
                maxLinesPerPage = maxLinesPerPage ?: throw Util.missingProperty("maxLinesPerPage", "maxLinesPerPage", reader),
                fontSize = fontSize ?: throw Util.missingProperty("fontSize", "fontSize", reader),
                lineSpace = lineSpace!!,
                capitalization = capitalization!!,
                alignment = alignment!!,
                autoFits = autoFits!!,
                textColor = textColor ?: throw Util.missingProperty("textColor", "textColor", reader),
                strokeColor = strokeColor ?: throw Util.missingProperty("strokeColor", "strokeColor", reader),
                strokeEnabled = strokeEnabled!!,
                strokeType = strokeType!!,
                strokeWidth = strokeWidth!!,
                shadowColor = shadowColor ?: throw Util.missingProperty("shadowColor", "shadowColor", reader),
                shadowEnabled = shadowEnabled!!,
                shadowBlur = shadowBlur!!,
                shadowOffsetX = shadowOffsetX!!,
                shadowOffsetY = shadowOffsetY!!,
                backgroundEnabled = backgroundEnabled!!,
                backgroundColor = backgroundColor ?: throw Util.missingProperty("backgroundColor", "backgroundColor", reader),
                backgroundPaddingLeft = backgroundPaddingLeft ?: throw Util.missingProperty("backgroundPaddingLeft", "backgroundPaddingLeft", reader),
                backgroundPaddingRight = backgroundPaddingRight ?: throw Util.missingProperty("backgroundPaddingRight", "backgroundPaddingRight", reader),
                backgroundPaddingTop = backgroundPaddingTop ?: throw Util.missingProperty("backgroundPaddingTop", "backgroundPaddingTop", reader),
                backgroundPaddingBottom = backgroundPaddingBottom ?: throw Util.missingProperty("backgroundPaddingBottom", "backgroundPaddingBottom", reader),
                backgroundRadius = backgroundRadius ?: throw Util.missingProperty("backgroundRadius", "backgroundRadius", reader),
                fontName = fontName ?: throw Util.missingProperty("fontName", "fontName", reader),
                importedFontPath = importedFontPath!!,
                captionWidth = captionWidth ?: throw Util.missingProperty("captionWidth", "captionWidth", reader),
                captionPositionX = captionPositionX ?: throw Util.missingProperty("captionPositionX", "captionPositionX", reader),
                captionPositionY = captionPositionY ?: throw Util.missingProperty("captionPositionY", "captionPositionY", reader),
                captionRotationZ = captionRotationZ ?: throw Util.missingProperty("captionRotationZ", "captionRotationZ", reader),
                previewText = previewText ?: throw Util.missingProperty("previewText", "previewText", reader),
                captionTransitionType = captionTransitionType!!,
                captionTransitionRegion = captionTransitionRegion!!,
                dynamicScalingEnabled = dynamicScalingEnabled!!,
                dynamicRotationEnabled = dynamicRotationEnabled!!,
                activeText = activeText!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorCache ?: TemplateStyleBeforeV3_2_0::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                TemplateStyleBeforeV3_2_0.LineBreakMode::class.java,
                Int::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                TemplateStyleBeforeV3_2_0.Capitalization::class.java,
                TemplateStyleBeforeV3_2_0.Alignment::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                TemplateStyleBeforeV3_2_0.StrokeType::class.java,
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
                TemplateStyleBeforeV3_2_0.FontName::class.java,
                String::class.java,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                String::class.java,
                TemplateStyleBeforeV3_2_0.AnimationType::class.java,
                TemplateStyleBeforeV3_2_0.CaptionTransitionRegion::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                TemplateStyleBeforeV3_2_0.ActiveText::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).apply { this@TemplateStyleBeforeV3_2_0JsonAdapter.constructorCache = this }
            // Arguments follow the declared parameter order: the 38 property values, then mask0
            // and mask1, then null for the marker parameter. Primitive slots get boxed locals that
            // reflection unboxes, so a defaulted primitive local must never be null here, and the
            // placeholders set at declaration ensure that. An exception thrown inside the
            // constructor reaches the caller wrapped in InvocationTargetException, unlike in the
            // direct branch.
            val result = localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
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
                dynamicScalingEnabled,
                dynamicRotationEnabled,
                activeText,
                mask0,
                mask1,
                null
            )
            return result
        }
    }

    /**
     * Writes every property of a non-null value as one JSON object, with names in the same order
     * as options, each through the adapter that reads it back. Because every defaulted property is
     * always written, feeding the output back through fromJson takes the direct constructor
     * branch.
     */
    override fun toJson(writer: JsonWriter, value_: TemplateStyleBeforeV3_2_0?) {
        if (value_ == null) {
            // A null top-level value is refused here instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("customStyleId")
        // customStyleId can be null; whether its name and null appear in the output depends on the
        // writer's serializeNulls setting, and both forms read back as null.
        customStyleIdAdapter.toJson(writer, value_.customStyleId)
        writer.name("lineBreakMode")
        lineBreakModeAdapter.toJson(writer, value_.lineBreakMode)
        writer.name("maxLinesPerPage")
        intAdapter.toJson(writer, value_.maxLinesPerPage)
        writer.name("fontSize")
        floatAdapter.toJson(writer, value_.fontSize)
        writer.name("lineSpace")
        floatAdapter.toJson(writer, value_.lineSpace)
        writer.name("capitalization")
        capitalizationAdapter.toJson(writer, value_.capitalization)
        writer.name("alignment")
        alignmentAdapter.toJson(writer, value_.alignment)
        writer.name("autoFits")
        booleanAdapter.toJson(writer, value_.autoFits)
        writer.name("textColor")
        stringAdapter.toJson(writer, value_.textColor)
        writer.name("strokeColor")
        stringAdapter.toJson(writer, value_.strokeColor)
        writer.name("strokeEnabled")
        booleanAdapter.toJson(writer, value_.strokeEnabled)
        writer.name("strokeType")
        strokeTypeAdapter.toJson(writer, value_.strokeType)
        writer.name("strokeWidth")
        intAdapter.toJson(writer, value_.strokeWidth)
        writer.name("shadowColor")
        stringAdapter.toJson(writer, value_.shadowColor)
        writer.name("shadowEnabled")
        booleanAdapter.toJson(writer, value_.shadowEnabled)
        writer.name("shadowBlur")
        floatAdapter.toJson(writer, value_.shadowBlur)
        writer.name("shadowOffsetX")
        floatAdapter.toJson(writer, value_.shadowOffsetX)
        writer.name("shadowOffsetY")
        floatAdapter.toJson(writer, value_.shadowOffsetY)
        writer.name("backgroundEnabled")
        booleanAdapter.toJson(writer, value_.backgroundEnabled)
        writer.name("backgroundColor")
        stringAdapter.toJson(writer, value_.backgroundColor)
        writer.name("backgroundPaddingLeft")
        floatAdapter.toJson(writer, value_.backgroundPaddingLeft)
        writer.name("backgroundPaddingRight")
        floatAdapter.toJson(writer, value_.backgroundPaddingRight)
        writer.name("backgroundPaddingTop")
        floatAdapter.toJson(writer, value_.backgroundPaddingTop)
        writer.name("backgroundPaddingBottom")
        floatAdapter.toJson(writer, value_.backgroundPaddingBottom)
        writer.name("backgroundRadius")
        floatAdapter.toJson(writer, value_.backgroundRadius)
        writer.name("fontName")
        fontNameAdapter.toJson(writer, value_.fontName)
        writer.name("importedFontPath")
        stringAdapter.toJson(writer, value_.importedFontPath)
        writer.name("captionWidth")
        floatAdapter.toJson(writer, value_.captionWidth)
        writer.name("captionPositionX")
        floatAdapter.toJson(writer, value_.captionPositionX)
        writer.name("captionPositionY")
        floatAdapter.toJson(writer, value_.captionPositionY)
        writer.name("captionRotationZ")
        floatAdapter.toJson(writer, value_.captionRotationZ)
        writer.name("previewText")
        stringAdapter.toJson(writer, value_.previewText)
        writer.name("captionTransitionType")
        animationTypeAdapter.toJson(writer, value_.captionTransitionType)
        writer.name("captionTransitionRegion")
        captionTransitionRegionAdapter.toJson(writer, value_.captionTransitionRegion)
        writer.name("dynamicScalingEnabled")
        booleanAdapter.toJson(writer, value_.dynamicScalingEnabled)
        writer.name("dynamicRotationEnabled")
        booleanAdapter.toJson(writer, value_.dynamicRotationEnabled)
        writer.name("activeText")
        activeTextAdapter.toJson(writer, value_.activeText)
        writer.endObject()
    }

    /**
     * The capacity 47 is the exact length of the label: 21 characters for the prefix with its
     * opening parenthesis, 25 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("TemplateStyleBeforeV3_2_0").append(')')
    }
}
