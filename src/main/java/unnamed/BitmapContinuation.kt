/*
 * Saves the locals of a suspended RealImageLoader.executeRequest call in its fields. When resumed,
 * it stores the outcome and calls that method again with itself, so the label tells it where to
 * continue.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.graphics.Bitmap
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class BitmapContinuation(
    @JvmField val owner: RealImageLoader,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {

    @JvmField var loader: RealImageLoader? = null
    @JvmField var source: BitmapSource? = null
    @JvmField var request: ImageModel? = null
    @JvmField var callback: BitmapCallback? = null
    @JvmField var bitmap: Bitmap? = null

    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // result.value holds either the returned value or the failure, so executeRequest can check
        // it when it runs again.
        this.result = result.value
        // marks the pending call as resumed through this continuation
        this.label = this.label or Int.MIN_VALUE
        return RealImageLoader.executeRequest(owner, null, 0, this)
    }
}
