package unnamed

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.common.StandardMethodCodec
import java.nio.ByteBuffer

/**
 * Plays the Dart side of an engine: sends on a channel as Dart does and returns the decoded reply.
 */
object DartSide {
    fun invokeMethod(engine: FlutterEngine, channel: String, method: String, arguments: Any?): Any? {
        val reply = send(engine, channel, StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall(method, arguments)))
        return StandardMethodCodec.INSTANCE.decodeEnvelope(checkNotNull(reply) { "no reply on $channel" })
    }

    fun sendMessage(engine: FlutterEngine, channel: String, message: Any?): Any? =
        StandardMessageCodec.INSTANCE.decodeMessage(send(engine, channel, StandardMessageCodec.INSTANCE.encodeMessage(message)))

    private fun send(engine: FlutterEngine, channel: String, message: ByteBuffer?): ByteBuffer? {
        var reply: ByteBuffer? = null
        engine.dartExecutor.dartSide.send(channel, message) { reply = it }
        return reply
    }
}
