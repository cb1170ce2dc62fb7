package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.rennovel.blink.android.R
import com.rennovel.blink.android.databinding.DialogVideoNoiseReductionProgressBinding

/**
 * Non-cancelable progress dialog for noise reduction that closes itself once the view model
 * reports READY.
 */
class NoiseReductionDialog : DialogFragment() {

    private lateinit var binding: DialogVideoNoiseReductionProgressBinding
    /**
     * ViewModelProvider(this) scopes the view model to this dialog, so it is recreated when the
     * dialog is.
     */
    private val viewModel: AudioDenoiseViewModel by lazy {
        ViewModelProvider(this)[AudioDenoiseViewModel::class.java]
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

        // binding is lateinit; touching it before onCreateView throws
        // UninitializedPropertyAccessException.
        binding = DialogVideoNoiseReductionProgressBinding.bind(view)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Back press and outside taps no longer dismiss; only the close button or READY leaves.
        setCancelable(false)
        // Light dim behind the dialog; skipped when no window exists yet.
        dialog?.window?.setDimAmount(0.2f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.buttonClose.setOnClickListener {
            findNavController().navigateUp()
        }

        // READY navigates away; every other state only rewrites the progress text.
        viewModel.state.observe(this) { state ->
            when(state){
                PlaybackState.READY -> {
                    findNavController().navigateUp()
                }
                PlaybackState.BUFFERING -> {
                    binding.noiseReductionProgress.text = getString(R.string.video_noise_reduction_preparing)
                }
                // PLAYING is shown as the completed message.
                PlaybackState.PLAYING -> {
                    binding.noiseReductionProgress.text = getString(R.string.video_noise_reduction_complete)

                }
                PlaybackState.ERROR -> {
                    binding.noiseReductionProgress.text = getString(R.string.video_noise_reduction_error)
                }
                else -> {
                    // Unlisted states clear the text rather than keep a stale message.
                    binding.noiseReductionProgress.text = ""
                }

            }
        }
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
