package unnamed

import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class DownloadBatch(
    private val scope: fe8,
    private val entries: List<DownloadEntry>,
    private val directory: File,
) {

    suspend fun download() {
        // Counters are atomic because the event handler may be called from tasks running in
        // parallel.
        val bytesDownloaded = AtomicLong(0)
        val totalBytes = AtomicLong(0)
        val completed = AtomicInteger(0)
        val failed = AtomicInteger(0)

        // Each entry is saved under the last of its filenames; an entry with an empty filenames
        // list throws here, before any download starts.
        val tasks = entries.map { entry ->
            ClipFlow(
                task = DownloadToFile(
                    directory = directory,
                    url = entry.url,
                    path = entry.filenames.last(),
                ),
            )
        }

        ParallelTaskGroup(
            tasks = tasks,
        ).collectWith { event ->
            when (event) {
                is Started -> {
                    totalBytes.setSum(event.total, event.name)
                }

                is Completed -> {
                    bytesDownloaded.setSum(0, event.name)
                    // The denominator counts every entry, including ones that fail.
                    val done = completed.incrementAndGet()
                    FileDownloader.TAG.v("[${event.path.name}] completed ($done/${entries.size})")
                }

                is Failed -> {
                    // This handler only counts and logs a failure.
                    val failures = failed.incrementAndGet()
                    FileDownloader.TAG.e("[${event.name}] failed ($failures total)")
                    FileDownloader.TAG.e("Exception: ${event.cause}")
                }

                is Progress -> {
                    val progressBytes = bytesDownloaded.setSum(event.current, event.name)
                    FileDownloader.TAG.v("Downloading: $progressBytes/$totalBytes")
                }
            }
        }
    }
}
