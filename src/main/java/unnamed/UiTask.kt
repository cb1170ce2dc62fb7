/*
 * Runnable that applies one boolean flag to a target chosen by kind. Kinds 0 and 1 update a field
 * on a nested object and send a message only when the value changes. Kind 2 shows input for a
 * view, kind 3 returns the flag to a Flutter MethodChannel result, and any other kind toggles
 * processing on a video surface view.
 */
package unnamed

import android.app.Activity
import android.content.ContextWrapper
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.rennovel.vlogger.android.clip.view.video.VideoProcessingGLSurfaceView
import io.flutter.plugin.common.MethodChannel

class UiTask(
    val kind: Int,
    val target: Any,
    val flag: Boolean,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val holder = (target as WrapperBox).value as EngineHolder
                val level = CodecConstants.level
                val engine = holder.engine
                // Comparing first means that repeated runs with the same flag send nothing.
                if (engine.pendingFlag != flag) {
                    engine.pendingFlag = flag
                    engine.handler.post(23, StateMessage(0, flag))
                }
            }

            1 -> {
                val holder = (target as DownloadSink).value as OverlayHolder
                val level = PlayerConstants.level
                val controls = holder.controls
                if (controls.visible != flag) {
                    controls.visible = flag
                    controls.handler.dispatch(23, StateMessage(3, flag))
                }
            }

            2 -> {
                val view = target as View
                if (flag) {
                    val tags = ViewTagRegistry.tagMap
                    // Below API 30, the holder is built from the hosting activity's window; from
                    // API 30 on, it comes from ViewCompatLegacyImpl.
                    val insetsHolder = if (Build.VERSION.SDK_INT < 30) {
                        // Walk the wrapper chain up to the hosting activity's window.
                        var context = view.context
                        var found: WindowInsetsHolder? = null
                        while (true) {
                            if (context is ContextWrapper) {
                                if (context is Activity) {
                                    val window = context.window
                                    if (window != null) {
                                        found = WindowInsetsHolder(view, window)
                                    }
                                } else {
                                    context = context.baseContext
                                    continue
                                }
                            }
                            // The loop stops at the first Activity or at any context that is not a
                            // ContextWrapper; found stays null unless that Activity has a window.
                            break
                        }
                        found
                    } else {
                        ViewCompatLegacyImpl.getController(view)
                    }
                    // When a holder exists, the method shows through its controller and returns;
                    // otherwise, or when flag is false, it falls through to the InputMethodManager
                    // call.
                    if (insetsHolder != null) {
                        insetsHolder.controller.show()
                        return
                    }
                }
                // The !! throws if no InputMethodManager is returned.
                ContextCompat.getSystemService(view.context, InputMethodManager::class.java)!!
                    .showSoftInput(view, 1)
            }

            3 -> {
                val result = target as MethodChannel.Result
                result.success(flag)
            }

            else -> {
                val surfaceView = target as VideoProcessingGLSurfaceView
                surfaceView.processingEnabled = flag
            }
        }
    }
}
