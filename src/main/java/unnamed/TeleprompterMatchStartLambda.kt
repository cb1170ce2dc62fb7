/*
 * Runs one step of the countdown before script matching. Nothing happens unless inCountdown holds
 * true and the scope is active. A positive counter is decremented after a one-second delay, and a
 * counter of exactly zero starts matching. The AI path resets the cursor to the script range,
 * configures the local matcher and launches ScriptMatchLambda; otherwise the default matcher
 * starts. Both paths then post Matching, start scriptFlow, record toolbox settings and may show a
 * toast. Each further tick needs another call.
 */
package unnamed

import android.app.Activity
import android.content.res.Configuration
import androidx.lifecycle.viewModelScope
import com.rennovel.blink.android.R
import com.rennovel.foundation.network.response.AsrModelType
import com.rennovel.teleprompter.bi.ToolboxTeleprompterSettings
import com.rennovel.teleprompter.entity.TeleprompterSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TeleprompterMatchStartLambda(
    private val activity: Activity,
    private val configuration: Configuration,
    private val viewModel: StandaloneTeleprompterViewModel,
    private val countdown: StateHolder,
    private val inCountdown: ActionCoordinator,
    private val showToast: ActionCoordinator
) {

    @Suppress("UNCHECKED_CAST")
    suspend fun run(scope: CoroutineScope) {
        val pending = countdown as MutableIntStateImpl

        Logger.log(
            LOG_TAG,
            "teleprompter match currentTime : ${pending.getIntValue()} inCountdown : ${inCountdown.value as Boolean}"
        )
        // Returns without any change when the countdown is off or the scope is inactive.
        // inCountdown is cast, so it must hold a Boolean.
        if (!(inCountdown.value as Boolean) || !ScopeUtils.isScopeActive(scope)) {
            return
        }
        when {
            // counts down one tick per second
            pending.getIntValue() > 0 -> {
                delay(1000L)
                // For example, 3 becomes 2 after one second. Matching starts only in a later call
                // that reads 0.
                pending.setIntValue(pending.getIntValue() - 1)
            }
            // A negative counter ends the call without starting matching.
            pending.getIntValue() != 0 -> return
            else -> {
                // Orientation and the toast flag are read once, before matching starts.
                val orientation = configuration.orientation
                val toast = showToast.value as Boolean
                if (viewModel.isAiMode) {
                    val cursor = viewModel.matchCursor.value
                    val range = viewModel.scriptRange
                    cursor.reset(0, range.startIndex, range.endIndex)
                    viewModel.localMatcher.setMatcherWorkMode(MatcherWorkMode.ScriptMode)
                    // Uses Reverb when there are no active settings or they hold no model type.
                    viewModel.localMatcher.switchRecognitionModelType(
                        viewModel.activeSettings.value?.modelType ?: AsrModelType.Reverb
                    )
                    viewModel.prepareMatching()
                    // Cleared before the launch, so the flag is false when the coroutine is
                    // created.
                    viewModel.matchStopped = false
                    viewModel.viewModelScope.launch(
                        block = ScriptMatchLambda(viewModel, null) as suspend CoroutineScope.() -> Unit
                    )
                } else {
                    viewModel.prepareMatching()
                    viewModel.defaultMatcher.start()
                }
                viewModel.status.postValue(PlaybackState.Matching)
                viewModel.scriptFlow.start()
                // Toolbox settings are recorded only when scriptText is non-null. Missing settings
                // fall back to a default TeleprompterSettings, and an unknown language code is
                // used as its own display name.
                viewModel.scriptText?.let { script ->
                    val settings = viewModel.settingsSource.value ?: TeleprompterSettings()
                    viewModel.toolboxSettings = ToolboxTeleprompterSettings(
                        text = script,
                        fontSize = settings.fontSize,
                        mirror = settings.mirror,
                        orientation = orientation,
                        useReverbAsr = settings.modelType == AsrModelType.Reverb,
                        language = LanguageLoader
                            .findByLanguageCode(viewModel.languageCode)
                            ?.displayName
                            ?: viewModel.languageCode,
                        isAiMode = viewModel.isAiMode,
                    )
                }
                Logger.log(LOG_TAG, "start teleprompter match")
                if (toast) {
                    CustomToast().apply {
                        messageResId = R.string.toast_teleprompter_script_match_start
                        backgroundColor = activity.getColor(R.color.white_50)
                        textColor = activity.getColor(R.color.secondary_text_color_alpha_100)
                        duration = 1
                    }.show(activity)
                }
            }
        }
    }
}
