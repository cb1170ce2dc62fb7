/*
 * Used as a fold function on a coroutine context, it adds one for each element.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object CountFold : (Int, CoroutineContext.Element) -> Int {
    override fun invoke(count: Int, element: CoroutineContext.Element) =
        count + 1
}
