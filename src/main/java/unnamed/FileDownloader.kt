package unnamed

import com.rennovel.foundation.log.Log
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * 文件下载器
 */
object FileDownloader {
    val lazyValue = lazy(ServiceFactory.logService)
    val TAG = Log.Tag.Network

    /**
     * 下载文件
     */
    fun downloadFile(url: String, filename: String, directory: File): Flow2 {
        // Fresh refs for each call, so parallel downloads keep separate byte and time samples.
        val lastBytes = Ref.LongRef()
        val lastTimeMillis = Ref.LongRef()
        val downloadFlow = SpeedSampleFlow(
            ClipFlow(DownloadToFile(directory, url, filename, null)),
            lastBytes,
            lastTimeMillis
        )
        // The download runs on the IO dispatcher whatever the collector's context.
        return UiHelpers2.toSharedFlowIfNeeded(
            UiHelpers2.flowOnContext(downloadFlow, IoDispatcher2.io)
        )
    }
}
