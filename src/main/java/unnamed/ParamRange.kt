package unnamed

/**
 * A beauty parameter's current value, the value it resets to, and the range its slider spans.
 */
class ParamRange(var value: Float = 0f, var defaultValue: Float = 0f, var min: Float = 0f, var max: Float = 1f)
