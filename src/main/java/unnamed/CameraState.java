package unnamed;

/**
 * Auto-exposure state of the open camera: IDLE after a new metering region is sent, CONVERGED once the
 * camera reports that exposure has settled.
 */
public enum CameraState {
    IDLE,
    CONVERGED
}
