package unnamed

import android.view.View
import com.rennovel.capture.view.record.RecordControlView

/**
 * Click of one RecordControlView button, by code: 1 face beauty, 2 virtual background, 3 ratio,
 * 4 switch camera, 5 back, 6 start, 7 pause, 8 stop, 9 record tip, 0 recapture. Nothing happens
 * while the view has no listener.
 */
class RecordControlAction(val view: RecordControlView, val code: Int) : (View) -> Unit {
    override fun invoke(v: View) {
        val listener = view.listener ?: return
        when (code) {
            1 -> listener.onFaceBeautyClick()
            2 -> listener.onVirtualBackgroundClick()
            3 -> listener.onAspectRatioClick()
            4 -> listener.onSwitchCameraClick()
            5 -> listener.onBackClick()
            6 -> listener.onStartRecordClick()
            7 -> listener.onPauseRecordClick()
            8 -> listener.onStopRecordClick()
            9 -> listener.onRecordTipClick()
            else -> listener.onRecaptureClick()
        }
    }
}
