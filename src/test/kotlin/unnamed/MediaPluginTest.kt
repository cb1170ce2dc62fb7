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
 * The media plugin's AI-model host as the Dart side calls it: a language's speech models are
 * downloaded from the API and S3 stand-in (the store has no asset pack here), and their status
 * goes back to Dart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaPluginTest {
    @After
    fun tearDown() = stopKoin()

    @Suppress("UNCHECKED_CAST")
    @Test
    fun speechModelsAreDownloadedForALanguageAndAMissingOneIsAnError() {
        val app = CloudEnv.start()
        CloudEnv.signIn()
        KoinInitializer().create(app)
        val engine = FlutterEngine(app)
        engine.plugins.add(MediaPlugin())
        val statuses = CopyOnWriteArrayList<Any?>()
        engine.dartExecutor.dartSide.setMessageHandler("dev.flutter.pigeon.flutter_module.AIModelManagerFlutter.onStatusUpdate") { message, reply ->
            statuses.add(StandardMessageCodec.INSTANCE.decodeMessage(message))
            reply.reply(StandardMessageCodec.INSTANCE.encodeMessage(listOf(null)))
        }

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
