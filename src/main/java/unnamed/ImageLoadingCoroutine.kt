/*
 * Converts the drawable of a loaded result into a bitmap with an allowed config and returns a new
 * result wrapping it, keeping the input's sampled flag, source and tag.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

class ImageLoadingCoroutine(
    private val mapper: OwnerSuspendStep,
    private val drawableResult: DrawableResult,
    private val requestConfig: ImageOptions,
    private val transformations: List<ITransformation>,
    private val listener: LoadEventListener,
    private val context: ImageModel,
) {

    suspend fun invokeSuspend(): DrawableResult {
        val result = drawableResult
        val drawable = result.drawable

        val bitmap: Bitmap = if (drawable is BitmapDrawable) {
            drawable.bitmap.let { bmp ->
                val config = bmp.config ?: Bitmap.Config.ARGB_8888
                val backend = BitmapConfigs.validConfigs
                if (backend.contains(config)) bmp
                else BitmapUtils.toBitmap(drawable, requestConfig.config, requestConfig.size, requestConfig.scale, requestConfig.allowInexact)
            }
        } else BitmapUtils.toBitmap(drawable, requestConfig.config, requestConfig.size, requestConfig.scale, requestConfig.allowInexact)

        for (transformation in transformations) {
            Checks.verify(transformation)
            // The transformation step has no implementation in the build and always fails.
            throw NullPointerException()
        }

        // The resources come from the model's context, so the new drawable takes the density of
        // that context's display.
        return DrawableResult(
            BitmapDrawable(context.context.resources, bitmap),
            result.sampled, result.source, result.tag
        )
    }
}
