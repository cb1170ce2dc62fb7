/*
 * Runs the delegate's sequence, then removes key from the owner's entries even if the sequence
 * throws or is cancelled.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class RemoveAfterSuspend(
    val delegate: SuspendFunctionItem,
    val owner: OwnerRegistry,
    val key: RegistryEntry,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            delegate.runSequence()
        } finally {
            owner.entries.remove(key)
        }
    }
}
