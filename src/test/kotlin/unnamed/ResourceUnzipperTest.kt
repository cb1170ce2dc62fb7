/*
 * Checks that unzipResource extracts the bundled resource zip under filesDir/assets and writes the
 * asset's md5 beside it. A later run leaves the extracted folder untouched while the stored
 * checksum matches the bundled one, and extracts it from scratch once they differ.
 */
package unnamed

import android.app.Application
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourceUnzipperTest {
    @Test
    fun unzipsTheBundledResourcesOnlyWhenTheirChecksumChanges() {
        val app = RuntimeEnvironment.getApplication()
        val assets = app.filesDir.resolve("assets")
        val bundleFile = assets.resolve("resource/ModelResource.bundle/README.txt")
        val unzipper = ResourceUnzipper(app)

        runBlocking { unzipper.unzipResource() }
        assertTrue(bundleFile.exists())
        // This stored copy is what each later run compares against the bundled asset.
        val checksum = assets.resolve("resource.zip.md5").readText()
        assertEquals(app.assets.open("resource.zip.md5").bufferedReader().readText(), checksum)

        // Same checksum: the extracted folder is left as it is.
        val extra = assets.resolve("resource/extra.txt").apply { writeText("kept") }
        runBlocking { unzipper.unzipResource() }
        assertTrue(extra.exists())

        // Changed checksum: the folder is extracted afresh.
        assets.resolve("resource.zip.md5").writeText("old")
        runBlocking { unzipper.unzipResource() }
        // The stray file is gone, so the folder was removed before extraction rather than
        // overwritten in place.
        assertFalse(extra.exists())
        assertTrue(bundleFile.exists())
        assertEquals(checksum, assets.resolve("resource.zip.md5").readText())
    }
}
