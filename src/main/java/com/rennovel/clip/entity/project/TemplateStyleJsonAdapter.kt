/*
 * Converts TemplateStyle values to and from a keyed JSON-style object with 47 named entries,
 * reading through a reader object and writing through a writer object. One value adapter is built
 * per field type when the adapter is constructed, and a single adapter is shared by every field of
 * that type. Reading walks the incoming names, decodes each through its type's adapter into a
 * local variable, and records in two bit masks which defaulted parameters were supplied. It then
 * builds TemplateStyle either through the primary constructor or through a reflectively found
 * constructor that also takes those masks. Writing emits every field in a fixed order, under the
 * same names the reader accepts.
 */
package com.rennovel.clip.entity.project

import java.lang.reflect.Constructor
import unnamed.gq7
import unnamed.gv2
import unnamed.j96
import unnamed.l7c
import unnamed.o80
import unnamed.p86
import unnamed.q01
import unnamed.s76
import unnamed.see

/**
 * The adapter fields are created once in this constructor from the moshi argument and are only
 * read after that, so one instance can serve many reads and writes. The only state that changes
 * later is the cached reflective constructor.
 */
class TemplateStyleJsonAdapter(moshi: gq7) : s76<TemplateStyle>() {
    /**
     * The names are listed in the same order as the numbered branches of the when in a, so the nth
     * entry (counting from 0) is handled by branch n. Inserting or reordering a name means
     * renumbering those branches and the mask bits, which are tied to the same positions. The
     * entry at position 40 is "highlight" rather than the property name highlightStyle, and g
     * writes that same key.
     */
    private val options: see = see.n("id", "previewUrl", "customStyleId", "lineBreakMode", "maxLinesPerPage", "fontSize", "lineSpace", "capitalization", "alignment", "autoFits", "textColor", "strokeColor", "strokeEnabled", "strokeType", "strokeWidth", "shadowColor", "shadowEnabled", "shadowBlur", "shadowOffsetX", "shadowOffsetY", "backgroundEnabled", "backgroundColor", "backgroundPaddingLeft", "backgroundPaddingRight", "backgroundPaddingTop", "backgroundPaddingBottom", "backgroundRadius", "fontName", "importedFontPath", "captionWidth", "captionPositionX", "captionPositionY", "captionRotationZ", "previewText", "captionTransitionType", "captionTransitionRegion", "dynamicScalingEnabled", "dynamicRotationEnabled", "activeText", "previewHighlightedPhraseIndexes", "highlight", "strokeFirstWidthRatio", "strokeSecondWidthRatio", "strokeThirdWidthRatio", "strokeLayer", "strokeSecondColor", "strokeThirdColor")
    /**
     * One Int adapter serves id, maxLinesPerPage, strokeWidth and strokeLayer. The "id" argument
     * names only the first of these, and the other fields still decode through this instance.
     */
    private val intAdapter: s76<Int> = gv2.g(moshi, Int::class.javaPrimitiveType, "id", "adapter(...)")
    /**
     * This is the only adapter typed to a nullable String, and it is reused for customStyleId.
     * Those two fields are the only ones whose reads in a accept a null result without throwing.
     */
    private val previewUrlAdapter: s76<String?> = gv2.g(moshi, String::class.java, "previewUrl", "adapter(...)")
    private val lineBreakModeAdapter: s76<LineBreakMode> = gv2.g(moshi, LineBreakMode::class.java, "lineBreakMode", "adapter(...)")
    private val floatAdapter: s76<Float> = gv2.g(moshi, Float::class.javaPrimitiveType, "fontSize", "adapter(...)")
    private val capitalizationAdapter: s76<Capitalization> = gv2.g(moshi, Capitalization::class.java, "capitalization", "adapter(...)")
    private val alignmentAdapter: s76<Alignment> = gv2.g(moshi, Alignment::class.java, "alignment", "adapter(...)")
    private val booleanAdapter: s76<Boolean> = gv2.g(moshi, Boolean::class.javaPrimitiveType, "autoFits", "adapter(...)")
    /**
     * This adapter is typed to a non-null String and is shared by every other text and colour
     * field. In a, a null result from it for any of those fields throws at once, before the loop
     * continues.
     */
    private val stringAdapter: s76<String> = gv2.g(moshi, String::class.java, "textColor", "adapter(...)")
    private val strokeTypeAdapter: s76<StrokeType> = gv2.g(moshi, StrokeType::class.java, "strokeType", "adapter(...)")
    private val animationTypeAdapter: s76<AnimationType> = gv2.g(moshi, AnimationType::class.java, "captionTransitionType", "adapter(...)")
    private val captionTransitionRegionAdapter: s76<CaptionTransitionRegion> = gv2.g(moshi, CaptionTransitionRegion::class.java, "captionTransitionRegion", "adapter(...)")
    private val activeTextAdapter: s76<ActiveText> = gv2.g(moshi, ActiveText::class.java, "activeText", "adapter(...)")
    /**
     * The list's element type is the boxed Integer (javaObjectType), not the primitive int,
     * because list elements are objects.
     */
    private val intListAdapter: s76<List<Int>> = o80.d(moshi, q01.q(List::class.java, Int::class.javaObjectType), "previewHighlightedPhraseIndexes", "adapter(...)")
    private val highlightStyleAdapter: s76<RawHighlightStyle> = gv2.g(moshi, RawHighlightStyle::class.java, "highlightStyle", "adapter(...)")
    /**
     * This single Double adapter covers the three stroke width ratio fields.
     */
    private val doubleAdapter: s76<Double> = gv2.g(moshi, Double::class.javaPrimitiveType, "strokeFirstWidthRatio", "adapter(...)")

