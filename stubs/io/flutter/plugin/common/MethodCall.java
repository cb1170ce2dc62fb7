/*
 * Stand-in for the Flutter host program (the io.flutter embedding is not served here).
 * MethodCall: a method name and its arguments, as a MethodChannel receives them.
 */
package io.flutter.plugin.common;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
