/*
 * Delivers an activity result, a Pair of result code and Intent, to the callback registered for
 * requestCode, then releases the pending launcher once.
 */
package unnamed

import android.content.Intent
import android.util.Pair
import kotlin.jvm.internal.Ref

class ResultDispatcher(
        val registry: ResultRegistry?,
        val requestCode: Int,
        val launcherRef: Ref.ObjectRef<kc<*>?>
) : Consumer3 {
    override fun a(data: Any) {
        val pair = data as Pair<*, *>
        var registry = registry
        if (registry == null) {
            registry = DefaultResultRegistry()
        }
        // first must be a Number and second an Intent or null, and a supplied registry must be a
        // DefaultResultRegistry, or the casts throw.
        val resultCode = (pair.first as Number).toInt()
        val intent = pair.second as Intent?
        val callback = (registry as DefaultResultRegistry).callbacks.get(requestCode) as ResultCallback?
        if (callback == null) {
            // Fall back to the callbacks shared across registries.
            val sharedCallback = synchronized(DefaultResultRegistry.lock) {
                DefaultResultRegistry.sharedCallbacks.get(requestCode) as ResultCallback?
            }
            sharedCallback?.onResult(resultCode, intent)
        } else {
            callback.onResult(resultCode, intent)
        }
        // Calling b and clearing the ref under the launcher's lock means later dispatches find
        // null and skip this step.
        val launcher = launcherRef.element
        if (launcher != null) {
            synchronized(launcher) {
                launcher.b()
                launcherRef.element = null
            }
        }
    }
}
