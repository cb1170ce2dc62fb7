/*
 * Wraps an android Paint and turns integer codes and wrapper objects into Paint settings. Shader,
 * path effect, blend mode and color filter setters also keep the last value in a field, and
 * setBlendMode compares against that field to skip repeated codes. Stroke cap and join codes map
 * both ways with the same numbering, and unknown codes fall back to the first platform constant.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;

import androidx.compose.ui.graphics.GraphicsConversions;

public final class PaintWrapper {
  public final Paint paint;
  /**
   * Last values passed to the matching setters, kept alongside the platform objects set on the
   * paint.
   */
  public Shader shader;
  public ComposePathEffect pathEffect;
  public int blendMode;
  public ComposeColorFilter colorFilter;

  public PaintWrapper(Paint paint) {
    this.paint = paint;
    // Starting blend mode code; a first setBlendMode with this same code leaves the paint
    // untouched.
    blendMode = 3;
  }

  // Butt, round and square map to 0, 1 and 2; anything else to 0.
  public final int getStrokeCapValue() {
    Paint.Cap strokeCap = paint.getStrokeCap();
    int value = 0;
    if (strokeCap != null) {
      switch (strokeCap) {
        case ROUND:
          value = 1;
          break;
        case SQUARE:
          value = 2;
          break;
        default:
          break;
      }
    }
    return value;
  }

  // Miter, round and bevel map to 0, 1 and 2; anything else to 0.
  public final int getStrokeJoinValue() {
    Paint.Join strokeJoin = paint.getStrokeJoin();
    int value = 0;
    if (strokeJoin != null) {
      switch (strokeJoin) {
        case BEVEL:
          value = 2;
          break;
        case ROUND:
          value = 1;
          break;
        default:
          break;
      }
    }
    return value;
  }

  public final void setAlpha(float alpha) {
    // Scales 0..1 to 0..255 and rounds half to even, e.g. 0.5 gives 127.5, which rounds to 128.
    paint.setAlpha((int) (float) Math.rint(alpha * 255.0F));
  }

  public final void setBlendMode(int value) {
    // An unchanged code returns early, so no new Xfermode is built per call.
    if (!BlendModes.areEqual(blendMode, value)) {
      blendMode = value;
      // API 29 and later set the blend mode directly; older levels convert the code to a
      // PorterDuff mode.
      if (Build.VERSION.SDK_INT >= 29) {
        BlendModeApi29.instance.setBlendMode(paint, value);
      } else {
        paint.setXfermode(new PorterDuffXfermode(GraphicsConversions.toPorterDuffMode(value)));
      }
    }
  }

  public final void setColor(long colorValue) {
    // Converts the packed long color into an ARGB int for the platform paint.
    paint.setColor(GraphicsConversions.toArgb(colorValue));
  }

  public final void setColorFilter(ComposeColorFilter value) {
    colorFilter = value;
    // A null wrapper clears the paint's filter.
    ColorFilter filter = value != null ? value.platformFilter : null;
    paint.setColorFilter(filter);
  }

  public final void setFilterQuality(int value) {
    // Bitmap filtering is on for every quality code except 0.
    paint.setFilterBitmap(!Filter.isEqual(value, 0));
  }

  public final void setPathEffect(ComposePathEffect effect) {
    PathEffect value = null;
    // Only PathEffectImpl is accepted here; any other implementation fails this cast, while null
    // clears the effect.
    PathEffectImpl impl = (PathEffectImpl) effect;
    if (impl != null) {
      value = impl.platformEffect;
    }
    paint.setPathEffect(value);
    pathEffect = effect;
  }

  public final void setShader(Shader value) {
    shader = value;
    paint.setShader(value);
  }

  public final void setStrokeCap(int value) {
    Paint.Cap composeEnum;
    if (Cap.intEquals(value, 2)) {
      composeEnum = Paint.Cap.SQUARE;
    } else if (Cap.intEquals(value, 1)) {
      composeEnum = Paint.Cap.ROUND;
    } else if (Cap.intEquals(value, 0)) {
      composeEnum = Paint.Cap.BUTT;
    } else {
      // Unknown codes fall back to BUTT, matching what getStrokeCapValue returns for them.
      composeEnum = Paint.Cap.BUTT;
    }

    paint.setStrokeCap(composeEnum);
  }

  public final void setStrokeJoin(int value) {
    Paint.Join composeEnum;
    if (StrokeJoins.matches(value, 0)) {
      composeEnum = Paint.Join.MITER;
    } else if (StrokeJoins.matches(value, 2)) {
      composeEnum = Paint.Join.BEVEL;
    } else if (StrokeJoins.matches(value, 1)) {
      composeEnum = Paint.Join.ROUND;
    } else {
      // Unknown codes fall back to MITER, matching getStrokeJoinValue.
      composeEnum = Paint.Join.MITER;
    }

    paint.setStrokeJoin(composeEnum);
  }

  public final void setStrokeWidth(float width) {
    paint.setStrokeWidth(width);
  }

  public final void setStyle(int paintingStyle) {
    Paint.Style style;
    // Code 1 strokes; every other code fills.
    if (paintingStyle == 1) {
      style = Paint.Style.STROKE;
    } else {
      style = Paint.Style.FILL;
    }

    paint.setStyle(style);
  }
}
