/*
 * Enumerates the failure reasons a cloud speech-to-text result can report, each bound to its wire
 * string by @Json. Unknown is the only constant marked @Fallback.
 */
package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import unnamed.Fallback
import com.squareup.moshi.Json

/**
 * Json sets each wire string, e.g. LimitedUsage reads limited_usage_free.
 */
@Keep
enum class `CloudSpeechToTextResultResponse$FailedType` {
    @Fallback
    @Json(name = "unknown")
    Unknown,

    @Json(name = "limited_duration")
    LimitedDuration,

    @Json(name = "limited_filesize")
    LimitedFileSize,

    @Json(name = "limited_usage_free")
    LimitedUsage,

    @Json(name = "unsupported_video_type")
    UnsupportedVideoType,
}
