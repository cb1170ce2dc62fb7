/*
 * Stand-in for the Flutter host program (the io.flutter embedding is not served here).
 * FlutterException: an error envelope read back from a channel.
 */
package io.flutter.plugin.common;

public class FlutterException extends RuntimeException {
    public final String code;
    public final Object details;

    FlutterException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
