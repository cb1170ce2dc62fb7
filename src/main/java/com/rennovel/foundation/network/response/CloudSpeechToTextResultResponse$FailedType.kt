package com.rennovel.foundation.network.response

import androidx.annotation.Keep
import unnamed.Fallback
import com.squareup.moshi.Json as JsonField

/**
 * JsonField sets each wire string, e.g. LimitedUsage reads limited_usage_free.
 */
@Keep
enum class `CloudSpeechToTextResultResponse$FailedType` {
    @Fallback
    @JsonField(name = "unknown")
    Unknown,

    @JsonField(name = "limited_duration")
    LimitedDuration,

    @JsonField(name = "limited_filesize")
    LimitedFileSize,

    @JsonField(name = "limited_usage_free")
    LimitedUsage,

    @JsonField(name = "unsupported_video_type")
    UnsupportedVideoType,
}
