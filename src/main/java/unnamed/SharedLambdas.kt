/*
 * Three shared one-argument lambdas, chosen by kind. Kind 0 casts to PlacementScope and returns
 * Unit, kind 1 casts to Number and returns null, and any other kind builds a ListScrollState from
 * a list.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class SharedLambdas(
    val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    companion object {
        val UNIT_RESULT = SharedLambdas(0)
        val NULL_RESULT = SharedLambdas(1)
        val PAIR_MAPPER = SharedLambdas(2)
    }

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                o as PlacementScope
                Unit
            }
            1 -> {
                val x = o as Number
                x.toInt()
                null
            }
            else -> {
                val l = o as List<*>
                // This needs at least two elements; any further elements are ignored.
                val (x, y) = l
                ListScrollState((x as Number).toInt(), (y as Number).toInt())
            }
        }
    }
}
