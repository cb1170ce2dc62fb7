/*
 * Declares a single abstract hook that subclasses implement to supply a Source.
 */
package unnamed;

public abstract class SourceProvider {
    public abstract Source getSource();
}
