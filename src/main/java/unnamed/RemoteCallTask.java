/*
 * Runs one of three remote operations chosen by type: cancel downloads, sync packs, or queue
 * another task on a service connector. The first constructor takes a RemoteService owner and a
 * List or Map holder for types 0 and 1. The second fixes type 2 with a ServiceConnector owner and
 * an AbstractRemoteTask holder. Results and failures go to callback, which is separate from the
 * callback passed to the superclass.
 */
package unnamed;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RemoteCallTask extends AbstractRemoteTask {
    public final int type;
    public final ResultCallback callback;
    public final Object holder;
    public final Object owner;

    /**
     * The type given here must be 0 or 1, because any other value takes the connector branch and
     * casts owner to ServiceConnector.
     */
    public RemoteCallTask(RemoteService remoteService, ResultCallback resultCallback, Object obj, ResultCallback resultCallback2, int i) {
        super(resultCallback);
        this.type = i;
        this.holder = obj;
        this.callback = resultCallback2;
        this.owner = remoteService;
    }

    @Override
    public final void execute() {
        int i = this.type;
        ResultCallback resultCallback = this.callback;
        Object obj = this.owner;
        switch (i) {
            case 0:
                List list = (List) this.holder;
                ArrayList packList = RemoteService.toBundles(list);
                // The list is turned into bundles before the call, and replies arrive through
                // CancelDownloadsCallback.
                try {
                    ((RemoteServiceInterface) ((RemoteService) obj).connection.service).cancelDownloads(((RemoteService) obj).packageName, packList, RemoteService.options(), new CancelDownloadsCallback((RemoteService) obj, resultCallback, 0));
                    return;
                } catch (RemoteException e) {
                    // On this path a RemoteException is logged and passed to resultCallback.
                    RemoteService.logger.error("cancelDownloads(%s)", new Object[]{list}, e);
                    resultCallback.setException(new RuntimeException(e));
                    return;
                }
            case 1:
                // The Map is turned into a versions bundle, and replies arrive through
                // SyncPacksCallback.
                try {
                    ((RemoteServiceInterface) ((RemoteService) obj).connection.service).syncPacks(((RemoteService) obj).packageName, RemoteService.toVersionsBundle((Map) this.holder), new SyncPacksCallback((RemoteService) obj, resultCallback, 0));
                    return;
                } catch (RemoteException e2) {
                    RemoteService.logger.error("syncPacks", new Object[0], e2);
                    resultCallback.setException(new RuntimeException(e2));
                    return;
                }
            default:
                // Under the connector lock, the callback is queued and its completion listener
                // attached before runTask, so both are in place when the task starts. bindCount
                // goes up on every call; a previous value above 0 only logs that the service is
                // already connected.
                synchronized (((ServiceConnector) obj).lock) {
                    ((ServiceConnector) obj).pendingCallbacks.add(resultCallback);
                    resultCallback.task.addOnCompleteListener(new ServiceConnectedTask((ServiceConnector) obj, resultCallback, 1));
                    if (((ServiceConnector) obj).bindCount.getAndIncrement() > 0) {
                        ((ServiceConnector) obj).logger.info("Already connected to the service.");
                    }
                    ServiceConnector.runTask((ServiceConnector) obj, (AbstractRemoteTask) this.holder);
                }
                return;
        }
    }

    public RemoteCallTask(ServiceConnector serviceConnector, ResultCallback resultCallback, ResultCallback resultCallback2, AbstractRemoteTask abstractRemoteTask) {
        super(resultCallback);
        this.type = 2;
        this.callback = resultCallback2;
        this.holder = abstractRemoteTask;
        this.owner = serviceConnector;
    }
}
