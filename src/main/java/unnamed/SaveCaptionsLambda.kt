/*
 * A suspend lambda that hands the captions it was built with to ShotJsonStore, under the view
 * model's current shot path.
 */
package unnamed

import com.rennovel.vlogger.android.clip.entity.project.Caption
import kotlinx.coroutines.CoroutineScope

/** Saves edited [captions] as the shot's captions.json. */
class SaveCaptionsLambda(
    val viewModel: CaptionEditViewModel,
    val captions: List<Caption>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ShotJsonStore.writeCaptions(viewModel.shotPath, captions)
    }
}
