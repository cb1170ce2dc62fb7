/*
 * One callback per RecordControlView button; RecordControlAction calls the one its click code
 * picks, and only while a listener is set.
 */
package unnamed

/**
 * Receives the clicks of RecordControlView's buttons.
 */
interface RecordControlListener {
    fun onFaceBeautyClick()
    fun onVirtualBackgroundClick()
    fun onAspectRatioClick()
    fun onSwitchCameraClick()
    fun onBackClick()
    fun onStartRecordClick()
    fun onPauseRecordClick()
    fun onStopRecordClick()
    fun onRecordTipClick()
    fun onRecaptureClick()
}
