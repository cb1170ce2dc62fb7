/*
 * Each call returns a new ItemPool built with the argument 18.
 */
package unnamed;

public final class ObjectSupplier implements ValueSupplier {

    @Override
    public final Object get() {
        return new ItemPool(18);
    }

}
