/*
 * Supplier-style interface with a single no-argument get that returns an Object.
 */
package unnamed;

public interface ValueProvider {
    Object get();
}
