/*
 * Binder proxy that hands its binder, descriptor and flags to BinderProxyBase and adds the
 * SessionCallback type.
 */
package unnamed;

import android.os.IBinder;

public final class BinderSession extends BinderProxyBase implements SessionCallback {

    public BinderSession(IBinder base, String interfaceDescriptor, int flags) {
        super(base, interfaceDescriptor, flags);
    }
}
