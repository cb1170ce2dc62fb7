/*
 * Converts TemplateStyle values to and from JSON objects through Moshi, with one JSON key for each
 * of the forty-six constructor parameters. Reading walks the object once and matches each key
 * against a fixed name table. It stores the decoded value in a local and, for parameters that have
 * a declared default, clears a bit in one of two int masks. After the object closes, the masks
 * choose between two ways to build the result: a direct constructor call, taken only when every
 * defaulted parameter was read, or a reflective call to the defaults-aware constructor, which
 * fills in the rest. Writing emits every key in the table's order.
 */
package com.rennovel.vlogger.android.clip.entity.project

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

/**
 * Resolves one delegate adapter per value type from the given Moshi when the adapter is created,
 * so a type Moshi cannot handle fails here rather than during a parse. Delegates are shared across
 * properties of the same type. The only state that changes after construction is the cached
 * reflective constructor, so one instance can serve many reads and writes.
 */
public class TemplateStyleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TemplateStyle>() {
    /**
     * Name table for selectName: a matched key yields its position here, and the branches in
     * fromJson are numbered by that position. The same position is the parameter's place in the
     * TemplateStyle constructor and picks the mask bit, so inserting, removing or reordering a key
     * means renumbering the branches, the mask constants, the two target values and the reflective
     * parameter list together. The highlight style appears here as "highlight", not under its
     * property name.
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
        "previewHighlightedPhraseIndexes",
        "highlight",
        "strokeFirstWidthRatio",
        "strokeSecondWidthRatio",
        "strokeThirdWidthRatio",
        "strokeLayer",
        "strokeSecondColor",
        "strokeThirdColor"
    )

    /**
     * Shared by every Int property (id, maxLinesPerPage, strokeWidth and strokeLayer), although it
     * is requested under the name "id". The requested class is Kotlin's Int class object, which on
     * the JVM is the primitive int class.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "id"
    )

    /**
     * Requests the same String type as stringAdapter but serves only customStyleId. That is the
     * one property whose branch keeps a null result instead of throwing, and it has no default
     * bit, so an absent or null key both leave it null.
     */
    private val customStyleIdAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "customStyleId"
    )

    /**
     * Serves lineBreakMode, which has no default bit. The key must appear with a non-null value,
     * or building the result throws missingProperty.
     */
    private val lineBreakModeAdapter: JsonAdapter<LineBreakMode> = moshi.adapter(
        LineBreakMode::class.java,
        emptySet(),
        "lineBreakMode"
    )

    /**
     * Shared by every Float property, whether required or defaulted: lineSpace, the shadow blur
     * and offsets, the background paddings and radius, and the caption width, position and
     * rotation. It is requested under the name "fontSize".
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.java,
        emptySet(),
        "fontSize"
    )

    /**
     * Capitalization is defaulted: reading it clears bit 6 of mask1, and leaving it out lets the
     * constructor supply its default.
     */
    private val capitalizationAdapter: JsonAdapter<Capitalization> = moshi.adapter(
        Capitalization::class.java,
        emptySet(),
        "capitalization"
    )

    /**
     * Alignment is defaulted and tracked by bit 7 of mask1.
     */
    private val alignmentAdapter: JsonAdapter<Alignment> = moshi.adapter(
        Alignment::class.java,
        emptySet(),
        "alignment"
    )

    /**
     * Shared by all six Boolean properties. Each of them has a constructor default, so each
     * boolean branch clears a mask bit after a successful read.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "autoFits"
    )

    /**
     * Shared by every String property except customStyleId. The adapter is declared nullable, yet
     * each branch that uses it throws unexpectedNull on a null result, so none of these properties
     * can end up null. textColor, strokeColor, shadowColor, backgroundColor and previewText are
     * required; importedFontPath, strokeSecondColor and strokeThirdColor have defaults.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "textColor"
    )

    /**
     * StrokeType is defaulted and tracked by bit 12 of mask1.
     */
    private val strokeTypeAdapter: JsonAdapter<StrokeType> = moshi.adapter(
        StrokeType::class.java,
        emptySet(),
        "strokeType"
    )

    /**
     * FontName has no default bit, so it is required like lineBreakMode.
     */
    private val fontNameAdapter: JsonAdapter<FontName> = moshi.adapter(
        FontName::class.java,
        emptySet(),
        "fontName"
    )

    /**
     * Serves captionTransitionType, the first defaulted parameter past position 31; its bit
     * therefore lives in mask2.
     */
    private val animationTypeAdapter: JsonAdapter<AnimationType> = moshi.adapter(
        AnimationType::class.java,
        emptySet(),
        "captionTransitionType"
    )

    /**
     * CaptionTransitionRegion is defaulted, tracked by bit 2 of mask2.
     */
    private val captionTransitionRegionAdapter: JsonAdapter<CaptionTransitionRegion> = moshi.adapter(
        CaptionTransitionRegion::class.java,
        emptySet(),
        "captionTransitionRegion"
    )

    /**
     * ActiveText is defaulted, tracked by bit 5 of mask2.
     */
    private val activeTextAdapter: JsonAdapter<ActiveText> = moshi.adapter(
        ActiveText::class.java,
        emptySet(),
        "activeText"
    )

    /**
     * Builds the parameterized type List<Integer> with the boxed class as element type, because
     * Java generics cannot take a primitive. It serves only previewHighlightedPhraseIndexes, which
     * is defaulted and tracked by bit 6 of mask2. The reflective constructor lookup below uses the
     * raw List class, as erasure requires.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Int::class.javaObjectType
        ),
        emptySet(),
        "previewHighlightedPhraseIndexes"
    )

    /**
     * The name given here is the property name, while the JSON key read at position 39 and written
     * by toJson is "highlight".
     */
    private val highlightStyleAdapter: JsonAdapter<RawHighlightStyle> = moshi.adapter(
        RawHighlightStyle::class.java,
        emptySet(),
        "highlightStyle"
    )

    /**
     * Shared by the three stroke width ratios, all defaulted and tracked by bits 8, 9 and 10 of
     * mask2.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.java,
        emptySet(),
        "strokeFirstWidthRatio"
    )

    @Volatile
    private var cachedConstructor: Constructor<TemplateStyle>? = null

    /**
     * Reads exactly one JSON object. Locals for required properties start null, so an absent key
     * shows up only when the result is built. Locals for defaulted primitives start at a
     * placeholder (0, 0f, 0.0 or false) that reaches the constructor only beside a set mask bit.
     * Unknown keys are skipped. A repeated key overwrites the earlier value and clears the same
     * bit again. An explicit JSON null for any property but customStyleId throws unexpectedNull at
     * once.
     */
    override fun fromJson(reader: JsonReader): TemplateStyle {
        var id: Int? = null
        var customStyleId: String? = null
        var lineBreakMode: LineBreakMode? = null
        var maxLinesPerPage: Int? = null
        var fontSize: Float? = null
        // lineSpace is the first defaulted parameter, at position 5. If its key never appears, the
        // 0f here is passed on with bit 5 still set, and the constructor replaces it with the
        // declared default.
        var lineSpace: Float = 0f
        var capitalization: Capitalization? = null
        var alignment: Alignment? = null
        var autoFits: Boolean = false
        var textColor: String? = null
        var strokeColor: String? = null
        var strokeEnabled: Boolean = false
        var strokeType: StrokeType? = null
        var strokeWidth: Int = 0
        var shadowColor: String? = null
        var shadowEnabled: Boolean = false
        var shadowBlur: Float = 0f
        var shadowOffsetX: Float = 0f
        var shadowOffsetY: Float = 0f
        var backgroundEnabled: Boolean = false
        var backgroundColor: String? = null
        // The background paddings and radius, like the caption geometry below, have no default
        // bit. They stay null until read, and each must be present.
        var backgroundPaddingLeft: Float? = null
        var backgroundPaddingRight: Float? = null
        var backgroundPaddingTop: Float? = null
        var backgroundPaddingBottom: Float? = null
        var backgroundRadius: Float? = null
        var fontName: FontName? = null
        var importedFontPath: String? = null
        var captionWidth: Float? = null
        var captionPositionX: Float? = null
        var captionPositionY: Float? = null
        var captionRotationZ: Float? = null
        var previewText: String? = null
        var captionTransitionType: AnimationType? = null
        var captionTransitionRegion: CaptionTransitionRegion? = null
        var dynamicScalingEnabled: Boolean = false
        var dynamicRotationEnabled: Boolean = false
        var activeText: ActiveText? = null
        var previewHighlightedPhraseIndexes: List<Int>? = null
        var highlightStyle: RawHighlightStyle? = null
        var strokeFirstWidthRatio: Double = 0.0
        var strokeSecondWidthRatio: Double = 0.0
        var strokeThirdWidthRatio: Double = 0.0
        var strokeLayer: Int = 0
        var strokeSecondColor: String? = null
        var strokeThirdColor: String? = null
        // A cleared bit marks a parameter with a default value that was read from the JSON
        var mask1 = -1
        // mask2 covers parameter positions 32 to 45, with bit n standing for position 32 + n. For
        // example, strokeLayer at position 43 clears 0xfffff7ff, which is bit 11 (value 2048). Bit
        // 0 belongs to previewText, which is required, so it is never cleared.
        var mask2 = -1
        // Fails unless the next token opens an object. A top-level null therefore reaches this
        // adapter only if it is not wrapped with nullSafe().
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's position in options, or -1 for a name not in the table.
            // Matching is by exact key.
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both the name and its whole value, including any nested object or
                    // array, leaves the reader at the next key, so unknown properties are ignored
                    // rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A null id throws immediately. A missing id is caught only after the loop, by
                    // missingProperty, so the two cases produce different errors.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                }

                1 -> {
                    // No null check and no mask bit: a JSON null or an absent key both give a null
                    // customStyleId, and a later duplicate can overwrite an earlier non-null value
                    // with null.
                    customStyleId = customStyleIdAdapter.fromJson(reader)
                }

                2 -> {
                    lineBreakMode = lineBreakModeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "lineBreakMode",
                            "lineBreakMode",
                            reader
                        )
                }

                3 -> {
                    // maxLinesPerPage reuses the Int delegate and is required, so it has no mask
                    // bit.
                    maxLinesPerPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "maxLinesPerPage",
                        "maxLinesPerPage",
                        reader
                    )
                }

                4 -> {
                    fontSize = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "fontSize",
                        "fontSize",
                        reader
                    )
                }

                5 -> {
                    lineSpace = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lineSpace",
                        "lineSpace",
                        reader
                    )
                    // Clears bit 5 (value 32) so the constructor keeps the value just read. The
                    // read above throws on null, so a cleared bit always stands for a real value,
                    // and the direct path can cast these locals without checks.
                    mask1 = mask1 and 0xffffffdf.toInt()
                }

                6 -> {
                    capitalization = capitalizationAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("capitalization", "capitalization", reader)
                    mask1 = mask1 and 0xffffffbf.toInt()
                }

                7 -> {
                    alignment = alignmentAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "alignment",
                        "alignment",
                        reader
                    )
                    mask1 = mask1 and 0xffffff7f.toInt()
                }

                8 -> {
                    autoFits = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "autoFits",
                        "autoFits",
                        reader
                    )
                    // autoFits is at position 8: 0xfffffeff clears bit 8 (value 256).
                    mask1 = mask1 and 0xfffffeff.toInt()
                }

                9 -> {
                    textColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "textColor",
                        "textColor",
                        reader
                    )
                }

                10 -> {
                    strokeColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "strokeColor",
                        "strokeColor",
                        reader
                    )
                }

                11 -> {
                    strokeEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "strokeEnabled",
                        "strokeEnabled",
                        reader
                    )
                    mask1 = mask1 and 0xfffff7ff.toInt()
                }

                12 -> {
                    strokeType = strokeTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("strokeType", "strokeType", reader)
                    mask1 = mask1 and 0xffffefff.toInt()
                }

                13 -> {
                    strokeWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "strokeWidth",
                        "strokeWidth",
                        reader
                    )
                    // strokeWidth is at position 13: 0xffffdfff clears bit 13 (value 8192).
                    mask1 = mask1 and 0xffffdfff.toInt()
                }

                14 -> {
                    shadowColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shadowColor",
                        "shadowColor",
                        reader
                    )
                }

                15 -> {
                    shadowEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shadowEnabled",
                        "shadowEnabled",
                        reader
                    )
                    mask1 = mask1 and 0xffff7fff.toInt()
                }

                16 -> {
                    shadowBlur = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shadowBlur",
                        "shadowBlur",
                        reader
                    )
                    mask1 = mask1 and 0xfffeffff.toInt()
                }

                17 -> {
                    shadowOffsetX = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shadowOffsetX",
                        "shadowOffsetX",
                        reader
                    )
                    mask1 = mask1 and 0xfffdffff.toInt()
                }

                18 -> {
                    shadowOffsetY = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shadowOffsetY",
                        "shadowOffsetY",
                        reader
                    )
                    mask1 = mask1 and 0xfffbffff.toInt()
                }

                19 -> {
                    backgroundEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "backgroundEnabled",
                        "backgroundEnabled",
                        reader
                    )
                    // backgroundEnabled at position 19 is the last defaulted parameter in the run
                    // of bits 15 to 19.
                    mask1 = mask1 and 0xfff7ffff.toInt()
                }

                20 -> {
                    backgroundColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "backgroundColor",
                        "backgroundColor",
                        reader
                    )
                }

                21 -> {
                    // Required padding value; a null throws here, while an absent key throws later
                    // through missingProperty.
                    backgroundPaddingLeft = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "backgroundPaddingLeft",
                        "backgroundPaddingLeft",
                        reader
                    )
                }

                22 -> {
                    backgroundPaddingRight = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "backgroundPaddingRight",
                        "backgroundPaddingRight",
                        reader
                    )
                }

                23 -> {
                    backgroundPaddingTop = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "backgroundPaddingTop",
                        "backgroundPaddingTop",
                        reader
                    )
                }

                24 -> {
                    backgroundPaddingBottom = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "backgroundPaddingBottom",
                        "backgroundPaddingBottom",
                        reader
                    )
                }

                25 -> {
                    backgroundRadius = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "backgroundRadius",
                        "backgroundRadius",
                        reader
                    )
                }

                26 -> {
                    fontName = fontNameAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("fontName", "fontName", reader)
                }

                27 -> {
                    importedFontPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "importedFontPath",
                        "importedFontPath",
                        reader
                    )
                    // importedFontPath at position 27 clears bit 27 (value 134217728), the highest
                    // bit used in mask1. Positions 28 to 31 are required, so bits 28 to 31 stay
                    // set, and mask1 is always negative.
                    mask1 = mask1 and 0xf7ffffff.toInt()
                }

                28 -> {
                    captionWidth = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "captionWidth",
                        "captionWidth",
                        reader
                    )
                }

                29 -> {
                    captionPositionX = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "captionPositionX",
                        "captionPositionX",
                        reader
                    )
                }

                30 -> {
                    captionPositionY = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "captionPositionY",
                        "captionPositionY",
                        reader
                    )
                }

                31 -> {
                    captionRotationZ = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "captionRotationZ",
                        "captionRotationZ",
                        reader
                    )
                }

                32 -> {
                    // previewText at position 32 is required, so it touches neither mask even
                    // though its position falls in mask2's range.
                    previewText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "previewText",
                        "previewText",
                        reader
                    )
                }

                33 -> {
                    captionTransitionType = animationTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "captionTransitionType",
                            "captionTransitionType",
                            reader
                        )
                    // captionTransitionType at position 33 clears bit 1 of mask2 (value 2).
                    mask2 = mask2 and 0xfffffffd.toInt()
                }

                34 -> {
                    captionTransitionRegion = captionTransitionRegionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "captionTransitionRegion",
                            "captionTransitionRegion",
                            reader
                        )
                    mask2 = mask2 and 0xfffffffb.toInt()
                }

                35 -> {
                    dynamicScalingEnabled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "dynamicScalingEnabled",
                            "dynamicScalingEnabled",
                            reader
                        )
                    mask2 = mask2 and 0xfffffff7.toInt()
                }

                36 -> {
                    dynamicRotationEnabled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "dynamicRotationEnabled",
                            "dynamicRotationEnabled",
                            reader
                        )
                    mask2 = mask2 and 0xffffffef.toInt()
                }

                37 -> {
                    activeText = activeTextAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("activeText", "activeText", reader)
                    mask2 = mask2 and 0xffffffdf.toInt()
                }

                38 -> {
                    previewHighlightedPhraseIndexes = listOfIntAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "previewHighlightedPhraseIndexes",
                            "previewHighlightedPhraseIndexes",
                            reader
                        )
                    mask2 = mask2 and 0xffffffbf.toInt()
                }

                39 -> {
                    // unexpectedNull receives the property name and then the JSON key, so its
                    // error can name both "highlightStyle" and "highlight".
                    highlightStyle = highlightStyleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "highlightStyle",
                        "highlight",
                        reader
                    )
                    mask2 = mask2 and 0xffffff7f.toInt()
                }

                40 -> {
                    strokeFirstWidthRatio = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "strokeFirstWidthRatio",
                            "strokeFirstWidthRatio",
                            reader
                        )
                    mask2 = mask2 and 0xfffffeff.toInt()
                }

                41 -> {
                    strokeSecondWidthRatio = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "strokeSecondWidthRatio",
                            "strokeSecondWidthRatio",
                            reader
                        )
                    mask2 = mask2 and 0xfffffdff.toInt()
                }

                42 -> {
                    strokeThirdWidthRatio = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "strokeThirdWidthRatio",
                            "strokeThirdWidthRatio",
                            reader
                        )
                    mask2 = mask2 and 0xfffffbff.toInt()
                }

                43 -> {
                    strokeLayer = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "strokeLayer",
                        "strokeLayer",
                        reader
                    )
                    mask2 = mask2 and 0xfffff7ff.toInt()
                }

                44 -> {
                    strokeSecondColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "strokeSecondColor",
                        "strokeSecondColor",
                        reader
                    )
                    mask2 = mask2 and 0xffffefff.toInt()
                }

                45 -> {
                    strokeThirdColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "strokeThirdColor",
                        "strokeThirdColor",
                        reader
                    )
                    // strokeThirdColor at position 45 clears bit 13 of mask2 (value 8192), the
                    // last bit used.
                    mask2 = mask2 and 0xffffdfff.toInt()
                }
            }
        }

        // Consumes the closing brace. Every null or type error has already thrown inside the loop
        // by this point.
        reader.endObject()

        // Each target is -1 with exactly the defaulted bits cleared. For mask1, bits 5–8, 11–13,
        // 15–19 and 27 sum to 135248352, giving -135248353. For mask2, bits 1–13 sum to 16382,
        // giving -16383. Equality therefore means every defaulted key was read. Example: an object
        // missing only lineSpace leaves bit 5 set, mask1 becomes -135248321, and the reflective
        // branch runs.
        return if (mask1 == -135248353 && mask2 == -16383) {
            // Direct call with no reflection. Each cast on a defaulted local holds, because equal
            // masks mean each of those locals was assigned a non-null value. Required properties
            // are still checked through missingProperty, and arguments are evaluated in order, so
            // the first absent key in parameter order is the one reported.
            TemplateStyle(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                customStyleId = customStyleId,
                lineBreakMode = lineBreakMode ?: throw Util.missingProperty(
                    "lineBreakMode",
                    "lineBreakMode",
                    reader
                ),
                maxLinesPerPage = maxLinesPerPage ?: throw Util.missingProperty(
                    "maxLinesPerPage",
                    "maxLinesPerPage",
                    reader
                ),
                fontSize = fontSize ?: throw Util.missingProperty("fontSize", "fontSize", reader),
                lineSpace = lineSpace,
                capitalization = capitalization as Capitalization,
                alignment = alignment as Alignment,
                autoFits = autoFits,
                textColor = textColor ?: throw Util.missingProperty("textColor", "textColor", reader),
                strokeColor = strokeColor ?: throw Util.missingProperty("strokeColor", "strokeColor", reader),
                strokeEnabled = strokeEnabled,
                strokeType = strokeType as StrokeType,
                strokeWidth = strokeWidth,
                shadowColor = shadowColor ?: throw Util.missingProperty("shadowColor", "shadowColor", reader),
                shadowEnabled = shadowEnabled,
                shadowBlur = shadowBlur,
                shadowOffsetX = shadowOffsetX,
                shadowOffsetY = shadowOffsetY,
                backgroundEnabled = backgroundEnabled,
                backgroundColor = backgroundColor ?: throw Util.missingProperty(
                    "backgroundColor",
                    "backgroundColor",
                    reader
                ),
                backgroundPaddingLeft = backgroundPaddingLeft ?: throw Util.missingProperty(
                    "backgroundPaddingLeft",
                    "backgroundPaddingLeft",
                    reader
                ),
                backgroundPaddingRight = backgroundPaddingRight ?: throw Util.missingProperty(
                    "backgroundPaddingRight",
                    "backgroundPaddingRight",
                    reader
                ),
                backgroundPaddingTop = backgroundPaddingTop ?: throw Util.missingProperty(
                    "backgroundPaddingTop",
                    "backgroundPaddingTop",
                    reader
                ),
                backgroundPaddingBottom = backgroundPaddingBottom ?: throw Util.missingProperty(
                    "backgroundPaddingBottom",
                    "backgroundPaddingBottom",
                    reader
                ),
                backgroundRadius = backgroundRadius ?: throw Util.missingProperty(
                    "backgroundRadius",
                    "backgroundRadius",
                    reader
                ),
                fontName = fontName ?: throw Util.missingProperty("fontName", "fontName", reader),
                importedFontPath = importedFontPath as String,
                captionWidth = captionWidth ?: throw Util.missingProperty(
                    "captionWidth",
                    "captionWidth",
                    reader
                ),
                captionPositionX = captionPositionX ?: throw Util.missingProperty(
                    "captionPositionX",
                    "captionPositionX",
                    reader
                ),
                captionPositionY = captionPositionY ?: throw Util.missingProperty(
                    "captionPositionY",
                    "captionPositionY",
                    reader
                ),
                captionRotationZ = captionRotationZ ?: throw Util.missingProperty(
                    "captionRotationZ",
                    "captionRotationZ",
                    reader
                ),
                previewText = previewText ?: throw Util.missingProperty(
                    "previewText",
                    "previewText",
                    reader
                ),
                captionTransitionType = captionTransitionType as AnimationType,
                captionTransitionRegion = captionTransitionRegion as CaptionTransitionRegion,
                dynamicScalingEnabled = dynamicScalingEnabled,
                dynamicRotationEnabled = dynamicRotationEnabled,
                activeText = activeText as ActiveText,
                previewHighlightedPhraseIndexes = previewHighlightedPhraseIndexes as List<Int>,
                highlightStyle = highlightStyle as RawHighlightStyle,
                strokeFirstWidthRatio = strokeFirstWidthRatio,
                strokeSecondWidthRatio = strokeSecondWidthRatio,
                strokeThirdWidthRatio = strokeThirdWidthRatio,
                strokeLayer = strokeLayer,
                strokeSecondColor = strokeSecondColor as String,
                strokeThirdColor = strokeThirdColor as String
            )
        } else {
            // Looked up only on the first partial object. The types are the 46 parameters in
            // order, primitive wherever the property is a Kotlin primitive, followed by two Int
            // masks and the marker class. If this list no longer matches TemplateStyle's
            // parameters, getDeclaredConstructor throws NoSuchMethodException.
            val constructor = cachedConstructor ?: TemplateStyle::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                LineBreakMode::class.java,
                Int::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Capitalization::class.java,
                Alignment::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                StrokeType::class.java,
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
                FontName::class.java,
                String::class.java,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                String::class.java,
                AnimationType::class.java,
                CaptionTransitionRegion::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                ActiveText::class.java,
                List::class.java,
                RawHighlightStyle::class.java,
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                // Caches the handle so later partial objects skip the reflective lookup.
                cachedConstructor = it
            }

            // Arguments follow the parameter order given above. For each set bit in mask1 or
            // mask2, the constructor uses the declared default and ignores the placeholder or null
            // passed in that slot. Required properties are checked first with missingProperty,
            // just as on the direct path. The trailing null fills the marker parameter. Any
            // exception thrown inside TemplateStyle's constructor arrives wrapped in
            // InvocationTargetException.
            constructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                customStyleId,
                lineBreakMode ?: throw Util.missingProperty(
                    "lineBreakMode",
                    "lineBreakMode",
                    reader
                ),
                maxLinesPerPage ?: throw Util.missingProperty(
                    "maxLinesPerPage",
                    "maxLinesPerPage",
                    reader
                ),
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
                    reader
                ),
                backgroundPaddingRight ?: throw Util.missingProperty(
                    "backgroundPaddingRight",
                    "backgroundPaddingRight",
                    reader
                ),
                backgroundPaddingTop ?: throw Util.missingProperty(
                    "backgroundPaddingTop",
                    "backgroundPaddingTop",
                    reader
                ),
                backgroundPaddingBottom ?: throw Util.missingProperty(
                    "backgroundPaddingBottom",
                    "backgroundPaddingBottom",
                    reader
                ),
                backgroundRadius ?: throw Util.missingProperty(
                    "backgroundRadius",
                    "backgroundRadius",
                    reader
                ),
                fontName ?: throw Util.missingProperty("fontName", "fontName", reader),
                importedFontPath,
                captionWidth ?: throw Util.missingProperty(
                    "captionWidth",
                    "captionWidth",
                    reader
                ),
                captionPositionX ?: throw Util.missingProperty(
                    "captionPositionX",
                    "captionPositionX",
                    reader
                ),
                captionPositionY ?: throw Util.missingProperty(
                    "captionPositionY",
                    "captionPositionY",
                    reader
                ),
                captionRotationZ ?: throw Util.missingProperty(
                    "captionRotationZ",
                    "captionRotationZ",
                    reader
                ),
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
                mask1,
                mask2,
                null
            )
        }
    }

    /**
     * Writes one JSON object holding all 46 keys, always in the same order as the name table and
     * never omitting a key. Because every defaulted property is written, reading the output back
     * clears every mask bit and goes through the direct constructor path.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: TemplateStyle?
    ) {
        // Rejects a null value outright; callers that need to write null must use the nullSafe()
        // wrapper the message names.
        val wrapped = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Names and values alternate strictly. Each name call must be followed by exactly one
        // value write, or the writer is left expecting a value when the next name arrives.
        writer.name("id")
        intAdapter.toJson(writer, wrapped.id)
        // customStyleId is passed to its own delegate unchanged, so the value written may be null.
        writer.name("customStyleId")
        customStyleIdAdapter.toJson(writer, wrapped.customStyleId)
        writer.name("lineBreakMode")
        lineBreakModeAdapter.toJson(writer, wrapped.lineBreakMode)
        writer.name("maxLinesPerPage")
        intAdapter.toJson(writer, wrapped.maxLinesPerPage)
        writer.name("fontSize")
        floatAdapter.toJson(writer, wrapped.fontSize)
        writer.name("lineSpace")
        // lineSpace is written even when it equals its default, so the output does not depend on
        // which values were defaulted when the object was built.
        floatAdapter.toJson(writer, wrapped.lineSpace)
        writer.name("capitalization")
        capitalizationAdapter.toJson(writer, wrapped.capitalization)
        writer.name("alignment")
        alignmentAdapter.toJson(writer, wrapped.alignment)
        writer.name("autoFits")
        booleanAdapter.toJson(writer, wrapped.autoFits)
        writer.name("textColor")
        stringAdapter.toJson(writer, wrapped.textColor)
        writer.name("strokeColor")
        stringAdapter.toJson(writer, wrapped.strokeColor)
        writer.name("strokeEnabled")
        booleanAdapter.toJson(writer, wrapped.strokeEnabled)
        writer.name("strokeType")
        strokeTypeAdapter.toJson(writer, wrapped.strokeType)
        writer.name("strokeWidth")
        intAdapter.toJson(writer, wrapped.strokeWidth)
        writer.name("shadowColor")
        stringAdapter.toJson(writer, wrapped.shadowColor)
        writer.name("shadowEnabled")
        booleanAdapter.toJson(writer, wrapped.shadowEnabled)
        writer.name("shadowBlur")
        floatAdapter.toJson(writer, wrapped.shadowBlur)
        writer.name("shadowOffsetX")
        floatAdapter.toJson(writer, wrapped.shadowOffsetX)
        writer.name("shadowOffsetY")
        floatAdapter.toJson(writer, wrapped.shadowOffsetY)
        writer.name("backgroundEnabled")
        booleanAdapter.toJson(writer, wrapped.backgroundEnabled)
        writer.name("backgroundColor")
        stringAdapter.toJson(writer, wrapped.backgroundColor)
        writer.name("backgroundPaddingLeft")
        floatAdapter.toJson(writer, wrapped.backgroundPaddingLeft)
        writer.name("backgroundPaddingRight")
        floatAdapter.toJson(writer, wrapped.backgroundPaddingRight)
        writer.name("backgroundPaddingTop")
        floatAdapter.toJson(writer, wrapped.backgroundPaddingTop)
        writer.name("backgroundPaddingBottom")
        floatAdapter.toJson(writer, wrapped.backgroundPaddingBottom)
        writer.name("backgroundRadius")
        floatAdapter.toJson(writer, wrapped.backgroundRadius)
        writer.name("fontName")
        fontNameAdapter.toJson(writer, wrapped.fontName)
        writer.name("importedFontPath")
        stringAdapter.toJson(writer, wrapped.importedFontPath)
        writer.name("captionWidth")
        floatAdapter.toJson(writer, wrapped.captionWidth)
        writer.name("captionPositionX")
        floatAdapter.toJson(writer, wrapped.captionPositionX)
        writer.name("captionPositionY")
        floatAdapter.toJson(writer, wrapped.captionPositionY)
        writer.name("captionRotationZ")
        floatAdapter.toJson(writer, wrapped.captionRotationZ)
        writer.name("previewText")
        stringAdapter.toJson(writer, wrapped.previewText)
        writer.name("captionTransitionType")
        animationTypeAdapter.toJson(writer, wrapped.captionTransitionType)
        writer.name("captionTransitionRegion")
        captionTransitionRegionAdapter.toJson(writer, wrapped.captionTransitionRegion)
        writer.name("dynamicScalingEnabled")
        booleanAdapter.toJson(writer, wrapped.dynamicScalingEnabled)
        writer.name("dynamicRotationEnabled")
        booleanAdapter.toJson(writer, wrapped.dynamicRotationEnabled)
        writer.name("activeText")
        activeTextAdapter.toJson(writer, wrapped.activeText)
        writer.name("previewHighlightedPhraseIndexes")
        listOfIntAdapter.toJson(writer, wrapped.previewHighlightedPhraseIndexes)
        // Written under "highlight", the same key fromJson reads at position 39, so values
        // round-trip despite the different property name.
        writer.name("highlight")
        highlightStyleAdapter.toJson(writer, wrapped.highlightStyle)
        writer.name("strokeFirstWidthRatio")
        doubleAdapter.toJson(writer, wrapped.strokeFirstWidthRatio)
        writer.name("strokeSecondWidthRatio")
        doubleAdapter.toJson(writer, wrapped.strokeSecondWidthRatio)
        writer.name("strokeThirdWidthRatio")
        doubleAdapter.toJson(writer, wrapped.strokeThirdWidthRatio)
        writer.name("strokeLayer")
        intAdapter.toJson(writer, wrapped.strokeLayer)
        writer.name("strokeSecondColor")
        stringAdapter.toJson(writer, wrapped.strokeSecondColor)
        writer.name("strokeThirdColor")
        stringAdapter.toJson(writer, wrapped.strokeThirdColor)
        // Closes the object opened above; every value has been written through its delegate by
        // this point.
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 35 matches the length of the label, so the builder never grows.
        return buildString(35) { append("GeneratedJsonAdapter(TemplateStyle)") }
    }
}
