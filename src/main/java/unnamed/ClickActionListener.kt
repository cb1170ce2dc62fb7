/*
 * Handles taps for a ScriptTextFragment, choosing behaviour by the action code fixed at
 * construction. Code 0 opens the settings dialog, and 1 leaves for the script list route. Any
 * other value selects index 101 on the teleprompter view model and posts a camera-settings click
 * event.
 */
package unnamed

import android.view.View
import com.rennovel.base.bi.ButtonClick
import com.alibaba.android.arouter.launcher.ARouter

class ClickActionListener(val fragment: ScriptTextFragment, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                fragment.showSettingsDialog()
            }
            1 -> {
                // While a recording is active a tap on this action does nothing.
                if (!fragment.teleprompterViewModel.isRecordingActive()) {
                    val postcard = ARouter.getInstance().build("/flutter/project/script/list")
                    val project = fragment.scriptViewModel.getProject()
                    if (project != null) {
                        // A missing or non-numeric sourcePid only drops the project_id option;
                        // navigation still happens.
                        val projectId = project.sourcePid?.toIntOrNull()
                        if (projectId != null) {
                            postcard.withSerializable(
                                "NEXT_FLUTTER_ROUTE_OPTION_KEY",
                                hashMapOf("project_id" to projectId)
                            )
                        }
                    }
                    postcard.navigation()
                    fragment.requireActivity().finish()
                }
            }
            else -> {
                val i = fragment.teleprompterViewModel
                i.setSelectedIndex(101)
                EventBus.post(ButtonClick("/camera/settings"), ButtonClick::class.java)
            }
        }
    }
}
