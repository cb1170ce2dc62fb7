package unnamed

import kotlin.jvm.internal.Ref

/** Stores the result of [sd4.J0] in [resultRef]. */
class CaptureResultAction(
    private val resultRef: Ref.ObjectRef<hd4?>,
    private val owner: sd4
) : () -> Unit {
    override fun invoke() {
        // Each call overwrites resultRef.element with the latest J0 result.
        resultRef.element = owner.J0()
    }
}
