/*
 * Single-method contract for releasing whatever an implementer holds.
 */
package unnamed;

public interface ClosableResource {
    void close();
}
