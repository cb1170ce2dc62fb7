/*
 * Drives the camera recording countdown on Android's CountDownTimer with a 1000 ms interval,
 * reading and writing state held on the owning CameraFragment. Each tick shows and decrements the
 * fragment's countdownRemaining. onFinish then creates the next segment file and starts the record
 * controller under its lock. On success it fills recordSettings, schedules the per-second timer
 * task, sets the state to Recording and appends the new segment to the project's recordInfo. If
 * starting fails, a toast is shown and the countdown state is rolled back. Each normal exit from
 * onFinish clears fragment.countdownTimer.
 */
package unnamed

import android.content.Context
import android.media.AudioManager
import android.os.CountDownTimer
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.rennovel.base.bi.ButtonClick
import com.rennovel.base.util.Constant.Key
import com.rennovel.blink.android.R
import com.rennovel.capture.bi.RecordSettingsV2
import com.rennovel.capture.record.RecordVideoInfo
import com.rennovel.filter.virtualbackground.VirtualBackgroundMode
import com.rennovel.foundation.log.Log
import java.io.File
import java.io.IOException
import java.util.Date

/**
 * Kind values are fixed per constructor: 2 drives the camera record countdown. (Kinds 0 and 1, the
 * floating teleprompter window's countdown and 500 ms delay, are WindowCountdownTimer.)
 */
class RecordCountdownTimer : CountDownTimer {
    companion object {
        /**
         * The shown constructor stores KIND_FRAME + 2, so kind is 2 for every instance built here;
         * onTick and onFinish take the same else branch whatever kind holds.
         */
        const val KIND_FRAME = 0
    }

    val kind: Int
    /**
     * Typed as Any and cast back to CameraFragment in both callbacks; the constructor always
     * assigns a CameraFragment, so those casts hold.
     */
    val owner: Any

    /**
     * The tick interval is fixed at 1000 ms; millisInFuture only bounds how many ticks arrive
     * before onFinish, while the digits shown come from fragment.countdownRemaining rather than
     * millisUntilFinished.
     */
    constructor(millisInFuture: Long, fragment: CameraFragment) : super(millisInFuture, 1000) {
        kind = KIND_FRAME + 2
        owner = fragment
    }

    override fun onTick(millisUntilFinished: Long) {
        when (kind) {
            else -> {
                Logger.debug(
                    Log.Tag.App,
                    "millisUntilFinished : $millisUntilFinished"
                )
                val fragment = owner as CameraFragment
                val remaining = fragment.countdownRemaining
                // Once the counter reaches 0, later ticks do nothing. Example with
                // countdownRemaining = 3: the ticks show 3, then 2 (also cancelling the preview
                // timeout and posting the camera action), then 1, leaving 0.
                if (remaining > 0) {
                    // Show the remaining seconds with a fade-in and a shrink animation
                    fragment.binding.countdownText.text = remaining.toString()

                    val fadeIn = AlphaAnimation(0f, 1f).apply {
                        duration = 1000
                    }
                    fragment.binding.countdownText.startAnimation(fadeIn)

                    // Scales from 1.5x to 0.75x around the view's centre over 1000 ms, the same
                    // length as a tick, and reports its end to AnimationEndListener.
                    val shrink = ScaleAnimation(
                        1.5f, 0.75f, 1.5f, 0.75f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                    ).apply {
                        duration = 1000
                        setAnimationListener(AnimationEndListener(fragment, 0))
                    }
                    fragment.binding.countdownText.startAnimation(shrink)

                    // Checked before the decrement, so this fires on the tick that displays 2; it
                    // drops any pending previewTimeoutRunnable from mainHandler and posts a
                    // CameraActionRunnable to taskRunner.
                    if (fragment.countdownRemaining == 2) {
                        fragment.mainHandler.removeCallbacks(fragment.previewTimeoutRunnable)
                        val runner = fragment.taskRunner
                        val action = CameraActionRunnable(fragment, 4)
                        runner.post(action)
                    }
                    fragment.countdownRemaining--
                }
            }
        }
    }

