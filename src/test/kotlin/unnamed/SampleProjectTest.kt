/*
 * Covers two ways a sample project is obtained. The first test drives SampleProjectPlugin through
 * a FlutterEngine's pigeon channels, answers its onStatusUpdate calls on the Dart side and keeps
 * each decoded status. It checks that a stale local zip is replaced by the server's copy and that
 * a second prepare downloads nothing once the SHA-256 checksums match. The second test feeds
 * AssetPackFetch a fake AssetPackManager whose pack moves from downloading to completed, and
 * checks that the flow's last value carries the pack's folder.
 */
package unnamed

import android.app.Application
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.assetpacks.AssetPackLocation
import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.AssetPackState
import com.google.android.play.core.assetpacks.AssetPackStates
import com.google.android.play.core.assetpacks.model.AssetPackStatus
import com.rennovel.vlogger.android.di.KoinInitializer
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The sample-project plugin's channels as the Dart side calls them: the project is downloaded from
 * the API and S3 stand-in (the store has no asset pack here) and its status goes back to Dart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SampleProjectTest {
    /**
     * The method name is appended to this prefix to form each channel name.
     */
    private val host = "dev.flutter.pigeon.flutter_module.SampleProjectProviderHost."

    @After
    fun tearDown() = stopKoin()

    /**
     * Builds a one-entry zip in memory, so different texts give different bytes and different
     * checksums.
     */
    private fun zip(text: String): ByteArray {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { it.putNextEntry(ZipEntry("project/script.json")); it.write(text.toByteArray()) }
        return bytes.toByteArray()
    }

    @Test
    fun aSampleProjectIsDownloadedOnceItsChecksumDiffers() {
        val app = CloudEnv.start()
        CloudEnv.signIn()
        KoinInitializer().create(app)
        val engine = FlutterEngine(app)
        engine.plugins.add(SampleProjectPlugin())
        // Statuses are added from the message handler while the waiting loop reads the list, so a
        // copy-on-write list is used.
        val statuses = CopyOnWriteArrayList<Any?>()
        engine.dartExecutor.dartSide.setMessageHandler("dev.flutter.pigeon.flutter_module.SampleProjectProviderFlutter.onStatusUpdate") { message, reply ->
            statuses.add(StandardMessageCodec.INSTANCE.decodeMessage(message))
            // Every status update is answered with [null], so each call the plugin makes to Dart
            // gets a reply.
            reply.reply(StandardMessageCodec.INSTANCE.encodeMessage(listOf(null)))
        }
        // Each call sends ["en"] as its argument list and returns the "result" entry of the map
        // that comes back.
        fun call(method: String) = (CloudEnv.send(engine, host + method, listOf("en"), StandardMessageCodec.INSTANCE as io.flutter.plugin.common.MessageCodec<Any?>) as Map<*, *>)["result"]

        val project = zip("{\"title\":\"sample\"}")
        File(CloudEnv.server.root(), "sample/en.zip").apply { parentFile!!.mkdirs() }.writeBytes(project)
        // The expected checksum is the SHA-256 of the zip bytes, formatted by DigestFormat, so it
        // matches the served file exactly.
        val sha = DigestFormat.format(java.security.MessageDigest.getInstance("SHA-256").digest(project))
        val asset = RemoteAsset(CloudEnv.server.url() + "sample/en.zip", sha, project.size.toLong())
        // "en" and "pt" share the same asset, and only "en" is ever asked for.
        SampleProjectSources.remoteAssets = mapOf("en" to asset, "pt" to asset)
        // a stale project from an older version is on the device
        val local = File(app.filesDir, "assets/sample_project/en/sample_project.zip").apply { parentFile!!.mkdirs() }
        local.writeBytes(zip("old"))

        // The local zip holds "old", so its checksum differs and the project is not ready.
        assertEquals(false, call("checkSampleProjectIsReady"))
        call("prepareSampleProject")
        // Waits until an ["en", "loaded"] status arrives, since statuses come asynchronously after
        // the call returns.
        CloudEnv.await { while (listOf("en", "loaded") !in statuses) kotlinx.coroutines.delay(10) }
        // The first status sent is loading, before any download result.
        assertEquals(listOf("en", "loading"), statuses.first())
        assertEquals(true, call("checkSampleProjectIsReady"))
        assertArrayEquals(project, File(call("getPreparedSampleProjectZipFilePath") as String).readBytes())

        // the checksum now matches: nothing is downloaded again, even with the server's copy gone
        File(CloudEnv.server.root(), "sample/en.zip").delete()
        statuses.clear()
        call("prepareSampleProject")
        // Any status other than "loading" ends the wait. The next assertion then requires it to be
        // "loaded", so an error status fails the test.
        CloudEnv.await { while (statuses.none { (it as List<*>)[1] != "loading" }) kotlinx.coroutines.delay(10) }
        assertEquals(listOf("en", "loaded"), statuses.last())
    }

    @Test
    fun aStorePackIsGivenOnceItsDownloadEnds() {
        // Counts calls to getPackStates; both the state and the location depend on it.
        var checks = 0
        fun states(status: Int) = Tasks.forResult<AssetPackStates>(object : AssetPackStates() {
            override fun totalBytes() = 1L
            override fun packStates() = mapOf("sampleProjectEn" to object : AssetPackState() { override fun status() = status })
        })
        // the store accepts the fetch at once and has the pack on the second check of its state
        val manager = object : AssetPackManager() {
            override fun fetch(packNames: List<String>) = states(AssetPackStatus.PENDING)
            // The first call makes checks 1, which is below 2, so it answers DOWNLOADING. The
            // second makes it 2 and answers COMPLETED.
            override fun getPackStates(packNames: List<String>) = states(if (++checks < 2) AssetPackStatus.DOWNLOADING else AssetPackStatus.COMPLETED)
            // The location stays null until the second state check, so no folder can be read
            // before completion.
            override fun getPackLocation(packName: String) = if (checks < 2) null else object : AssetPackLocation() { override fun assetsPath() = "/packs/en" }
        }
        // last() collects the flow to its end, and its final value must be a success carrying the
        // pack's assets path as a File.
        val result = runBlocking { AssetPackFetch(manager, "sampleProjectEn").last() } as WebApiSuccess<*>
        assertEquals(File("/packs/en"), result.data)
    }
}
