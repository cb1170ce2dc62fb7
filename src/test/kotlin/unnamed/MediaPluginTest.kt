package unnamed

import android.app.Application
import com.rennovel.vlogger.android.data.AIModelDatasource.RemoteAsset
import com.rennovel.vlogger.android.data.AIModelDatasource.RemoteAssetsBundle
import com.rennovel.vlogger.android.data.AIModelDatasource.RemoteAssetsResponse
import com.rennovel.vlogger.android.di.KoinInitializer
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The media plugin's hosts as the Dart side calls them, against the API and S3 stand-in: a
 * language's speech models are downloaded (the store has no asset pack here) and a file is uploaded
 * with server-issued credentials; status, progress and results go back to Dart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaPluginTest {
    private lateinit var engine: FlutterEngine

    @After
    fun tearDown() = stopKoin()

    private fun start(): Application {
        val app = CloudEnv.start()
        CloudEnv.signIn()
        KoinInitializer().create(app)
        engine = FlutterEngine(app)
        engine.plugins.add(MediaPlugin())
        return app
    }

    /** What the Dart side's API is sent on [channel], each message as Dart reads it. */
    private fun received(channel: String) = CopyOnWriteArrayList<Any?>().also { messages ->
        engine.dartExecutor.dartSide.setMessageHandler(channel) { message, reply ->
            messages.add(DartSide.codec.decodeMessage(message))
            reply.reply(StandardMessageCodec.INSTANCE.encodeMessage(listOf(null)))
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun aFileIsUploadedToTheBucketWithItsProgressAndResult() {
        val app = start()
        val progress = received("dev.flutter.pigeon.flutter_module.AWSServiceFlutter.onUploadProgressUpdated")
        val results = received("dev.flutter.pigeon.flutter_module.AWSServiceFlutter.onResult")
        val bytes = ByteArray(300_000) { (it % 251).toByte() }
        val file = File(app.cacheDir, "clip.mp4").apply { writeBytes(bytes) }

        val reply = CloudEnv.send(engine, "dev.flutter.pigeon.flutter_module.AWSServiceHost.uploadFile", listOf("usvtr-tmp", "u1/clip.mp4", file.path), StandardMessageCodec.INSTANCE as MessageCodec<Any?>)

        assertEquals(listOf(file.path), reply)
        assertArrayEquals(bytes, File(CloudEnv.server.root(), "usvtr-tmp/u1/clip.mp4").readBytes())
        assertEquals(listOf(100), progress.last())
        // ChangeEvent as Dart reads it: transfer id, label, succeeded
        assertEquals(listOf("", true), ((results.single() as List<*>)[0] as List<*>).drop(1))
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun speechModelsAreDownloadedForALanguageAndAMissingOneIsAnError() {
        val app = start()
        val statuses = received("dev.flutter.pigeon.flutter_module.AIModelManagerFlutter.onStatusUpdate")

        val model = ByteArray(50_000) { (it % 249).toByte() }
        File(CloudEnv.server.root(), "assets/asr/en/base_model.tflite.bin").apply { parentFile!!.mkdirs() }.writeBytes(model)
        val base = CloudEnv.server.url() + "assets/"
        fun models(path: String) = RemoteAssetsResponse(base, listOf(RemoteAsset(path, "sha", model.size.toLong())))
        AsrModelDownloader.assetRoot = File(app.filesDir, "assets")
        // the Spanish model is not on the server
        AsrModelDownloader.remoteAssetsBundle = RemoteAssetsBundle(models("asr/en/base_model.tflite.bin"), models("asr/es/base_model.tflite.bin"), models("asr/pt/base_model.tflite.bin"))

        for (language in listOf("en", "es")) {
            val reply = CloudEnv.send(engine, "dev.flutter.pigeon.flutter_module.AIModelManagerHost.downloadAsrModels", listOf(language), StandardMessageCodec.INSTANCE as MessageCodec<Any?>)
            assertEquals(listOf(null), reply)
        }
        CloudEnv.await { while (statuses.count { (it as List<*>)[1] != "loading" } < 2) kotlinx.coroutines.delay(10) }

        assertEquals(listOf("loading", "loaded"), statuses.filter { (it as List<*>)[0] == "en" }.map { (it as List<*>)[1] })
        assertEquals(listOf("loading", "error"), statuses.filter { (it as List<*>)[0] == "es" }.map { (it as List<*>)[1] })
        assertArrayEquals(model, File(app.filesDir, "assets/asr/en/base_model.tflite.bin").readBytes())
        // the checksum written beside the model tells a later request it is there
        assertTrue(File(app.filesDir, "assets/asr/en/base_model.tflite.bin.sha").exists())
    }
}
