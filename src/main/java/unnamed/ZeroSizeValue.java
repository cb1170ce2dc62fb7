/*
 * Field-less value type: any two instances of exactly this class are equal, and every instance
 * hashes to the same constant.
 */
package unnamed;

public final class ZeroSizeValue {

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ZeroSizeValue.class != object.getClass()) {
            return false;
        }
        ZeroSizeValue other = (ZeroSizeValue) object;
        float pointWZoomY = 0.0f;
        return Float.compare(pointWZoomY, pointWZoomY) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(0.0f) + 16337;
    }
}
