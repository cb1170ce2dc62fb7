/*
 * Named float range. The constructor takes minimum before maximum, the reverse of the field order.
 */
package unnamed;

public final class SizedValue {

    public final String name;
    public final float maximum;
    public final float minimum;

    public SizedValue(String name, float minimum, float maximum) {
        this.name = name;
        this.maximum = maximum;
        this.minimum = minimum;
    }

}
