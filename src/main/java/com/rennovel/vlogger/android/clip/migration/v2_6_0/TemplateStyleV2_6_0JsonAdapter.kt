/*
 * Converts TemplateStyleV2_6_0 values to and from JSON objects using Moshi's streaming JsonReader
 * and JsonWriter. When built, the class resolves one Moshi adapter per value type and reuses it
 * for every property of that type. Reading matches each key against a fixed options list and keeps
 * each value in a local. Two int masks record which defaulted properties were present. Once the
 * object closes, it checks the required properties and calls either the plain constructor or a
 * default-filling constructor found by reflection and cached in a volatile field. Writing emits
 * all 38 properties in the order of the options list.
 */
package com.rennovel.vlogger.android.clip.migration.v2_6_0

import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

/**
 * Every sub-adapter lookup runs once here, against the Moshi instance passed in. If Moshi can't
 * supply an adapter for one of these types, creating this adapter throws, rather than a later read
 * or write. The instance holds no per-call state apart from the cached constructor, so one adapter
 * can serve many reads and writes.
 */
class TemplateStyleV2_6_0JsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TemplateStyleV2_6_0>() {
    /**
     * selectName returns the position of a key in this list, and fromJson's when branches are
     * keyed by that position. For defaulted properties, the mask bit cleared is the same position:
     * bit n of mask0 for positions 0 to 31, bit n-32 of mask1 for 32 to 37. That position also
     * matches the constructor parameter order. Inserting or reordering a name here shifts all
     * three, so the branches, bit constants and constructor argument list must change together.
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
        "dynamicScalingEnabled",
        "dynamicRotationEnabled",
        "activeText",
    )

    /**
     * Shared by id, maxLinesPerPage and strokeWidth. The "id" argument only labels the lookup and
     * does not tie the adapter to that key.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")

    /**
     * Used only for customStyleId, the one property that may be null. Its result is stored without
     * a null check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "customStyleId")

    /**
     * Resolved from the enum's class through Moshi. Each enum-typed property below has its own
     * adapter, because each needs a distinct type.
     */
    private val lineBreakModeAdapter: JsonAdapter<TemplateStyleV2_6_0.LineBreakMode> =
        moshi.adapter(
            TemplateStyleV2_6_0.LineBreakMode::class.java,
            emptySet(),
            "lineBreakMode",
        )

