package unnamed

/** A GL pass: set up on the GL thread, drawn once per frame over the video texture, then released. */
interface GlRenderable {
    fun initialize()

    fun draw(videoTextureId: Int, transformMatrix: FloatArray, isMirror: Boolean)

    fun release()
}
