/*
 * Watches Choreographer frames and fills a benchmark record. Construction registers the monitor
 * and queues message 1000 after 50 ms on a handler bound to the calling thread's looper. Each
 * doFrame stores the frame time and posts itself again while the count is below five. A run
 * therefore spans six frames (counts 0 to 5) before the count resets to 0.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.view.Choreographer
import com.rennovel.capture.bi.Benchmark

class FrameRateMonitor(context: Context) : NetworkListener(), Choreographer.FrameCallback {
    var mLastFrameTimeNanos = 0L
    var mFrameCount = 0
    var benchmark: Benchmark? = null

    override fun setDimensions(width: Int, height: Int) {
        benchmark?.batLevel = width
        benchmark?.batTemp = height
    }

    val mHandler: MonitorHandler

    init {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Looper.myLooper() is null on a thread without a looper, and there the !! throws, so
        // construction needs a looper thread.
        mHandler = MonitorHandler(this, Looper.myLooper()!!, 8)
        MonitorRegistry.instance.register(this)
        // Removing any pending 1000 first leaves at most one such delayed message queued.
        mHandler.removeMessages(1000)
        mHandler.sendEmptyMessageDelayed(1000, 50)
    }

    override fun doFrame(frameTimeNanos: Long) {
        mLastFrameTimeNanos = if (mLastFrameTimeNanos == 0L) {
            frameTimeNanos
        } else {
            frameTimeNanos
        }
        if (mFrameCount++ < 5) {
            val chor = Choreographer.getInstance()

            chor.postFrameCallback(this)
        } else {
            mFrameCount = 0
        }
    }
}
