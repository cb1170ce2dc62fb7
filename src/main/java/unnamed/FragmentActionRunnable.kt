/*
 * Runs one camera-screen action on the owning CameraFragment, chosen by mode at construction. Mode
 * 0 starts building the original video from recorded shots on the project view model's scope. It
 * then observes the resulting LiveData on the fragment's view lifecycle and toggles controls or
 * stops recording as Loading, Success and Failure arrive. Modes 1 and 2 clear the view model's
 * glContext flag and show a toast when unsupported. Any other mode dismisses and drops the loading
 * dialog, unpauses, re-enables controls and starts the countdown only when supported.
 */
package unnamed

import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.rennovel.blink.android.R

import kotlinx.coroutines.launch

class FragmentActionRunnable(
    val owner: CameraFragment,
    val supported: Boolean,
    val mode:Int) : Runnable {


    override fun run() {
        when (mode){
            0->{
                val liveData = prepareOriginalVideo()
                // Observing with viewLifecycleOwner ties delivery of results to the fragment
                // view's lifecycle rather than to the fragment itself.
                liveData.observe(owner.viewLifecycleOwner, ::handleStopRecord2)
            }
            1->{
                owner.viewModel.glContext = false

                if (!supported) {
                    CustomToast().apply {
                        messageResId = R.string.toast_video_virtual_background_unsupported
                    }.show(owner.context)
                }
            }
            2->{
                owner.viewModel.glContext = false

                if (!supported) {
                    CustomToast().apply {
                        messageResId = R.string.toast_virtual_background_unsupported
                    }.show(owner.context)
                }
            }
            else->{
                owner.loadingDialog?.dismiss()
                owner.loadingDialog = null

                owner.isPaused = false
                owner.binding.controlPanel.setControlsEnabled(true)
                if(supported) owner.startRecordCountdown(owner.recordCountdown)
            }
        }
    }


    private fun prepareOriginalVideo(): LiveData<Resource<Uri?>> {
        return owner.projectViewModel.run{
            val liveData = SingleLiveEvent<Resource<Uri?>>()
            Logger.log(ProjectViewModel.TAG, "stop record prepare video")
            viewModelScope.launch{
                liveData.postLoading<Uri>("Preparing final video")
                val uri= generateOriginalVideoFromShots()
                if (uri != null){
                    liveData.postSuccess<Uri>(uri as Uri)
                }else{
                    liveData.postFailure<Uri>("Failed to create original video from images")
                }
            }
            // The LiveData is returned as soon as the coroutine is launched, before anything is
            // posted, so the observer attached in run receives the loading state first and then
            // success or failure.
            liveData
        }
    }


    private fun handleStopRecord2(resource:Resource<Uri?>) {
        when (resource) {
            is Resource.Loading -> {
                owner.binding.controlPanel.setControlsEnabled(false)
            }
            is Resource.Success<Uri?> -> {
                resource.data?.let {
                    // A Success whose data is null does nothing, and controls stay disabled from
                    // the Loading step.
                    if(supported) owner.viewModel.stopRecording()
                }
            }
            is Resource.Failure -> {
                // Re-enables the controls disabled while Loading so the user can try again.
                owner.binding.controlPanel.setControlsEnabled(true)
                owner.context?.let {
                    Toast.makeText(it, "Failed to create original video from images", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


}
