/*
 * Produces filter text by kind. Kinds 0 to 2 cast the input to String and yield "?", and kind 3
 * builds a "media_type = " clause from a number through OutlinedCalls.concat.
 */
package unnamed

class FilterDescriptionLambda(val kind: Int) : (Any?) -> Any? {

    /**
     * Every kind returns the same placeholder, and the string argument is not used.
     */
    fun invoke(s: String): CharSequence {
        return when (kind) {
            0 -> "?"
            1 -> "?"
            else -> "?"
        }
    }

    override fun invoke(select: Any?): Any? {
        return when (kind) {
            0 -> {
                // The result is discarded, so only the cast has an effect: non-String input
                // throws.
                invoke(select as String)
                "?"
            }
            1 -> {
                invoke(select as String)
                "?"
            }
            2 -> {
                invoke(select as String)
                "?"
            }
            else -> OutlinedCalls.concat("media_type = ", (select as Number).toInt())
        }
    }

    companion object {
        @JvmField
        val questionMark = FilterDescriptionLambda(0)
        @JvmField
        val argumentMark = FilterDescriptionLambda(1)
        @JvmField
        val selectionMark = FilterDescriptionLambda(2)
        @JvmField
        val mediaTypeClause = FilterDescriptionLambda(3)
    }
}
