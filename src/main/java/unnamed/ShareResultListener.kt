/*
 * Pairs one Flutter share call with its activity result. setPendingResult accepts a result only
 * while callbackPending is true. onActivityResult for request code 22643 answers that result with
 * SharePlusPendingIntent.a and reopens the gate. callbackPending must be assigned before either
 * method runs.
 */
package unnamed

import android.content.Intent
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.util.concurrent.atomic.AtomicBoolean

class ShareResultListener : PluginRegistry.ActivityResultListener {
    @JvmField
    var callbackPending: AtomicBoolean? = null

    @JvmField
    var pendingResult: MethodChannel.Result? = null

    fun setPendingResult(pendingResult: MethodChannel.Result): Boolean {
        if (this.callbackPending!!.compareAndSet(true, false)) {
            this.pendingResult = pendingResult
            SharePlusPendingIntent.a = ""
            this.callbackPending!!.set(false)
            return true
        }
        // Reached when a second share call arrives before any activity result. The new result gets
        // an error and the stored one is kept.
        pendingResult.error(
            "Share callback error",
            "prior share-sheet did not call back, did you await it? Maybe use non-result variant",
            null
        )
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != 22643) {
            return false
        }
        val sharedAction: String? = SharePlusPendingIntent.a
        // The swap succeeds once per accepted share, so a repeated activity result delivers
        // nothing but still returns true.
        if (this.callbackPending!!.compareAndSet(false, true)) {
            val result: MethodChannel.Result? = this.pendingResult
            if (result != null) {
                result.success(sharedAction)
                this.pendingResult = null
            }
        }
        return true
    }
}
