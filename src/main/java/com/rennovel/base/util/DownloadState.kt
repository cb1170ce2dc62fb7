/*
 * Models what a download task reports: a progress snapshot with a derived fraction, or an end
 * state that is either success or failure with its exception.
 */
package com.rennovel.base.util

import androidx.annotation.Keep
import unnamed.BaseDownloadTask

@Keep
sealed class DownloadState(open val task: BaseDownloadTask) {

    @Keep
    data class ProgressState(
        override val task: BaseDownloadTask,
        val totalSize: Long?,
        val downloadSize: Long,
        val progress: Float = when (totalSize) {
            null -> 0f
            else -> when {
                // A non-positive total gives 0 and avoids dividing by zero. A download past the
                // total is clamped, so 150 of 100 gives 1f, while 50 of 200 gives 0.25f.
                totalSize <= 0 -> 0f
                downloadSize > totalSize -> 1f
                else -> downloadSize.toFloat() / totalSize.toFloat()
            }
        }
    ) : DownloadState(task)


    @Keep
    sealed class EndState(override val task: BaseDownloadTask) : DownloadState(task) {
        @Keep
        data class DownloadSuccess(override val task: BaseDownloadTask) : EndState(task)

        @Keep
        data class DownloadFailed(override val task: BaseDownloadTask, val error: Exception) : EndState(task)
    }
}
