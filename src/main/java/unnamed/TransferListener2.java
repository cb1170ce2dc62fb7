package unnamed;

/**
 * A callback pair for an HttpCall: onResponse receives the response, and onFailure receives the
 * throwable that ended the call.
 */
public interface TransferListener2 {
    void onResponse(HttpCall call, HttpResponse response);

    void onFailure(HttpCall call, Throwable t);
}
