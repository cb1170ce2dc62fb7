/*
 * Folds one context element into an accumulated coroutine context with plus, so it can serve as a
 * fold step.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class CoroutineContextFolder : (CoroutineContext, CoroutineContext.Element) -> CoroutineContext {

    override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        return acc.plus(element)
    }
}
