/*
 * Stand-in for the Flutter host program (the io.flutter embedding is not served here).
 * BinaryMessenger: sends an encoded message on a named channel and hands back the reply; a
 * handler set for a channel receives the messages sent on it.
 */
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    /** Sends message on channel; callback (may be null) gets the reply, null when nobody answers. */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** Sets the handler for channel's incoming messages; null removes it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
