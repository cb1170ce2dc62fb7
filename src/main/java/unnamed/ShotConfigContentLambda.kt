package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.rennovel.vlogger.android.clip.VideoClipActivity
import com.rennovel.vlogger.android.clip.entity.project.ShotConfigs

/** The shot's settings sheet ([kind] 4, the editor's): what [configs] turn on for the shot of [activity]. */
class ShotConfigContentLambda(
    val kind: Int,
    private val configs: ShotConfigs,
    val activity: VideoClipActivity,
) {
    @Composable
    fun Content() {
        Column(Modifier.padding(16.dp)) {
            Text("${configs.resolveTranslateLanguage().displayName} · ${configs.videoSpeed}x")
            for ((name, on) in listOf(
                "captionEnabled" to configs.captionEnabled,
                "autoTrimEnabled" to configs.autoTrimEnabled,
                "autoHighlightEnabled" to configs.autoHighlightEnabled,
                "aiTitlesEnabled" to configs.aiTitlesEnabled,
                "aiZoomEnabled" to configs.aiZoomEnabled,
            )) {
                Text("$name: $on")
            }
        }
    }
}
