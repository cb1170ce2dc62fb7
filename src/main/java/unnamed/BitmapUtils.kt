/*
 * Rendering helpers: a full-screen textured quad, conversion of any Drawable to a Bitmap sized
 * through ScaleCalculator, and a mapping from display rotation to a degree value.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.Surface
import android.view.WindowManager
import kotlin.math.roundToInt

/**
 * quadVertices spans -1 to 1 with texture coordinates 0 to 1, ordered bottom-left, bottom-right,
 * top-left, top-right, so a triangle strip draws two triangles covering the quad.
 */
object BitmapUtils {
    // 每个顶点：x, y, z, u, v
    val quadVertices = floatArrayOf(
        -1f, -1f, 0f, 0f, 0f,
        1f, -1f, 0f, 1f, 0f,
        -1f, 1f, 0f, 0f, 1f,
        1f, 1f, 0f, 1f, 1f
    )


    fun drawableToBitmap(
        drawable: Drawable,
        bitmapConfig: Bitmap.Config?,
        targetDimen: CanvasSize,
        decodeOptions: DecodeOptions,
        keepOriginal: Boolean
    ): Bitmap {
        // Fast path: a BitmapDrawable's own bitmap is returned, not a new one, when its config
        // matches the chosen one (ARGB_8888 for a null or HARDWARE request) and either
        // keepOriginal is set or the computed scale is exactly 1.0.
        val bitmapDrawable = drawable as? BitmapDrawable
        if (bitmapDrawable != null) {
            val bitmap = bitmapDrawable.bitmap
            val suitableConfig =
                if (bitmapConfig != null && bitmapConfig != Bitmap.Config.HARDWARE) bitmapConfig
                else Bitmap.Config.ARGB_8888
            if (bitmap.config == suitableConfig) {
                if (keepOriginal || ScaleCalculator.scale(
                        bitmap.width,
                        bitmap.height,
                        if (targetDimen == CanvasSize.DEFAULT) bitmap.width
                        else BitmapConfigs.dimension(targetDimen.width, decodeOptions),
                        if (targetDimen == CanvasSize.DEFAULT) bitmap.height
                        else BitmapConfigs.dimension(targetDimen.height, decodeOptions),
                        decodeOptions
                    ) == 1.0
                ) {
                    return bitmap
                }
            }
        }

        val modifiedDrawable = drawable.mutate()
        val modifiedBitmapDrawable = modifiedDrawable as? BitmapDrawable

        // Size comes from the bitmap when present, else from the intrinsic size; a non-positive
        // value, as a ColorDrawable's -1, falls back to 512.
        val width = modifiedBitmapDrawable?.bitmap?.width ?: modifiedDrawable.intrinsicWidth
        var width2 = width
        if (width2 <= 0) {
            width2 = 512
        }
        val height = modifiedBitmapDrawable?.bitmap?.height ?: modifiedDrawable.intrinsicHeight
        var height2 = height
        if (height2 <= 0) {
            height2 = 512
        }
        // CanvasSize.DEFAULT uses the source size as the target; otherwise each side goes through
        // BitmapConfigs.dimension. Example: a 1000×500 source with a ratio of 0.5 gives a 500×250
        // canvas.
        val scaleRatio = ScaleCalculator.scale(
            width2, height2,
            if (targetDimen == CanvasSize.DEFAULT) width2
            else BitmapConfigs.dimension(targetDimen.width, decodeOptions),
            if (targetDimen == CanvasSize.DEFAULT) height2
            else BitmapConfigs.dimension(targetDimen.height, decodeOptions),
            decodeOptions
        )

        val canvasWidth = (width2 * scaleRatio).roundToInt()
        val canvasHeight = (scaleRatio * height2).roundToInt()

        val config =
            if (bitmapConfig == null || bitmapConfig == Bitmap.Config.HARDWARE) Bitmap.Config.ARGB_8888
            else bitmapConfig

        val result = Bitmap.createBitmap(canvasWidth, canvasHeight, config)
        // The bounds are saved and restored after drawing, so the drawable fills the new bitmap
        // only while drawing.
        val cached = modifiedDrawable.bounds
        val left = cached.left
        val top = cached.top
        val right = cached.right
        val bottom = cached.bottom

        modifiedDrawable.setBounds(0, 0, canvasWidth, canvasHeight)

        modifiedDrawable.draw(Canvas(result))

        modifiedDrawable.setBounds(left, top, right, bottom)
        return result
    }

    /**
     * 根据屏幕当前的旋转方向返回对应的角度
     */
    fun getDisplayRotation(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            ?: return 0
        val rotation = wm.defaultDisplay.rotation
        // ROTATION_0 maps to 90, ROTATION_180 to 270 and ROTATION_270 to 180, while ROTATION_90 or
        // any other value gives 0, as does a missing window manager.
        return when (rotation) {
            Surface.ROTATION_0 -> 90
            Surface.ROTATION_180 -> 270
            Surface.ROTATION_270 -> 180
            else -> 0
        }
    }
}
