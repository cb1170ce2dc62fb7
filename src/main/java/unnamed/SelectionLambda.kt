/*
 * No-argument action that passes one fixed value, chosen by kind, to the wrapped callback, so a
 * single class can serve many option buttons. Several kinds send the same value: 1 and 3, 2 and 4,
 * 7 and 26, 8 and 21, 9 and 24, 17 and 25, and 18 and 23. Any kind not listed falls to the else
 * branch.
 */
package unnamed

import com.rennovel.vlogger.android.clip.VideoNoiseReductionLevel

class SelectionLambda(
    val kind: Int,
    val callback: (Any?) -> Unit,
) : () -> Unit {
    /**
     * Value types differ by kind: kinds 5 and 6 send false and true, kind 10 a String, and the
     * rest enum constants, so the callback must handle whatever its kind produces.
     */
    fun dispatchValue() {
        when (kind) {
            0 -> callback(DefaultSelection.VALUE)
            1 -> callback(TextColorTarget.FontColor)
            2 -> callback(TextColorTarget.BgColor)
            3 -> callback(TextColorTarget.FontColor)
            4 -> callback(TextColorTarget.BgColor)
            5 -> callback(false)
            6 -> callback(true)
            7 -> callback(ColorTarget.ActiveWord)
            8 -> callback(ColorTarget.ActiveWordBackground)
            9 -> callback(ColorTarget.ActiveWordStroke)
            10 -> callback("upgrade")
            11 -> callback(PresetOption.Original)
            12 -> callback(PresetOption.Recommended)
            13 -> callback(VideoNoiseReductionLevel.NONE)
            14 -> callback(VideoNoiseReductionLevel.HIGH)
            15 -> callback(EasingMode.Gradual)
            16 -> callback(EasingMode.Instant)
            17 -> callback(ColorTarget.Font)
            18 -> callback(ColorTarget.Stroke)
            19 -> callback(ColorTarget.Word)
            20 -> callback(ColorTarget.Background)
            21 -> callback(ColorTarget.ActiveWordBackground)
            22 -> callback(ColorTarget.Shadow)
            23 -> callback(ColorTarget.Stroke)
            24 -> callback(ColorTarget.ActiveWordStroke)
            25 -> callback(ColorTarget.Font)
            26 -> callback(ColorTarget.ActiveWord)
            else -> callback("")
        }
    }

    override fun invoke() {
        dispatchValue()
    }
}
