/*
 * A one-argument function that matches two selectors, an index and a predicate. Kind 0 uses the
 * primary matcher and any other kind uses the fallback matcher, and the result is true, false or
 * null.
 */
package unnamed

import kotlin.jvm.internal.Lambda

public class ConditionalPredicate(
    @JvmField val first: Selector,
    @JvmField val second: Selector,
    @JvmField val index: Int,
    @JvmField val predicate: Function1<*, *>,
    @JvmField val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    fun evaluate(context: MatchContext): Boolean? {
        val noMatch: Boolean? = null
        when (kind) {
            0 -> {
                val matched = PrimaryMatcher.matches(first, second, index, predicate)
                // A failed match becomes null instead of false only when the context allows
                // fallback. For example, false with fallback allowed returns null, while false
                // without fallback returns false.
                return if (matched || !context.allowsFallback()) matched else noMatch
            }
            else -> {
                val matched = FallbackMatcher.matches(first, second, index, predicate)
                return if (matched || !context.allowsFallback()) matched else noMatch
            }
        }
    }

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> evaluate(o as MatchContext)
            else -> evaluate(o as MatchContext)
        }
    }
}
