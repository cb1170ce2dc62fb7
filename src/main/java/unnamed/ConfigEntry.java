/*
 * Mutable holder that pairs a text label with an untyped list of items.
 */
package unnamed;

import java.util.List;

public final class ConfigEntry {
    public String label;
    public List items;
}
