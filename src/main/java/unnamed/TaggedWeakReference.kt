/*
 * Weak reference to a TrackedCall that also keeps a strongly held tag.
 */
package unnamed

import java.lang.ref.WeakReference

class TaggedWeakReference(referent: TrackedCall, @JvmField val tag: Any?) :
    WeakReference<TrackedCall>(referent)
