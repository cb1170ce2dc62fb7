package unnamed

import android.content.DialogInterface

class BeautyResetClickListener(
    private val cameraFragment: CameraFragment,
    private val which: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, button: Int) {
        // The branch is chosen by the which passed at construction, not by the clicked button: 0
        // resumes recording, 1 opens the preview and closes the activity. (The beauty reset of
        // another version read views that this version's panel has not got; nothing asked for it.)
        when (which) {
            0 -> {
                cameraFragment.continueRecording(-1L, false)
            }

            else -> {
                cameraFragment.navigateToVideoPreview()
                cameraFragment.requireActivity().finish()
            }
        }
    }
}
