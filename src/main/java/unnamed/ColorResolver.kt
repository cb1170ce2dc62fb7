/*
 * Collects independent static helpers. Reflection utilities compare, erase and build
 * java.lang.reflect types. UTF-8 decoders turn two-, three- and four-byte sequences into UTF-16
 * chars in a caller's array. Android lookups turn theme attributes and TypedArray entries into
 * colors, color state lists, dimensions and drawables. Alongside these are color arithmetic and
 * tagged log wrappers. The decoders share the continuation test isNotContinuation, and typesEqual
 * and getRawClass recurse into nested types. The only mutable state is cachedCloseIcon, which
 * getCloseIcon fills on its first call.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.util.LinkedHashSet

object ColorResolver {
    /**
     * Null until getCloseIcon first runs; it then holds the built icon, and later calls return it
     * while it stays non-null.
     */
    var cachedCloseIcon: VectorIcon? = null

    /**
     * Throws NullPointerException with a fixed message when result is null and returns normally
     * otherwise; checkProvidesReturn below differs only in the message.
     */
    public fun checkComponentReturn(result: Any?) {
        if (result == null) throw NullPointerException("Cannot return null from a non-@Nullable component method")
    }

    public fun checkProvidesReturn(result: Any?) {
        if (result == null) throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    /**
     * Resolves the Collection supertype of type through TypeResolution and returns its first type
     * argument, unwrapping a wildcard through its first upper bound. If resolution yields
     * Collection<String>, String is returned; a raw result has no argument, so Object is returned.
     */
    public fun getCollectionElementType(type: Type): Type {
        val memberClass = Collection::class.java
        if (!memberClass.isAssignableFrom(Collection::class.java)) {
            throw IllegalArgumentException()
        }
        var supertype =
            TypeResolution.resolve(
                type,
                memberClass,
                TypeResolution.getSupertype(type, memberClass, memberClass),
                LinkedHashSet()
            )
        if (supertype is WildcardType) {
            supertype = supertype.upperBounds[0]
        }
        if (supertype is ParameterizedType) {
            return supertype.actualTypeArguments[0]
        }
        return Any::class.java
    }

    /**
     * Scales the color's existing alpha by alpha/255 instead of replacing it, with truncating
     * integer division: existing alpha 200 and alpha 128 give 200 * 128 / 255 = 100.
     */
    fun applyAlpha(
        color: Int,
        alpha: Int,
    ): Int {
        return ColorMath.withAlpha(color, Color.alpha(color) * alpha / 255)
    }

    /**
     * Single-byte UTF-8 characters are exactly the bytes with the high bit clear, which are 0..127
     * when the byte is read as signed.
     */
    fun isAscii(b: Byte): Boolean {
        return b.toInt() >= 0
    }

    /**
     * Continuation bytes 0x80..0xBF are -128..-65 as signed bytes, so any value above -65 is not a
     * continuation byte.
     */
    fun isNotContinuation(b: Byte): Boolean {
        return b > -65
    }

    /**
     * Compares reflection types structurally, so distinct instances describing the same type are
     * equal; each branch handles one kind of x and returns false for an unrelated kind of y.
     */
    public fun typesEqual(
        x: Type?,
        y: Type?,
    ): Boolean {
        // Also makes two nulls equal, which lets the recursive owner-type comparison match two
        // types that both have no owner.
        if (x === y) {
            return true
        }
        if (x is Class<*>) {
            // A non-array Class has a null component type, so this recursion returns false for it.
            return if (y is GenericArrayType) {
                typesEqual(x.componentType, y.genericComponentType)
            } else {
                x == y
            }
        }
        if (x is ParameterizedType) {
            if (y !is ParameterizedType) {
                return false
            }
            val xPt = x as ParameterizedType
            val yPt = y as ParameterizedType
            val xTypeArgs: Array<out Type?> =
                if (x is ResolvedParameterizedType) {
                    (x as ResolvedParameterizedType).typeArguments
                } else {
                    xPt.actualTypeArguments
                }
            var yTypeArgs: Array<out Type?>
            if (y is ResolvedParameterizedType) {
                yTypeArgs = (y as ResolvedParameterizedType).typeArguments
            } else {
                yTypeArgs = yPt.actualTypeArguments
            }
            // Owners must match recursively and raw types must be equal; the argument arrays are
            // compared with contentEquals, so each pair of arguments uses its own equals rather
            // than this method.
            if (typesEqual(xPt.ownerType, yPt.ownerType) &&
                xPt.rawType == yPt.rawType &&
                xTypeArgs.contentEquals(
                    yTypeArgs,
                )
            ) {
                return true
            }
            return false
        }
        if (x is GenericArrayType) {
            if (y is Class<*>) {
                return typesEqual(
                    (y as Class<*>).componentType,
                    x.genericComponentType,
                )
            }
            if (y !is GenericArrayType) {
                return false
            }
            return typesEqual(
                x.genericComponentType,
                y.genericComponentType,
            )
        }
        if (x is WildcardType) {
            if (y !is WildcardType) {
                return false
            }
            val xWc = x as WildcardType
            val yWc = y as WildcardType
            // ? extends Number and ? super Number differ because Number falls in the upper-bound
            // array for one and the lower-bound array for the other.
            return xWc.upperBounds.contentEquals(yWc.upperBounds) &&
                xWc.lowerBounds.contentEquals(
                    yWc.lowerBounds,
                )
        }
        if (x is TypeVariable<*>) {
            if (y !is TypeVariable<*>) {
                return false
            }
            val xTv = x as TypeVariable<*>
            val yTv = y as TypeVariable<*>
            // The declarations are compared by identity, so two type variables named T from
            // different classes are unequal.
            return xTv.genericDeclaration === yTv.genericDeclaration &&
                xTv.name
                    .equals(yTv.name)
        }
        return false
    }

    /**
     * Writes one char at out[offset]; throws DecodeException for an invalid sequence.
     */
    @Throws(DecodeException::class)
    fun decodeUtf8TwoBytes(
        byte0: Byte,
        byte1: Byte,
        out: CharArray,
        offset: Int,
    ) {
        // Lead bytes below 0xC2 (signed -62) would give a value under 0x80 that fits in one byte,
        // so they are rejected as overlong.
        if (byte0 < -62 || isNotContinuation(byte1)) {
            throw DecodeException.create()
        }
        // Five payload bits come from the lead byte and six from the continuation byte: 0xC3 0xA9
        // gives (3 shl 6) or 0x29 = 0xE9, the char é.
        out[offset] =
            (
                ((byte0.toInt() and 0x1f) shl 6) or
                    (byte1.toInt() and 0x3f)
            ).toChar()
    }

    fun getCloseIcon(): VectorIcon {
        val existing: VectorIcon? = cachedCloseIcon
        if (existing != null) {
            return existing
        }
        val builder = VectorIconBuilder("Filled.Close", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
        VectorDefaults.EMPTY_PATH
        val fill = SolidFill(Palette.BLACK)
        // The moveTo and eleven lineTo points outline two crossing diagonal bars, meeting at (12,
        // 10.59), (13.41, 12), (12, 13.41) and (10.59, 12) around the center.
        val path = PathRecorder(1)
        path.moveTo(19.0f, 6.41f)
        path.lineTo(17.59f, 5.0f)
        path.lineTo(12.0f, 10.59f)
        path.lineTo(6.41f, 5.0f)
        path.lineTo(5.0f, 6.41f)
        path.lineTo(10.59f, 12.0f)
        path.lineTo(5.0f, 17.59f)
        path.lineTo(6.41f, 19.0f)
        path.lineTo(12.0f, 13.41f)
        path.lineTo(17.59f, 19.0f)
        path.lineTo(19.0f, 17.59f)
        path.lineTo(13.41f, 12.0f)
        path.close()
        VectorIconBuilder.addPath(builder, path.nodes as ArrayList<*>, fill)
        val shared: VectorIcon = builder.build()
        cachedCloseIcon = shared
        return shared
    }

    /**
     * A nonzero resourceId means the attribute references a color resource, which
     * ContextCompat.getColor loads; a zero id means tv.data is used directly as the color.
     */
    fun getThemeColor(
        attrId: Int,
        view: View,
    ): Int {
        val context = view.context
        var tv: TypedValue
        tv =
            ThemeAttrs.resolveTypedValue(
                view.context,
                view.javaClass.canonicalName,
                attrId,
            )
        val newUid = tv.resourceId
        return if (newUid != 0) {
            ContextCompat.getColor(context, newUid)
        } else {
            tv.data
        }
    }

    /**
     * When findTypedValue returns null, defaultColor is returned; otherwise the same
     * resource-or-inline rule as getThemeColor applies.
     */
    public fun getColorOrDefault(
        context: Context,
        attrId: Int,
        defaultColor: Int,
    ): Int {
        val tv = ThemeAttrs.findTypedValue(context, attrId)
        var local: Int? = null
        if (tv != null) {
            val resourceId = tv.resourceId
            local =
                if (resourceId != 0) {
                    ContextCompat.getColor(context, resourceId)
                } else {
                    tv.data
                }
        }
        return local ?: defaultColor
    }

    /**
     * Same resource-or-inline rule as getThemeColor, with the nullable name passed to ThemeAttrs
     * supplied by the caller.
     */
    public fun getColorFromAttr(
        context: Context,
        resName: String?,
        attrId: Int,
    ): Int {
        val tv = ThemeAttrs.resolveTypedValue(context, resName, attrId)
        val resourceId = tv.resourceId
        return if (resourceId != 0) {
            ContextCompat.getColor(context, resourceId)
        } else {
            tv.data
        }
    }

    /**
     * A referenced resource is loaded through ContextCompat.getColorStateList first. If the
     * attribute is absent, has no resource id or that load returns null,
     * attributes.getColorStateList(index) is used.
     */
    public fun resolveColorStateList(
        context: Context,
        attributes: StyledAttributes,
        index: Int,
    ): ColorStateList? {
        if (attributes.hasValue(index)) {
            val resourceId = attributes.getResourceId(index, 0)
            if (resourceId != 0) {
                val colorStateList: ColorStateList? = ContextCompat.getColorStateList(context, resourceId)
                if (colorStateList != null) {
                    return colorStateList
                }
            }
        }
        return attributes.getColorStateList(index)
    }

    /**
     * Same lookup order as resolveColorStateList, applied to a plain TypedArray.
     */
    public fun getColorStateListFromArray(
        context: Context,
        array: TypedArray,
        index: Int,
    ): ColorStateList? {
        if (array.hasValue(index)) {
            val resourceId = array.getResourceId(index, 0)
            if (resourceId != 0) {
                val colorStateList: ColorStateList? = ContextCompat.getColorStateList(context, resourceId)
                if (colorStateList != null) {
                    return colorStateList
                }
            }
        }
        return array.getColorStateList(index)
    }

    public fun getDimensionPixelSizeFromArray(
        context: Context,
        array: TypedArray,
        index: Int,
        defaultValue: Int,
    ): Int {
        // When the entry is a theme attribute reference, the dimension is read from the theme
        // rather than from the array.
        val typedValue = TypedValue()
        // Type 2 is a theme attribute reference, resolved against the context's theme.
        if (array.getValue(index, typedValue) && typedValue.type == 2) {
            // The one-element array exposes the referenced attribute at index 0 and is recycled
            // before returning.
            val themed = context.theme.obtainStyledAttributes(intArrayOf(typedValue.data))
            val value = themed.getDimensionPixelSize(0, defaultValue)
            themed.recycle()
            return value
        }
        return array.getDimensionPixelSize(index, defaultValue)
    }

    /**
     * A referenced drawable is loaded through DrawableResolver.loadDrawable;
     * array.getDrawable(index) is used when there is no resource id or that load returns null.
     */
    public fun getDrawableFromArray(
        context: Context,
        array: TypedArray,
        index: Int,
    ): Drawable? {
        if (array.hasValue(index)) {
            val resourceId = array.getResourceId(index, 0)
            if (resourceId != 0) {
                val drawable: Drawable? = DrawableResolver.loadDrawable(context, resourceId)
                if (drawable != null) {
                    return drawable
                }
            }
        }
        return array.getDrawable(index)
    }

    // Converts the sRGB color to XYZ and treats a luminance (Y) above 50 as light.
    fun isLightColor(color: Int): Boolean {
        // Color 0 is reported as not light without any conversion.
        if (color != 0) {
            // Reuses the array held in ColorMath.xyzBuffer and stores a new three-element one only
            // when none is present.
            val buffer = ColorMath.xyzBuffer
            var xyz = buffer.get() as DoubleArray?
            if (xyz == null) {
                xyz = DoubleArray(3)
                buffer.set(xyz)
            }
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            if (xyz.size != 3) {
                throw IllegalArgumentException("outXyz must have a length of 3.")
            }
            val sr = red / 255.0
            // Channels pass through the sRGB transfer curve before the matrix. For mid gray 128,
            // 0.502 becomes about 0.216, so Y is about 21.6 and the color counts as dark.
            val linearRed = if (sr < 0.04045) sr / 12.92 else Math.pow((sr + 0.055) / 1.055, 2.4)
            val sg = green / 255.0
            val linearGreen = if (sg < 0.04045) sg / 12.92 else Math.pow((sg + 0.055) / 1.055, 2.4)
            val sb = blue / 255.0
            val linearBlue = if (sb < 0.04045) sb / 12.92 else Math.pow((sb + 0.055) / 1.055, 2.4)
            xyz[0] = (0.1805 * linearBlue + (0.3576 * linearGreen + 0.4124 * linearRed)) * 100.0
            xyz[1] = (0.0722 * linearBlue + (0.7152 * linearGreen + 0.2126 * linearRed)) * 100.0
            xyz[2] = (linearBlue * 0.9505 + (linearGreen * 0.1192 + linearRed * 0.0193)) * 100.0
            // Pure white gives Y = 100 and is light.
            if (xyz[1] / 100.0 > 0.5) {
                return true
            }
        }
        return false
    }

    /**
     * The threshold is inclusive: a scale of 1.3 counts as large, 1.15 does not.
     */
    fun isLargeFontScale(context: Context): Boolean {
        return context.resources.configuration.fontScale >= 1.3f
    }

    /**
     * Maps a reflection type to the Class it erases to, unwrapping nested types recursively.
     */
    public fun getRawClass(type: Type?): Class<*> {
        var arrayType: Type
        if (type is Class<*>) {
            return type
        }
        if (type is ParameterizedType) {
            return (type as ParameterizedType).rawType as Class<*>
        }
        // A zero-length array of the component's raw class is created only to obtain the array
        // class, so List<String>[] yields the class of List[].
        if (type is GenericArrayType) {
            arrayType = (type as GenericArrayType).genericComponentType
            val componentRawType: Class<*> = getRawClass(arrayType)
            return java.lang.reflect.Array
                .newInstance(
                    componentRawType,
                    0,
                ).javaClass
        }
        if (type is TypeVariable<*>) {
            return Any::class.java
        }
        // An unbounded ? has Object as its upper bound and so erases to Object.
        if (type is WildcardType) {
            arrayType = (type as WildcardType).upperBounds[0]
            return getRawClass(arrayType)
        }
        // Null and unrecognized Type implementations end here; the message names the runtime
        // class, or null.
        val value =
            if (type ==
                null
            ) {
                "null"
            } else {
                type.javaClass.name
            }
        throw IllegalArgumentException(
            "Expected a Class, ParameterizedType, or GenericArrayType, but <$type> is of type $value",
        )
    }

    /**
     * Scales the overlay's alpha by weight, rounding to the nearest integer, then composites the
     * overlay onto baseColor. An opaque overlay at weight 0.4 gets alpha round(102.0) = 102.
     */
    fun blendColor(
        weight: Float,
        baseColor: Int,
        overlayColor: Int,
    ): Int {
        return ColorMath.composite(
            ColorMath.withAlpha(
                overlayColor,
                Math.round(
                    Color.alpha(overlayColor) * weight,
                ),
            ),
            baseColor,
        )
    }

    /**
     * Writes only when the tag is loggable at Log.DEBUG (3); logInfo does the same at Log.INFO
     * (4), and logWarning has no check.
     */
    fun logDebug(message: String) {
        if (Log.isLoggable("FIAM.Headless", 3)) {
            Log.d("FIAM.Headless", message)
        }
    }

    fun logInfo(message: String) {
        if (Log.isLoggable("FIAM.Headless", 4)) {
            Log.i("FIAM.Headless", message)
        }
    }

    fun logWarning(message: String) {
        Log.w("FIAM.Headless", message)
    }

    /**
     * The result has no owner type, and an empty vararg throws IllegalArgumentException naming
     * rawType.
     */
    public fun newParameterizedType(
        rawType: Class<*>,
        vararg typeArgs: Type,
    ): ResolvedParameterizedType {
        if (typeArgs.size == 0) {
            throw IllegalArgumentException(Messages.concat("Missing type arguments for ", rawType))
        }
        val newParameterizedTypeWithOwner = ResolvedParameterizedType(null, rawType, typeArgs)
        return newParameterizedTypeWithOwner
    }

    /**
     * Writes a surrogate pair at out[offset] and out[offset + 1], so the caller must leave two
     * free slots.
     */
    @Throws(DecodeException::class)
    fun decodeUtf8FourBytes(
        byte0: Byte,
        byte1: Byte,
        byte2: Byte,
        byte3: Byte,
        out: CharArray,
        offset: Int,
    ) {
        // Besides the continuation checks, the shifted sum is zero only for code points
        // U+10000..U+10FFFF, which rejects overlong forms and leads above U+10FFFF.
        if (!isNotContinuation(byte1) &&
            (
                byte1.toInt() +
                    112 +
                    (
                        byte0.toInt() shl 28
                    ) shr
                    30
            ) == 0 &&
            !isNotContinuation(byte2) &&
            !isNotContinuation(byte3)
        ) {
            val codePoint =
                (
                    (byte0.toInt() and 7) shl 18
                ) or
                    (
                        (byte1.toInt() and 63) shl 12
                    ) or
                    (
                        (byte2.toInt() and 63) shl 6
                    ) or (byte3.toInt() and 63)
            // 55232 is 0xD800 minus (0x10000 shr 10). For F0 9F 98 80, code point 0x1F600 becomes
            // 0xD83D and 0xDE00.
            val index = offset + 1
            out[offset] =
                (
                    codePoint.ushr(
                        10,
                    ) + 55232
                ).toChar()
            out[index] = ((codePoint and 1023) + 56320).toChar()
            return
        }
        throw DecodeException.create()
    }

    @Throws(DecodeException::class)
    fun decodeUtf8ThreeBytes(
        byte0: Byte,
        byte1: Byte,
        byte2: Byte,
        out: CharArray,
        offset: Int,
    ) {
        // Rejects a non-continuation second or third byte and overlong forms, which have lead 0xE0
        // and a second byte below 0xA0. Lead 0xED with a second byte of 0xA0 or above is rejected
        // too, since it would encode a surrogate.
        if (isNotContinuation(byte1) ||
            byte0 ==
            (-32).toByte() &&
            byte1 <
            -96 ||
            byte0 == (-19).toByte() && byte1 >= -96 || isNotContinuation(byte2)
        ) {
            throw DecodeException.create()
        }
        // E2 82 AC gives (2 shl 12) or (2 shl 6) or 0x2C = 0x20AC, the euro sign.
        out[offset] =
            (
                ((byte0.toInt() and 0xf) shl 12) or
                    ((byte1.toInt() and 0x3f) shl 6) or
                    (byte2.toInt() and 0x3f)
            ).toChar()
    }
}
