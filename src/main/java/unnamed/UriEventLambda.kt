/*
 * Passes the URI and its input event to the handler's store to be registered.
 */
package unnamed

import android.net.Uri
import android.view.InputEvent

class UriEventLambda(
    val handler: ExportController,
    val uri: Uri, 
    val event: InputEvent
) {
    
    suspend fun handleUri() {
        handler.store.registerSource(uri, event)
    }
}
