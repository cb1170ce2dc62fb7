/*
 * Provides a shared callback, INSTANCE, that accepts any ConsumedResult, including null, and does
 * nothing with it.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ConsumeResultLambda(index: Int) : Lambda<Unit>(index), Function1<ConsumedResult?, Unit> {
    companion object {
        @JvmField
        val INSTANCE = ConsumeResultLambda(1)
    }

    // Accepts the result and ignores it.
    override fun invoke(p1: ConsumedResult?) {
    }
}
