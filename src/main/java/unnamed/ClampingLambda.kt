/*
 * Maps a number through the owner ScaleRange in one of two directions, chosen by kind, and exposes
 * that as a one-argument function.
 */
package unnamed

import kotlin.ranges.coerceIn

class ClampingLambda(
    val owner: ScaleRange,
    val kind: Int
) : Function1<Any?, Any?> {

    fun clampValue(d: Double): Double {
        // Kind 0 clamps to [min, max] before transform. Any other kind applies inverseTransform
        // first and clamps its output. For min 0 and max 1, an input of 1.5 under kind 0 becomes
        // transform.map(1.0).
        return when (kind) {
            0 -> {
                val dClamped = d.coerceIn(owner.min, owner.max)
                owner.transform.map(dClamped)
            }
            else -> {
                val dInverse = owner.inverseTransform.map(d)
                dInverse.coerceIn(owner.min, owner.max)
            }
        }
    }

    override fun invoke(value: Any?): Any? {
        // A value that is not a Number fails here with ClassCastException.
        val d = (value as Number).toDouble()
        return clampValue(d)
    }
}
