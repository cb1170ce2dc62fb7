/*
 * Builds a SuspendTarget for one image request and runs it against the same model, returning
 * whatever the interceptor chain produces.
 */
package unnamed

import android.graphics.Bitmap

/**
 * Runs [imageModel] through the loader's interceptor chain, starting at the first interceptor.
 */
class BitmapUploadTask(
    private val imageModel: ImageModel,
    private val imageLoader: RealImageLoader,
    private val canvasSize: CanvasSize,
    private val resultListener: ResultListener,
    private val bitmap: Bitmap?
) {
    suspend fun run(): Any? {
        val loader: RealImageLoader = imageLoader
        val stateModel: ImageModel = imageModel
        // Index 0 starts execution at the first interceptor, and only whether a bitmap was
        // supplied is passed on, not the bitmap itself.
        return SuspendTarget(
            stateModel,
            loader.h,
            0,
            imageModel,
            canvasSize,
            resultListener,
            bitmap != null
        )
            .execute(imageModel)
    }
}
