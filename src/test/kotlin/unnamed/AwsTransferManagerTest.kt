package unnamed

import java.io.File
import kotlinx.coroutines.flow.toList
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AwsTransferManagerTest {
    @Test
    fun anUploadReachesTheBucketWithServerIssuedCredentials() {
        val app = CloudEnv.start()
        CloudEnv.signIn()
        val bytes = ByteArray(300_000) { (it % 251).toByte() }
        val file = File(app.cacheDir, "clip.mp4").apply { writeBytes(bytes) }

        val events = CloudEnv.await { AwsTransferManager.createTransferFlow(file, "usvtr-tmp", "u1/clip.mp4").toList() }

        assertTrue(events.toString(), events.last() is TaskSuccess)
        assertEquals(100, events.filterIsInstance<UploadProgress>().last().progress)
        assertArrayEquals(bytes, File(CloudEnv.server.root(), "usvtr-tmp/u1/clip.mp4").readBytes())
    }
}
