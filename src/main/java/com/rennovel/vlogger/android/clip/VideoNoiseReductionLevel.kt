package com.rennovel.vlogger.android.clip

import androidx.annotation.Keep

@Keep
enum class VideoNoiseReductionLevel(val value: Float) {
	/**
	 * JSON uses off, medium and high, not the constant names.
	 */
	@unnamed.JsonField(name = "off")
	NONE(0F),

	@unnamed.JsonField(name = "medium")
	MIDDLE(0.5F),

	@unnamed.JsonField(name = "high")
	HIGH(1F);

	companion object
}
