/*
 * Appends a layout weight element to a modifier chain; zero, negative and NaN weights fail the
 * greater-than-zero test and throw IllegalArgumentException.
 */
package unnamed;

import androidx.compose.foundation.layout.LayoutWeightElement;

import kotlin.ranges.RangesKt;

public interface LayoutWeights {

  public static Modifier2 weight(Modifier2 modifier, float weight) {
    if (weight > 0.0f) {
      // Clamps to the largest finite float, so a weight of positive infinity becomes that value.
      return modifier.then(new LayoutWeightElement(RangesKt.coerceAtMost(weight, 3.4028235E38f), true));
    }

    String message = "invalid weight " + weight + "; must be greater than zero";
    throw new IllegalArgumentException(message.toString());
  }
}
