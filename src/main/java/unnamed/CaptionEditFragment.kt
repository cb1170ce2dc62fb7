package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * The caption edit screen over the editor: the shot's captions as text (CaptionEditorScreen),
 * edited, split and merged through CaptionEditJob on the editor's caption view model. The
 * caption to start at is its "index" argument.
 */
class CaptionEditFragment : Fragment() {

    val viewModel: CaptionEditViewModel by lazy {
        ViewModelProvider(requireActivity()).get(CaptionEditViewModel::class.java)
    }

    lateinit var editorState: CaptionTextEditorState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewModel = viewModel
        editorState = CaptionTextEditorState(
            separatorFor(viewModel.captionLanguage), viewModel.timelineCutManager, viewModel.captionTextEditManager, viewModel.asrVoteInfo,
        )
        editorState.config = CaptionLanguage(viewModel.captionLanguage, viewModel.aiTranslateType)
        editorState.onChanged = { viewModel.updateAsrVoteInfo(editorState.voteInfo()) }
        // Before a sync, the edited texts are aligned with the recognised words.
        val beforeSync = { editorState.alignDirtyCaptions(viewModel.captionsData.value.orEmpty()) }
        viewLifecycleOwner.lifecycleScope.launch { CollectFlowLambda(editorState, beforeSync, viewModel)(this) }
        val index = arguments?.getInt("index") ?: 0
        return ComposeView(requireContext()).apply {
            setContent {
                val captions = viewModel.captionsData.observeAsState(emptyList()).value
                CaptionEditorScreen(
                    Modifier, viewModel.shotPath, index, viewModel.shotVideoMetadata.duration, captions, false, editorState,
                    { captions.getOrNull(it)?.let { caption -> viewModel.updateCaptionAt(caption.startPts, true) } },
                    { parentFragmentManager.popBackStack() },
                )
            }
        }
    }
}
