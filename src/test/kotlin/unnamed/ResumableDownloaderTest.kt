/*
 * Drives ResumableDownloader against a local HTTP server, with a partial temp file already in
 * place, and checks both the events it reports and the bytes it writes. The helper seeds the
 * resume file and bytesDownloaded as an interrupted run would leave them. The tests then cover
 * three cases: a server that honours the range, one that ignores it with a plain 200, and a
 * missing file.
 */
package unnamed

import android.app.Application
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResumableDownloaderTest {
    /**
     * Returns the downloader together with a list that records "finished" or each error's type, in
     * the order they happen.
     */
    private fun downloader(url: String, target: File, kept: ByteArray): Pair<ResumableDownloader, MutableList<Any>> {
        val events = mutableListOf<Any>()
        val downloader = ResumableDownloader().apply {
            sourceUrl = url
            outputFile = target
            finishCallback = { events.add("finished") }
            errorListener = { events.add(it.type) }
            resumeDir.mkdirs()
            // what an earlier, interrupted download left
            File(resumeDir, "${url.encodeUtf8().md5().hex()}.tmp").writeBytes(kept)
            // The count is set to the kept file's length, so the download picks up right after
            // those bytes.
            bytesDownloaded = kept.size.toLong()
        }
        return downloader to events
    }

    @Test
    fun anInterruptedDownloadResumesAfterTheBytesItKept() {
        val app = CloudEnv.start()
        // The pattern repeats every 253 bytes. A resume at the wrong offset would change the
        // content: 80_000 mod 253 is 52, not 0.
        val bytes = ByteArray(200_000) { (it % 253).toByte() }
        File(CloudEnv.server.root(), "media/denoised.m4a").apply { parentFile!!.mkdirs() }.writeBytes(bytes)
        val target = File(app.cacheDir, "denoised.m4a")

        // The first 80_000 of the 200_000 bytes are kept, so the remaining 120_000 must come from
        // the server's reply.
        val (downloader, events) = downloader(CloudEnv.server.url() + "media/denoised.m4a", target, bytes.copyOf(80_000))
        CloudEnv.await { downloader.runDownload() }

        assertEquals(listOf<Any>("finished"), events)
        assertArrayEquals(bytes, target.readBytes())
    }

    @Test
    fun aServerThatIgnoresTheRangeSendsTheWholeFileInPlaceOfTheKeptBytes() {
        val app = CloudEnv.start()
        val bytes = ByteArray(50_000) { (it % 251).toByte() }
        // a server without range support: always the whole file, with status 200
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // The handler ignores any Range header and always answers 200 with the full 50_000 bytes.
        server.createContext("/whole.m4a") { ex -> ex.sendResponseHeaders(200, bytes.size.toLong()); ex.responseBody.use { it.write(bytes) } }
        server.start()
        try {
            val target = File(app.cacheDir, "whole.m4a")
            val (downloader, events) = downloader("http://127.0.0.1:${server.address.port}/whole.m4a", target, bytes.copyOf(20_000))
            CloudEnv.await { downloader.runDownload() }

            assertEquals(listOf<Any>("finished"), events)
            // The target is exactly the 50_000 served bytes, so the 20_000 kept bytes were dropped
            // and not prepended (which would give 70_000).
            assertArrayEquals(bytes, target.readBytes())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aMissingFileIsARequestErrorAndDropsTheKeptBytes() {
        val app = CloudEnv.start()
        // The server has no file at this path.
        val (downloader, events) = downloader(CloudEnv.server.url() + "media/none.m4a", File(app.cacheDir, "none.m4a"), ByteArray(10))
        CloudEnv.await { downloader.runDownload() }

        // A single REQUEST_ERROR is reported, and "finished" never is.
        assertEquals(listOf<Any>(DownloadErrorType.REQUEST_ERROR), events)
        assertFalse(File(downloader.resumeDir, "${downloader.sourceUrl.encodeUtf8().md5().hex()}.tmp").exists())
    }
}
