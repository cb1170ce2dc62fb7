/*
 * Runs one of two callbacks, chosen by kind. Kind 0 forwards an accessibility event to the view's
 * parent and returns that call's Boolean. Any other kind observes snapshot reads for a scope and
 * returns Unit.
 */
package unnamed

import android.view.accessibility.AccessibilityEvent

class OwnerCallbackLambda constructor(val owner: PollingOwner, val kind: Int): (Any?) -> Any? {


    private fun invoke(change: ObservationScope) {
        // Scopes that are no longer in their allScopes set are skipped, so their reads are not
        // observed again.
        if (!change.allScopes.contains(change)) return
        val snapshotObserver = owner.view.snapshotObserver
        snapshotObserver.observeReads(change, owner.onScopeChanged, SnapshotReadLambda(13, change, owner))
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val event =p1 as AccessibilityEvent
                return owner.view.parent.requestSendAccessibilityEvent(owner.view, event)
            }
            else -> {
                invoke(p1 as ObservationScope)
                return Unit
            }
        }
    }
}
