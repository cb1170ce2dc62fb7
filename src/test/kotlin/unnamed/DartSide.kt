package unnamed

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.common.StandardMethodCodec
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/**
 * Plays the Dart side of an engine: sends on a channel as Dart does and waits for the decoded reply.
 */
object DartSide {
    /** Reads a value of an app type (128 and up) as its field list, as Dart reads it into an object. */
    val codec = object : StandardMessageCodec() {
        override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? =
            if (type < 0) readValue(buffer) else super.readValueOfType(type, buffer)
    }

    fun invokeMethod(engine: FlutterEngine, channel: String, method: String, arguments: Any?): Any? {
        val reply = send(engine, channel, StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall(method, arguments)))
        return StandardMethodCodec.INSTANCE.decodeEnvelope(checkNotNull(reply) { "no reply on $channel" })
    }

    /** Sends [message] encoded by [encoder]; the reply is decoded with [codec]. */
    fun sendMessage(engine: FlutterEngine, channel: String, message: Any?, encoder: MessageCodec<Any?> = codec): Any? =
        codec.decodeMessage(send(engine, channel, encoder.encodeMessage(message)))

    private fun send(engine: FlutterEngine, channel: String, message: ByteBuffer?): ByteBuffer? {
        val replies = LinkedBlockingQueue<Array<ByteBuffer?>>()
        engine.dartExecutor.dartSide.send(channel, message) { replies.put(arrayOf(it)) }
        // a reply may be posted to the main looper: run it while waiting
        repeat(200) {
            ShadowLooper.idleMainLooper()
            replies.poll(50, TimeUnit.MILLISECONDS)?.let { return it[0] }
        }
        error("no answer on $channel")
    }
}
