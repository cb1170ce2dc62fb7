/*
 * Shows a non-cancelable progress dialog for a noise reduction job run by the activity's
 * AudioDenoiseViewModel. onCreateView inflates the layout and sets binding, which onViewCreated
 * then needs to wire the close button and observe playbackState. The observer turns each state
 * into either a dismiss or new progress text.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.rennovel.blink.android.R
import com.rennovel.blink.android.databinding.DialogVideoNoiseReductionProgressBinding

class NoiseReductionDialog : DialogFragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogVideoNoiseReductionProgressBinding
    /**
     * The editor's view model, whose noise reduction job this dialog shows.
     */
    private val viewModel: AudioDenoiseViewModel by lazy {
        // Taken from the activity's store, so this dialog and the activity see the same instance.
        // This needs the fragment to be attached.
        ViewModelProvider(requireActivity())[AudioDenoiseViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_VLogger_LoadingDialog)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_video_noise_reduction_progress, container, false)

        binding = DialogVideoNoiseReductionProgressBinding.bind(view)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside taps no longer close the dialog, which leaves the close button
        // and a success state as the only exits.
        setCancelable(false)
        dialog?.window?.setDimAmount(0.2f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Closing cancels the noise reduction on the background dispatcher and leaves at once.
        binding.buttonClose.setOnClickListener {
            // Launched in the view model's scope, so the cancel still runs after dismiss() ends
            // this dialog.
            viewModel.viewModelScope.launch(Dispatchers.Default) { CancelDenoiseTask(viewModel, null)(this) }
            dismiss()
        }

        // Success closes the dialog; every other state only rewrites the progress text.
        viewModel.playbackState.observe(this) { state ->
            when(state){
                is NoiseReductionSuccess -> {
                    dismiss()
                }
                is NoiseReductionProgress -> {
                    binding.noiseReductionProgress.text = getString(R.string.video_noise_reduction_preparing)
                }
                is DenoiseFailed -> {
                    binding.noiseReductionProgress.text = getString(R.string.video_noise_reduction_error)
                }
                else -> {
                    // Any state not listed above clears the text.
                    binding.noiseReductionProgress.text = ""
                }

            }
        }
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
