package unnamed

import com.rennovel.blink.android.R

/** What a video check found (VideoCompatibilityUtils), with the message shown for it, if any. */
enum class ValidationResult(val localizedMessageId: Int?) {
    NoError(null),
    InputVideoNoNeedTranscode(null),
    InputVideoBitrateTooSmallError(null),
    InputVideoSizeTooSmallError(null),
    InputVideoFpsTooSmallError(null),
    InputVideoSizeTooBigError(R.string.toast_video_size_too_big),
    FileNotSupported(R.string.toast_virtual_background_unsupported),
    InputVideoTrackError(R.string.toast_video_track_error),
    VideoDecoderNotSupported(R.string.toast_video_decoder_not_supported),
    VideoFileSizeError(R.string.toast_video_file_too_large),
}
