package unnamed

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.pedro.rtplibrary.view.OpenGlView
import com.rennovel.capture.view.AEControlView
import com.rennovel.capture.view.PauseVoiceControl
import com.rennovel.capture.view.beauty.BeautyControlView
import com.rennovel.capture.view.record.RecordControlView
import com.rennovel.capture.view.record.RecordVideoSettingsControlView

/**
 * The views of fragment_camera that the camera fragment and its listeners use.
 */
class FragmentCameraBinding(
    val root: FrameLayout,
    val previewCamera: OpenGlView,
    val recordControlView: RecordControlView,
    val beautyControlView: BeautyControlView,
    /** Turned with the device, so the user sees which way the video is recorded. */
    val orientationIcon: ImageView,
    val recordVideoSettingsControlView: RecordVideoSettingsControlView,
    /** The grid lines over the preview, shown while the recording settings' grid is on. */
    val gridLineBinding: ViewBinding,
    /** The exposure control: shown where the preview is tapped, dragged to set the exposure. */
    val exposureView: AEControlView,
    /** The voice control panel, shown while the recording is paused. */
    val pauseOverlay: PauseVoiceControl,
    /** Marks where the preview was tapped to meter. */
    val tapIndicator: ImageView,
) {
    /** The recording settings panel, where the ratio is chosen. */
    val aspectRatioSelector: RecordVideoSettingsControlView
        get() = recordVideoSettingsControlView
}
