/*
 * Click listener for the virtual background control view, where action picks the behavior. Action
 * 0 opens the virtual background tutorial through the /flutter/webview route and posts a
 * TutorialClick event. Action 1 restores the record controls through the listener's presenter.
 * Actions 2 and 3 call selectMode with false and true, and any other action hides a tip that is
 * showing.
 */
package unnamed

import android.view.View
import com.rennovel.base.bi.TutorialClick
import com.rennovel.base.bi.TutorialClickType
import com.rennovel.capture.view.record.RecordControlView
import com.rennovel.capture.view.virtualbackground.VirtualBackgroundControlView
import com.alibaba.android.arouter.launcher.ARouter

class VirtualBackgroundPanelClickListener(
    private val view: VirtualBackgroundControlView,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(clickedView: View?) {
        when (action) {
            0 -> {
                // Navigation and analytics run only when a listener is attached, though the
                // listener itself is not called here.
                if (view.listener != null) {
                    val tutorial = TutorialType.VIRTUAL_BACKGROUND
                    ARouter.getInstance().build("/flutter/webview").withSerializable(
                        "NEXT_FLUTTER_ROUTE_OPTION_KEY",
                        hashMapOf(
                            "url" to tutorial.url.value,
                            "title" to tutorial.title,
                        ),
                    ).navigation()
                    IntelligenceAnalytics.postEvent(
                        TutorialClick(tutorial, TutorialClickType.RegularTutorialClick),
                        TutorialClick::class.java,
                    )
                }
            }

            1 -> {
                view.listener?.let {
                    // The listener must be a VirtualBackgroundListener; any other type makes this
                    // cast throw ClassCastException.
                    val presenter = (it as VirtualBackgroundListener).presenter
                    val recordControlView: RecordControlView = presenter.binding().recordControlView
                    presenter.showRecordControl(recordControlView)
                    // The paused indicator is made visible only for a paused recording, and this
                    // branch never hides it.
                    if (presenter.viewModel().recordState.value == CaptureState.Pause) {
                        presenter.binding().pausedIndicator.visibility = View.VISIBLE
                    }
                    CameraFragment.syncRecordUi(presenter)
                }
            }

            2 -> {
                view.selectMode(false)
            }

            3 -> {
                view.selectMode(true)
            }

            else -> {
                val tip = view.tipController
                if (tip != null && tip.showing) {
                    // Clearing showing first means a second click finds it false and skips hide.
                    tip.showing = false
                    tip.hide()
                }
            }
        }
    }
}
