/*
 * Enumerates video task error kinds, with NoError meaning none occurred.
 */
package com.rennovel.transcoder.service

import androidx.annotation.Keep

@Keep
enum class VideoTaskError {
    NoError,
    UploaderOSSTokenError,
    FileNotFoundError,
    ConnectionError,
    EndOfStreamError,
    UnknownError,
}
