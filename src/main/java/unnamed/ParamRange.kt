package unnamed

/**
 * A beauty parameter's current value, the value it resets to, and the range its slider spans.
 */
class ParamRange(var value: Float = 0f, var defaultValue: Float = 0f, var min: Float = 0f, var max: Float = 1f) {
    /** Where the default sits on the slider, as a fraction of the span: 0.5 puts it in the middle (the nose). */
    val defaultProgress: Float get() = defaultValue / (max - min)
}
