/*
 * Mutable Moshi model of a recorded video: its size and orientation, the sound-mixing switch and
 * gains, the recorded segments with path and pts, and lastMatchedCharPts. The adapter keeps these
 * defaults for any key the JSON omits.
 */
package com.rennovel.capture.record

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Video information.
 */

@JsonClass(generateAdapter = true)
class RecordVideoInfo {

	/** Video size. */
	@JvmField
	@Json(name = "video_width")
	var videoWidth: Int = 0

	@JvmField
	@Json(name = "video_height")
	var videoHeight: Int = 0

	/** Video orientation, -1 when not set. */
	@JvmField
	@Json(name = "video_orientation")
	var videoOrientation: Int = 0xFFFFFFFF.toInt()

	@JvmField
	@Json(name = "enable_sound_mixing")
	var enableSoundMixing: Boolean = false

	@JvmField
	@Json(name = "sound_mixing_gain")
	var soundMixingGain: Int = 50

	@JvmField
	@Json(name = "bgm_gain")
	var bgmGain: Int = 5

	@JvmField
	@Json(name = "segmented_video")
	var segmentedVideos: List<SegmentedVideoInfo> = mutableListOf()

	/**
	 * Defaults to Long.MIN_VALUE, which stays when last_matched_char_pts is absent.
	 */
	@JvmField
	@Json(name = "last_matched_char_pts")
	var lastMatchedCharPts: Long = Long.MIN_VALUE

	/**
	 * Both properties are required when read from JSON, since neither has a default.
	 */
	@JsonClass(generateAdapter = true)
	@Keep
	data class SegmentedVideoInfo(
		/** Video path. */
	    @Json(name = "video_path")
		var videoPath: String,

	    @Json(name = "video_pts")
		var videoPts: Int,
	)

}
