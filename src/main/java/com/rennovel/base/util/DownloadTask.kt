/*
 * Base for download tasks, each carrying a tag, a destination file and the existing-file flag.
 */
package com.rennovel.base.util

import androidx.annotation.Keep
import java.io.File
import unnamed.BaseDownloadTask
import unnamed.TagFactory

/**
 * *****************************************************************************
 * throwIfExist 如果存在是否抛异常
 * *****************************************************************************
 */
@Keep
sealed class DownloadTask @JvmOverloads constructor(
    open val tag: String = TagFactory.create("toString(...)"),
    open val downloadTo: File,
    open val throwIfExist: Boolean
) : BaseDownloadTask {
    /**
     * Returns this instance, so holders of a BaseDownloadTask reach the concrete DownloadTask.
     */
    override val basicTask: DownloadTask
        get() = this
}
