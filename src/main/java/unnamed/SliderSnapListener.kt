/*
 * Handles a raw slider value: coerces it into the range, snaps it to the nearest step when steps
 * is positive, and reports it only when it differs from the stored value.
 */
package unnamed

import kotlin.math.abs

class SliderSnapListener(

    val floatRangeClosedInterval: ClosedFloatingPointRange<Float>,

    val steps: Int,

    val callback: Float,

    val onValueChangeRaw: (Float) -> Unit,

    val valueChangeCallback: (() -> Unit)?

) : Function1<Any?, Boolean> {

    override fun invoke(value: Any?): Boolean {

        val range = floatRangeClosedInterval

        val coerceIn = (value as Number).toFloat()

            .coerceIn(

                range.start,

                range.endInclusive,

            )

        var resolved = coerceIn

        if (steps > 0) {

            // The inner stops plus both ends give iterations+1 candidates; for a range of 0..1
            // with steps 3 they are 0, 0.25, 0.5, 0.75 and 1, and 0.6 snaps to 0.5.
            val iterations = steps + 1

            if (iterations >= 0) {

                var minDiff = Float.MAX_VALUE

                var iteration = 0

                while (true) {

                    val lerped = MathHelpers.lerp(

                        range.start,

                        range.endInclusive,

                        iteration.toFloat() / iterations,

                    )

                    val diff = abs(lerped - coerceIn)

                    // Using <= lets the later candidate win a tie, so 0.625 snaps to 0.75 rather
                    // than 0.5.
                    if (diff <= minDiff) {

                        resolved = lerped

                        minDiff = diff

                    }

                    if (iteration == iterations) {

                        break

                    }

                    ++iteration

                }

            }

        }

        // Returns false without calling back when the snapped value equals the stored callback
        // value.
        return if (resolved == callback) {

            false

        } else {

            onValueChangeRaw(resolved)

            valueChangeCallback?.invoke()

            true

        }

    }

}
