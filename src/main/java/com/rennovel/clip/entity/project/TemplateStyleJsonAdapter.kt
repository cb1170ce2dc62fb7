package com.rennovel.clip.entity.project

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi-style adapter for TemplateStyle. The JSON key list, the branch numbers in the reader, the
 * constructor parameter order and the mask bits all follow one index, so a property can't be
 * reordered or inserted in just one of these places.
 */
class TemplateStyleJsonAdapter(moshi: Moshi) : JsonAdapter<TemplateStyle>() {
    /**
     * Position in this list is the number the reader's when-branch receives, and also the
     * constructor parameter index. Index 40 is the JSON key "highlight", which feeds the property
     * highlightStyle.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "previewUrl", "customStyleId", "lineBreakMode", "maxLinesPerPage", "fontSize", "lineSpace", "capitalization", "alignment", "autoFits", "textColor", "strokeColor", "strokeEnabled", "strokeType", "strokeWidth", "shadowColor", "shadowEnabled", "shadowBlur", "shadowOffsetX", "shadowOffsetY", "backgroundEnabled", "backgroundColor", "backgroundPaddingLeft", "backgroundPaddingRight", "backgroundPaddingTop", "backgroundPaddingBottom", "backgroundRadius", "fontName", "importedFontPath", "captionWidth", "captionPositionX", "captionPositionY", "captionRotationZ", "previewText", "captionTransitionType", "captionTransitionRegion", "dynamicScalingEnabled", "dynamicRotationEnabled", "activeText", "previewHighlightedPhraseIndexes", "highlight", "strokeFirstWidthRatio", "strokeSecondWidthRatio", "strokeThirdWidthRatio", "strokeLayer", "strokeSecondColor", "strokeThirdColor")
    /**
     * One adapter per value type is created once and shared by every property of that type. For
     * example, intAdapter serves id, maxLinesPerPage, strokeWidth and strokeLayer.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")
    /**
     * Typed String?, so previewUrl and customStyleId can take a JSON null. stringAdapter below is
     * used for the non-null String properties.
     */
    private val previewUrlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "previewUrl")
    private val lineBreakModeAdapter: JsonAdapter<LineBreakMode> = moshi.adapter(LineBreakMode::class.java, emptySet(), "lineBreakMode")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "fontSize")
    private val capitalizationAdapter: JsonAdapter<Capitalization> = moshi.adapter(Capitalization::class.java, emptySet(), "capitalization")
    private val alignmentAdapter: JsonAdapter<Alignment> = moshi.adapter(Alignment::class.java, emptySet(), "alignment")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "autoFits")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "textColor")
    private val strokeTypeAdapter: JsonAdapter<StrokeType> = moshi.adapter(StrokeType::class.java, emptySet(), "strokeType")
    private val animationTypeAdapter: JsonAdapter<AnimationType> = moshi.adapter(AnimationType::class.java, emptySet(), "captionTransitionType")
    private val captionTransitionRegionAdapter: JsonAdapter<CaptionTransitionRegion> = moshi.adapter(CaptionTransitionRegion::class.java, emptySet(), "captionTransitionRegion")
    private val activeTextAdapter: JsonAdapter<ActiveText> = moshi.adapter(ActiveText::class.java, emptySet(), "activeText")
    /**
     * The element type is the boxed Integer because a List's type argument can't be a primitive.
     */
    private val intListAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "previewHighlightedPhraseIndexes")
    /**
     * The property is highlightStyle, but the JSON key read and written is "highlight".
     */
    private val highlightStyleAdapter: JsonAdapter<RawHighlightStyle> = moshi.adapter(RawHighlightStyle::class.java, emptySet(), "highlightStyle")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "strokeFirstWidthRatio")

    /**
     * The reflective constructor is looked up once and reused. If two threads miss the cache
     * together, each resolves the same constructor and the later write just replaces an equal
     * value.
     */
    @Volatile
    private var constructorRef: Constructor<TemplateStyle>? = null

    /**
     * Reads one JSON object. Properties that are absent keep their Kotlin default, and required
     * properties that are absent throw when the object is built. An explicit JSON null throws at
     * once for every property except previewUrl and customStyleId. If a key repeats, the last
     * value wins.
     */
    override fun fromJson(reader: JsonReader): TemplateStyle {
        // Reference locals stay null until read, so null at the end means the key was absent.
        var id: Int? = null
        var previewUrl: String? = null
        var customStyleId: String? = null
        var lineBreakMode: LineBreakMode? = null
        var maxLinesPerPage: Int? = null
        var fontSize: Float? = null
        // For primitives with a default, 0 or false is only a placeholder. The constructor
        // replaces it whenever the property's mask bit is still set.
        var lineSpace = 0.0f
        var capitalization: Capitalization? = null
        var alignment: Alignment? = null
        var autoFits = false
        var textColor: String? = null
        var strokeColor: String? = null
        var strokeEnabled = false
        var strokeType: StrokeType? = null
        var strokeWidth = 0
        var shadowColor: String? = null
        var shadowEnabled = false
        var shadowBlur = 0.0f
        var shadowOffsetX = 0.0f
        var shadowOffsetY = 0.0f
        var backgroundEnabled = false
        var backgroundColor: String? = null
        var backgroundPaddingLeft: Float? = null
        var backgroundPaddingRight: Float? = null
        var backgroundPaddingTop: Float? = null
        var backgroundPaddingBottom: Float? = null
        var backgroundRadius: Float? = null
        var fontName: String? = null
        var importedFontPath: String? = null
        var captionWidth: Float? = null
        var captionPositionX: Float? = null
        var captionPositionY: Float? = null
        var captionRotationZ: Float? = null
        var previewText: String? = null
        var captionTransitionType: AnimationType? = null
        var captionTransitionRegion: CaptionTransitionRegion? = null
        var dynamicScalingEnabled = false
        var dynamicRotationEnabled = false
        var activeText: ActiveText? = null
        var previewHighlightedPhraseIndexes: List<Int>? = null
        var highlightStyle: RawHighlightStyle? = null
        var strokeFirstWidthRatio = 0.0
        var strokeSecondWidthRatio = 0.0
        var strokeThirdWidthRatio = 0.0
        var strokeLayer = 0
        var strokeSecondColor: String? = null
        var strokeThirdColor: String? = null
        // Bits that stay set mark parameters that fall back to their default values.
        var mask0 = -1
        // mask1 covers parameters 32 onward: bit n stands for parameter 32 + n, and bits above 14
        // are never used.
        var mask1 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // The result is the key's index in options, or -1 when the key isn't listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields in the
                    // JSON are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
                // id has no default, so no mask bit is cleared. Its presence is checked only when
                // the object is built.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // A JSON null is accepted here and stored as null.
                1 -> previewUrl = previewUrlAdapter.fromJson(reader)
                // This shares the nullable String adapter with previewUrl because both properties
                // are String?.
                2 -> customStyleId = previewUrlAdapter.fromJson(reader)
                3 -> lineBreakMode = lineBreakModeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lineBreakMode", "lineBreakMode", reader)
                4 -> maxLinesPerPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxLinesPerPage", "maxLinesPerPage", reader)
                5 -> fontSize = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontSize", "fontSize", reader)
                // lineSpace is index 6, so clearing bit 6 (0x40) marks it as supplied.
                6 -> {
                    lineSpace = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lineSpace", "lineSpace", reader)
                    // Once cleared, the bit stays cleared even if the key repeats.
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    capitalization = capitalizationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("capitalization", "capitalization", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    alignment = alignmentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alignment", "alignment", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    autoFits = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoFits", "autoFits", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                // textColor is required with no default: a JSON null throws here, and an absent
                // key throws at build time.
                10 -> textColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textColor", "textColor", reader)
                11 -> strokeColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strokeColor", "strokeColor", reader)
                12 -> {
                    strokeEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strokeEnabled", "strokeEnabled", reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    strokeType = strokeTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strokeType", "strokeType", reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    strokeWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strokeWidth", "strokeWidth", reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> shadowColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shadowColor", "shadowColor", reader)
                16 -> {
                    shadowEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shadowEnabled", "shadowEnabled", reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    shadowBlur = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shadowBlur", "shadowBlur", reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    shadowOffsetX = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shadowOffsetX", "shadowOffsetX", reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    shadowOffsetY = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shadowOffsetY", "shadowOffsetY", reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    backgroundEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundEnabled", "backgroundEnabled", reader)
                    mask0 = mask0 and 0x100000.inv()
                }
                21 -> backgroundColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundColor", "backgroundColor", reader)
                22 -> backgroundPaddingLeft = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundPaddingLeft", "backgroundPaddingLeft", reader)
                23 -> backgroundPaddingRight = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundPaddingRight", "backgroundPaddingRight", reader)
                24 -> backgroundPaddingTop = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundPaddingTop", "backgroundPaddingTop", reader)
                25 -> backgroundPaddingBottom = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundPaddingBottom", "backgroundPaddingBottom", reader)
                26 -> backgroundRadius = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundRadius", "backgroundRadius", reader)
                27 -> fontName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontName", "fontName", reader)
                28 -> {
                    importedFontPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("importedFontPath", "importedFontPath", reader)
                    // importedFontPath is index 28, which gives bit 0x10000000.
                    mask0 = mask0 and 0x10000000.inv()
                }
                29 -> captionWidth = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captionWidth", "captionWidth", reader)
                30 -> captionPositionX = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captionPositionX", "captionPositionX", reader)
                31 -> captionPositionY = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captionPositionY", "captionPositionY", reader)
                32 -> captionRotationZ = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captionRotationZ", "captionRotationZ", reader)
                33 -> previewText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previewText", "previewText", reader)
                34 -> {
                    captionTransitionType = animationTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captionTransitionType", "captionTransitionType", reader)
                    // captionTransitionType is index 34, which is bit 2 of mask1 (34 - 32), so
                    // 0x4.
                    mask1 = mask1 and 0x4.inv()
                }
                35 -> {
                    captionTransitionRegion = captionTransitionRegionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captionTransitionRegion", "captionTransitionRegion", reader)
                    mask1 = mask1 and 0x8.inv()
                }
                36 -> {
                    dynamicScalingEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dynamicScalingEnabled", "dynamicScalingEnabled", reader)
                    mask1 = mask1 and 0x10.inv()
                }
                37 -> {
                    dynamicRotationEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dynamicRotationEnabled", "dynamicRotationEnabled", reader)
                    mask1 = mask1 and 0x20.inv()
                }
                38 -> {
                    activeText = activeTextAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activeText", "activeText", reader)
                    mask1 = mask1 and 0x40.inv()
                }
                39 -> {
                    previewHighlightedPhraseIndexes = intListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previewHighlightedPhraseIndexes", "previewHighlightedPhraseIndexes", reader)
                    mask1 = mask1 and 0x80.inv()
                }
                40 -> {
                    // The first argument names the property and the second the JSON key, which
                    // differ only here.
                    highlightStyle = highlightStyleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("highlightStyle", "highlight", reader)
                    mask1 = mask1 and 0x100.inv()
                }
                41 -> {
                    strokeFirstWidthRatio = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strokeFirstWidthRatio", "strokeFirstWidthRatio", reader)
                    mask1 = mask1 and 0x200.inv()
                }
                42 -> {
                    strokeSecondWidthRatio = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strokeSecondWidthRatio", "strokeSecondWidthRatio", reader)
                    mask1 = mask1 and 0x400.inv()
                }
                43 -> {
                    strokeThirdWidthRatio = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strokeThirdWidthRatio", "strokeThirdWidthRatio", reader)
                    mask1 = mask1 and 0x800.inv()
                }
                44 -> {
                    strokeLayer = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strokeLayer", "strokeLayer", reader)
                    mask1 = mask1 and 0x1000.inv()
                }
                45 -> {
                    strokeSecondColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strokeSecondColor", "strokeSecondColor", reader)
                    mask1 = mask1 and 0x2000.inv()
                }
                46 -> {
                    strokeThirdColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strokeThirdColor", "strokeThirdColor", reader)
                    mask1 = mask1 and 0x4000.inv()
                }
            }
        }
        reader.endObject()

        // This holds when every defaulted property was read. mask0 clears
        // 0x40|0x80|0x100|0x200|0x1000|0x2000|0x4000|0x10000|0x20000|0x40000|0x80000|0x100000|0x10000000
        // = 270496704, so -1 - 270496704 = -270496705. mask1 clears 0x4 through 0x4000 = 0x7FFC =
        // 32764, giving -32765. Bits of required parameters stay set, which is why neither value
        // is zero. The casts below hold because a cleared bit means the local was assigned.
        if (mask0 == -270496705 && mask1 == -32765) {
            // Every parameter with a default value was present, so the primary constructor can be used.
            return TemplateStyle(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                previewUrl = previewUrl,
                customStyleId = customStyleId,
                lineBreakMode = lineBreakMode ?: throw Util.missingProperty("lineBreakMode", "lineBreakMode", reader),
                maxLinesPerPage = maxLinesPerPage ?: throw Util.missingProperty("maxLinesPerPage", "maxLinesPerPage", reader),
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
            // Some defaults are needed: go through the synthetic constructor that takes the bit masks.
            val localConstructor: Constructor<TemplateStyle> = this.constructorRef ?: TemplateStyle::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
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
                String::class.java,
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
            ).also { this.constructorRef = it }
            // Nulls and placeholders for defaulted properties are overwritten by their defaults
            // where the mask bit is still set. Required properties are still checked here and
            // throw when missing. The parameter type list above must match TemplateStyle's
            // constructor order exactly, or the lookup fails at run time. With 47 properties the
            // call needs two 32-bit masks, and the last parameter is passed as null.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                previewUrl,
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
                previewHighlightedPhraseIndexes,
                highlightStyle,
                strokeFirstWidthRatio,
                strokeSecondWidthRatio,
                strokeThirdWidthRatio,
                strokeLayer,
                strokeSecondColor,
                strokeThirdColor,
                mask0,
                mask1,
                null
            )
        }
    }

    /**
     * Writes every property on every call, defaults included, in the same key order as options.
     * The only key that differs from its property name is "highlight".
     */
    override fun toJson(writer: JsonWriter, value: TemplateStyle?) {
        // A null TemplateStyle is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("previewUrl")
        // previewUrl may be null, and it goes through the nullable adapter.
        previewUrlAdapter.toJson(writer, value.previewUrl)
        writer.name("customStyleId")
        // customStyleId uses the same nullable adapter as previewUrl.
        previewUrlAdapter.toJson(writer, value.customStyleId)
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
        stringAdapter.toJson(writer, value.fontName)
        writer.name("importedFontPath")
        // importedFontPath is written with the non-null String adapter, and the reader likewise
        // rejects a JSON null for it.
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
        writer.name("dynamicScalingEnabled")
        booleanAdapter.toJson(writer, value.dynamicScalingEnabled)
        writer.name("dynamicRotationEnabled")
        booleanAdapter.toJson(writer, value.dynamicRotationEnabled)
        writer.name("activeText")
        activeTextAdapter.toJson(writer, value.activeText)
        writer.name("previewHighlightedPhraseIndexes")
        intListAdapter.toJson(writer, value.previewHighlightedPhraseIndexes)
        // The key must stay "highlight" to match options index 40, or written JSON would not read
        // back into highlightStyle.
        writer.name("highlight")
        highlightStyleAdapter.toJson(writer, value.highlightStyle)
        writer.name("strokeFirstWidthRatio")
        doubleAdapter.toJson(writer, value.strokeFirstWidthRatio)
        writer.name("strokeSecondWidthRatio")
        doubleAdapter.toJson(writer, value.strokeSecondWidthRatio)
        writer.name("strokeThirdWidthRatio")
        doubleAdapter.toJson(writer, value.strokeThirdWidthRatio)
        writer.name("strokeLayer")
        intAdapter.toJson(writer, value.strokeLayer)
        writer.name("strokeSecondColor")
        stringAdapter.toJson(writer, value.strokeSecondColor)
        writer.name("strokeThirdColor")
        stringAdapter.toJson(writer, value.strokeThirdColor)
        writer.endObject()
    }

    override fun toString(): String {
        // The label "GeneratedJsonAdapter(TemplateStyle)" is 35 characters long.
        return "GeneratedJsonAdapter(TemplateStyle)"
    }
}
