package com.rennovel.capture.record

import com.squareup.moshi.JsonClass

/**
 * Voice commands for voice control.
 */
@JsonClass(generateAdapter = true)
data class VoiceControlCommand(
	val startCommandList: List<String> = mutableListOf("说得开始"),
	val finishCommandList: List<String> = mutableListOf("说得结束"),
	val pauseCommandList: List<String> = mutableListOf("说得暂停"),
	val recaptureCommandList: List<String> = mutableListOf("说得重拍"),
	val previousCommandList: List<String> = mutableListOf("上一句"),
	val nextCommandList: List<String> = mutableListOf("下一句"),
	val startThreshold: Int = 100,
	val finishThreshold: Int = 100,
	val pauseThreshold: Int = 100,
	val recaptureThreshold: Int = 100,
	val previousThreshold: Int = 100,
	val nextThreshold: Int = 100,
)
