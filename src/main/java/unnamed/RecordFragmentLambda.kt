/*
 * Implements the click and observer callbacks of a camera recording fragment as one function
 * object that branches on `kind`. Each branch casts its single argument to the type it expects,
 * acts on the fragment's binding, view models or record controller, and returns Unit. The largest
 * branch, kind 21, handles a project load result. It splits script dialogs into section indices,
 * sets up voice-command matching, configures record settings and buttons, and creates the sound
 * pool and countdown handler. That branch also registers kind 25 as the voice-command observer,
 * and kind 25 later sends messages to the countdown handler created there. Any kind outside 0 to
 * 24 falls into the voice-command branch.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.SoundPool
import android.os.Handler
import android.os.HandlerThread
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Matrix
import com.google.android.material.button.MaterialButton
import com.rennovel.base.script.ScriptDialog
import com.rennovel.base.tedit.model.AspectRatio
import com.rennovel.base.tedit.model.Project
import com.rennovel.base.tedit.model.Subtitle
import com.rennovel.base.util.Constant
import com.rennovel.blink.android.R
import com.rennovel.capture.record.VoiceControlCommand
import com.rennovel.capture.teleprompter.view.ScriptSettingsView
import com.rennovel.capture.view.MaterialButtonBadge
import com.rennovel.capture.view.TipButton
import com.rennovel.capture.view.record.RecordControlView
import com.rennovel.capture.view.record.RecordVideoSettingsControlView
import com.rennovel.capture.view.virtualbackground.VirtualBackgroundControlView
import com.rennovel.filter.beauty.BeautyParamType
import com.rennovel.filter.virtualbackground.VirtualBackgroundMode
import com.rennovel.filter.virtualbackground.VirtualBackgroundSettings
import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.WebApiResult
import com.rennovel.foundation.network.response.AppFeatureType
import com.rennovel.foundation.network.response.ProjectModelResponse
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import com.rennovel.teleprompter.script.Command
import com.rennovel.teleprompter.script.LocalMatchManager

/**
 * Click and observer callbacks of [CameraFragment]; [kind] selects which callback runs.
 */
