/*
 * Five connection states. Their ordinals run from CONNECTING = 0 to SHUTDOWN = 4 in declaration
 * order.
 */
package unnamed;

public enum ConnectivityState {
    CONNECTING,

    READY,

    TRANSIENT_FAILURE,

    IDLE,

    SHUTDOWN
}
