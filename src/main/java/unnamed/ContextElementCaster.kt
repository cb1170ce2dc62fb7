/*
 * Returns the element as a Dispatcher or null; a non-Element argument throws ClassCastException.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object ContextElementCaster : Function1<Any?, Any?> {
    override fun invoke(element: Any?): Any? {
        return element as CoroutineContext.Element as? Dispatcher
    }
}
