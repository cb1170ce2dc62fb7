package unnamed;

/**
 * The side of the device a camera looks out of.
 */
public enum CameraFacing {
    BACK,
    FRONT
}
