package unnamed

/**
 * Recording resolution; width and height are the camera's landscape size.
 */
enum class VideoResolution(val width: Int, val height: Int) {
    HD(1280, 720),
    FHD(1920, 1080),
}
