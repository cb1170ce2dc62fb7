/*
 * Three noise-reduction levels with strengths 0, 0.5 and 1, each with a Moshi JSON name.
 */
package com.rennovel.vlogger.android.clip

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class VideoNoiseReductionLevel(val value: Float) {
	@Json(name = "off")
	NONE(0F),

	@Json(name = "medium")
	MIDDLE(0.5F),

	@Json(name = "high")
	HIGH(1F);

	companion object
}
