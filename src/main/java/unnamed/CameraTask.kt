package unnamed

import com.pedro.rtplibrary.view.OpenGlView

/**
 * A task the camera screen posts; kind picks the body and the type target is cast to. Kind 4 turns
 * the camera view's stream to a rotation in degrees.
 */
class CameraTask(private val target: Any, private val value: Any?, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            4 -> (target as OpenGlView).setRotation(value as Int)
        }
    }
}
