/*
 * Full-screen dialog fragment for a lost network. Its layout resource id comes from the
 * "layoutResId" argument. onCreate reads that id, onCreateView inflates the layout and binds the
 * back button and loading indicator, and onViewCreated then sets the click listener, which relies
 * on the button bound earlier. Clicking the button or cancelling the dialog finishes the hosting
 * activity.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.rennovel.blink.android.R
import com.wang.avi.AVLoadingIndicatorView

class NetworkDisconnectDialog : DialogFragment() {
    var layoutResId = 0
    lateinit var loadingIndicatorView: AVLoadingIndicatorView
    lateinit var positiveButton: MaterialButton
    var retryAction : Runnable? = null

    override fun onCancel(dialog: DialogInterface) {
        requireActivity().finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        i(R.style.Theme_VLogger_FullScreenDialog)

        arguments?.let {
            // Without arguments, layoutResId stays 0, so callers must pass it before the view is
            // created.
            layoutResId = it.getInt("layoutResId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(layoutResId, container, false)
        // Both lookups need these ids in the given layout; otherwise the lateinit fields get null
        // and assignment fails.
        positiveButton = view.findViewById(R.id.materialButton_internet_disconnect_back)
        loadingIndicatorView = view.findViewById(R.id.check_network_loading)
        positiveButton.visibility = View.VISIBLE
        loadingIndicatorView.a()

        return view
    }

    override fun onStart() {
        super.onStart()

        dialog?.let {
            // Stretches the dialog window to fill the screen; the window exists once onStart runs.
            it.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        positiveButton.setOnClickListener(ClickListenerAdapter {
            requireActivity().finish()
        })
    }
}
