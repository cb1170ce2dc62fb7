/*
 * Appends a fill-enabled LayoutWeightElement to a modifier and rejects any weight that is not
 * positive.
 */
package unnamed;

import androidx.compose.foundation.layout.LayoutWeightElement;

import kotlin.ranges.RangesKt;

public interface LayoutWeightModifiers {
    static Modifier2 weight(Modifier2 modifier, float weight) {
        // NaN fails this test and throws; positive infinity passes and is clamped to
        // Float.MAX_VALUE.
        if (weight > 0.0d) {
            return modifier.then(new LayoutWeightElement(RangesKt.coerceAtMost(weight, Float.MAX_VALUE), true));
        }
        throw new IllegalArgumentException(("invalid weight " + weight + "; must be greater than zero").toString());
    }
}
