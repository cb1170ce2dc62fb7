/*
 * Progress snapshot for a group of download tasks, computed the same way as
 * CombineDownloadState.ProgressState.
 */
package com.rennovel.base.util

import androidx.annotation.Keep
import unnamed.DownloadTaskInterface

@Keep
data class CombinedProgressState(
    val tasks: List<DownloadTaskInterface>,
    val totalSize: Long,
    val downloadSize: Long,
    val progress: Float = when {
        /**
         * A non-positive total yields 0 instead of dividing.
         */
        totalSize <= 0 -> 0f
        downloadSize > totalSize -> 1f
        else -> downloadSize.toFloat() / totalSize.toFloat()
    }
)
