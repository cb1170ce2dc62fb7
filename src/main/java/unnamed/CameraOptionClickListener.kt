/*
 * One click listener type whose behaviour is picked by an action code. Codes 0 and 1 switch the
 * camera's resolution mode, 2 and 3 turn matting on or off, and any other code hides the
 * clear-screen tip and records that it was shown.
 */
package unnamed

import android.view.View
import com.rennovel.base.util.Constant
import com.rennovel.foundation.log.Log

class CameraOptionClickListener(
    private val fragment: CameraFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                Logger.log(Log.Tag.Camera, "switch to high model")
                val viewBound = fragment.cameraController()
                // The resolution change is wrapped in a MultiTaskRunnable and handed to the
                // controller's execute rather than applied directly.
                viewBound.execute(
                    MultiTaskRunnable(27, viewBound, ResolutionMode.HighResolution)
                )
            }
            1 -> {
                Logger.log(Log.Tag.Camera, "switch to low model")
                val viewBound = fragment.cameraController()
                viewBound.execute(
                    MultiTaskRunnable(27, viewBound, ResolutionMode.LowResolution)
                )
            }
            2 -> {
                Logger.log(Log.Tag.Camera, "enable matting")
                fragment.cameraController().setMattingEnabled(true)
            }
            3 -> {
                Logger.log(Log.Tag.Camera, "disable matting")
                fragment.cameraController().setMattingEnabled(false)
            }
            else -> { /** Dismiss screen clean tips. */
                fragment.binding.clearScreenTips.visibility = View.INVISIBLE
                // Persisting true under FTE_CLEAR_SCREEN keeps a record that the tip was
                // dismissed.
                MmkvStorage.putStored(Constant.Key.FTE_CLEAR_SCREEN, true)
            }
        }
    }

}
