/*
 * Runs as a plain () -> Unit and works in one of two ways, chosen by mode. With mode 0 it clears
 * the Glide caches and the helper's store, then replies 1. With any other mode it runs a
 * StorageQuery on the application context and hands its value to ClearCachePlugin.deliverResult.
 * Only that second path turns exceptions into an error reply.
 */
package unnamed

import android.os.Looper
import com.bumptech.glide.Glide

class ClearCacheTask(
    private val plugin: ClearCachePlugin,
    private val result: PendingResult,
    private val mode: Int
) : () -> Unit {

    fun runTask() {
        when(mode){
            0->{
                val cacheHelper = plugin.imageCache
                val context = cacheHelper.context
                val glide=Glide.get(context)
                // The disk cache may only be cleared off the main thread
                require(Looper.myLooper() != Looper.getMainLooper()) { "You must call this method on a background thread" }
                glide.a.f.b().clear()
                cacheHelper.store().clear(context)
                result.success(1)
            }
            else->{
                try {
                    ClearCachePlugin.deliverResult(plugin, result, (plugin.storage.delegate as StorageQuery).query(plugin.applicationContext))
                } catch (e: Exception) {
                    val methodCall = result.call
                    val method = methodCall.method
                    // The error code is the call's arguments, and the message names the method
                    // that failed.
                    result.error(methodCall.arguments, "The $method method has an error: ${e.message}", e.stackTraceToString())
                }
            }
        }
    }

    override fun invoke() {
        runTask()
    }
}
