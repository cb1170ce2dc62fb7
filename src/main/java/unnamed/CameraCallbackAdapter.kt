/*
 * Forwards camera state and lifecycle callbacks to a CameraFragment, with kind choosing which
 * variant of each callback runs; every branch works through the fragment's own members.
 */
package unnamed

import com.rennovel.foundation.log.Log.Tag

class CameraCallbackAdapter(private val owner: CameraFragment, private val kind: Int) : CameraStateListener, LifecycleListener {
    override fun onStateChanged(isRecording: Boolean) {
        when (kind) {
            // Kind 3 posts action 2 to the UI thread, and any other kind posts action 1, each
            // carrying the recording flag.
            3 -> {
                val tag: Tag = CameraFragment.TAG
                owner.runOnUi(FragmentActionRunnable(owner, isRecording, 2))
            }
            else -> {
                val tag: Tag = CameraFragment.TAG
                owner.runOnUi(FragmentActionRunnable(owner, isRecording, 1))
            }
        }
    }

    override fun onPrepared() {
        when (kind) {
            // Kind 0 clears the presenter's clock and event bus, resets the script scroll, starts
            // the preview and then starts recording; other kinds finish a stopped recording with
            // false.
            0 -> {
                val tag: Tag = CameraFragment.TAG
                val recordPresenter: RecordPresenter = owner.recordPresenter!!
                // Both resets happen while holding the presenter's monitor.
                synchronized(recordPresenter) {
                    recordPresenter.clock.reset()
                    recordPresenter.eventBus.reset()
                }
                owner.scriptViewModel.setAutoScroll(false)
                owner.scriptViewModel.resetScroll()
                owner.startPreview(owner.previewSurface, owner.previewConfig)
                val presenter: RecordPresenter = owner.recordPresenter!!
                // recordPresenter and lastPreviewSize must already be set here, or the !!
                // operators throw a NullPointerException.
                val width: Int = owner.lastPreviewSize!!.width
                presenter.startRecording(width, owner.lastPreviewSize!!.height)
                owner.runOnUi(CameraActionRunnable(owner, 2))
            }
            else -> CameraFragment.onStopRecordFinish(owner, false)
        }
    }
}