    override fun onFinish() {
        when (kind) {
            else -> {
                Logger.debug(Log.Tag.App, "on record countdown finished")
                val fragment = owner as CameraFragment
                // A beepSoundId of -1 skips pausing; any other id needs soundPool to be non-null,
                // or the !! throws.
                if (fragment.beepSoundId != -1) {
                    fragment.soundPool!!.pause(fragment.beepSoundId)
                }
                Logger.debug(
                    CameraFragment.TAG,
                    "start record deviceOrientation = ${fragment.displayRotation}"
                )
                val projectViewModel = fragment.projectViewModel
                val logTag = VideoMergeController.TAG
                // Without a project, videoFile stays null and onFinish skips straight to clearing
                // countdownTimer: no recording, no toast and no state change.
                val videoFile: File? = if (projectViewModel.getProject() == null) {
                    null
                } else {
                    val project = projectViewModel.getProject()
                    val shotDir = if (project != null) {
                        // Segment files live under
                        // internalFolder/<uid>/shots/<shotId>/cacheVideos, and the folder is
                        // created on demand.
                        File(
                            File(StorageFolders.internalFolder, (UserSessionManager.currentUser?.uid ?: "") + "/shots"),
                            project.shotId
                        )
                    } else {
                        null
                    }
                    val projectDir = File(shotDir, "cacheVideos")
                    if (!projectDir.exists()) {
                        projectDir.mkdirs()
                    }
                    // Named after the current segment count, so segments are 0.mp4, 1.mp4 and so
                    // on; with two recorded segments the next file is 2.mp4.
                    File(
                        projectDir,
                        projectViewModel.recordInfo.segmentedVideos.size.toString() + ".mp4"
                    ).also { file ->
                        try {
                            // A failed create is only logged; the file is still returned and
                            // recording is attempted with its path.
                            if (!file.exists() && !file.createNewFile()) {
                                Logger.errorf(
                                    logTag,
                                    "Failed to create new file:%s",
                                    file.path
                                )
                            }
                        } catch (e: IOException) {
                            Logger.errorf(
                                logTag,
                                "Failed to create new file:%s error:%s",
                                file.path,
                                e.toString()
                            )
                        }
                    }
                }
                if (videoFile != null) {
                    val filePath = videoFile.absolutePath
                    val controller = fragment.recordController!!
                    val inputPath = videoFile.absolutePath
                    // Landscape orientations are recorded rotated by 180 degrees
                    var rotationDegrees = fragment.displayRotation
                    // Example: -90 becomes (-90 + 180) % 360 = 90 and 90 becomes 270; 0 and 180
                    // pass through unchanged.
                    if (rotationDegrees == -90 || rotationDegrees == 90) {
                        rotationDegrees = ((rotationDegrees + 180) % 360)
                    }
                    val orientationValue = rotationDegrees
                    // The controller's monitor is held while outputPath is set and both the
                    // recorder and streamController start; the inner synchronized on the same
                    // object re-enters the lock. Any exception is reported and yields false, which
                    // leads to the failure branch.
                    val started = synchronized(controller) {
                        try {
                            controller.outputPath = inputPath
                            synchronized(controller) {
                                controller.startRecording(controller.videoQuality.width, controller.videoQuality.height)
                            }
                            controller.streamController.start(inputPath, orientationValue, controller)
                            true
                        } catch (e: Exception) {
                            IntelligenceAnalytics.reportError(
                                Log.Tag.Camera,
                                "Error when start Recording: $e"
                            )
                            false
                        }
                    }
                    if (started) {
                        fragment.promptViewModel.matcher.onRecordStart()
                        Logger.debugf(
                            CameraFragment.TAG,
                            "start record file path = %s",
                            filePath
                        )
                        // Only a fresh start (StartCountdown) applies the current record setting
                        // and writes the preview size and display rotation into recordInfo; a
                        // resume leaves the values stored earlier.
                        if (fragment.viewModel.recordState.value == RecordState.StartCountdown) {
                            fragment.applyRecordSetting(fragment.viewModel.currentRecordSetting())
                            val sizeOwner = fragment.projectViewModel
                            val height = fragment.previewSize!!.height
                            val width = fragment.previewSize!!.width
                            val recordInfo = sizeOwner.recordInfo
                            recordInfo.videoHeight = height
                            recordInfo.videoWidth = width
                            fragment.projectViewModel.recordInfo.videoOrientation = fragment.displayRotation
                        }
                        // hasResumed is consumed once: it bumps resumeCount and is cleared, so a
                        // later start without a new resume is not counted again.
                        if (fragment.hasResumed) {
                            fragment.recordController!!.recordSettings.resumeCount++
                            fragment.hasResumed = false
                        }
                        val recordController = fragment.recordController
                        if (recordController != null) {
                            val settings = recordController.recordSettings
                            settings.mirrored = fragment.viewModel.isMirrored()
                            settings.beautyParams = fragment.faceBeautySettings.faceBeautyParams
                            val width = fragment.previewSize!!.width
                            val height = fragment.previewSize!!.height
                            settings.videoSize = Pair(width, height)
                            fragment.prepareVirtualBackground()
                            val backgroundSettings = fragment.viewModel.virtualBackgroundSettings
                            settings.mattingEnabled = backgroundSettings.enabled
                            val isChromaKey = backgroundSettings.mode == VirtualBackgroundMode.ChromaKey
                            settings.chromaKeyColor = backgroundSettings.chromaKeySettings.chromaKeyColor
                            // chromaKeyColor is copied in every mode, but similarity and the fixed
                            // smoothness are set only in ChromaKey mode.
                            if (isChromaKey) {
                                settings.chromaKeySimilarity = backgroundSettings.chromaKeySettings.similarity
                                settings.chromaKeySmoothness = 11
                            }
                            settings.backgroundBlur = backgroundSettings.blurStrength.biName
                            // Reports None whenever no background is selected, even if the
                            // settings hold another mode.
                            settings.backgroundMode = (
                                if (fragment.viewModel.selectedBackground == null) {
                                    VirtualBackgroundMode.None
                                } else {
                                    fragment.viewModel.virtualBackgroundSettings.mode
                                }
                                ).biName

                            // Names of the connected audio input devices
                            val audioManager =
                                fragment.requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
                            // Device types are deduplicated through a set and kept only if
                            // AudioDeviceTypes.supported lists them. Types up to 22 are looked up
                            // in AudioDeviceTypes.names, and others are written as their number,
                            // so a matched type 25 is recorded as "25". Null names are dropped at
                            // filterNotNull, and with no match the list is just "internal".
                            val deviceTypes = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)
                                .map { it.type }
                                .toSet()
                            val matchedTypes = AudioDeviceTypes.supported.intersect(deviceTypes).toList()
                            val inputNames = ArrayList<String?>()
                            for (type in matchedTypes) {
                                if (type <= 22) {
                                    inputNames.add(AudioDeviceTypes.names[type])
                                    continue
                                }
                                inputNames.add(type.toString())
                            }
                            if (matchedTypes.isEmpty()) {
                                inputNames.add("internal")
                            }
                            settings.microphoneType = inputNames.filterNotNull()

                            // Devices flagged DEVICE_IN_ALLOW_LIST count HD resolution and Low
                            // frame rate as the defaults; all other devices count FHD and Normal.
                            if (MmkvStorage.getStored(Key.DEVICE_IN_ALLOW_LIST, false) as Boolean) {
                                settings.defaultResolution =
                                    fragment.viewModel.recordVideoResolution.value == VideoResolution.HD
                                settings.defaultFrameRate =
                                    fragment.viewModel.frameRateMode.value == FrameRate.Low
                            } else {
                                settings.defaultResolution =
                                    fragment.viewModel.recordVideoResolution.value == VideoResolution.FHD
                                settings.defaultFrameRate =
                                    fragment.viewModel.frameRateMode.value == FrameRate.Normal
                            }
                            if (recordController.cameraPosition == CameraFacing.BACK) {
                                settings.cameraFacing = RecordSettingsV2.CameraFacing.Back
                            } else {
                                settings.cameraFacing = RecordSettingsV2.CameraFacing.Front
                            }
                            // A null teleprompter value is treated as off.
                            settings.teleprompterOn = fragment.viewModel.teleprompterEnabled.value ?: false

                            val fontSettings = fragment.promptViewModel.promptSettings().fontSettings
                            settings.fontSize = fontSettings.fontSize
                            settings.scrollSpeed = fontSettings.speed
                            // Falls back to "custom" when the activity intent lacks
                            // project_create_source; the same value goes to both recordSettings
                            // and cameraSession.
                            val createSource = fragment.requireActivity().intent
                                .getStringExtra("project_create_source") ?: "custom"
                            recordController.recordSettings.projectCreateSource = createSource
                            recordController.cameraSession.projectCreateSource = createSource
                            val project = fragment.projectViewModel.getProject()
                            if (project != null) {
                                val script = project.script.content
                                // Only the first 1000 characters are kept: a 2500-character script
                                // yields 1000 and a 300-character one is kept whole; scriptEmpty
                                // is taken from the full script.
                                settings.scriptText = script.substring(0, minOf(script.length, 1000))
                                recordController.cameraSession.scriptEmpty = script.isEmpty()
                            }
                        }

                        // The task first runs 1000 ms after scheduling and then every 1000 ms;
                        // keeping it in recordTimerTask leaves a handle on the fragment.
                        val timerTask = CaptureConstants(fragment, 1)
                        fragment.recordTimerTask = timerTask
                        fragment.timer.schedule(timerTask, 1000L, 1000L)

                        val controlView = fragment.binding.recordControl
                        val totalTime = 1800
                        // Shows the elapsed recordedSeconds against the fixed total of 1800, both
                        // passed through formatDuration.
                        val progressText = DateTimeUtils.formatDuration(fragment.recordedSeconds) + " / " +
                            DateTimeUtils.formatDuration(totalTime)
                        controlView.binding.timeText.text = progressText

                        fragment.binding.controlPanel.setAdvancedControlEnabled(false)
                        fragment.viewModel.setRecordState(RecordState.Recording)
                        IntelligenceAnalytics.postEvent(ButtonClick("/camera/start_record"), ButtonClick::class.java)
                        val cameraFacing = fragment.viewModel.cameraFacing.value
                        // A null cameraFacing is passed as -1.
                        fragment.switchCamera(cameraFacing ?: -1, true)

                        val mergeController = fragment.projectViewModel
                        val videoPath = videoFile.absolutePath
                        val recordIndex = fragment.viewModel.getResumeRecordIndex()
                        val project = mergeController.getProject()
                        // Without a project, recording has already started but no segment is
                        // added; the timer reference is still cleared.
                        if (project == null) {
                            fragment.countdownTimer = null
                            return
                        }
                        project.updateTime = Date()
                        val recordInfo = mergeController.recordInfo
                        // Existing segment timestamps are clamped to lastVideoPts, and then the
                        // last one is set to it exactly. Example: pts [4000, 9000] with
                        // lastVideoPts 7000 become [4000, 7000]; with 12000 they stay [4000, 9000]
                        // and then the last becomes 12000.
                        if (recordInfo.segmentedVideos.isNotEmpty()) {
                            for (segment in recordInfo.segmentedVideos) {
                                segment.videoPts = segment.videoPts.coerceAtMost(mergeController.lastVideoPts)
                            }
                            recordInfo.segmentedVideos.last().videoPts = mergeController.lastVideoPts
                            Logger.debug(
                                VideoMergeController.TAG,
                                "start record index $recordIndex lastVideoPts ${mergeController.lastVideoPts}"
                            )
                        }
                        // The record index is applied before the new segment, its path plus pts 0,
                        // is appended; the cast needs segmentedVideos to be a mutable list at
                        // runtime.
                        VideoMergeController.applyRecordIndex(recordIndex, project)
                        (recordInfo.segmentedVideos as MutableList).add(RecordVideoInfo.SegmentedVideoInfo(videoPath, 0))
                        fragment.countdownTimer = null
                        return
                    } else {
                        // On failure the state goes back: StartCountdown to Preview,
                        // ResumeCountdown to Pause; any other state is left as it is.
                        CustomToast().apply {
                            messageResId = R.string.toast_record_fail
                        }.show(fragment.context)
                        val viewModel = fragment.viewModel
                        val state = viewModel.recordState
                        if (state.value == RecordState.StartCountdown) {
                            viewModel.setRecordState(RecordState.Preview)
                        } else if (state.value == RecordState.ResumeCountdown) {
                            viewModel.setRecordState(RecordState.Pause)
                        }
                    }
                }
                fragment.countdownTimer = null
                return
            }
        }
    }
}
