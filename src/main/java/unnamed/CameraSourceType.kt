package unnamed

/**
 * Where the stream's frames come from.
 */
enum class CameraSourceType {
    REAL_CAMERA,
}
