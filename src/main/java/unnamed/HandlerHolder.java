/*
 * Pairs a Handler with a HandlerCallback in two mutable fields and has no behaviour of its own.
 */
package unnamed;

import android.os.Handler;

public final class HandlerHolder {
    public Handler handler;
    public HandlerCallback callback;

}
