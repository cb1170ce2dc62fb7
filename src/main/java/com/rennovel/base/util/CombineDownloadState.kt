/*
 * Models a task group's combined download state: still in progress with byte counts, or ended as a
 * success or as a failure that carries the error.
 */
package com.rennovel.base.util

import androidx.annotation.Keep
import unnamed.DownloadTaskInterface

@Keep
sealed class CombineDownloadState(
    open val tasks: List<DownloadTaskInterface>,
) {

    @Keep
    sealed class EndState(
        override val tasks: List<DownloadTaskInterface>,
    ) : CombineDownloadState(tasks) {

        @Keep
        data class DownloadSuccess(
            override val tasks: List<DownloadTaskInterface>,
        ) : EndState(tasks)

        @Keep
        data class DownloadFailed(
            override val tasks: List<DownloadTaskInterface>,
            val error: Exception,
        ) : EndState(tasks)
    }

    @Keep
    data class ProgressState(
        override val tasks: List<DownloadTaskInterface>,
        val totalSize: Long,
        val downloadSize: Long,
        val progress: Float = when {
            /**
             * A zero or negative total gives 0, so no division by zero happens.
             */
            totalSize <= 0 -> 0f
            /**
             * Clamped: 150 of 100 bytes gives 1, not 1.5, while 50 of 100 gives 0.5.
             */
            downloadSize > totalSize -> 1f
            else -> downloadSize.toFloat() / totalSize.toFloat()
        },
    ) : CombineDownloadState(tasks)
}
