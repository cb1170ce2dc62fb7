package unnamed

import android.content.DialogInterface

/** A confirmation dialog's button, by kind: 2 runs the confirmed action. */
class ConfirmCallback(private val kind: Int, private val owner: Any, private val onConfirm: () -> Unit) :
    DialogInterface.OnClickListener {
    /** Confirms the removal of the user's background [asset], the [index]-th of the panel's grid. */
    constructor(view: com.rennovel.capture.view.virtualbackground.VirtualBackgroundControlView, asset: com.rennovel.foundation.network.response.VirtualBackgroundAsset, index: Int) :
        this(2, view, { view.removeAsset(asset, index) })

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            2 -> onConfirm()
        }
    }
}