    /**
     * Serves every Float property, from fontSize to captionRotationZ. Its label is just the first
     * property that uses it.
     */
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "fontSize")

    private val capitalizationAdapter: JsonAdapter<TemplateStyleV2_6_0.Capitalization> =
        moshi.adapter(
            TemplateStyleV2_6_0.Capitalization::class.java,
            emptySet(),
            "capitalization",
        )

    private val alignmentAdapter: JsonAdapter<TemplateStyleV2_6_0.Alignment> =
        moshi.adapter(
            TemplateStyleV2_6_0.Alignment::class.java,
            emptySet(),
            "alignment",
        )

    /**
     * Serves autoFits, strokeEnabled, shadowEnabled, backgroundEnabled and both dynamic flags.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "autoFits")

    /**
     * Same String type as nullableStringAdapter, but for the non-null string properties. In those
     * branches a null result is turned into an exception by the caller, not by this adapter.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "textColor")

    private val strokeTypeAdapter: JsonAdapter<TemplateStyleV2_6_0.StrokeType> =
        moshi.adapter(
            TemplateStyleV2_6_0.StrokeType::class.java,
            emptySet(),
            "strokeType",
        )

    private val fontNameAdapter: JsonAdapter<TemplateStyleV2_6_0.FontName> =
        moshi.adapter(
            TemplateStyleV2_6_0.FontName::class.java,
            emptySet(),
            "fontName",
        )

    /**
     * The Kotlin type is AnimationType, while the JSON key is captionTransitionType. The adapter
     * is named after the type.
     */
    private val animationTypeAdapter: JsonAdapter<TemplateStyleV2_6_0.AnimationType> =
        moshi.adapter(
            TemplateStyleV2_6_0.AnimationType::class.java,
            emptySet(),
            "captionTransitionType",
        )

    private val captionTransitionRegionAdapter:
        JsonAdapter<TemplateStyleV2_6_0.CaptionTransitionRegion> =
        moshi.adapter(
            TemplateStyleV2_6_0.CaptionTransitionRegion::class.java,
            emptySet(),
            "captionTransitionRegion",
        )

    private val activeTextAdapter: JsonAdapter<TemplateStyleV2_6_0.ActiveText> =
        moshi.adapter(
            TemplateStyleV2_6_0.ActiveText::class.java,
            emptySet(),
            "activeText",
        )

    // Cached synthetic constructor that fills in defaults for unset parameters
    @Volatile
    private var constructorRef: Constructor<TemplateStyleV2_6_0>? = null

    /**
     * Reads one JSON object in a single pass. Unknown keys are skipped, and an explicit null for a
     * non-null property fails at once. A required property that is absent fails only after
     * endObject, in constructor argument order, so the first absent one in that order is the one
     * reported. If a key repeats, the later value wins; a mask bit that is already cleared stays
     * cleared.
     */
    override fun fromJson(reader: JsonReader): TemplateStyleV2_6_0 {
        // Each required property starts as null, so "never read" can be told apart from any real
        // value when the constructor arguments are built.
        var id: Int? = null
        var customStyleId: String? = null
        var lineBreakMode: TemplateStyleV2_6_0.LineBreakMode? = null
        var maxLinesPerPage: Int? = null
        var fontSize: Float? = null
        // Defaulted primitives start at placeholder values such as 0f and false. While their mask
        // bit stays set, the default-filling constructor ignores the placeholder and uses the
        // property's declared default, so the placeholder never reaches the object.
        var lineSpace = 0f
        var capitalization: TemplateStyleV2_6_0.Capitalization? = null
        var alignment: TemplateStyleV2_6_0.Alignment? = null
        var autoFits = false
        var textColor: String? = null
        var strokeColor: String? = null
        var strokeEnabled = false
        var strokeType: TemplateStyleV2_6_0.StrokeType? = null
        var strokeWidth = 0
        var shadowColor: String? = null
        var shadowEnabled = false
        var shadowBlur = 0f
        var shadowOffsetX = 0f
        var shadowOffsetY = 0f
        var backgroundEnabled = false
        var backgroundColor: String? = null
        var backgroundPaddingLeft: Float? = null
        var backgroundPaddingRight: Float? = null
        var backgroundPaddingTop: Float? = null
        var backgroundPaddingBottom: Float? = null
        var backgroundRadius: Float? = null
        var fontName: TemplateStyleV2_6_0.FontName? = null
        var importedFontPath: String? = null
        var captionWidth: Float? = null
        var captionPositionX: Float? = null
        var captionPositionY: Float? = null
        var captionRotationZ: Float? = null
        var previewText: String? = null
        var captionTransitionType: TemplateStyleV2_6_0.AnimationType? = null
        var captionTransitionRegion: TemplateStyleV2_6_0.CaptionTransitionRegion? = null
        var dynamicScalingEnabled = false
        var dynamicRotationEnabled = false
        var activeText: TemplateStyleV2_6_0.ActiveText? = null
        // A cleared bit marks a parameter with a default value that was read from the JSON
        var mask0 = -1
        // Covers positions 32 to 37. Only bits 1 to 5 are ever cleared: position 32 (previewText)
        // is required and has no bit that changes.
        var mask1 = -1
        // Throws if the next token is not the start of an object. Callers that need to accept a
        // JSON null must wrap this adapter with nullSafe.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName compares the raw key against the prepared options. It returns the index
            // on a match and -1 otherwise, so key order in the input does not matter.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its whole value, nested or not, must be consumed for an
                    // unknown key. Otherwise the next loop turn would read the value as a key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null here is rejected with the property name, the JSON key and the
                    // reader. Absence is a different failure, checked later by missingProperty.
                    id = intAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "id",
                        "id",
                        reader,
                    )
                }

                1 -> {
                    // No null check and no mask bit. An explicit null and a missing key both leave
                    // customStyleId null, and that null is passed straight to the constructor.
                    customStyleId = nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    lineBreakMode = lineBreakModeAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "lineBreakMode",
                        "lineBreakMode",
                        reader,
                    )
                }

                3 -> {
                    maxLinesPerPage = intAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "maxLinesPerPage",
                        "maxLinesPerPage",
                        reader,
                    )
                }

                4 -> {
                    fontSize = floatAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "fontSize",
                        "fontSize",
                        reader,
                    )
                }

                5 -> {
                    lineSpace = floatAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "lineSpace",
                        "lineSpace",
                        reader,
                    )
                    // lineSpace sits at option index 5, so bit 5 (0x20) is cleared. That tells the
                    // constructor to use the value read here instead of its default.
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    capitalization = capitalizationAdapter.fromJson(reader)
                        ?: throw unexpectedNull("capitalization", "capitalization", reader)
                    // Casting capitalization in the fast path relies on this bit. A cleared bit 6
                    // means the line above assigned a non-null value.
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    alignment = alignmentAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "alignment",
                        "alignment",
                        reader,
                    )
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    autoFits = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "autoFits",
                        "autoFits",
                        reader,
                    )
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    // textColor is required and has no mask bit. A null value fails here, while a
                    // missing key fails only once the object has been read.
                    textColor = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "textColor",
                        "textColor",
                        reader,
                    )
                }

                10 -> {
                    strokeColor = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "strokeColor",
                        "strokeColor",
                        reader,
                    )
                }

                11 -> {
                    strokeEnabled = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "strokeEnabled",
                        "strokeEnabled",
                        reader,
                    )
                    mask0 = mask0 and 0x800.inv()
                }

                12 -> {
                    strokeType = strokeTypeAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "strokeType",
                        "strokeType",
                        reader,
                    )
                    mask0 = mask0 and 0x1000.inv()
                }

                13 -> {
                    strokeWidth = intAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "strokeWidth",
                        "strokeWidth",
                        reader,
                    )
                    mask0 = mask0 and 0x2000.inv()
                }

                14 -> {
                    shadowColor = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "shadowColor",
                        "shadowColor",
                        reader,
                    )
                }

                15 -> {
                    shadowEnabled = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "shadowEnabled",
                        "shadowEnabled",
                        reader,
                    )
                    mask0 = mask0 and 0x8000.inv()
                }

                16 -> {
                    shadowBlur = floatAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "shadowBlur",
                        "shadowBlur",
                        reader,
                    )
                    mask0 = mask0 and 0x10000.inv()
                }

                17 -> {
                    shadowOffsetX = floatAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "shadowOffsetX",
                        "shadowOffsetX",
                        reader,
                    )
                    mask0 = mask0 and 0x20000.inv()
                }

                18 -> {
                    shadowOffsetY = floatAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "shadowOffsetY",
                        "shadowOffsetY",
                        reader,
                    )
                    mask0 = mask0 and 0x40000.inv()
                }

                19 -> {
                    backgroundEnabled = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "backgroundEnabled",
                        "backgroundEnabled",
                        reader,
                    )
                    mask0 = mask0 and 0x80000.inv()
                }

                20 -> {
                    backgroundColor = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "backgroundColor",
                        "backgroundColor",
                        reader,
                    )
                }

                21 -> {
                    backgroundPaddingLeft = floatAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "backgroundPaddingLeft",
                        "backgroundPaddingLeft",
                        reader,
                    )
                }

                22 -> {
                    backgroundPaddingRight = floatAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "backgroundPaddingRight",
                        "backgroundPaddingRight",
                        reader,
                    )
                }

                23 -> {
                    backgroundPaddingTop = floatAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "backgroundPaddingTop",
                        "backgroundPaddingTop",
                        reader,
                    )
                }

                24 -> {
                    backgroundPaddingBottom = floatAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "backgroundPaddingBottom",
                        "backgroundPaddingBottom",
                        reader,
                    )
                }

                25 -> {
                    backgroundRadius = floatAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "backgroundRadius",
                        "backgroundRadius",
                        reader,
                    )
                }

                26 -> {
                    fontName = fontNameAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "fontName",
                        "fontName",
                        reader,
                    )
                }

                27 -> {
                    importedFontPath = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "importedFontPath",
                        "importedFontPath",
                        reader,
                    )
                    // The only defaulted String. Index 27 gives 0x8000000, which is why mask0's
                    // fast-path constant has bit 27 clear.
                    mask0 = mask0 and 0x8000000.inv()
                }

                28 -> {
                    captionWidth = floatAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "captionWidth",
                        "captionWidth",
                        reader,
                    )
                }

                29 -> {
                    captionPositionX = floatAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "captionPositionX",
                        "captionPositionX",
                        reader,
                    )
                }

                30 -> {
                    captionPositionY = floatAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "captionPositionY",
                        "captionPositionY",
                        reader,
                    )
                }

                31 -> {
                    captionRotationZ = floatAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "captionRotationZ",
                        "captionRotationZ",
                        reader,
                    )
                }

                32 -> {
                    previewText = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "previewText",
                        "previewText",
                        reader,
                    )
                }

                33 -> {
                    captionTransitionType = animationTypeAdapter.fromJson(reader)
                        ?: throw unexpectedNull("captionTransitionType", "captionTransitionType", reader)
                    // Index 33 lies past mask0's 32 bits, so it maps to bit 33 - 32 = 1 of mask1
                    // (0x2). The following branches use bits 2, 3, 4 and 5.
                    mask1 = mask1 and 0x2.inv()
                }

                34 -> {
                    captionTransitionRegion = captionTransitionRegionAdapter.fromJson(reader)
                        ?: throw unexpectedNull(
                            "captionTransitionRegion",
                            "captionTransitionRegion",
                            reader,
                        )
                    mask1 = mask1 and 0x4.inv()
                }

                35 -> {
                    dynamicScalingEnabled = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "dynamicScalingEnabled",
                        "dynamicScalingEnabled",
                        reader,
                    )
                    mask1 = mask1 and 0x8.inv()
                }

                36 -> {
                    dynamicRotationEnabled = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "dynamicRotationEnabled",
                        "dynamicRotationEnabled",
                        reader,
                    )
                    mask1 = mask1 and 0x10.inv()
                }

                37 -> {
                    activeText = activeTextAdapter.fromJson(reader)
                        ?: throw unexpectedNull("activeText", "activeText", reader)
                    mask1 = mask1 and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // The constants are the masks with every defaulted bit cleared. mask0 clears bits 5-8,
        // 11-13, 15-19 and 27: 0xffffffff minus 0x080fb9e0 gives 0xf7f0461f. mask1 clears bits
        // 1-5: 0xffffffff minus 0x3e gives 0xffffffc1. For example, input that has every defaulted
        // key except activeText leaves mask1 at 0xffffffe1. That fails the test, so the else
        // branch fills only activeText from its default.
        if (mask0 == 0xf7f0461f.toInt() && mask1 == 0xffffffc1.toInt()) {
            // Every parameter with a default value was read, so the primary constructor is enough
            return TemplateStyleV2_6_0(
                id = id ?: throw missingProperty("id", "id", reader),
                customStyleId = customStyleId,
                lineBreakMode = lineBreakMode ?: throw missingProperty(
                    "lineBreakMode",
                    "lineBreakMode",
                    reader,
                ),
                maxLinesPerPage = maxLinesPerPage ?: throw missingProperty(
                    "maxLinesPerPage",
                    "maxLinesPerPage",
                    reader,
                ),
                fontSize = fontSize ?: throw missingProperty("fontSize", "fontSize", reader),
                lineSpace = lineSpace,
                capitalization = capitalization as TemplateStyleV2_6_0.Capitalization,
                alignment = alignment as TemplateStyleV2_6_0.Alignment,
                autoFits = autoFits,
                textColor = textColor ?: throw missingProperty("textColor", "textColor", reader),
                strokeColor = strokeColor ?: throw missingProperty(
                    "strokeColor",
                    "strokeColor",
                    reader,
                ),
                strokeEnabled = strokeEnabled,
                strokeType = strokeType as TemplateStyleV2_6_0.StrokeType,
                strokeWidth = strokeWidth,
                shadowColor = shadowColor ?: throw missingProperty(
                    "shadowColor",
                    "shadowColor",
                    reader,
                ),
                shadowEnabled = shadowEnabled,
                shadowBlur = shadowBlur,
                shadowOffsetX = shadowOffsetX,
                shadowOffsetY = shadowOffsetY,
                backgroundEnabled = backgroundEnabled,
                backgroundColor = backgroundColor ?: throw missingProperty(
                    "backgroundColor",
                    "backgroundColor",
                    reader,
                ),
                backgroundPaddingLeft = backgroundPaddingLeft
                    ?: throw missingProperty("backgroundPaddingLeft", "backgroundPaddingLeft", reader),
                backgroundPaddingRight = backgroundPaddingRight
                    ?: throw missingProperty("backgroundPaddingRight", "backgroundPaddingRight", reader),
                backgroundPaddingTop = backgroundPaddingTop
                    ?: throw missingProperty("backgroundPaddingTop", "backgroundPaddingTop", reader),
                backgroundPaddingBottom = backgroundPaddingBottom
                    ?: throw missingProperty("backgroundPaddingBottom", "backgroundPaddingBottom", reader),
                backgroundRadius = backgroundRadius ?: throw missingProperty(
                    "backgroundRadius",
                    "backgroundRadius",
                    reader,
                ),
                fontName = fontName ?: throw missingProperty("fontName", "fontName", reader),
                importedFontPath = importedFontPath as String,
                captionWidth = captionWidth ?: throw missingProperty(
                    "captionWidth",
                    "captionWidth",
                    reader,
                ),
                captionPositionX = captionPositionX ?: throw missingProperty(
                    "captionPositionX",
                    "captionPositionX",
                    reader,
                ),
                captionPositionY = captionPositionY ?: throw missingProperty(
                    "captionPositionY",
                    "captionPositionY",
                    reader,
                ),
                captionRotationZ = captionRotationZ ?: throw missingProperty(
                    "captionRotationZ",
                    "captionRotationZ",
                    reader,
                ),
                previewText = previewText ?: throw missingProperty(
                    "previewText",
                    "previewText",
                    reader,
                ),
                captionTransitionType = captionTransitionType as TemplateStyleV2_6_0.AnimationType,
                captionTransitionRegion =
                    captionTransitionRegion as TemplateStyleV2_6_0.CaptionTransitionRegion,
                dynamicScalingEnabled = dynamicScalingEnabled,
                dynamicRotationEnabled = dynamicRotationEnabled,
                activeText = activeText as TemplateStyleV2_6_0.ActiveText,
            )
        } else {
            // Some defaults are needed: go through the synthetic constructor with the masks
            val localConstructor: Constructor<TemplateStyleV2_6_0> = this.constructorRef
                ?: TemplateStyleV2_6_0::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    TemplateStyleV2_6_0.LineBreakMode::class.java,
                    Int::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    TemplateStyleV2_6_0.Capitalization::class.java,
                    TemplateStyleV2_6_0.Alignment::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    TemplateStyleV2_6_0.StrokeType::class.java,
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
                    TemplateStyleV2_6_0.FontName::class.java,
                    String::class.java,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    String::class.java,
                    TemplateStyleV2_6_0.AnimationType::class.java,
                    TemplateStyleV2_6_0.CaptionTransitionRegion::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    TemplateStyleV2_6_0.ActiveText::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The constructor found above takes the 38 property values, then mask0, mask1 and a
            // trailing marker parameter, 41 arguments in all. A set bit means "use the default",
            // so a null or placeholder passed for an unread defaulted property is ignored. If two
            // threads miss the cache together, each looks the constructor up and stores it, and
            // the last store stays. Required properties still go through missingProperty, so this
            // path also fails when one is absent.
            return localConstructor.newInstance(
                id ?: throw missingProperty("id", "id", reader),
                customStyleId,
                lineBreakMode ?: throw missingProperty("lineBreakMode", "lineBreakMode", reader),
                maxLinesPerPage ?: throw missingProperty("maxLinesPerPage", "maxLinesPerPage", reader),
                fontSize ?: throw missingProperty("fontSize", "fontSize", reader),
                lineSpace,
                capitalization,
                alignment,
                autoFits,
                textColor ?: throw missingProperty("textColor", "textColor", reader),
                strokeColor ?: throw missingProperty("strokeColor", "strokeColor", reader),
                strokeEnabled,
                strokeType,
                strokeWidth,
                shadowColor ?: throw missingProperty("shadowColor", "shadowColor", reader),
                shadowEnabled,
                shadowBlur,
                shadowOffsetX,
                shadowOffsetY,
                backgroundEnabled,
                backgroundColor ?: throw missingProperty("backgroundColor", "backgroundColor", reader),
                backgroundPaddingLeft
                    ?: throw missingProperty("backgroundPaddingLeft", "backgroundPaddingLeft", reader),
                backgroundPaddingRight
                    ?: throw missingProperty("backgroundPaddingRight", "backgroundPaddingRight", reader),
                backgroundPaddingTop
                    ?: throw missingProperty("backgroundPaddingTop", "backgroundPaddingTop", reader),
                backgroundPaddingBottom
                    ?: throw missingProperty("backgroundPaddingBottom", "backgroundPaddingBottom", reader),
                backgroundRadius ?: throw missingProperty("backgroundRadius", "backgroundRadius", reader),
                fontName ?: throw missingProperty("fontName", "fontName", reader),
                importedFontPath,
                captionWidth ?: throw missingProperty("captionWidth", "captionWidth", reader),
                captionPositionX ?: throw missingProperty("captionPositionX", "captionPositionX", reader),
                captionPositionY ?: throw missingProperty("captionPositionY", "captionPositionY", reader),
                captionRotationZ ?: throw missingProperty("captionRotationZ", "captionRotationZ", reader),
                previewText ?: throw missingProperty("previewText", "previewText", reader),
                captionTransitionType,
                captionTransitionRegion,
                dynamicScalingEnabled,
                dynamicRotationEnabled,
                activeText,
                mask0,
                mask1,
                null,
            )
        }
    }

    /**
     * Writes the fields in the same order as the options list. It never checks for defaults, so
     * every property is written even when it equals its default.
     */
    override fun toJson(writer: JsonWriter, value_: TemplateStyleV2_6_0?) {
        if (value_ == null) {
            // JSON null is not written for a null value. A caller that may pass null must use the
            // nullSafe wrapper, which writes the null itself before delegating here.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // beginObject and endObject must pair up around all name/value writes. An exception thrown
        // by a sub-adapter leaves the writer inside an open object.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("customStyleId")
        // customStyleId may be null, and then a JSON null is written. Whether the key actually
        // appears in the output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.customStyleId)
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
        // importedFontPath is always written as a string, whether it was read or filled from its
        // default. A value read back in is then present, so its mask bit is cleared.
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
     * The capacity of 41 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 19 for the type name, and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(")
        append("TemplateStyleV2_6_0")
        append(')')
    }
}
