/*
 * Builds a cold download Flow: downloadToFile runs only when the flow is collected, wrapped in
 * SpeedSampleFlow, with the upstream work moved to Dispatchers.IO.
 */
package unnamed

import com.rennovel.foundation.log.Log
import com.rennovel.foundation.network.WebApiResult
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers

/**
 * 文件下载器
 */
object FileDownloader {
    val lazyValue = lazy(ServiceFactory.logService)
    val TAG = Log.Tag.Network

    /**
     * 下载文件
     */
    fun downloadFile(url: String, fileName: String, destinationDir: File): Flow<WebApiResult<*>> {
        // New counters on each call, so separate downloads never share their byte or time samples.
        val lastBytes = Ref.LongRef()
        val lastTimeMillis = Ref.LongRef()
        val downloadFlow = SpeedSampleFlow(
            flow { downloadToFile(url, fileName, destinationDir) },
            lastBytes,
            lastTimeMillis
        )
        return downloadFlow.flowOn(Dispatchers.IO)
    }
}
