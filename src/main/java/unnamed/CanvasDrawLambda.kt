/*
 * Draws a color-picker strip on a draw scope. Mode 0 draws an alpha strip over a checkerboard, and
 * any other mode draws a hue strip. Both paint the brush, then a thin outline, then an indicator
 * placed from the HsvColor through drawArc.
 */
package unnamed

import kotlin.math.ceil
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color

class CanvasDrawLambda(private val image: Brush,
                       private val progress: HsvColor,
                       private val mode: Int) : (DrawKt) -> Unit {

  override fun invoke(scope: DrawKt) {
    when (mode) {
      0 -> {
        val canvasWidth = scope.size.width
        val canvasHeight = scope.size.height
        val drawContext = scope.drawContext
        val previousSize = drawContext.size
        drawContext.canvas.save()
        // Clips to the canvas bounds so the checker cells on the last row and column, which can
        // overhang, are cut off.
        drawContext.transform.drawContext.canvas.clipRect(0F, 0F, canvasWidth, canvasHeight, ClipOp.Intersect)

        // checkerboard underneath, so that transparency stays visible
        val c1 = Color.CheckerPrimary
        val c2 = Color.CheckerSecondary
        val cellSizePx = scope.toPx(8f)
        // Rounds up so partial cells still get drawn; for example, a width of 100px with 24px
        // cells gives 5 columns.
        val columns = ceil(canvasWidth / cellSizePx).toInt()
        val rows = ceil(canvasHeight / cellSizePx).toInt()
        for (x in 0 until columns) {
          for (y in 0 until rows) {
            scope.drawRect(
                if ((x + y) % 2 == 0) c1 else c2,
                Offset(x * cellSizePx, y * cellSizePx),
                Size(cellSizePx, cellSizePx)
            )
          }
        }
        drawContext.canvas.restore()
        // Puts back the size saved before the clip, so the brush and outline use the original
        // size.
        drawContext.size = previousSize
        scope.drawRectBrush(image)

        scope.drawRect(Color.Outline, style = StrokeStyle(scope.toPx(0.5f)))

        val w = scope.size.width
        // An alpha of 1 places the indicator at the left edge and an alpha of 0 at the right edge;
        // an alpha of 0.25 on 200px gives x = 150.
        val x = (1 - progress.alpha) * w
        val radius = scope.toPx(4f)
        val stroke = scope.toPx(1f)
        // The indicator is twice the radius wide and reaches one stroke above and below the strip.
        drawArc(scope, Offset(x - radius, -stroke), Size(radius * 2f, 2 * stroke + scope.size.height), stroke)
      }

      else -> {
        scope.drawRectBrush(image)
        scope.drawRect(Color.Outline, style = StrokeStyle(scope.toPx(0.5f)))

        val h = scope.size.height
        // A hue of 0 maps to the bottom and 360 to the top; a hue of 90 on 400px gives y = 300.
        val y = h - h * progress.hue / 360f
        val radius = scope.toPx(4f)
        val stroke = scope.toPx(1f)
        drawArc(scope, Offset(-stroke, y - radius), Size(scope.size.width + stroke * 2, radius * 2), stroke)
      }
    }
  }
}