class RecordFragmentLambda(
    private val fragment: CameraFragment,
    private val kind: Int,
) : (Any?) -> Any? {

    /**
     * Every branch casts `p1` unchecked, so a wrong argument type for the chosen kind throws
     * ClassCastException; a nullable cast followed by `!!` throws on null instead.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val it = p1 as View
            val activity = fragment.requireActivity()
            // The activity returns RESULT_OK with an empty Intent and closes.
            activity.setResult(Activity.RESULT_OK, Intent())
            activity.finish()
            Unit
        }
        1 -> {
            val it = p1 as View
            // In chroma key mode the exposure is left locked and only an explanatory toast is
            // shown; in every other mode exposure is reset first and the unlock toast follows.
            if (fragment.viewModel.virtualBackgroundSettings.mode == VirtualBackgroundMode.ChromaKey) {
                CommonUtils.showDefaultMessageRes(
                    fragment.context,
                    R.string.unlock_exposure_in_chroma_key_mode_toast
                )
            } else {
                fragment.resetExposure()
                CommonUtils.showDefaultMessageRes(
                    fragment.context,
                    R.string.toast_auto_exposure_unlock
                )
            }
            Unit
        }
        2 -> {
            val offset = p1 as Offset
            // Touches outside the preview area are ignored entirely: no colour pick, no threshold
            // change and no stored settings.
            if (fragment.isWithinPreviewBounds(offset.y)) {
                val tag = CameraFragment.logTag
                Logger.debug(tag, "touched point : " + offset.toString())

                // Convert touch point to camera coordinates for chroma key picking
                val context = fragment.requireContext()
                val point = android.graphics.Point()
                val wm =
                    if (context is Activity) context.getWindowManager()
                    else context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
                (wm?.getDefaultDisplay())!!.getRealSize(point)

                val frameAspectRatio = fragment.previewAspectRatio

                // scaleWidth and scaleHeight give the size of the camera frame fitted to the
                // screen. For example, with a 1080 x 2400 screen and a ratio of 0.5625, scaleWidth
                // = min(1080 / 0.5625, 2400) = 1920 and scaleHeight = min(0.5625 * 2400, 1080) =
                // 1080. A touch at (540, 1200) with frameMarginTop 0 gives the vector (1080 - 540,
                // (1920 - 2400) / 2 + 1200) = (540, 960). Scaling by 1/1080 and 1/1920 maps it to
                // (0.5, 0.5). The x axis is flipped: x = scaleHeight minus the shifted touch x.
                val scaleWidth = (point.x / frameAspectRatio).coerceAtMost(point.y.toFloat())
                val scaleHeight = (frameAspectRatio * point.y).coerceAtMost(point.x.toFloat())

                // Convert screen touch to camera coordinates (0-1)
                val scaleVector = Offset(
                    scaleHeight - ((scaleHeight - point.x) / 2 + offset.x),
                    (scaleWidth - point.y) / 2 + (offset.y - fragment.frameMarginTop)
                )
                // Starts as the identity matrix in the column-major 4x4 layout that Compose's
                // Matrix uses.
                val matrix = floatArrayOf(
                    1f, 0f, 0f, 0f,
                    0f, 1f, 0f, 0f,
                    0f, 0f, 1f, 0f,
                    0f, 0f, 0f, 1f
                )
                // Both Matrix wrappers are built on the same float array, so the scale written
                // here is what the map on the next line applies; the z scale of 1 leaves the 2D
                // mapping unaffected.
                Matrix(matrix).scale(1 / scaleHeight, 1 / scaleWidth, 1f)
                val cameraPoint = Matrix(matrix).map(scaleVector)
                // Mirroring is fixed to false and only appears in the debug log below.
                val needsMirror = false
                Logger.debug(
                    tag,
                    "camera point : (" + cameraPoint.x + ", " + cameraPoint.y + ") mirror : " + needsMirror
                )

                // Reset similarity to its default value and store the settings
                val settings = fragment.viewModel
                // Each colour pick resets similarity to 36 and persists the whole virtual
                // background settings object, so a picked colour always starts from that
                // similarity.
                settings.virtualBackgroundSettings.chromaKeySettings.similarity = 36
                MmkvStorage.putValue(
                    Constant.Key.VIRTUAL_BACKGROUND_SETTINGS,
                    settings.virtualBackgroundSettings,
                    VirtualBackgroundSettings::class.java
                )

                // Apply the chroma key settings to the render target
                val chromaSettings = fragment.viewModel.virtualBackgroundSettings.chromaKeySettings
                // The two posted updates read similarity when they run. With the 36 set above,
                // this one passes 36 / 200 = 0.18 with the flag true, and the next passes 0.11
                // with the flag false. The second value is 0 only when similarity is 0.
                fragment.renderTarget.post {
                    fragment.renderTarget.setChromaKeyThreshold(
                        chromaSettings.similarity / 200f,
                        true
                    )
                }
                fragment.renderTarget.post {
                    fragment.renderTarget.setChromaKeyThreshold(
                        if (chromaSettings.similarity == 0) 0f else 0.11f,
                        false
                    )
                }

                // Keeps the slider in the virtual background panel in step with the reset
                // similarity.
                fragment.binding.virtualBgControlView.setChromaKeyValue(chromaSettings.similarity)

                // Pick chroma key color at the touched camera position
                val pickX = cameraPoint.x
                val pickY = cameraPoint.y
                // Kind 2 tells the render callback which result handler to use for the picked
                // colour.
                val callback = CameraRenderCallback(fragment, 2)
                // The colour pick is queued after the two threshold updates on the render target.
                // CameraRenderCallback receives the result.
                fragment.renderTarget.post(ChromaKeyPickTask(fragment.renderTarget, pickX, pickY, callback))
            }
            Unit
        }
        3 -> {
            val visible = p1 as Boolean
            // Work runs only when the panel becomes hidden. It commits face beauty and reshape
            // values, then resets lip, eyebrow and filter to their NONE types, and refreshes the
            // boxes so the UI shows the reset state.
            if (!visible) {
                val beautyControlView = fragment.binding.beautyControlView
                beautyControlView.mFaceBeautyDataFactory.commitFaceBeautyValues()
                beautyControlView.mFaceBeautyDataFactory.commitReshapeValues()
                beautyControlView.mFaceBeautyDataFactory
                    .setLipType(BeautyParamType.TYPE_MAKEUP_LIP_NONE)
                beautyControlView.mFaceBeautyDataFactory
                    .setEyebrowType(BeautyParamType.TYPE_MAKEUP_EYEBROW_NONE)
                beautyControlView.mFaceBeautyDataFactory
                    .setFilterType(BeautyParamType.TYPE_FILTER_NONE)
                beautyControlView.refreshAllBoxes()
            }
            Unit
        }
        4 -> {
            val it = p1 as View
            fragment.showBottomControl(fragment.binding.virtualBgControlView)
            // The virtual background panel is opened as the bottom control, and its overlay
            // becomes INVISIBLE, keeping its layout space.
            fragment.binding.virtualBgOverlay.setVisibility(View.INVISIBLE)
            Unit
        }
        5 -> {
            val it = p1 as View
            // Requires recordController to exist; the `!!` throws otherwise.
            fragment.recordController!!.switchCamera()
            Unit
        }
        6 -> {
            // Kinds 6, 7 and 8 unwrap a nullable Boolean with `!!`, so a null value throws instead
            // of being treated as false.
            val enabled = p1 as Boolean?
            fragment.binding.scriptFontControlView.setVoiceControlSettingsEnabled(enabled!!)
            Unit
        }
        7 -> {
            val visible = p1 as Boolean?
            fragment.binding.scriptFontControlView.setVoiceControlSettingsVisible(visible!!)
            Unit
        }
        8 -> {
            val it = p1 as Boolean?
            fragment.scriptViewModel.setVoiceControlEnabled(it!!)
            Unit
        }
        9 -> {
            val resolution = p1 as VideoResolution
            val recordControlBinding: RecordControlView = fragment.binding.recordControlView
            val ratio = fragment.viewModel.aspectRatio
            fragment.binding.recordVideoSettingsControlView.selectResolution(resolution)
            Logger.info(
                CameraFragment.logTag,
                "on camera resolution ratio changed : %s",
                resolution
            )
            // The resolution selector is updated for every value, but recording only switches when
            // the resolution differs from the current quality. The preview must also have a
            // positive frame height, and the controller must offer more than one quality.
            if (fragment.recordController!!.videoQuality != resolution
                && fragment.frameHeight > 0
                && fragment.recordController!!.getAvailableQualities().size > 1
            ) {
                CameraFragment.switchRecordResolution(fragment, resolution)
            }
            Unit
        }
        10 -> {
            val checked = p1 as Boolean
            // When checked, the record controls are hidden; when unchecked, the first-use overlay
            // is hidden and the controls return.
            if (checked) {
                fragment.binding.recordControlView.setVisibility(View.GONE)

                // Show FTE overlay if not already cleared
                if (!(MmkvStorage.getStored(Constant.Key.FTE_CLEAR_SCREEN, false) as Boolean)) {
                    // The first-use overlay is shown only until the stored FTE_CLEAR_SCREEN flag
                    // becomes true; a missing flag reads as false.
                    fragment.binding.fteOverlay.setVisibility(View.VISIBLE)
                }
            } else {
                // The overlay is hidden before the controls are shown again.
                fragment.binding.fteOverlay.setVisibility(View.INVISIBLE)
                fragment.binding.recordControlView.setVisibility(View.VISIBLE)
            }
            Unit
        }
        11 -> {
            val frameRate = p1 as FrameRate
            fragment.binding.recordVideoSettingsControlView.selectFrameRateMode(frameRate, false)
            Logger.info(
                CameraFragment.logTag,
                "on record frame rate changed : %s",
                frameRate
            )
            CameraFragment.applyRecordFrameRate(fragment, frameRate)
            Unit
        }
        12 -> {
            val countdownTime = p1 as CountdownTime
            val recordVideoSettingsControlView: RecordVideoSettingsControlView =
                fragment.binding.recordVideoSettingsControlView
            val binding = recordVideoSettingsControlView.binding
            val radioButton: CompoundButton
            // Maps the countdown's ordinal to a radio button: 0 to the 3 button, 1 to 7, 2 to 10
            // and 3 to 15; any other ordinal throws.
            when (countdownTime.ordinal) {
                0 -> radioButton = binding.radioButtonCountdownTime3
                1 -> radioButton = binding.radioButtonCountdownTime7
                2 -> radioButton = binding.radioButtonCountdownTime10
                3 -> radioButton = binding.radioButtonCountdownTime15
                else -> throw NoWhenBranchMatchedException()
            }
            // countdownNotify is cleared and the button checked only when the button is not
            // already checked, so a repeated value leaves both unchanged.
            if (!radioButton.isChecked) {
                recordVideoSettingsControlView.countdownNotify = false
                radioButton.setChecked(true)
            }
            fragment.binding.scriptFontControlView.updateCountDownDuration(countdownTime)
            Logger.info(
                CameraFragment.logTag,
                "on record countdown time changed : %s",
                countdownTime
            )
            // The fragment stores the countdown's numeric value, while the script panel above
            // receives the CountdownTime itself.
            fragment.recordCountdown = countdownTime.value
            Unit
        }
        13 -> {
            val enabled = p1 as Boolean?
            Logger.info(CameraFragment.logTag, "on bluetooth control enable changed : %s", enabled)
            // The fragment field and the settings checkbox both take the new value; a null value
            // throws at `!!` after the log line.
            fragment.bluetoothControlEnabled = enabled!!
            fragment.binding.recordVideoSettingsControlView.setBluetoothControlChecked(enabled)
            Unit
        }
        14 -> {
            val it = p1 as List<VirtualBackgroundAsset?>
            // Kinds 14 to 17 each replace one asset list in the virtual background panel: presets,
            // folder, favourites and all assets in turn.
            fragment.binding.virtualBgControlView.updatePresetAssets(it)
            Unit
        }
        15 -> {
            val it = p1 as List<VirtualBackgroundAsset?>
            fragment.binding.virtualBgControlView.updateFolderAssets(it)
            Unit
        }
        16 -> {
            val it = p1 as List<VirtualBackgroundAsset?>
            fragment.binding.virtualBgControlView.updateFavoriteAssets(it)
            Unit
        }
        17 -> {
            val it = p1 as List<VirtualBackgroundAsset?>
            fragment.binding.virtualBgControlView.updateAllAssets(it)
            Unit
        }
        18 -> {
            val backgroundName = p1 as String
            val controlView: VirtualBackgroundControlView = fragment.binding.virtualBgControlView
            val adapter: VirtualBackgroundAdapter? = controlView.adapter
            if (adapter != null) {
                // A linear search finds the first adapter asset whose id equals the given name;
                // assetIndex stays -1 when there is none, and then nothing is selected.
                var assetIndex = -1
                run {
                    val iterator = adapter.assets.iterator()
                    var i = 0
                    while (iterator.hasNext()) {
                        val asset = iterator.next()
                        if (asset.id == backgroundName) {
                            assetIndex = i
                            break
                        }
                        i++
                    }
                }
                if (assetIndex >= 0) {
                    // Adapter positions include the leading items before the assets. For example,
                    // with a leading count of 2 and a match at asset index 3, position 5 is
                    // selected.
                    adapter.selectPosition(adapter.getLeadingCount() + assetIndex)
                }
            }
            Unit
        }
        19 -> {
            val action = (p1 as Number).toInt()
            // Only action 101 is handled: the script settings panel opens as the bottom control,
            // then the current panel is dismissed. Any other value does nothing.
            if (action == 101) {
                val scriptSettingsView: ScriptSettingsView = fragment.binding.scriptFontControlView
                fragment.showBottomControl(scriptSettingsView)
                fragment.dismissPanel()
            }
            Unit
        }
        20 -> {
            val rawRatio = p1 as AspectRatio
            fragment.binding.recordControlView
            fragment.binding.recordVideoSettingsControlView.selectAspectRatio(rawRatio)
            // The selector shows the raw ratio, while preview size, top margin and ratio layout
            // use the orientation-adjusted ratio.
            val adjustedRatio = fragment.adjustRatioForOrientation(rawRatio)
            fragment.updatePreviewSize(adjustedRatio)
            // recordSettings keeps the raw ratio rather than the adjusted one, so the stored
            // setting does not depend on the current orientation.
            fragment.updatePreviewTopMargin(adjustedRatio)
            // Update preview ratio layout to use the new aspect ratio
            fragment.updatePreviewRatioLayout(adjustedRatio)
            // Store the raw ratio in the record settings
            fragment.recordController!!.recordSettings.aspectRatio = rawRatio
            Unit
        }
        21 -> {
            val result = p1 as WebApiResult<*>

            // An error result is only logged, and nothing else in this branch runs. Any other
            // result is cast to WebApiSuccess, and its data is cast to Project.
            when (result) {
                is WebApiError ->
                    Logger.error(
                        CameraFragment.logTag,
                        "Unable to load the project file (%s)",
                        result
                    )

                else -> {
                    val project = (result as WebApiSuccess<*>).data as Project
                    val viewModel = fragment.viewModel
                    // The project is stored on the view model before script processing, so later
                    // calls such as refreshProjectState see it.
                    viewModel.project = project
                    val type = project.type
                    val script = project.script
                    // For each dialog, sectionIndexList receives absolute content indices where
                    // its pieces end. Pieces come from splitting the dialog text with the default
                    // sentence separator regex. The code counts one character per separator.
                    val dialogIterator: Iterator<ScriptDialog> = script.dialogs.iterator()
                    while (dialogIterator.hasNext()) {
                        val dialog = dialogIterator.next()
                        // The end is capped at the content length, so a dialog whose endIndex is
                        // the last character does not overrun the string.
                        val sentence = script.content.substring(
                            dialog.startIndex,
                            (dialog.endIndex + 1).coerceAtMost(script.content.length)
                        )
                        // A blank dialog adds its endIndex once to both sectionIndexList and
                        // ttsSectionIndexList instead of being split.
                        if (sentence.isNotBlank()) {
                            val separatorRegex = Subtitle.DEFAULT_SENTENCE_SEPARATOR.value as Regex
                            // Limit 0 means no limit, so every piece is returned, empty ones
                            // included.
                            val matches = separatorRegex.split(sentence, 0)
                            var startDialogStartOffset = 0
                            var startDialogOffset = 0
                            val startIndex = dialog.startIndex
                            // Example: a five-character dialog made of two two-character pieces
                            // joined by one separator character, with startIndex 10. The first
                            // piece sets startDialogOffset to 2 and records 11. Because 3 <= 5, it
                            // overwrites that with 12, the separator's index, and moves the offset
                            // to 3. The second piece moves it to 5 and records 14. Since 6 > 5,
                            // 14, the dialog's last character, stays.
                            for (index in 0 until matches.size) {
                                val subSentence = matches[index]
                                // Blank pieces record no index of their own.
                                if (!subSentence.isNotBlank()) {
                                    // A blank piece before any non-blank one adds its length plus
                                    // one separator to startDialogStartOffset; that sum is later
                                    // added to the first non-blank piece.
                                    if (startDialogOffset == 0) {
                                        startDialogStartOffset += subSentence.length + 1
                                    } else {
                                        // A blank piece after non-blank text moves the last
                                        // recorded index forward by its length and a separator. No
                                        // separator is added for the final piece, so the index
                                        // ends on the dialog's last character.
                                        startDialogOffset += subSentence.length +
                                                (if (index == matches.size - 1) 0 else 1)
                                        dialog.sectionIndexList.set(
                                            dialog.sectionIndexList.size - 1,
                                            startDialogOffset - 1 + startIndex
                                        )
                                    }
                                } else {
                                    // Leading blank pieces are folded into this piece's length
                                    // once, then cleared so later pieces are not shifted again.
                                    var length = subSentence.length
                                    if (startDialogStartOffset > 0) {
                                        length += startDialogStartOffset
                                        startDialogStartOffset = 0
                                    }
                                    // The first recorded value is the piece's last character; the
                                    // overwrite below moves it to the separator after the piece
                                    // when one fits.
                                    startDialogOffset += length
                                    dialog.sectionIndexList.add(
                                        startDialogOffset - 1 + startIndex
                                    )
                                    // The check stops the final piece from being moved past the
                                    // end of the dialog text.
                                    val nextOffset = startDialogOffset + 1
                                    if (nextOffset <= sentence.length) {
                                        dialog.sectionIndexList.set(
                                            dialog.sectionIndexList.size - 1,
                                            startDialogOffset + startIndex
                                        )
                                        startDialogOffset = nextOffset
                                    }
                                }
                            }
                            // This loop only logs the TTS section indices; it does not change
                            // them.
                            val endOffsetIterator: Iterator<Int> =
                                dialog.ttsSectionIndexList.iterator()
                            while (endOffsetIterator.hasNext()) {
                                val endOffset = endOffsetIterator.next()
                                Logger.debug(
                                    Project.TAG, (
                                        "dialog tts section end index: " +
                                        endOffset
                                    )
                                )
                            }
                        } else {
                            dialog.sectionIndexList.add(dialog.endIndex)
                            dialog.ttsSectionIndexList.add(dialog.endIndex)
                        }
                    }
                    val features = project.features
                    val ngFree = AppFeatureType.NGFree
                    // Recording is enabled only for Host or Unscripted projects without the NGFree
                    // feature; any project with NGFree gets false.
                    viewModel.isRecordingEnabled = if (!features.contains(ngFree)) {
                        (type == ProjectModelResponse.Type.Host || type == ProjectModelResponse.Type.Unscripted)
                                && !project.features.contains(ngFree)
                    } else {
                        false
                    }
                    // postValue delivers later on the main thread, so observers see the record
                    // button disabled after this callback returns.
                    viewModel.recordButtonEnabledLive.postValue(false)
                    // Error remarks need both support and a config; the same flag also feeds the
                    // sound setup below.
                    val internetEnabled = viewModel.isErrorRemarkSupported && viewModel.errorRemarkConfig != null
                    viewModel.internetLive.postValue(internetEnabled)
                    // The current script index is read from the fragment after the project state
                    // is refreshed.
                    viewModel.refreshProjectState()
                    fragment.viewModel.updateScriptIndex(fragment.getCurrentScriptIndex())
                    val recordController = fragment.recordController!!
                    val scriptTag = Log.Tag.Script
                    Logger.info(scriptTag, "setProject %s", project.pid)
                    // The controller clock is reset before the new session starts, so session
                    // timing begins from the reset clock.
                    recordController.clock.reset()
                    recordController.startSession(project)
                    val scriptViewModel = fragment.scriptViewModel
                    Logger.info(scriptTag, "setProject %s", project.pid)
                    val matcher = scriptViewModel.matcher
                    // An unknown language code falls back to RecognitionLanguage.Default.
                    var matchLanguage = LanguageLoader.findByLanguageCode(scriptViewModel.languageCode)
                    if (matchLanguage == null) {
                        matchLanguage = RecognitionLanguage.Default
                    }
                    Logger.debug(Log.Tag.Camera, "matchLanguage: " + matchLanguage)
                    // A new LocalMatchManager covers the full script, replacing any matcher from
                    // an earlier project; the commands below are registered on this new instance.
                    matcher.localMatcher =
                        LocalMatchManager(script, MatchScope.FullScript, matchLanguage, matcher)
                    val commandMatcher = scriptViewModel.matcher
                    // When no voice commands are stored, a default VoiceControlCommand is used, so
                    // each of the six lists below is read from it.
                    var command =
                        MmkvStorage.getValue(
                            VoiceControlCommand::class.java,
                            Constant.Key.VOICE_CONTROL_COMMAND
                        ) as VoiceControlCommand?
                    if (command == null) {
                        command = VoiceControlCommand()
                    }
                    // In each of the six command lists, the first phrase is set through
                    // updateCommand with that command's threshold, and every later phrase is added
                    // with addCommand and no threshold. For example, start phrases [A, B] make A
                    // the start command with startThreshold and add B as an extra trigger.
                    val startCommandList = command.startCommandList
                    for (index in 0 until startCommandList.size) {
                        val phrase = startCommandList.get(index)
                        if (index == 0) {
                            commandMatcher.localMatcher
                                .updateCommand(
                                    phrase,
                                    Command.StartRecording,
                                    command.startThreshold
                                )
                        } else {
                            commandMatcher.localMatcher.addCommand(phrase, Command.StartRecording)
                        }
                    }
                    val finishCommandList = command.finishCommandList
                    for (index in 0 until finishCommandList.size) {
                        val phrase = finishCommandList.get(index)
                        if (index == 0) {
                            commandMatcher.localMatcher
                                .updateCommand(
                                    phrase,
                                    Command.FinishRecording,
                                    command.finishThreshold
                                )
                        } else {
                            commandMatcher.localMatcher.addCommand(phrase, Command.FinishRecording)
                        }
                    }
                    val pauseCommandList = command.pauseCommandList
                    for (index in 0 until pauseCommandList.size) {
                        val phrase = pauseCommandList.get(index)
                        if (index == 0) {
                            commandMatcher.localMatcher
                                .updateCommand(
                                    phrase,
                                    Command.PauseRecording,
                                    command.pauseThreshold
                                )
                        } else {
                            commandMatcher.localMatcher.addCommand(phrase, Command.PauseRecording)
                        }
                    }
                    val recaptureCommandList = command.recaptureCommandList
                    for (index in 0 until recaptureCommandList.size) {
                        val phrase = recaptureCommandList.get(index)
                        if (index == 0) {
                            commandMatcher.localMatcher
                                .updateCommand(
                                    phrase,
                                    Command.RestartRecording,
                                    command.recaptureThreshold
                                )
                        } else {
                            commandMatcher.localMatcher.addCommand(phrase, Command.RestartRecording)
                        }
                    }
                    val nextCommandList = command.nextCommandList
                    for (index in 0 until nextCommandList.size) {
                        val phrase = nextCommandList.get(index)
                        if (index == 0) {
                            commandMatcher.localMatcher
                                .updateCommand(
                                    phrase,
                                    Command.NextSentence,
                                    command.nextThreshold
                                )
                        } else {
                            commandMatcher.localMatcher.addCommand(phrase, Command.NextSentence)
                        }
                    }
                    val previousCommandList = command.previousCommandList
                    for (index in 0 until previousCommandList.size) {
                        val phrase = previousCommandList.get(index)
                        if (index == 0) {
                            commandMatcher.localMatcher
                                .updateCommand(
                                    phrase,
                                    Command.PreviousSentence,
                                    command.previousThreshold
                                )
                        } else {
                            commandMatcher.localMatcher.addCommand(phrase, Command.PreviousSentence)
                        }
                    }
                    // The script item is set after the matcher is built, and voice control is then
                    // re-applied with its current value.
                    scriptViewModel.scriptItem = script
                    scriptViewModel.setVoiceControlEnabled(scriptViewModel.voiceControlEnabled)
                    // Recognised commands are delivered to a new instance of this class with kind
                    // 25, which reaches the voice-command branch. The observer is tied to the
                    // fragment's view lifecycle.
                    fragment.scriptViewModel.matcher
                        .localMatcher
                        .recognizedCommand
                        .observe(
                            fragment.getViewLifecycleOwner(),
                            FunctionConsumer(2, RecordFragmentLambda(fragment, 25)))
                    val controller = fragment.recordController!!
                    // orEmpty keeps projectId non-null when the project has no source id.
                    val projectId = project.sourcePid.orEmpty()
                    controller.recordSettings.projectId = projectId
                    fragment.recordController!!.recordSettings.isDefaultProject = false
                    // Locked projects are marked as sample projects in the record settings.
                    fragment.recordController!!.recordSettings.isSampleProject = project.isLocked
                    val recordControlView = fragment.binding.recordControlView
                    val featuresIterator = project.features.iterator()
                    val recordControlBinding = recordControlView.binding
                    // Only Beauty, VirtualBackground and AspectRatio have buttons; other project
                    // features find no entry and are skipped.
                    val buttonsByFeature = hashMapOf<AppFeatureType, View>(
                        AppFeatureType.Beauty to (recordControlBinding.rbFaceBeauty as TipButton),
                        AppFeatureType.VirtualBackground to
                                (recordControlBinding.rbVirtualBackground as MaterialButtonBadge),
                        AppFeatureType.AspectRatio to (recordControlBinding.rbPicRatio as TipButton),
                    )
                    while (featuresIterator.hasNext()) {
                        val feature = featuresIterator.next()
                        // Every mapped feature present on the project turns on tips for its button
                        // and logs it as disabled.
                        val button = buttonsByFeature[feature] as TipButton?
                        if (button != null) {
                            Logger.info(
                                Log.Tag.Camera,
                                "Disable feature: %s",
                                feature.toString()
                            )
                            button.setShouldShowTips(true)
                        }
                    }
                    // Restore virtual background selection from the view model
                    if (fragment.viewModel.virtualBackgroundSettings.mode != VirtualBackgroundMode.None) {
                        fragment.binding.virtualBgControlView.updateSelection(
                            fragment.viewModel.selectedBackground
                        )
                    }
                    // Sound resources and the handler thread are created once and then reused.
                    // This is skipped unless a feature is enabled or internetLive is true.
                    // The value posted to internetLive above is used here, because postValue
                    // applies on the main thread later.
                    run soundPoolBlock@{
                        val enabled = fragment.viewModel.isFeatureEnabled ||
                                internetEnabled
                        if (!enabled) return@soundPoolBlock
                        if (fragment.soundPool == null) {
                            fragment.soundPool = SoundPool.Builder().setMaxStreams(10).build()
                            fragment.beepSoundId = fragment.soundPool!!.load(fragment.requireContext(), R.raw.beep, 1)
                            fragment.xiuSoundId = fragment.soundPool!!.load(fragment.requireContext(), R.raw.xiu, 1)
                            fragment.handlerThread = HandlerThread("SoundPoolHandlerThread", 10)
                            fragment.handlerThread!!.start()
                            fragment.countdownHandler = Handler(fragment.handlerThread!!.getLooper(), CameraSoundCallback(fragment))
                        }
                    }
                    // The pause overlay handler runs only after the preview has a positive frame
                    // width.
                    if (fragment.frameWidth > 0) {
                        fragment.onPauseOverlayShown()
                    }
                    // Host projects show the start button and its tip, check and show the aspect
                    // ratio control, and hide the add script button.
                    if (type == ProjectModelResponse.Type.Host) {
                        val startRecordBinding = fragment.binding.recordControlView.binding
                        startRecordBinding.imageButtonStartRecord.visibility = View.VISIBLE
                        startRecordBinding.textViewRecordTip.visibility = View.VISIBLE
                        val settingsBinding = fragment.binding.recordVideoSettingsControlView.binding
                        settingsBinding.recordVideoAspectRatioControl.setChecked(true)
                        settingsBinding.recordVideoAspectRatioControl.visibility = View.VISIBLE
                        fragment.binding.buttonAddScript
                            .visibility = View.GONE
                    } else {
                        // For Matting projects, the tips dialog appears only while
                        // CameraFragment.debugEnabled is false and the stored ignore flag is
                        // unset.
                        if (type == ProjectModelResponse.Type.Matting && !CameraFragment.debugEnabled) {
                            val prefKey = PrefKeys.buildPrefKey("ignored_dialog/virtual_bg_tip_dialog")
                            if (!(MmkvStorage.getStored(prefKey, false) as Boolean)) {
                                // Setting the companion flag before showing the dialog makes later
                                // project results skip this branch while it stays true.
                                CameraFragment.debugEnabled = true
                                // The dialog layout is inflated without a parent and bound by
                                // hand; each missing required view throws a NullPointerException
                                // naming its resource.
                                val tipsView = LayoutInflater.from(fragment.context)
                                    .inflate(R.layout.dialog_virtual_background_tips, null, false)
                                val confirmButton = tipsView.findViewById<MaterialButton>(R.id.virtual_background_tip_dialog_confirm)
                                    ?: throw NullPointerException(
                                        "Missing required view with ID: " + tipsView.resources
                                            .getResourceName(R.id.virtual_background_tip_dialog_confirm)
                                    )
                                val ignoreButton = tipsView.findViewById<TextView>(R.id.virtual_background_tip_dialog_ignore)
                                    ?: throw NullPointerException(
                                        "Missing required view with ID: " + tipsView.resources
                                            .getResourceName(R.id.virtual_background_tip_dialog_ignore)
                                    )
                                val tutorialButton = tipsView.findViewById<MaterialButton>(R.id.virtual_background_tip_dialog_watch_tutorial)
                                    ?: throw NullPointerException(
                                        "Missing required view with ID: " + tipsView.resources
                                            .getResourceName(R.id.virtual_background_tip_dialog_watch_tutorial)
                                    )
                                val tipsBinding = DialogVirtualBackgroundTipsBinding((tipsView as LinearLayout), confirmButton, ignoreButton, tutorialButton)
                                // The dialog uses only the custom content, with no title, message
                                // or positive button. It is cancelable but not dismissable.
                                val tipsDialog = AppDialog()
                                tipsDialog.contentView = tipsBinding.root
                                tipsDialog.cancelable = true
                                tipsDialog.title = null
                                tipsDialog.message = null
                                tipsDialog.positiveButton = null
                                tipsDialog.dismissable = false
                                // The ignore button is tied to the "virtual_bg_tip_dialog" key,
                                // the same suffix used in the preference key checked above.
                                // Tutorial and confirm use TutorialClickLambda kinds 0 and 1.
                                ignoreButton.setOnClickListener(DebouncedClickListener(DialogIgnoreClick("virtual_bg_tip_dialog", tipsDialog)))
                                tutorialButton.setOnClickListener(DebouncedClickListener(TutorialClickLambda(tipsDialog, 0)))
                                confirmButton.setOnClickListener(DebouncedClickListener(TutorialClickLambda(tipsDialog, 1)))
                                // The dialog is shown through the child fragment manager with no
                                // tag.
                                tipsDialog.show(fragment.getChildFragmentManager(), null)
                                IntelligenceAnalytics.logShown("VirtualBackgroundTipsPopupShow")
                            }
                        }
                    }
                }
            }

            Unit
        }
        22 -> {
            val nextState = p1 as FontSettingsProvider
            fragment.onCameraEvent(nextState)
            Unit
        }
        23 -> {
            // This source needs no action
            val action = (p1 as Number).toInt()
            Unit
        }
        24 -> {
            val voicePair = p1 as Pair<*, *>
            // Only a pair whose second value is DownloadState.COMPLETED is handled; the first
            // value is the asset id.
            if (voicePair.second === DownloadState.COMPLETED) {
                val selectedUrl = voicePair.first as String
                val vbcView: VirtualBackgroundControlView = fragment.binding.virtualBgControlView
                // The lists are searched in order: presets, folder, favourites, recent, then all.
                // The first asset with a matching id wins.
                var item: VirtualBackgroundAsset?
                item = vbcView.presetAssets.firstOrNull { it.id == selectedUrl }
                if (item == null) item = vbcView.folderAssets.firstOrNull { it.id == selectedUrl }
                if (item == null) item = vbcView.favoriteAssets.firstOrNull { it.id == selectedUrl }
                if (item == null) item = vbcView.recentAssets.firstOrNull { it.id == selectedUrl }
                if (item == null) item = vbcView.allAssets.firstOrNull { it.id == selectedUrl }
                // The loading flag is cleared on the found asset, but its view is refreshed only
                // while the panel is not updating.
                if (item != null) {
                    item.loading = false
                    if (!vbcView.isUpdating) {
                        vbcView.updateAssetView(item)
                    }
                }
            }
            Unit
        }
        else -> {
            // This branch runs for kind 25 and for any other kind not listed above. It expects a
            // pair of a Command and a numeric timestamp.
            val voicePair = p1 as Pair<*, *>
            val command = voicePair.first as Command
            val timestamp = (voicePair.second as Number).toLong()
            Logger.info(Log.Tag.VoiceControl, "On voice command: %s [%d]", command, timestamp)
            // While the fragment is paused, commands are logged but otherwise ignored.
            if (!fragment.isPaused) {
                var message: String? = null
                // Start and recapture call their handlers without a timestamp. Finish and pause
                // pass it through, and pause also shows the pause overlay. Next and previous only
                // set a message.
                when (command) {
                    Command.StartRecording -> {
                        fragment.onStartRecordClick()
                        message = "说得开始"
                    }

                    Command.FinishRecording -> {
                        fragment.onStopRecordClick(timestamp)
                        message = "说得结束"
                    }

                    Command.PauseRecording -> {
                        fragment.onPauseRecordClick(timestamp)
                        fragment.binding.pauseOverlay.visibility = View.VISIBLE
                        message = "说得暂停"
                    }

                    Command.RestartRecording -> {
                        fragment.onRecaptureClick()
                        message = "说得重拍"
                    }

                    Command.NextSentence -> {
                        message = "下一句"
                    }

                    Command.PreviousSentence -> {
                        message = "上一句"
                    }

                    else -> {
                        // Any other command only logs a warning and leaves message null, so no
                        // toast or sound message follows.
                        Logger.warn(
                            Log.Tag.VoiceControl,
                            "Unexpected voice command: %s",
                            command
                        )
                    }
                }

                // Every recognised command shows its fixed message as a toast at the top of the
                // screen.
                if (message != null) {
                    val customToast = CustomToast()
                    customToast.message = message
                    customToast.gravity = Gravity.TOP
                    customToast.show(fragment.context)

                    // Sends message 1 to the countdown handler; that handler must already exist,
                    // created by the sound setup in kind 21, or the `!!` throws.
                    fragment.countdownHandler!!.sendEmptyMessage(1)
                }
            }
            Unit
        }
    }
}
