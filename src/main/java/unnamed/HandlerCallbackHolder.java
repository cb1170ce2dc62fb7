/*
 * Plain mutable holder that pairs a callback with an Android Handler.
 */
package unnamed;

import android.os.Handler;

public final class HandlerCallbackHolder {
    public HandlerCallback callback;
    public Handler handler;
}
