/*
 * Binder interface exposing a single method with no arguments and no result.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteCallback extends IInterface {
    public void notifyDone();
}
