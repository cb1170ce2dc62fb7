/*
 * A spring animation spec that holds a damping ratio, a stiffness and an optional value, and turns
 * them into a vectorized spring by converting the value through the given converter. The
 * one-argument constructor uses damping 1.0 and stiffness 1500.0. Equality compares all three
 * fields.
 */
package unnamed

class FloatSpringSpec(
    val dampingRatio: Float,
    val stiffness: Float,
    val value: Any?
) : ContentTransform {
    constructor(value: Any?) : this(1.0f, 1500.0f, value)

    override fun convertToVector(converter: ValueProvider2): VectorizedFloatSpring {
        // A null value stays null and is never passed to the converter.
        val vectorValue = if (value == null) null else converter.toVector(value)
        return VectorizedFloatSpringImpl(dampingRatio, stiffness, vectorValue)
    }

    override fun equals(other: Any?): Boolean {
        return other is FloatSpringSpec &&
            other.dampingRatio == dampingRatio &&
            other.stiffness == stiffness &&
            other.value == value
    }

    override fun hashCode(): Int {
        val result = (value?.hashCode() ?: 0) * 31
        // The hash is built from the value's hash times 31, with damping mixed in through
        // HashCodes.mix and the stiffness hash added on top.
        val withDamping = HashCodes.mix(dampingRatio, result, 31)
        return stiffness.hashCode() + withDamping
    }
}
