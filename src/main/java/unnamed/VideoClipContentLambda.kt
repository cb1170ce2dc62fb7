/*
 * Compose content for the video clip screen, in two modes chosen by kind. Kind 0 reads the
 * activity's duration, long-video and translating state values and its view models. It then calls
 * VideoClipUi.screen with callbacks, each built from the activity and a numeric id. Any other kind
 * wraps a new kind 0 instance in Theme.render, so the theme is the outer layer. Both modes skip
 * their work when Compose reports unchanged input.
 */
package unnamed

import androidx.compose.runtime.Composer
import com.rennovel.vlogger.android.clip.VideoClipActivity

public class VideoClipContentLambda(
    private val activity: VideoClipActivity,  private val state: CaptionTemplate,  private val captionLanguage: CaptionLanguage,  private val kind: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // When the changed bits masked with 0xb equal 2 and the composer is skipping, the
                // whole group is skipped and the earlier output is kept.
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val initialDurationUs: Long = (activity.durationUsState.value as Number).toLong()
                val longVideoMode: Boolean = activity.longVideoModeState.value as Boolean
                val captionEditViewModel = activity.getCaptionEditViewModel()
                val previewViewModel = activity.getPreviewViewModel()
                val styleViewModel = activity.editorViewModel()
                val trackViewModel = activity.getTrackViewModel()
                // Each callback is told apart only by its class and id. Ids 12 to 15 occur on both
                // ActivityActionLambda and VideoClipListener, yet they are different objects.
                val onNoiseReductionLevelChecked = VideoClipCallback(activity, /* id = */ 0)
                val translating: Boolean = activity.translatingState.value as Boolean
                // Every argument is positional, and several callbacks share a type, so reordering
                // them would compile but wire actions to the wrong controls.
                VideoClipUi.screen(
                        state,
                        captionLanguage,
                        translating,
                        initialDurationUs,
                        longVideoMode,
                        captionEditViewModel,
                        previewViewModel,
                        styleViewModel,
                        trackViewModel,
                        ActivityActionLambda(activity, 12),
                        VideoClipListener(activity, 16),
                        ShotConfigSelector.DEFAULT,
                        onNoiseReductionLevelChecked,
                        VideoClipListener(activity, 17),
                        ActivityActionLambda(activity, 13),
                        ActivityActionLambda(activity, 14),
                        VideoClipListener(activity, 18),
                        ActivityActionLambda(activity, 15),
                        VideoClipListener(activity, 12),
                        ActivityActionLambda(activity, 11),
                        VideoClipListener(activity, 13),
                        VideoClipListener(activity, 14),
                        VideoClipListener(activity, 15),
                        composer,
                        153354248,
                        48,
                        0
                 )
            }
            else -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // Each run builds a fresh kind 0 instance with the same captures and hands it over
                // under the fixed key -953569903.
                Theme.render(true, ComposableLambdaFactory.composableLambda(composer, -953569903, VideoClipContentLambda(activity, state, captionLanguage, 0)), composer, 54, 0)
            }
        }
    }
}
