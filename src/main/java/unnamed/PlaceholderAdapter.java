/*
 * A TableReader subclass that declares nothing of its own, so all its behavior is inherited.
 */
package unnamed;

public final class PlaceholderAdapter extends TableReader {
}
