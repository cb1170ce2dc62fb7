package unnamed

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.rennovel.vlogger.android.clip.entity.project.Caption
import com.rennovel.vlogger.android.clip.entity.project.Transform

/**
 * The developer's caption panel beside the editor's speed label (FeatureFlags): the caption shown
 * and its transform, as hand-lowered code calls it (ClipContentLambda); CaptionDialogs'
 * CaptionDebugInfo, which draws the same, stays out with CaptionDialogs.
 */
object CaptionDebugPanel {
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun show(modifier: Modifier?, caption: Caption?, transform: Transform?, composer: Composer, changed: Int, default: Int) {
        val content: @Composable () -> Unit = {
            Text(
                "${caption?.startPts}-${caption?.endPts} ${transform?.translation?.x},${transform?.translation?.y} x${transform?.scale?.x}",
                modifier ?: Modifier, color = Color.White,
            )
        }
        (content as (Composer, Int) -> Unit).invoke(composer, 0)
    }
}

/** The flag that shows the caption panel: the app's debug setting (com.rennovel.debuggable), off by default. */
object FeatureFlags {
    fun isEnabled(): Boolean = GlobalSettingsHelper.debuggable == true
}
