/*
 * Concrete BaseDelegate that only passes its config to the base constructor.
 */
package unnamed;

public final class SimpleDelegate extends BaseDelegate {
    public SimpleDelegate(DelegateConfig config) {
        super(config);
    }
}
