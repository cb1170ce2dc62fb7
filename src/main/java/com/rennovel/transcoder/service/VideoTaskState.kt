/*
 * Enumerates the states a video task can report, from Init to Canceled.
 */
package com.rennovel.transcoder.service

import androidx.annotation.Keep

@Keep
enum class VideoTaskState {
    Init,
    Waiting,
    Downloading,
    Uploading,
    Transcoding,
    Paused,
    Finished,
    Error,
    Canceled
}
