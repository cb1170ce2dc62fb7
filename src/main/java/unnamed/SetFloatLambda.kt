/*
 * Stores the scope's result of consume(justification) in left, for the caller to read.
 */
package unnamed

import kotlin.jvm.internal.Ref

class SetFloatLambda(
    val left: Ref.FloatRef,
    val justification: Float,
) : suspend (FloatProviderScope) -> Unit {
    override suspend fun invoke(scope: FloatProviderScope) {
        left.element = scope.consume(justification)
    }
}
