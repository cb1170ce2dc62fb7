package unnamed

import com.rennovel.vlogger.android.bi.VideoExportFail

/** A shot's export failure report: the one record that each later failure updates, and the retries so far. */
class ExportFailState {
    var failure: VideoExportFail? = null

    var retryCount: Int = 0
}
