/*
 * Serves three callback roles with one target, which must be a CameraFragment, a ValueCallback or
 * an AppCheckImpl to match the method called, otherwise the cast throws. applyDisplaySize restarts
 * the camera preview. reply forwards a Flutter reply list along with the ValueCallback.
 * fetchAppCheckToken returns either a cached App Check token task or a newly requested one.
 */
package unnamed

import android.net.Uri
import android.webkit.ValueCallback
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import io.flutter.plugins.webviewflutter.WebChromeClientHostApiImpl

class WebChromeClientCallback(
    @JvmField val target: Any,
    @JvmField val forceRefresh: Boolean,
) : DisplaySizeListener, CameraStateListener, GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply<Any?> {

    constructor(forceRefresh: Boolean, callback: ValueCallback<*>) : this(callback as Any, forceRefresh)

    /**
     * camera callback
     */
    override fun applyDisplaySize() {
        val camera = target as CameraFragment
        val controller = camera.recordController!!
        // The clock reset and stream stop happen under the controller's lock. recordController and
        // lastPreviewSize must be non-null, or the !! throws.
        synchronized(controller) {
            controller.clock.reset()
            controller.streamController.stop()
        }

        camera.scriptViewModel.setRecording(false)
        camera.scriptViewModel.resetRecording()

        camera.switchVirtualBackgroundByScroll(camera.frameMarginTop, camera.frameWidth)
        val recorder = camera.recordController!!
        val width = camera.lastPreviewSize!!.width
        recorder.startPreview(
            width,
            camera.lastPreviewSize!!.height
        )

        camera.runOnUi(CameraTask(camera, forceRefresh, 3))
    }

    /**
     * flutter callback
     */
    override fun reply(reply: Any?) {
        @Suppress("UNCHECKED_CAST")
        val typedCallback = target as ValueCallback<Array<Uri>>
        @Suppress("UNCHECKED_CAST")
        WebChromeClientHostApiImpl.WebChromeClientImpl.e(
            forceRefresh,
            typedCallback,
            reply as List<String>?
        )
    }

    override fun fetchAppCheckToken(
        task: TaskHandle?,
    ): Any? {
        val appCheck = target as AppCheckImpl
        // Without forceRefresh, a stored token is reused when expiresAt + now lies more than
        // 300000 ms (five minutes) ahead. For example, 400000 ms ahead returns it, while 200000 ms
        // ahead fetches anew.
        if (!forceRefresh) {
            val token = appCheck.tokenUpdater
            if (token != null) {
                val stored = token as StoredAppCheckToken
                val expiry = stored.expiresAt + stored.now
                if (expiry - System.currentTimeMillis() > 300000L) {
                    return TaskFactory.forResult(appCheck.tokenUpdater)
                }
            }
        }
        val result: TaskHandle?
        if (appCheck.provider == null) {
            result = TaskFactory.forException(AppCheckException("No AppCheckProvider installed.", 3))
        } else {
            val pending = appCheck.tokenFlow
            // A provider request starts only when none exists or the last one finished or was
            // canceled. Until then, callers share the same in-flight tokenFlow task.
            if (pending == null || pending.isComplete() || pending.isCanceled()) {
                val next = appCheck.provider!!.getToken()
                val continuation = CallbackDispatcher(appCheck, 15)
                appCheck.tokenFlow = next.continueWith(appCheck.backgroundExecutor, continuation)
            }
            result = appCheck.tokenFlow
        }
        return result
    }

}
