/*
 * Stand-in for the Flutter host program (the io.flutter embedding is not served here; there is
 * no Dart VM). DartExecutor is the engine's messenger between the app (the platform side) and
 * the Dart side. Handlers set here are the platform's; send() delivers to the Dart side.
 * getDartSide() is the Dart end of the same pipe, so a caller can play Dart: what it sends goes
 * to the platform handler set for the channel, and handlers set on it receive what the platform
 * sends. A message on a channel with no handler gets a null reply; a handler that throws is
 * logged and answered with null, as the host does.
 */
package io.flutter.embedding.engine.dart;

import android.util.Log;
import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> platformHandlers = new ConcurrentHashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new ConcurrentHashMap<>();
    private final BinaryMessenger dartSide = new BinaryMessenger() {
        @Override
        public void send(String channel, ByteBuffer message, BinaryReply callback) {
            deliver(platformHandlers, channel, message, callback);
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            register(dartHandlers, channel, handler);
        }
    };

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    public BinaryMessenger getDartSide() {
        return dartSide;
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        deliver(dartHandlers, channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        register(platformHandlers, channel, handler);
    }

    private static void register(Map<String, BinaryMessageHandler> handlers, String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    private static void deliver(Map<String, BinaryMessageHandler> handlers, String channel, ByteBuffer message, BinaryReply callback) {
        BinaryReply reply = callback != null ? callback : ignored -> { };
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
            return;
        }
        try {
            handler.onMessage(message, reply);
        } catch (RuntimeException e) {
            Log.e("DartExecutor", "Uncaught exception in the handler of " + channel, e);
            reply.reply(null);
        }
    }
}
