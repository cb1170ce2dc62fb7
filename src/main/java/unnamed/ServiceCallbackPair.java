/*
 * Immutable pair of a ServiceInstance and the CoroutineJob held with it.
 */
package unnamed;

public final class ServiceCallbackPair {
    public final ServiceInstance service;
    public final CoroutineJob callback;

    public ServiceCallbackPair(ServiceInstance serviceInstance, CoroutineJob coroutineJob) {
        this.service = serviceInstance;
        this.callback = coroutineJob;
    }
}