    /**
     * This caches the reflective constructor used when some defaulted parameter was absent. It is
     * looked up on first need and then reused. Volatile makes a stored reference visible to other
     * threads. Two threads that race on the first lookup each find the constructor and store the
     * same result, so the race is harmless.
     */
    @Volatile
    private var constructorRef: Constructor<TemplateStyle>? = null

    /**
     * Builds one TemplateStyle from the reader. Fields without a default fail the read if they are
     * absent or null. Defaulted fields that are absent are left for the constructor to fill in.
     * Unknown names are passed over.
     */
    override fun a(reader: p86): TemplateStyle {
        // Fields kept as nullable locals start at null, so null means "not seen yet". Defaulted
        // primitives start at placeholder values such as 0, 0.0f or false. For those, the masks
        // record presence, not the value itself.
        var id: Int? = null
        var previewUrl: String? = null
        var customStyleId: String? = null
        var lineBreakMode: LineBreakMode? = null
        var maxLinesPerPage: Int? = null
        var fontSize: Float? = null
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
        // mask0 covers parameters 0 to 31, with bit n standing for parameter n. mask1 covers
        // parameters 32 onward, with bit (n minus 32) for parameter n. For example,
        // captionTransitionType is parameter 34, so it clears 0x4 in mask1.
        var mask1 = -1

        reader.b()
        while (reader.g()) {
            // Each branch assigns its local. If a name appears twice, the later value replaces the
            // earlier one, and the mask bit simply stays cleared.
            when (reader.S(options)) {
                -1 -> {
                    reader.c0()
                    reader.d0()
                }
                // id has no mask bit, so it has no default. A null result throws here, and an
                // absent key throws later when the constructor arguments are built.
                0 -> id = intAdapter.a(reader) ?: throw l7c.l("id", "id", reader)
                1 -> previewUrl = previewUrlAdapter.a(reader)
                // customStyleId shares the nullable adapter with previewUrl, so an explicit null
                // is stored as null and does not throw.
                2 -> customStyleId = previewUrlAdapter.a(reader)
                3 -> lineBreakMode = lineBreakModeAdapter.a(reader) ?: throw l7c.l("lineBreakMode", "lineBreakMode", reader)
                4 -> maxLinesPerPage = intAdapter.a(reader) ?: throw l7c.l("maxLinesPerPage", "maxLinesPerPage", reader)
                5 -> fontSize = floatAdapter.a(reader) ?: throw l7c.l("fontSize", "fontSize", reader)
                // Worked example: lineSpace is option 6, so its mask bit is 1 shl 6 = 0x40.
                // Clearing that bit tells the constructor to use the parsed value instead of its
                // default.
                6 -> {
                    lineSpace = floatAdapter.a(reader) ?: throw l7c.l("lineSpace", "lineSpace", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    capitalization = capitalizationAdapter.a(reader) ?: throw l7c.l("capitalization", "capitalization", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    alignment = alignmentAdapter.a(reader) ?: throw l7c.l("alignment", "alignment", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    autoFits = booleanAdapter.a(reader) ?: throw l7c.l("autoFits", "autoFits", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                // textColor, like every field handled on a single line without a mask update, has
                // no default. Both a null value and a missing key end the read with an exception.
                10 -> textColor = stringAdapter.a(reader) ?: throw l7c.l("textColor", "textColor", reader)
                11 -> strokeColor = stringAdapter.a(reader) ?: throw l7c.l("strokeColor", "strokeColor", reader)
                12 -> {
                    strokeEnabled = booleanAdapter.a(reader) ?: throw l7c.l("strokeEnabled", "strokeEnabled", reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    strokeType = strokeTypeAdapter.a(reader) ?: throw l7c.l("strokeType", "strokeType", reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    strokeWidth = intAdapter.a(reader) ?: throw l7c.l("strokeWidth", "strokeWidth", reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> shadowColor = stringAdapter.a(reader) ?: throw l7c.l("shadowColor", "shadowColor", reader)
                16 -> {
                    shadowEnabled = booleanAdapter.a(reader) ?: throw l7c.l("shadowEnabled", "shadowEnabled", reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    shadowBlur = floatAdapter.a(reader) ?: throw l7c.l("shadowBlur", "shadowBlur", reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    shadowOffsetX = floatAdapter.a(reader) ?: throw l7c.l("shadowOffsetX", "shadowOffsetX", reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    shadowOffsetY = floatAdapter.a(reader) ?: throw l7c.l("shadowOffsetY", "shadowOffsetY", reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    backgroundEnabled = booleanAdapter.a(reader) ?: throw l7c.l("backgroundEnabled", "backgroundEnabled", reader)
                    mask0 = mask0 and 0x100000.inv()
                }
                21 -> backgroundColor = stringAdapter.a(reader) ?: throw l7c.l("backgroundColor", "backgroundColor", reader)
                22 -> backgroundPaddingLeft = floatAdapter.a(reader) ?: throw l7c.l("backgroundPaddingLeft", "backgroundPaddingLeft", reader)
                23 -> backgroundPaddingRight = floatAdapter.a(reader) ?: throw l7c.l("backgroundPaddingRight", "backgroundPaddingRight", reader)
                24 -> backgroundPaddingTop = floatAdapter.a(reader) ?: throw l7c.l("backgroundPaddingTop", "backgroundPaddingTop", reader)
                25 -> backgroundPaddingBottom = floatAdapter.a(reader) ?: throw l7c.l("backgroundPaddingBottom", "backgroundPaddingBottom", reader)
                26 -> backgroundRadius = floatAdapter.a(reader) ?: throw l7c.l("backgroundRadius", "backgroundRadius", reader)
                27 -> fontName = stringAdapter.a(reader) ?: throw l7c.l("fontName", "fontName", reader)
                // importedFontPath is option 28, so it clears 0x10000000 (1 shl 28). It is the
                // only defaulted field below index 32 that holds a String.
                28 -> {
                    importedFontPath = stringAdapter.a(reader) ?: throw l7c.l("importedFontPath", "importedFontPath", reader)
                    mask0 = mask0 and 0x10000000.inv()
                }
                29 -> captionWidth = floatAdapter.a(reader) ?: throw l7c.l("captionWidth", "captionWidth", reader)
                30 -> captionPositionX = floatAdapter.a(reader) ?: throw l7c.l("captionPositionX", "captionPositionX", reader)
                31 -> captionPositionY = floatAdapter.a(reader) ?: throw l7c.l("captionPositionY", "captionPositionY", reader)
                32 -> captionRotationZ = floatAdapter.a(reader) ?: throw l7c.l("captionRotationZ", "captionRotationZ", reader)
                33 -> previewText = stringAdapter.a(reader) ?: throw l7c.l("previewText", "previewText", reader)
                // From index 34 on, the bits go into mask1. Options 32 and 33 (captionRotationZ
                // and previewText) carry no default, so bits 0x1 and 0x2 of mask1 are never
                // cleared.
                34 -> {
                    captionTransitionType = animationTypeAdapter.a(reader) ?: throw l7c.l("captionTransitionType", "captionTransitionType", reader)
                    mask1 = mask1 and 0x4.inv()
                }
                35 -> {
                    captionTransitionRegion = captionTransitionRegionAdapter.a(reader) ?: throw l7c.l("captionTransitionRegion", "captionTransitionRegion", reader)
                    mask1 = mask1 and 0x8.inv()
                }
                36 -> {
                    dynamicScalingEnabled = booleanAdapter.a(reader) ?: throw l7c.l("dynamicScalingEnabled", "dynamicScalingEnabled", reader)
                    mask1 = mask1 and 0x10.inv()
                }
                37 -> {
                    dynamicRotationEnabled = booleanAdapter.a(reader) ?: throw l7c.l("dynamicRotationEnabled", "dynamicRotationEnabled", reader)
                    mask1 = mask1 and 0x20.inv()
                }
                38 -> {
                    activeText = activeTextAdapter.a(reader) ?: throw l7c.l("activeText", "activeText", reader)
                    mask1 = mask1 and 0x40.inv()
                }
                39 -> {
                    previewHighlightedPhraseIndexes = intListAdapter.a(reader) ?: throw l7c.l("previewHighlightedPhraseIndexes", "previewHighlightedPhraseIndexes", reader)
                    mask1 = mask1 and 0x80.inv()
                }
                40 -> {
                    // The two names differ because the property is highlightStyle while the JSON
                    // key is "highlight". The error therefore carries both.
                    highlightStyle = highlightStyleAdapter.a(reader) ?: throw l7c.l("highlightStyle", "highlight", reader)
                    mask1 = mask1 and 0x100.inv()
                }
                41 -> {
                    strokeFirstWidthRatio = doubleAdapter.a(reader) ?: throw l7c.l("strokeFirstWidthRatio", "strokeFirstWidthRatio", reader)
                    mask1 = mask1 and 0x200.inv()
                }
                42 -> {
                    strokeSecondWidthRatio = doubleAdapter.a(reader) ?: throw l7c.l("strokeSecondWidthRatio", "strokeSecondWidthRatio", reader)
                    mask1 = mask1 and 0x400.inv()
                }
                43 -> {
                    strokeThirdWidthRatio = doubleAdapter.a(reader) ?: throw l7c.l("strokeThirdWidthRatio", "strokeThirdWidthRatio", reader)
                    mask1 = mask1 and 0x800.inv()
                }
                44 -> {
                    // strokeLayer is one of the four fields that share the Int adapter. It clears
                    // bit 12 of mask1 because it is parameter 44 (44 minus 32 is 12).
                    strokeLayer = intAdapter.a(reader) ?: throw l7c.l("strokeLayer", "strokeLayer", reader)
                    mask1 = mask1 and 0x1000.inv()
                }
                45 -> {
                    strokeSecondColor = stringAdapter.a(reader) ?: throw l7c.l("strokeSecondColor", "strokeSecondColor", reader)
                    mask1 = mask1 and 0x2000.inv()
                }
                46 -> {
                    strokeThirdColor = stringAdapter.a(reader) ?: throw l7c.l("strokeThirdColor", "strokeThirdColor", reader)
                    mask1 = mask1 and 0x4000.inv()
                }
            }
        }
        // The object is closed only after the loop has consumed every name. A required field that
        // is still missing is detected after this point.
        reader.e()

        // Each constant equals -1 with exactly the bits cleared by the branches above. In mask0,
        // thirteen bits from 0x40 up to 0x10000000 add up to 0x101F73C0, and -1 minus those bits
        // is -270496705. In mask1, bits 0x4 to 0x4000 add up to 0x7FFC, giving -32765. Equality
        // means every defaulted field was read. In that case each "as" cast succeeds, because a
        // mask bit is cleared only after its local received a non-null value.
        if (mask0 == -270496705 && mask1 == -32765) {
            // Every parameter with a default value was present, so the primary constructor can be used.
            return TemplateStyle(
                id = id ?: throw l7c.f("id", "id", reader),
                previewUrl = previewUrl,
                customStyleId = customStyleId,
                lineBreakMode = lineBreakMode ?: throw l7c.f("lineBreakMode", "lineBreakMode", reader),
                maxLinesPerPage = maxLinesPerPage ?: throw l7c.f("maxLinesPerPage", "maxLinesPerPage", reader),
                fontSize = fontSize ?: throw l7c.f("fontSize", "fontSize", reader),
                lineSpace = lineSpace,
                capitalization = capitalization as Capitalization,
                alignment = alignment as Alignment,
                autoFits = autoFits,
                textColor = textColor ?: throw l7c.f("textColor", "textColor", reader),
                strokeColor = strokeColor ?: throw l7c.f("strokeColor", "strokeColor", reader),
                strokeEnabled = strokeEnabled,
                strokeType = strokeType as StrokeType,
                strokeWidth = strokeWidth,
                shadowColor = shadowColor ?: throw l7c.f("shadowColor", "shadowColor", reader),
                shadowEnabled = shadowEnabled,
                shadowBlur = shadowBlur,
                shadowOffsetX = shadowOffsetX,
                shadowOffsetY = shadowOffsetY,
                backgroundEnabled = backgroundEnabled,
                backgroundColor = backgroundColor ?: throw l7c.f("backgroundColor", "backgroundColor", reader),
                backgroundPaddingLeft = backgroundPaddingLeft ?: throw l7c.f("backgroundPaddingLeft", "backgroundPaddingLeft", reader),
                backgroundPaddingRight = backgroundPaddingRight ?: throw l7c.f("backgroundPaddingRight", "backgroundPaddingRight", reader),
                backgroundPaddingTop = backgroundPaddingTop ?: throw l7c.f("backgroundPaddingTop", "backgroundPaddingTop", reader),
                backgroundPaddingBottom = backgroundPaddingBottom ?: throw l7c.f("backgroundPaddingBottom", "backgroundPaddingBottom", reader),
                backgroundRadius = backgroundRadius ?: throw l7c.f("backgroundRadius", "backgroundRadius", reader),
                fontName = fontName ?: throw l7c.f("fontName", "fontName", reader),
                importedFontPath = importedFontPath as String,
                captionWidth = captionWidth ?: throw l7c.f("captionWidth", "captionWidth", reader),
                captionPositionX = captionPositionX ?: throw l7c.f("captionPositionX", "captionPositionX", reader),
                captionPositionY = captionPositionY ?: throw l7c.f("captionPositionY", "captionPositionY", reader),
                captionRotationZ = captionRotationZ ?: throw l7c.f("captionRotationZ", "captionRotationZ", reader),
                previewText = previewText ?: throw l7c.f("previewText", "previewText", reader),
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
                l7c.c
            ).also { this.constructorRef = it }
            // The arguments follow the parameter-type list above exactly. For each defaulted field
            // whose bit is still set, its placeholder or null is passed. After the last field come
            // mask0, mask1 and a final null for the trailing l7c.c-typed parameter. Adding a
            // TemplateStyle field means updating the type list, this argument list and the mask
            // constants together.
            return localConstructor.newInstance(
                id ?: throw l7c.f("id", "id", reader),
                previewUrl,
                customStyleId,
                lineBreakMode ?: throw l7c.f("lineBreakMode", "lineBreakMode", reader),
                maxLinesPerPage ?: throw l7c.f("maxLinesPerPage", "maxLinesPerPage", reader),
                fontSize ?: throw l7c.f("fontSize", "fontSize", reader),
                lineSpace,
                capitalization,
                alignment,
                autoFits,
                textColor ?: throw l7c.f("textColor", "textColor", reader),
                strokeColor ?: throw l7c.f("strokeColor", "strokeColor", reader),
                strokeEnabled,
                strokeType,
                strokeWidth,
                shadowColor ?: throw l7c.f("shadowColor", "shadowColor", reader),
                shadowEnabled,
                shadowBlur,
                shadowOffsetX,
                shadowOffsetY,
                backgroundEnabled,
                backgroundColor ?: throw l7c.f("backgroundColor", "backgroundColor", reader),
                backgroundPaddingLeft ?: throw l7c.f("backgroundPaddingLeft", "backgroundPaddingLeft", reader),
                backgroundPaddingRight ?: throw l7c.f("backgroundPaddingRight", "backgroundPaddingRight", reader),
                backgroundPaddingTop ?: throw l7c.f("backgroundPaddingTop", "backgroundPaddingTop", reader),
                backgroundPaddingBottom ?: throw l7c.f("backgroundPaddingBottom", "backgroundPaddingBottom", reader),
                backgroundRadius ?: throw l7c.f("backgroundRadius", "backgroundRadius", reader),
                fontName ?: throw l7c.f("fontName", "fontName", reader),
                importedFontPath,
                captionWidth ?: throw l7c.f("captionWidth", "captionWidth", reader),
                captionPositionX ?: throw l7c.f("captionPositionX", "captionPositionX", reader),
                captionPositionY ?: throw l7c.f("captionPositionY", "captionPositionY", reader),
                captionRotationZ ?: throw l7c.f("captionRotationZ", "captionRotationZ", reader),
                previewText ?: throw l7c.f("previewText", "previewText", reader),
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
     * Writes every field of value, nullable ones included, so output read back through a always
     * reaches the primary-constructor path. A null value is rejected up front with a
     * NullPointerException rather than written.
     */
    override fun g(writer: j96, value: TemplateStyle?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order as the options list, each name followed immediately
        // by its value. The value is written with the same adapter that a uses to read that field.
        writer.b()
        writer.f("id")
        intAdapter.g(writer, value.id)
        writer.f("previewUrl")
        // previewUrl and customStyleId may be null, so they go through the nullable String
        // adapter. Every other string field uses stringAdapter.
        previewUrlAdapter.g(writer, value.previewUrl)
        writer.f("customStyleId")
        previewUrlAdapter.g(writer, value.customStyleId)
        writer.f("lineBreakMode")
        lineBreakModeAdapter.g(writer, value.lineBreakMode)
        writer.f("maxLinesPerPage")
        intAdapter.g(writer, value.maxLinesPerPage)
        writer.f("fontSize")
        floatAdapter.g(writer, value.fontSize)
        writer.f("lineSpace")
        floatAdapter.g(writer, value.lineSpace)
        writer.f("capitalization")
        capitalizationAdapter.g(writer, value.capitalization)
        writer.f("alignment")
        alignmentAdapter.g(writer, value.alignment)
        writer.f("autoFits")
        booleanAdapter.g(writer, value.autoFits)
        writer.f("textColor")
        stringAdapter.g(writer, value.textColor)
        writer.f("strokeColor")
        stringAdapter.g(writer, value.strokeColor)
        writer.f("strokeEnabled")
        booleanAdapter.g(writer, value.strokeEnabled)
        writer.f("strokeType")
        strokeTypeAdapter.g(writer, value.strokeType)
        writer.f("strokeWidth")
        intAdapter.g(writer, value.strokeWidth)
        writer.f("shadowColor")
        stringAdapter.g(writer, value.shadowColor)
        writer.f("shadowEnabled")
        booleanAdapter.g(writer, value.shadowEnabled)
        writer.f("shadowBlur")
        floatAdapter.g(writer, value.shadowBlur)
        writer.f("shadowOffsetX")
        floatAdapter.g(writer, value.shadowOffsetX)
        writer.f("shadowOffsetY")
        floatAdapter.g(writer, value.shadowOffsetY)
        writer.f("backgroundEnabled")
        booleanAdapter.g(writer, value.backgroundEnabled)
        writer.f("backgroundColor")
        stringAdapter.g(writer, value.backgroundColor)
        writer.f("backgroundPaddingLeft")
        floatAdapter.g(writer, value.backgroundPaddingLeft)
        writer.f("backgroundPaddingRight")
        floatAdapter.g(writer, value.backgroundPaddingRight)
        writer.f("backgroundPaddingTop")
        floatAdapter.g(writer, value.backgroundPaddingTop)
        writer.f("backgroundPaddingBottom")
        floatAdapter.g(writer, value.backgroundPaddingBottom)
        writer.f("backgroundRadius")
        floatAdapter.g(writer, value.backgroundRadius)
        writer.f("fontName")
        stringAdapter.g(writer, value.fontName)
        writer.f("importedFontPath")
        stringAdapter.g(writer, value.importedFontPath)
        writer.f("captionWidth")
        floatAdapter.g(writer, value.captionWidth)
        writer.f("captionPositionX")
        floatAdapter.g(writer, value.captionPositionX)
        writer.f("captionPositionY")
        floatAdapter.g(writer, value.captionPositionY)
        writer.f("captionRotationZ")
        floatAdapter.g(writer, value.captionRotationZ)
        writer.f("previewText")
        stringAdapter.g(writer, value.previewText)
        writer.f("captionTransitionType")
        animationTypeAdapter.g(writer, value.captionTransitionType)
        writer.f("captionTransitionRegion")
        captionTransitionRegionAdapter.g(writer, value.captionTransitionRegion)
        writer.f("dynamicScalingEnabled")
        booleanAdapter.g(writer, value.dynamicScalingEnabled)
        writer.f("dynamicRotationEnabled")
        booleanAdapter.g(writer, value.dynamicRotationEnabled)
        writer.f("activeText")
        activeTextAdapter.g(writer, value.activeText)
        writer.f("previewHighlightedPhraseIndexes")
        intListAdapter.g(writer, value.previewHighlightedPhraseIndexes)
        // The key is "highlight", matching the options entry that a reads, even though the
        // property is highlightStyle.
        writer.f("highlight")
        highlightStyleAdapter.g(writer, value.highlightStyle)
        writer.f("strokeFirstWidthRatio")
        doubleAdapter.g(writer, value.strokeFirstWidthRatio)
        writer.f("strokeSecondWidthRatio")
        doubleAdapter.g(writer, value.strokeSecondWidthRatio)
        writer.f("strokeThirdWidthRatio")
        doubleAdapter.g(writer, value.strokeThirdWidthRatio)
        writer.f("strokeLayer")
        intAdapter.g(writer, value.strokeLayer)
        writer.f("strokeSecondColor")
        stringAdapter.g(writer, value.strokeSecondColor)
        writer.f("strokeThirdColor")
        stringAdapter.g(writer, value.strokeThirdColor)
        // This call closes the object opened at the start of g. It must stay after the last field.
        writer.c()
    }

    /**
     * The text passed to gv2.i names this adapter and the type it handles. The 35 passed with it
     * equals that text's length.
     */
    override fun toString(): String {
        return gv2.i(35, "GeneratedJsonAdapter(TemplateStyle)", "toString(...)")
    }
}
