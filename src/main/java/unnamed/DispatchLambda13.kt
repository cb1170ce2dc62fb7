/*
 * Dispatches by index to one of six conversion functions exposed as companion fields. Index 0
 * turns a Color in the vector color space into FourFloats. Index 1 builds a ValueProvider for a
 * color space. Index 2 splits a PackedPoint into a FloatPair, and index 3 packs a FloatPair back.
 * Index 4 returns a spring spec, and any other index returns a fixed value. Each index casts its
 * input to a specific type and throws ClassCastException on any other.
 */
package unnamed

import androidx.compose.ui.graphics.Color

class DispatchLambda13(val index: Int) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        when (index) {
            0 -> {
                val converted = Color.convert((input as Color).value, ColorSpaceRegistry.vectorSpace)
                val red = Color.red(converted)
                val green = Color.green(converted)
                val blue = Color.blue(converted)
                val alpha = Color.alpha(converted)
                // Components are ordered alpha, red, green, blue, not red first.
                return FourFloats(alpha, red, green, blue)
            }
            1 -> {
                val colorSpace = input as ColorSpaceDescriptor
                val fromVector = DelayedFactory(colorSpace, 2)
                return ValueProvider(colorVectorConverter, fromVector)
            }
            2 -> {
                val packedValue = (input as PackedPoint).packedValue
                return FloatPair(PackedPoint.x(packedValue), PackedPoint.y(packedValue))
            }
            3 -> {
                val pair = input as FloatPair
                val first = pair.first
                val second = pair.second
                // Pack both floats' raw bits into one long: first in the high half, second in the low half
                val l = (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xffffffffL)
                return PackedPoint(l)
            }
            4 -> {
                return AnimationUtils2.springSpec(0.0f, null, 7)
            }
            else -> {
                return androidx.compose.animation.a.c
            }
        }
    }

    public companion object {
        @JvmField
        public val colorVectorConverter: DispatchLambda13 = DispatchLambda13(0)
        @JvmField
        public val animationVectorConverter: DispatchLambda13 = DispatchLambda13(1)
        @JvmField
        public val offsetVectorConverter: DispatchLambda13 = DispatchLambda13(2)
        @JvmField
        public val sizeVectorConverter: DispatchLambda13 = DispatchLambda13(3)
        @JvmField
        public val rectVectorConverter: DispatchLambda13 = DispatchLambda13(4)
        @JvmField
        public val insetsVectorConverter: DispatchLambda13 = DispatchLambda13(5)
    }
}
