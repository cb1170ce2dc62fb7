/*
 * Stand-in for Firebase Performance Monitoring's OkHttp wrapper. The SDK (firebase-perf) is served,
 * but it is a telemetry service that sends traces to Google's servers, which are not rebuilt: this
 * class, compiled over the library's, runs the call as OkHttp does and records no trace.
 */
package com.google.firebase.perf.network;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
