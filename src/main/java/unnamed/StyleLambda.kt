/*
 * Packs eight single-argument functions into one class whose variant picks the behaviour in
 * invoke: 0 returns true, 1 to 3 and 6 apply semantics to a property receiver, 4 and 5 configure
 * keyframes, and any other variant scales a number. The companion holds one shared instance per
 * variant.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class StyleLambda(@JvmField val variant: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Both variants last 1332 with easing on the first keyframe; variant 4 goes from 0 at 0 to 290
     * at 666, the other from 0 at 666 to 290 at 1332.
     */
    fun configureKeyframes(builder: KeyframesBuilder) {
        val peak: Float = 290.0f
        val start: Float = 0.0f
        when (variant) {
            4 -> {
                builder.durationMillis = 1332
                builder.at(0, start).easing = KeyframeEasings.standard
                builder.at(666, peak)
            }
            else -> {
                builder.durationMillis = 1332
                builder.at(666, start).easing = KeyframeEasings.standard
                builder.at(builder.durationMillis, peak)
            }
        }
    }

    /**
     * Variants 1 and 2 both set the int value to 0, 3 does nothing, and any other, 6 from invoke,
     * sets flagKey to true.
     */
    fun applySemantics(receiver: PropertyReceiver) {
        when (variant) {
            1 -> PropertyAccessors.setIntValue(receiver, 0)
            2 -> PropertyAccessors.setIntValue(receiver, 0)
            3 -> {}
            else -> PropertyKeys.flagKey.set(receiver, true)
        }
    }

    override fun invoke(p1: Any?): Any? {
        // The variant decides which of the merged lambdas runs
        return when (variant) {
            0 -> true
            1, 2, 3, 6 -> {
                applySemantics(p1 as PropertyReceiver)
                Unit
            }
            4, 5 -> {
                configureKeyframes(p1 as KeyframesBuilder)
                Unit
            }
            else -> (p1 as Number).toFloat() * 0.7f
        }
    }

    companion object {
        @JvmField
        val ALWAYS_TRUE = StyleLambda(0)

        @JvmField
        val SET_ZERO_PRIMARY = StyleLambda(1)

        @JvmField
        val SET_ZERO_SECONDARY = StyleLambda(2)

        @JvmField
        val NO_OP = StyleLambda(3)

        @JvmField
        val KEYFRAMES_FROM_START = StyleLambda(4)

        @JvmField
        val KEYFRAMES_FROM_MIDDLE = StyleLambda(5)

        @JvmField
        val SET_FLAG = StyleLambda(6)

        @JvmField
        val SCALE_DOWN = StyleLambda(7)
    }
}
