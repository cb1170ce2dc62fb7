/*
 * Shared configurers chosen by variant. Variant 0 maps a RecognitionLanguage to its langTag, and
 * every other variant applies the argument type to a NavArgumentScope.
 */
package unnamed

class NavArgumentConfigurer(
    @JvmField val variant: Int,
) : (Any?) -> Any? {

    fun configure(scope: NavArgumentScope) {
        when (variant) {
            3 -> {
                scope.applyType()
                // Only variant 3, exposed as LIST_ARG, also marks the argument nullable;
                // NULLABLE_ARG is variant 1 and does not.
                scope.argument.nullable = true
            }

            else -> {
                scope.applyType()
            }
        }
    }

    override fun invoke(param: Any?): Any? = when (variant) {
        0 -> (param as RecognitionLanguage).langTag
        // All other variants configure a navigation argument
        else -> {
            val scope = param as NavArgumentScope
            configure(scope)
            Unit
        }
    }

    companion object {
        @JvmField val DEFAULT_ARG = NavArgumentConfigurer(0)
        @JvmField val NULLABLE_ARG = NavArgumentConfigurer(1)
        @JvmField val REQUIRED_ARG = NavArgumentConfigurer(2)
        @JvmField val LIST_ARG = NavArgumentConfigurer(3)
        @JvmField val ARRAY_ARG = NavArgumentConfigurer(4)
    }
}
