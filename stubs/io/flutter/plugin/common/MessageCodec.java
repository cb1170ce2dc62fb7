/*
 * Stand-in for the Flutter host program (the io.flutter embedding is not served here).
 * MessageCodec: turns a message into the bytes sent on a channel and back.
 */
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MessageCodec<T> {
    ByteBuffer encodeMessage(T message);

    T decodeMessage(ByteBuffer message);
}
