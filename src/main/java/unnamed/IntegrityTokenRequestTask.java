/*
 * Asks a bound integrity service for a token. If the client is available, it builds a request
 * bundle from the package name, nonce and cloud project number. It writes the bundle and a
 * callback binder into a parcel and sends it as transaction 3. A RemoteException is logged and
 * reported to the callback as error -100. An unavailable client is reported as error -2 through
 * reportFailure.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public final class IntegrityTokenRequestTask
        extends IntegrityTask {
    public final long cloudProjectNumber;
    public final String packageName;
    public final long nonce;
    public final ResultCallback callback;
    public final IntegrityServiceClient outer;

    @Override
    public final void execute() {
        ResultCallback resultCallback = this.callback;
        IntegrityServiceClient client = this.outer;
        if (!IntegrityServiceClient.isUnavailable(client)) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                IntegrityService service = (IntegrityService) client.connection.service;
                Bundle bundle = IntegrityServiceClient.buildRequestBundle(client, this.packageName, this.nonce, this.cloudProjectNumber);
                TokenCallbackBinder binder = new TokenCallbackBinder(client, resultCallback);
                ServiceProxyBase proxy = (IntegrityServiceProxy) service;
                Parcel parcel = proxy.obtainParcel();
                int marker = ParcelHelper.MARKER;
                // The leading 1 marks the following parcelable as present, the usual binder
                // convention for a non-null Bundle argument.
                parcel.writeInt(1);
                bundle.writeToParcel(parcel, 0);
                // The binder wraps the result callback so the service's reply can reach it.
                parcel.writeStrongBinder(binder);
                proxy.transact(parcel, 3);
                return;
            }
            catch (RemoteException remoteException) {
                Object[] objectArray = new Object[2];
                Long l = this.nonce;
                objectArray[0] = this.packageName;
                objectArray[1] = l;
                // Logs the package name and nonce as format arguments together with the exception.
                client.logger.error("requestExpressIntegrityToken(%s, %s)", objectArray, remoteException);
                resultCallback.fail(new IntegrityException(remoteException, -100));
                return;
            }
        }
        // For an unavailable client, reports -2 through the base task's reportFailure rather than
        // through the callback field.
        this.reportFailure(new IntegrityException(null, -2));
    }

    /**
     * Takes two callbacks: the first goes to the base task, and the second is the one the binder
     * and the RemoteException path use.
     */
    public IntegrityTokenRequestTask(IntegrityServiceClient client, ResultCallback resultCallback, String packageName, long l, long l2, ResultCallback resultCallback2) {
        super(client, resultCallback);
        this.outer = client;
        this.packageName = packageName;
        this.nonce = l;
        this.cloudProjectNumber = l2;
        this.callback = resultCallback2;
    }
}
