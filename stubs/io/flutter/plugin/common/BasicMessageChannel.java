/*
 * Stand-in for the Flutter host program (the io.flutter embedding is not served here).
 * BasicMessageChannel: a named channel on a BinaryMessenger that sends messages through a codec
 * and hands each incoming message, decoded, to its handler, whose reply goes back encoded.
 */
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {
    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<T> codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(T message, Reply<T> callback) {
        messenger.send(name, codec.encodeMessage(message),
                callback == null ? null : reply -> callback.reply(codec.decodeMessage(reply)));
    }

    public void setMessageHandler(MessageHandler<T> handler) {
        messenger.setMessageHandler(name, handler == null ? null
                : (message, reply) -> handler.onMessage(codec.decodeMessage(message),
                        answer -> reply.reply(codec.encodeMessage(answer))));
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
