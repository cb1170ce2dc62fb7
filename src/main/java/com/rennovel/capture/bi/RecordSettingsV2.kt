package com.rennovel.capture.bi

import androidx.annotation.Keep
import com.rennovel.base.tedit.model.AspectRatio
import com.rennovel.base.tedit.model.ProjectSource
import com.rennovel.filter.virtualbackground.ChromaKeyColor
import com.rennovel.filter.virtualbackground.VirtualBackgroundType
import com.rennovel.teleprompter.model.TeleprompterMode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.BaseEvent
import java.util.Date

/**
 * The settings and counters of one recording session, sent when the recording ends.
 */
@JsonClass(generateAdapter = true)
data class RecordSettingsV2(
    @Json(name = "session_id") var sessionId: String = "",
    @Json(name = "start_time") var startTime: Date = Date(),
    @Json(name = "video_size") var videoSize: Pair<Int, Int> = Pair(0, 0),
    @Json(name = "duration") var duration: Long = 0L,
    @Json(name = "skip_count") var skipCount: Int = 0,
    @Json(name = "match_score") var matchScore: Int = 0,
    @Json(name = "orientation") var orientation: Int = 0,
    @Json(name = "background") var background: String = "",
    @Json(name = "background_blur") var backgroundBlur: String = "",
    @Json(name = "project_id") var projectId: String = "",
    @Json(name = "is_default_project") var isDefaultProject: Boolean = false,
    @Json(name = "aspect_ratio") var aspectRatio: AspectRatio = AspectRatio.AspectRatio9to16,
    @Json(name = "pause_count") var pauseCount: Int = 0,
    @Json(name = "back_to_prev_count") var backToPrevCount: Int = 0,
    @Json(name = "go_to_next_count") var goToNextCount: Int = 0,
    @Json(name = "pause_retake_mode") var pauseRetakeMode: Boolean = false,
    @Json(name = "matting_enabled") var mattingEnabled: Boolean = false,
    @Json(name = "matting_feature_aware") var mattingAware: Boolean = false,
    @Json(name = "project_source") var projectSource: ProjectSource = ProjectSource.None,
    @Json(name = "video_fps") var videoFps: Int = 0,
    @Json(name = "exposure_locked") var exposureLocked: Boolean = false,
    @Json(name = "host_character_ratio") var hostCharacterRatio: Double = 0.0,
    @Json(name = "script_title") var scriptTitle: String = "",
    @Json(name = "sound_control_enabled") var soundControlEnabled: Boolean? = null,
    @Json(name = "voice_control_enabled") var voiceControlEnabled: Boolean = false,
    @Json(name = "voice_control_start") var voiceControlStart: Boolean = false,
    @Json(name = "voice_control_end") var voiceControlEnd: Boolean = false,
    @Json(name = "project_type") var projectType: String = "",
    @Json(name = "video_exported") var videoExported: Boolean = false,
    @Json(name = "microphone_type") var microphoneType: List<String> = emptyList(),
    @Json(name = "resume_count") var resumeCount: Int = 0,
    @Json(name = "is_grid_enable") var gridEnabled: Boolean = false,
    @Json(name = "video_duration") var recordingDuration: Long = 0L,
    @Json(name = "teleprompter_mode") var teleprompterMode: TeleprompterMode = TeleprompterMode.MODE_AI,
    @Json(name = "chroma_key_color") var chromaKeyColor: ChromaKeyColor = ChromaKeyColor.GREEN,
    @Json(name = "chroma_key_similarity") var chromaKeySimilarity: Int = 0,
    @Json(name = "chroma_key_smoothness") var chromaKeySmoothness: Int = 0,
    @Json(name = "is_sample_project") var isSampleProject: Boolean = false,
    @Json(name = "background_mode") var backgroundMode: String = "",
    @Json(name = "is_background_switched") var isBackgroundSwitched: Boolean = false,
    @Json(name = "is_frame_rate_changed") var frameRateChanged: Boolean = false,
    @Json(name = "is_resolution_changed") var resolutionChanged: Boolean = false,
    @Json(name = "background_type") var backgroundType: VirtualBackgroundType = VirtualBackgroundType.NONE,
    @Json(name = "bluetooth_control_enabled") var bluetoothControlEnabled: Boolean = false,
    @Json(name = "camera_facing") var cameraFacing: CameraFacing = CameraFacing.Front,
    @Json(name = "project_create_source") var projectCreateSource: String = "",
    @Json(name = "scroll_speed") var scrollSpeed: Int = 0,
    @Json(name = "font_size") var fontSize: Int = 0,
    @Json(name = "script_text") var scriptText: String = "",
    @Json(name = "face_beauty_enable") var faceBeautyEnable: Boolean = false,
    @Json(name = "script_language") var scriptLanguage: String = "",
) : BaseEvent() {
    /** The device's rotation while recording, reported as the orientation. */
    var rotation: Int
        get() = orientation
        set(value) {
            orientation = value
        }

    @Keep
    enum class CameraFacing {
        Front,
        Back,
    }
}
