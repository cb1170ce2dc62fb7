/*
 * Converts TemplateStyleV3_2_0 values to and from JSON objects with Moshi, using per-type adapters
 * looked up once from the Moshi instance. Reading walks the object once and matches each key
 * against a fixed option table. Each value goes into a local, and reading a property that has a
 * constructor default also clears a bit in one of two masks. After the object closes, the masks
 * choose between a direct constructor call, taken only when every defaulted property was present,
 * and a reflective call to Kotlin's default-arguments constructor. Writing always emits every key,
 * so output read back by fromJson takes the direct path.
 */
package com.rennovel.vlogger.android.clip.migration.v3_2_0

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The only state kept between calls is the cached reflective constructor. Every adapter field is
 * resolved from the Moshi passed in, and that Moshi itself is not stored.
 */
class TemplateStyleV3_2_0JsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TemplateStyleV3_2_0>() {

    /**
     * The position of a name here is the index selectName returns, and fromJson has one when
     * branch per index: position 0 is "id" and position 45 is "strokeThirdColor". Inserting or
     * reordering a name shifts every branch after it, and it also breaks the link between branch
     * index and constructor parameter index that the mask bits rely on. Index 39 is the JSON key
     * "highlight", which fills the highlightStyle property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "customStyleId", "lineBreakMode", "maxLinesPerPage", "fontSize", "lineSpace", "capitalization",
        "alignment", "autoFits", "textColor", "strokeColor", "strokeEnabled", "strokeType", "strokeWidth",
        "shadowColor", "shadowEnabled", "shadowBlur", "shadowOffsetX", "shadowOffsetY", "backgroundEnabled",
        "backgroundColor", "backgroundPaddingLeft", "backgroundPaddingRight", "backgroundPaddingTop",
        "backgroundPaddingBottom", "backgroundRadius", "fontName", "importedFontPath", "captionWidth",
        "captionPositionX", "captionPositionY", "captionRotationZ", "previewText", "captionTransitionType",
        "captionTransitionRegion", "dynamicScalingEnabled", "dynamicRotationEnabled", "activeText",
        "previewHighlightedPhraseIndexes", "highlight", "strokeFirstWidthRatio", "strokeSecondWidthRatio",
        "strokeThirdWidthRatio", "strokeLayer", "strokeSecondColor", "strokeThirdColor",
    )

    /**
     * Shared by all four Int properties: id, maxLinesPerPage, strokeWidth and strokeLayer. One
     * lookup by type serves each of them.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    /**
     * Has the same String type as stringAdapter but is kept apart for customStyleId. That property
     * is the only one fromJson stores without a null check.
     */
    private val customStyleIdAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "customStyleId")
    private val lineBreakModeAdapter: JsonAdapter<TemplateStyleV3_2_0.LineBreakMode> =
        moshi.adapter(TemplateStyleV3_2_0.LineBreakMode::class.java, emptySet(), "lineBreakMode")
    /**
     * Serves all fourteen Float properties, from fontSize through captionRotationZ, in both
     * directions.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "fontSize")
    private val capitalizationAdapter: JsonAdapter<TemplateStyleV3_2_0.Capitalization> =
        moshi.adapter(TemplateStyleV3_2_0.Capitalization::class.java, emptySet(), "capitalization")
    private val alignmentAdapter: JsonAdapter<TemplateStyleV3_2_0.Alignment> =
        moshi.adapter(TemplateStyleV3_2_0.Alignment::class.java, emptySet(), "alignment")
    /**
     * Serves the six Boolean properties: autoFits, strokeEnabled, shadowEnabled,
     * backgroundEnabled, dynamicScalingEnabled and dynamicRotationEnabled.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "autoFits")
    /**
     * Serves the eight non-null String properties, including importedFontPath, previewText and the
     * second and third stroke colors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "textColor")
    private val strokeTypeAdapter: JsonAdapter<TemplateStyleV3_2_0.StrokeType> =
        moshi.adapter(TemplateStyleV3_2_0.StrokeType::class.java, emptySet(), "strokeType")
    private val fontNameAdapter: JsonAdapter<TemplateStyleV3_2_0.FontName> =
        moshi.adapter(TemplateStyleV3_2_0.FontName::class.java, emptySet(), "fontName")
    private val captionTransitionTypeAdapter: JsonAdapter<TemplateStyleV3_2_0.AnimationType> =
        moshi.adapter(TemplateStyleV3_2_0.AnimationType::class.java, emptySet(), "captionTransitionType")
    private val captionTransitionRegionAdapter: JsonAdapter<TemplateStyleV3_2_0.CaptionTransitionRegion> =
        moshi.adapter(
            TemplateStyleV3_2_0.CaptionTransitionRegion::class.java,
            emptySet(),
            "captionTransitionRegion"
        )
    private val activeTextAdapter: JsonAdapter<TemplateStyleV3_2_0.ActiveText> =
        moshi.adapter(TemplateStyleV3_2_0.ActiveText::class.java, emptySet(), "activeText")
    /**
     * The element type is the boxed Integer class from Int::class.javaObjectType, because a List
     * cannot hold primitive ints. The adapter reads and writes a JSON array of numbers.
     */
    private val previewHighlightedPhraseIndexesAdapter: JsonAdapter<List<Int>> =
        moshi.adapter<List<Int>>(
            Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(),
            "previewHighlightedPhraseIndexes"
        )
    /**
     * Looked up under the property name highlightStyle. The JSON key that fromJson reads and
     * toJson writes for it is "highlight".
     */
    private val highlightStyleAdapter: JsonAdapter<TemplateStyleV3_2_0.RawHighlightStyle> =
        moshi.adapter(TemplateStyleV3_2_0.RawHighlightStyle::class.java, emptySet(), "highlightStyle")
    /**
     * Serves the three stroke width ratio properties, which are read and written as Double.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "strokeFirstWidthRatio")

    @Volatile
    private var constructor: Constructor<TemplateStyleV3_2_0>? = null

    /**
     * The capacity of 41 is exactly the length of the appended text, so the builder never has to
     * grow.
     */
    override fun toString(): String = StringBuilder(41)
        .append("GeneratedJsonAdapter(TemplateStyleV3_2_0)")
        .toString()

    /**
     * Reads one JSON object and builds a TemplateStyleV3_2_0 from it. It throws on a JSON null for
     * any property other than customStyleId. After the object ends, it also throws for any missing
     * property that has no constructor default. Keys not in options are skipped along with their
     * values, and a repeated key keeps its last value. The reader must be positioned at the start
     * of an object, since beginObject fails otherwise.
     */
    override fun fromJson(reader: JsonReader): TemplateStyleV3_2_0 {
        // Properties without a default start null, so a missing one can be detected after the loop
        // and reported through Util.missingProperty.
        var id: Int? = null
        var customStyleId: String? = null
        var lineBreakMode: TemplateStyleV3_2_0.LineBreakMode? = null
        var maxLinesPerPage: Int? = null
        var fontSize: Float? = null
        // Defaulted primitive properties start at a placeholder of their own type, not null. If
        // such a property is missing, its mask bit stays set and the default-arguments constructor
        // uses the declared default instead. The reflective constructor takes a primitive float in
        // this position, so a null argument would make the call fail.
        var lineSpace: Float? = 0.0f
        // Defaulted properties of enum, list, object or String type start null instead. Null is an
        // acceptable argument for a reference parameter and is likewise ignored while its mask bit
        // is set.
        var capitalization: TemplateStyleV3_2_0.Capitalization? = null
        var alignment: TemplateStyleV3_2_0.Alignment? = null
        var autoFits: Boolean? = false
        var textColor: String? = null
        var strokeColor: String? = null
        var strokeEnabled: Boolean? = false
        var strokeType: TemplateStyleV3_2_0.StrokeType? = null
        var strokeWidth: Int? = 0
        var shadowColor: String? = null
        var shadowEnabled: Boolean? = false
        var shadowBlur: Float? = 0.0f
        var shadowOffsetX: Float? = 0.0f
        var shadowOffsetY: Float? = 0.0f
        var backgroundEnabled: Boolean? = false
        var backgroundColor: String? = null
        var backgroundPaddingLeft: Float? = null
        var backgroundPaddingRight: Float? = null
        var backgroundPaddingTop: Float? = null
        var backgroundPaddingBottom: Float? = null
        var backgroundRadius: Float? = null
        var fontName: TemplateStyleV3_2_0.FontName? = null
        var importedFontPath: String? = null
        var captionWidth: Float? = null
        var captionPositionX: Float? = null
        var captionPositionY: Float? = null
        var captionRotationZ: Float? = null
        var previewText: String? = null
        var captionTransitionType: TemplateStyleV3_2_0.AnimationType? = null
        var captionTransitionRegion: TemplateStyleV3_2_0.CaptionTransitionRegion? = null
        var dynamicScalingEnabled: Boolean? = false
        var dynamicRotationEnabled: Boolean? = false
        var activeText: TemplateStyleV3_2_0.ActiveText? = null
        var previewHighlightedPhraseIndexes: List<Int>? = null
        var highlightStyle: TemplateStyleV3_2_0.RawHighlightStyle? = null
        var strokeFirstWidthRatio: Double? = 0.0
        var strokeSecondWidthRatio: Double? = 0.0
        var strokeThirdWidthRatio: Double? = 0.0
        var strokeLayer: Int? = 0
        var strokeSecondColor: String? = null
        var strokeThirdColor: String? = null

        // A cleared bit marks a defaulted parameter whose value was read from the JSON
        var set1 = -1
        // set1 covers constructor parameters 0 to 31 and set2 covers parameters 32 to 45, where
        // parameter i maps to bit i % 32 of mask i / 32. For example, strokeLayer is parameter 43,
        // so reading it clears bit 11 of set2, which is the value 2048.
        var set2 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName compares the next key against options and returns its index, or -1 when
            // the key is not in the table.
            when (reader.selectName(options)) {
                // selectName does not consume an unmatched name, so skipName has to run before
                // skipValue. skipValue then discards the value whatever its shape, nested objects
                // and arrays included.
                INT_NEG_1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // Required properties with no default clear no mask bit. Their presence is checked
                // after the loop by testing the local for null.
                0 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                }

                // Stored exactly as read, with no null check, because the constructor calls below
                // pass this local straight into a parameter that accepts null. A missing key also
                // leaves it null.
                1 -> customStyleId = customStyleIdAdapter.fromJson(reader)

                2 -> {
                    lineBreakMode = lineBreakModeAdapter.fromJson(reader)
                    if (lineBreakMode == null) throw Util.unexpectedNull("lineBreakMode", "lineBreakMode", reader)
                }

                3 -> {
                    maxLinesPerPage = intAdapter.fromJson(reader)
                    if (maxLinesPerPage == null) throw Util.unexpectedNull("maxLinesPerPage", "maxLinesPerPage", reader)
                }

                4 -> {
                    fontSize = floatAdapter.fromJson(reader)
                    if (fontSize == null) throw Util.unexpectedNull("fontSize", "fontSize", reader)
                }

                // lineSpace is parameter 5, so reading it clears bit 5 of set1, the value 32. The
                // null check runs first, so a JSON null throws before the bit is touched.
                5 -> {
                    lineSpace = floatAdapter.fromJson(reader)
                    if (lineSpace == null) throw Util.unexpectedNull("lineSpace", "lineSpace", reader)
                    set1 = set1 and 32.inv()
                }

                6 -> {
                    capitalization = capitalizationAdapter.fromJson(reader)
                    if (capitalization == null) throw Util.unexpectedNull("capitalization", "capitalization", reader)
                    set1 = set1 and 64.inv()
                }

                7 -> {
                    alignment = alignmentAdapter.fromJson(reader)
                    if (alignment == null) throw Util.unexpectedNull("alignment", "alignment", reader)
                    set1 = set1 and 128.inv()
                }

                8 -> {
                    autoFits = booleanAdapter.fromJson(reader)
                    if (autoFits == null) throw Util.unexpectedNull("autoFits", "autoFits", reader)
                    set1 = set1 and 256.inv()
                }

                // textColor has no default, so only the null check applies and no mask bit
                // changes.
                9 -> {
                    textColor = stringAdapter.fromJson(reader)
                    if (textColor == null) throw Util.unexpectedNull("textColor", "textColor", reader)
                }

                10 -> {
                    strokeColor = stringAdapter.fromJson(reader)
                    if (strokeColor == null) throw Util.unexpectedNull("strokeColor", "strokeColor", reader)
                }

                11 -> {
                    strokeEnabled = booleanAdapter.fromJson(reader)
                    if (strokeEnabled == null) throw Util.unexpectedNull("strokeEnabled", "strokeEnabled", reader)
                    set1 = set1 and 2048.inv()
                }

                12 -> {
                    strokeType = strokeTypeAdapter.fromJson(reader)
                    if (strokeType == null) throw Util.unexpectedNull("strokeType", "strokeType", reader)
                    set1 = set1 and 4096.inv()
                }

                13 -> {
                    strokeWidth = intAdapter.fromJson(reader)
                    if (strokeWidth == null) throw Util.unexpectedNull("strokeWidth", "strokeWidth", reader)
                    set1 = set1 and 8192.inv()
                }

                14 -> {
                    shadowColor = stringAdapter.fromJson(reader)
                    if (shadowColor == null) throw Util.unexpectedNull("shadowColor", "shadowColor", reader)
                }

                15 -> {
                    shadowEnabled = booleanAdapter.fromJson(reader)
                    if (shadowEnabled == null) throw Util.unexpectedNull("shadowEnabled", "shadowEnabled", reader)
                    set1 = set1 and 32768.inv()
                }

                16 -> {
                    shadowBlur = floatAdapter.fromJson(reader)
                    if (shadowBlur == null) throw Util.unexpectedNull("shadowBlur", "shadowBlur", reader)
                    set1 = set1 and 65536.inv()
                }

                17 -> {
                    shadowOffsetX = floatAdapter.fromJson(reader)
                    if (shadowOffsetX == null) throw Util.unexpectedNull("shadowOffsetX", "shadowOffsetX", reader)
                    set1 = set1 and 131072.inv()
                }

                18 -> {
                    shadowOffsetY = floatAdapter.fromJson(reader)
                    if (shadowOffsetY == null) throw Util.unexpectedNull("shadowOffsetY", "shadowOffsetY", reader)
                    set1 = set1 and 262144.inv()
                }

                19 -> {
                    backgroundEnabled = booleanAdapter.fromJson(reader)
                    if (backgroundEnabled == null) throw Util.unexpectedNull("backgroundEnabled", "backgroundEnabled", reader)
                    set1 = set1 and 524288.inv()
                }

                20 -> {
                    backgroundColor = stringAdapter.fromJson(reader)
                    if (backgroundColor == null) throw Util.unexpectedNull("backgroundColor", "backgroundColor", reader)
                }

                21 -> {
                    backgroundPaddingLeft = floatAdapter.fromJson(reader)
                    if (backgroundPaddingLeft == null) throw Util.unexpectedNull("backgroundPaddingLeft", "backgroundPaddingLeft", reader)
                }

                22 -> {
                    backgroundPaddingRight = floatAdapter.fromJson(reader)
                    if (backgroundPaddingRight == null) throw Util.unexpectedNull("backgroundPaddingRight", "backgroundPaddingRight", reader)
                }

                23 -> {
                    backgroundPaddingTop = floatAdapter.fromJson(reader)
                    if (backgroundPaddingTop == null) throw Util.unexpectedNull("backgroundPaddingTop", "backgroundPaddingTop", reader)
                }

                24 -> {
                    backgroundPaddingBottom = floatAdapter.fromJson(reader)
                    if (backgroundPaddingBottom == null) {
                        throw Util.unexpectedNull("backgroundPaddingBottom", "backgroundPaddingBottom", reader)
                    }
                }

                25 -> {
                    backgroundRadius = floatAdapter.fromJson(reader)
                    if (backgroundRadius == null) throw Util.unexpectedNull("backgroundRadius", "backgroundRadius", reader)
                }

                26 -> {
                    fontName = fontNameAdapter.fromJson(reader)
                    if (fontName == null) throw Util.unexpectedNull("fontName", "fontName", reader)
                }

                27 -> {
                    importedFontPath = stringAdapter.fromJson(reader)
                    if (importedFontPath == null) throw Util.unexpectedNull("importedFontPath", "importedFontPath", reader)
                    // importedFontPath is parameter 27. 0xF7FFFFFF is too large for an Int literal
                    // and is typed as Long, so toInt() turns it into 134217728.inv(), which clears
                    // bit 27 of set1.
                    set1 = set1 and 0xF7FFFFFF.toInt()
                }

                28 -> {
                    captionWidth = floatAdapter.fromJson(reader)
                    if (captionWidth == null) throw Util.unexpectedNull("captionWidth", "captionWidth", reader)
                }

                29 -> {
                    captionPositionX = floatAdapter.fromJson(reader)
                    if (captionPositionX == null) throw Util.unexpectedNull("captionPositionX", "captionPositionX", reader)
                }

                30 -> {
                    captionPositionY = floatAdapter.fromJson(reader)
                    if (captionPositionY == null) throw Util.unexpectedNull("captionPositionY", "captionPositionY", reader)
                }

                // captionRotationZ is parameter 31, the last one covered by set1. It has no
                // default, so bit 31 stays set.
                31 -> {
                    captionRotationZ = floatAdapter.fromJson(reader)
                    if (captionRotationZ == null) throw Util.unexpectedNull("captionRotationZ", "captionRotationZ", reader)
                }

                // previewText is parameter 32, bit 0 of set2. It has no default and its bit is
                // never cleared, which is why the expected final set2 value keeps bit 0 set.
                32 -> {
                    previewText = stringAdapter.fromJson(reader)
                    if (previewText == null) throw Util.unexpectedNull("previewText", "previewText", reader)
                }

                33 -> {
                    captionTransitionType = captionTransitionTypeAdapter.fromJson(reader)
                    if (captionTransitionType == null) throw Util.unexpectedNull("captionTransitionType", "captionTransitionType", reader)
                    // captionTransitionType is parameter 33, the first defaulted property counted
                    // in set2, at bit 1 with the value 2.
                    set2 = set2 and 2.inv()
                }

                34 -> {
                    captionTransitionRegion = captionTransitionRegionAdapter.fromJson(reader)
                    if (captionTransitionRegion == null) {
                        throw Util.unexpectedNull(
                            "captionTransitionRegion",
                            "captionTransitionRegion",
                            reader,
                        )
                    }
                    set2 = set2 and 4.inv()
                }

                35 -> {
                    dynamicScalingEnabled = booleanAdapter.fromJson(reader)
                    if (dynamicScalingEnabled == null) {
                        throw Util.unexpectedNull(
                            "dynamicScalingEnabled",
                            "dynamicScalingEnabled",
                            reader,
                        )
                    }
                    set2 = set2 and 8.inv()
                }

                36 -> {
                    dynamicRotationEnabled = booleanAdapter.fromJson(reader)
                    if (dynamicRotationEnabled == null) {
                        throw Util.unexpectedNull(
                            "dynamicRotationEnabled",
                            "dynamicRotationEnabled",
                            reader,
                        )
                    }
                    set2 = set2 and 16.inv()
                }

                37 -> {
                    activeText = activeTextAdapter.fromJson(reader)
                    if (activeText == null) throw Util.unexpectedNull("activeText", "activeText", reader)
                    set2 = set2 and 32.inv()
                }

                38 -> {
                    previewHighlightedPhraseIndexes = previewHighlightedPhraseIndexesAdapter.fromJson(reader)
                    if (previewHighlightedPhraseIndexes == null) {
                        throw Util.unexpectedNull(
                            "previewHighlightedPhraseIndexes",
                            "previewHighlightedPhraseIndexes",
                            reader,
                        )
                    }
                    set2 = set2 and 64.inv()
                }

                39 -> {
                    highlightStyle = highlightStyleAdapter.fromJson(reader)
                    if (highlightStyle == null) {
                        // The error reports the property name highlightStyle together with the
                        // JSON key highlight, matching option index 39.
                        throw Util.unexpectedNull("highlightStyle", "highlight", reader)
                    }
                    set2 = set2 and 128.inv()
                }

                40 -> {
                    strokeFirstWidthRatio = doubleAdapter.fromJson(reader)
                    if (strokeFirstWidthRatio == null) {
                        throw Util.unexpectedNull(
                            "strokeFirstWidthRatio",
                            "strokeFirstWidthRatio",
                            reader,
                        )
                    }
                    set2 = set2 and 256.inv()
                }

                41 -> {
                    strokeSecondWidthRatio = doubleAdapter.fromJson(reader)
                    if (strokeSecondWidthRatio == null) {
                        throw Util.unexpectedNull(
                            "strokeSecondWidthRatio",
                            "strokeSecondWidthRatio",
                            reader,
                        )
                    }
                    set2 = set2 and 512.inv()
                }

                42 -> {
                    strokeThirdWidthRatio = doubleAdapter.fromJson(reader)
                    if (strokeThirdWidthRatio == null) {
                        throw Util.unexpectedNull(
                            "strokeThirdWidthRatio",
                            "strokeThirdWidthRatio",
                            reader,
                        )
                    }
                    set2 = set2 and 1024.inv()
                }

                43 -> {
                    // strokeLayer reuses the same Int adapter as id. It is still told apart from
                    // id by its option index, which decides which local and which mask bit are
                    // touched.
                    strokeLayer = intAdapter.fromJson(reader)
                    if (strokeLayer == null) throw Util.unexpectedNull("strokeLayer", "strokeLayer", reader)
                    set2 = set2 and 2048.inv()
                }

                44 -> {
                    strokeSecondColor = stringAdapter.fromJson(reader)
                    if (strokeSecondColor == null) throw Util.unexpectedNull("strokeSecondColor", "strokeSecondColor", reader)
                    set2 = set2 and 4096.inv()
                }

                // strokeThirdColor is parameter 45, the last one, at bit 13 of set2 with the value
                // 8192. Bits 14 and above of set2 stay set because no parameter maps to them.
                45 -> {
                    strokeThirdColor = stringAdapter.fromJson(reader)
                    if (strokeThirdColor == null) throw Util.unexpectedNull("strokeThirdColor", "strokeThirdColor", reader)
                    set2 = set2 and 8192.inv()
                }
            }
        }
        // endObject consumes the closing brace. Missing properties are judged only after this
        // point, since any key may appear anywhere in the object.
        reader.endObject()

        // Every defaulted parameter was read, so the primary constructor can be called directly
        if (set1 == -135248353 && set2 == -16383) {
            // This branch is reached only when all 13 defaulted properties in each mask were read.
            // Clearing bits 5 to 8, 11 to 13, 15 to 19 and 27 from -1 gives -135248353, and
            // clearing bits 1 to 13 gives -16383. Each cast or checkNotNull here cannot fail,
            // because a cleared bit means the local was assigned after a null check. Only
            // properties without defaults can still throw missingProperty.
            return TemplateStyleV3_2_0(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                customStyleId = customStyleId,
                lineBreakMode = lineBreakMode ?: throw Util.missingProperty("lineBreakMode", "lineBreakMode", reader),
                maxLinesPerPage = maxLinesPerPage ?: throw Util.missingProperty("maxLinesPerPage", "maxLinesPerPage", reader),
                fontSize = fontSize ?: throw Util.missingProperty("fontSize", "fontSize", reader),
                lineSpace = checkNotNull(lineSpace),
                capitalization = capitalization as TemplateStyleV3_2_0.Capitalization,
                alignment = alignment as TemplateStyleV3_2_0.Alignment,
                autoFits = checkNotNull(autoFits),
                textColor = textColor ?: throw Util.missingProperty("textColor", "textColor", reader),
                strokeColor = strokeColor ?: throw Util.missingProperty("strokeColor", "strokeColor", reader),
                strokeEnabled = checkNotNull(strokeEnabled),
                strokeType = strokeType as TemplateStyleV3_2_0.StrokeType,
                strokeWidth = checkNotNull(strokeWidth),
                shadowColor = shadowColor ?: throw Util.missingProperty("shadowColor", "shadowColor", reader),
                shadowEnabled = checkNotNull(shadowEnabled),
                shadowBlur = checkNotNull(shadowBlur),
                shadowOffsetX = checkNotNull(shadowOffsetX),
                shadowOffsetY = checkNotNull(shadowOffsetY),
                backgroundEnabled = checkNotNull(backgroundEnabled),
                backgroundColor = backgroundColor ?: throw Util.missingProperty("backgroundColor", "backgroundColor", reader),
                backgroundPaddingLeft = backgroundPaddingLeft ?: throw Util.missingProperty(
                    "backgroundPaddingLeft",
                    "backgroundPaddingLeft",
                    reader,
                ),
                backgroundPaddingRight = backgroundPaddingRight ?: throw Util.missingProperty(
                    "backgroundPaddingRight",
                    "backgroundPaddingRight",
                    reader,
                ),
                backgroundPaddingTop = backgroundPaddingTop ?: throw Util.missingProperty(
                    "backgroundPaddingTop",
                    "backgroundPaddingTop",
                    reader,
                ),
                backgroundPaddingBottom = backgroundPaddingBottom ?: throw Util.missingProperty(
                    "backgroundPaddingBottom",
                    "backgroundPaddingBottom",
                    reader,
                ),
                backgroundRadius = backgroundRadius ?: throw Util.missingProperty("backgroundRadius", "backgroundRadius", reader),
                fontName = fontName ?: throw Util.missingProperty("fontName", "fontName", reader),
                importedFontPath = importedFontPath as String,
                captionWidth = captionWidth ?: throw Util.missingProperty("captionWidth", "captionWidth", reader),
                captionPositionX = captionPositionX ?: throw Util.missingProperty("captionPositionX", "captionPositionX", reader),
                captionPositionY = captionPositionY ?: throw Util.missingProperty("captionPositionY", "captionPositionY", reader),
                captionRotationZ = captionRotationZ ?: throw Util.missingProperty("captionRotationZ", "captionRotationZ", reader),
                previewText = previewText ?: throw Util.missingProperty("previewText", "previewText", reader),
                captionTransitionType = captionTransitionType as TemplateStyleV3_2_0.AnimationType,
                captionTransitionRegion = captionTransitionRegion as TemplateStyleV3_2_0.CaptionTransitionRegion,
                dynamicScalingEnabled = checkNotNull(dynamicScalingEnabled),
                dynamicRotationEnabled = checkNotNull(dynamicRotationEnabled),
                activeText = activeText as TemplateStyleV3_2_0.ActiveText,
                previewHighlightedPhraseIndexes = previewHighlightedPhraseIndexes as List<Int>,
                highlightStyle = highlightStyle as TemplateStyleV3_2_0.RawHighlightStyle,
                strokeFirstWidthRatio = checkNotNull(strokeFirstWidthRatio),
                strokeSecondWidthRatio = checkNotNull(strokeSecondWidthRatio),
                strokeThirdWidthRatio = checkNotNull(strokeThirdWidthRatio),
                strokeLayer = checkNotNull(strokeLayer),
                strokeSecondColor = strokeSecondColor as String,
                strokeThirdColor = strokeThirdColor as String,
            )
        }

        // Some defaults are needed: go through the synthetic constructor that takes the bit masks
        val c = constructor ?: TemplateStyleV3_2_0::class.java.getDeclaredConstructor(
            Int::class.java,
            String::class.java,
            TemplateStyleV3_2_0.LineBreakMode::class.java,
            Int::class.java,
            Float::class.java,
            Float::class.java,
            TemplateStyleV3_2_0.Capitalization::class.java,
            TemplateStyleV3_2_0.Alignment::class.java,
            Boolean::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.java,
            TemplateStyleV3_2_0.StrokeType::class.java,
            Int::class.java,
            String::class.java,
            Boolean::class.java,
            Float::class.java,
            Float::class.java,
            Float::class.java,
            Boolean::class.java,
            String::class.java,
            Float::class.java,
            Float::class.java,
            Float::class.java,
            Float::class.java,
            Float::class.java,
            TemplateStyleV3_2_0.FontName::class.java,
            String::class.java,
            Float::class.java,
            Float::class.java,
            Float::class.java,
            Float::class.java,
            String::class.java,
            TemplateStyleV3_2_0.AnimationType::class.java,
            TemplateStyleV3_2_0.CaptionTransitionRegion::class.java,
            Boolean::class.java,
            Boolean::class.java,
            TemplateStyleV3_2_0.ActiveText::class.java,
            List::class.java,
            TemplateStyleV3_2_0.RawHighlightStyle::class.java,
            Double::class.java,
            Double::class.java,
            Double::class.java,
            Int::class.java,
            String::class.java,
            String::class.java,
            Int::class.java,
            Int::class.java,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructor = it }

        // Arguments follow the constructor's parameter order, then set1 and set2, then null for
        // the trailing DefaultConstructorMarker parameter. Wherever a mask bit is still set, the
        // declared default replaces the placeholder passed in. Required properties without
        // defaults still throw missingProperty before the call is made. The constructor comes from
        // the cache, or is looked up with the 46 property types, two Int masks and the marker and
        // then stored.
        return c.newInstance(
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
            backgroundPaddingLeft ?: throw Util.missingProperty(
                "backgroundPaddingLeft",
                "backgroundPaddingLeft",
                reader,
            ),
            backgroundPaddingRight ?: throw Util.missingProperty(
                "backgroundPaddingRight",
                "backgroundPaddingRight",
                reader,
            ),
            backgroundPaddingTop ?: throw Util.missingProperty(
                "backgroundPaddingTop",
                "backgroundPaddingTop",
                reader,
            ),
            backgroundPaddingBottom ?: throw Util.missingProperty(
                "backgroundPaddingBottom",
                "backgroundPaddingBottom",
                reader,
            ),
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
            previewHighlightedPhraseIndexes,
            highlightStyle,
            strokeFirstWidthRatio,
            strokeSecondWidthRatio,
            strokeThirdWidthRatio,
            strokeLayer,
            strokeSecondColor,
            strokeThirdColor,
            set1,
            set2,
            null,
        )
    }

    /**
     * Writes value_ as one JSON object containing all 46 keys, in the same order as options, using
     * the same per-type adapters that fromJson uses.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: TemplateStyleV3_2_0?,
    ) {
        // Rejecting null here lets every property read from value_ below assume a non-null
        // instance. A nullSafe() wrapper handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name call must be followed by exactly one value write, and every adapter call below
        // supplies that one value.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("customStyleId")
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
        captionTransitionTypeAdapter.toJson(writer, value_.captionTransitionType)
        writer.name("captionTransitionRegion")
        captionTransitionRegionAdapter.toJson(writer, value_.captionTransitionRegion)
        writer.name("dynamicScalingEnabled")
        booleanAdapter.toJson(writer, value_.dynamicScalingEnabled)
        writer.name("dynamicRotationEnabled")
        booleanAdapter.toJson(writer, value_.dynamicRotationEnabled)
        writer.name("activeText")
        activeTextAdapter.toJson(writer, value_.activeText)
        writer.name("previewHighlightedPhraseIndexes")
        previewHighlightedPhraseIndexesAdapter.toJson(writer, value_.previewHighlightedPhraseIndexes)
        // Written under "highlight" rather than the property name, so that fromJson's option index
        // 39 reads it back into highlightStyle.
        writer.name("highlight")
        highlightStyleAdapter.toJson(writer, value_.highlightStyle)
        writer.name("strokeFirstWidthRatio")
        doubleAdapter.toJson(writer, value_.strokeFirstWidthRatio)
        writer.name("strokeSecondWidthRatio")
        doubleAdapter.toJson(writer, value_.strokeSecondWidthRatio)
        writer.name("strokeThirdWidthRatio")
        doubleAdapter.toJson(writer, value_.strokeThirdWidthRatio)
        writer.name("strokeLayer")
        intAdapter.toJson(writer, value_.strokeLayer)
        writer.name("strokeSecondColor")
        stringAdapter.toJson(writer, value_.strokeSecondColor)
        writer.name("strokeThirdColor")
        stringAdapter.toJson(writer, value_.strokeThirdColor)
        // The object is closed only after all 46 pairs are written. An exception thrown by any
        // adapter above leaves the writer with the object still open.
        writer.endObject()
    }

    private companion object {
        /**
         * INT_NEG_1 is the value selectName returns for a key that is not found in options.
         */
        private const val INT_NEG_1: Int = -1
    }
}
