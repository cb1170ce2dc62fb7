package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment

/**
 * The export size dialog, as far as ActivityDialogClickListener's export branch handles it: its
 * view is built again (createView) and the size chosen in it applied again. Nothing in the first
 * commit opens it.
 */
class ExportDialogFragment : DialogFragment() {
    var exportConfig: SizeOverride? = null

    fun createView(expanded: Boolean): View = FrameLayout(requireContext())

    fun applyExportConfig(config: SizeOverride) {
        exportConfig = config
    }
}
