package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.rennovel.capture.teleprompter.view.ScriptSettingsView
import com.rennovel.capture.view.virtualbackground.VirtualBackgroundControlView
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
    /** The script's settings panel. */
    val scriptFontControlView: ScriptSettingsView,
    /** The virtual background panel, and the hint over it the first time it opens. */
    val virtualBgControlView: VirtualBackgroundControlView,
    val virtualBgOverlay: View,
    /** The hint shown the first time the screen is cleared for recording. */
    val fteOverlay: View,
    /** Adds a script to a project without one. */
    val buttonAddScript: View,
    /** The countdown's seconds before a take. */
    val countdownText: TextView,
) {
    /** The record controls, as the countdown and the recording's timer name them. */
    val recordControl: RecordControlView
        get() = recordControlView
    val controlPanel: RecordControlView
        get() = recordControlView

    /** Shows that the recording is paused: the voice control panel shown while it is. */
    val pausedIndicator: View
        get() = pauseOverlay

    /** The background panel, where the user's own backgrounds are added and chosen. */
    val customBackgrounds: VirtualBackgroundControlView
        get() = virtualBgControlView
    val backgroundSelector: VirtualBackgroundControlView
        get() = virtualBgControlView
    val virtualBackgroundView: VirtualBackgroundControlView
        get() = virtualBgControlView

    /** The recording settings panel, where the ratio is chosen. */
    val aspectRatioSelector: RecordVideoSettingsControlView
        get() = recordVideoSettingsControlView
}
