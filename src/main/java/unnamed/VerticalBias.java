/*
 * Alignment along one axis driven by a bias, where -1 places content at offset 0 and 1 at the full
 * free space; equality and hashing follow the bias value.
 */
package unnamed;

import kotlin.math.MathKt;

public final class VerticalBias implements Bias {
    public final float bias;

    public VerticalBias(float bias) {
        this.bias = bias;
    }

    @Override // unnamed.Bias
    public final int computeOffset(int i, int i2) {
        // Free space is the second argument minus the first, and the offset is round((1 + bias) *
        // space / 2): sizes 20 and 100 give 40 at bias 0, 0 at -1 and 80 at 1.
        int i3 = i2 - i;
        float f = this.bias;
        return MathKt.roundToInt((1 + f) * (i3 / 2.0f));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VerticalBias)) {
            return false;
        }
        VerticalBias verticalBias = (VerticalBias) obj;
        return Float.compare(this.bias, verticalBias.bias) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.bias);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Vertical(bias=");
        return ComposeCacheFactory.appendWithSuffix(sb, this.bias, ')');
    }
}
