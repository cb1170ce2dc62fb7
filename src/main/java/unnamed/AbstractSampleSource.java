/*
 * Abstract subclass of BaseSampleSource that adds no members of its own.
 */
package unnamed;

public abstract class AbstractSampleSource extends BaseSampleSource {
}
