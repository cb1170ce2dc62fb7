package unnamed

import android.app.Application
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MessageCodec
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicReference
import android.os.Looper
import android.provider.Settings
import androidx.startup.AppInitializer
import com.rennovel.foundation.network.ServerConfiguration
import com.rennovel.foundation.network.ServerConfigurations
import com.rennovel.foundation.util.DebugUtilInitializer
import com.rennovel.foundation.util.PreferencesInitializer
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AppServer

/**
 * The app's network as the start sets it up, pointed at one API and S3 stand-in for the whole run
 * (NetworkConfig's services are built once, with the first server URL they see).
 */
object CloudEnv {
    val server: AppServer by lazy { AppServer(0, Files.createTempDirectory("blink-server").toFile()) }

    fun start(): Application {
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.getInstance(app).initializeComponent(PreferencesInitializer::class.java)
        AppInitializer.getInstance(app).initializeComponent(DebugUtilInitializer::class.java)
        StorageFolders.initFolders(app)
        Settings.Global.putString(app.contentResolver, "com.rennovel.vlogger.s3_host", server.url().removeSuffix("/"))
        NetworkConfig.initialize(app)
        val local = ServerConfiguration(server.url(), server.url() + "bi/")
        NetworkConfig.applyServerConfigurations(ServerConfigurations(local, local, local))
        return app
    }

    fun signIn(uid: String = "u1", ttlSeconds: Long = 3600) = NetworkConfig.setAuthToken(server.issueToken(uid, ttlSeconds))

    /** Runs [block] off the main thread while the main looper turns (billing and transfer callbacks post to it). */
    fun <T> await(seconds: Long = 20, block: suspend CoroutineScope.() -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async(block = block)
        val end = System.currentTimeMillis() + seconds * 1000
        while (!job.isCompleted) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            Thread.sleep(5)
        }
        @Suppress("OPT_IN_USAGE")
        return job.getCompleted()
    }

    /** Sends on a channel as Dart does, turning the main looper until the reply comes (decoded as Dart reads it). */
    fun send(engine: FlutterEngine, channel: String, message: Any?, encoder: MessageCodec<Any?>, seconds: Long = 20): Any? {
        val reply = AtomicReference<Array<ByteBuffer?>>()
        engine.dartExecutor.dartSide.send(channel, encoder.encodeMessage(message)) { reply.set(arrayOf(it)) }
        val end = System.currentTimeMillis() + seconds * 1000
        while (reply.get() == null) {
            check(System.currentTimeMillis() < end) { "no answer on $channel" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            Thread.sleep(5)
        }
        return DartSide.codec.decodeMessage(reply.get()[0])
    }
}
