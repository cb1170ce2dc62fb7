/*
 * Failure handler that removes the referenced awaiter from the owner's awaiters while holding the
 * owner's lock, and throws if the reference was never set.
 */
package unnamed

import kotlin.jvm.internal.Ref

class AwaiterCleanup(
    val owner: AwaiterOwner,
    val awaiterRef: Ref.ObjectRef<Awaiter?>,
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        synchronized(owner.lock) {
            val awaiter = awaiterRef.element
                ?: throw UninitializedPropertyAccessException("lateinit property awaiter has not been initialized")
            owner.awaiters.remove(awaiter)
        }
    }
}
