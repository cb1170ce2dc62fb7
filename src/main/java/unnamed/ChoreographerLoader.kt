/*
 * Returns the Choreographer of the thread it runs on; the scope argument is ignored.
 */
package unnamed

import android.view.Choreographer
import kotlinx.coroutines.CoroutineScope

class ChoreographerLoader {
    suspend operator fun invoke(scope: CoroutineScope): Choreographer {
        return Choreographer.getInstance()
    }
}
