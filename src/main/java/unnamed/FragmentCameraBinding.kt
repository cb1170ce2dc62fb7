package unnamed

import android.widget.FrameLayout
import com.pedro.rtplibrary.view.OpenGlView
import com.rennovel.capture.view.beauty.BeautyControlView
import com.rennovel.capture.view.record.RecordControlView

/**
 * The views of fragment_camera that the camera fragment and its listeners use.
 */
class FragmentCameraBinding(
    val root: FrameLayout,
    val previewCamera: OpenGlView,
    val recordControlView: RecordControlView,
    val beautyControlView: BeautyControlView,
)
