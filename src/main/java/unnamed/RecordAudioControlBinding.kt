package unnamed

import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.wang.avi.AVLoadingIndicatorView

/**
 * The views of layout_record_audio_control: the voice commands the recording answers to, each a
 * button that explains it, with the listening animation and a tip.
 */
class RecordAudioControlBinding(
    val root: ConstraintLayout,
    val closeButton: View,
    val layoutAudioControlIdle: ConstraintLayout,
    val tableVoiceControl: GridLayout,
    val textViewAudioControlFinish: TextView,
    val textViewAudioControlLastScript: TextView,
    val textViewAudioControlNextScript: TextView,
    val textViewAudioControlRetake: TextView,
    val textViewAudioControlStart: TextView,
    val textViewAudioControlTip: TextView,
    val viewAudioControlRecognizeAnim: AVLoadingIndicatorView,
)
