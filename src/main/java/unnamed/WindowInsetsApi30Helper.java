/*
 * Static pass-throughs to API level 30 window calls: switching decor fitting of system windows on
 * or off, building inset animations and their bounds, and setting insets on a builder.
 */
package unnamed;

import android.graphics.Insets;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class WindowInsetsApi30Helper {

  public static void disableDecorFitsSystemWindows(Window window) {
    // With false the content may lay out behind the system bars, and the app must apply insets
    // itself.
    window.setDecorFitsSystemWindows(false);
  }

  public static WindowInsetsAnimation createAnimation(
      int typeMask, Interpolator interpolator, long durationMillis) {
    return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
  }

  public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
    return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
  }

  public static void enableDecorFitsSystemWindows(Window window) {
    window.setDecorFitsSystemWindows(true);
  }

  public static void noop() {}

  public static void setInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
    builder.setInsets(typeMask, insets);
  }
}
