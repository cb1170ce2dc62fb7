/*
 * Sets memory cache options from the device; bitmap pooling and memory caching are always enabled.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import androidx.core.content.ContextCompat

class MemoryCacheConfig(context: Context) {
    /**
     * The ratio is 0.15 on a low-RAM device and 0.2 otherwise, and also 0.2 when the
     * ActivityManager lookup throws.
     */
    val cacheSizeRatio: Double = try { (ContextCompat.getSystemService(context, ActivityManager::class.java)!!.isLowRamDevice).let{ if(it) 0.15 else 0.2 } } catch (e: Exception) { 0.2 }
    val bitmapPoolEnabled: Boolean = true
    val memoryCacheEnabled: Boolean = true
}
