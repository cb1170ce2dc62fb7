package unnamed

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.card.MaterialCardView
import com.rennovel.blink.android.R
import com.rennovel.vlogger.android.clip.view.CaptionEditPreview
import com.rennovel.vlogger.android.clip.view.ElementTransformControlView

/**
 * The views of activity_video_clip that the editor uses: the player's card, the element layer over
 * it and the caption edit view; the top bar (back, the toolbar with the SRT and video exports), the bottom menu
 * holding the editor's Compose content, the export panel and its bar, the fullscreen controls, the
 * text edit panel and the watermark.
 */
class ActivityVideoClipBinding(
    val root: ConstraintLayout,
    val cardViewPlayerView: MaterialCardView,
    val elementTransformControlView: ElementTransformControlView,
    val captionEditView: CaptionEditPreview,
) {
    val layoutTopBar: LinearLayout = root.requireViewById(R.id.layout_top_bar)
    val buttonBack: Button = root.requireViewById(R.id.button_back)
    val layoutToolbar: LinearLayout = root.requireViewById(R.id.layout_toolbar)
    val buttonExportSrt: Button = root.requireViewById(R.id.button_export_srt)
    val buttonExportVideo: Button = root.requireViewById(R.id.button_export_video)
    val layoutBottomMenu: FrameLayout = root.requireViewById(R.id.layout_bottom_menu)
    val composeEditor: ComposeView = root.requireViewById(R.id.compose_editor)
    val layoutExportPanel: FrameLayout = root.requireViewById(R.id.layout_export_panel)
    val layoutExportBar: LinearLayout = root.requireViewById(R.id.layout_export_bar)
    val layoutFullscreenControls: FrameLayout = root.requireViewById(R.id.layout_fullscreen_controls)
    val textEditPanel: FrameLayout = root.requireViewById(R.id.text_edit_panel)
    val composeWatermark: ComposeView = root.requireViewById(R.id.compose_watermark)
    val composeSpeedLabel: ComposeView = root.requireViewById(R.id.compose_speed_label)
}

/** A view of the editor shows or goes. */
fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}
