/*
 * Immutable record of a name, a timestamp and two lists, where the lists are exposed only through
 * read-only wrappers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReadOnlySnapshot {
    public final String name;
    public final long timestamp;
    public final List items;
    public final List tags;

    public ReadOnlySnapshot(String name, long timestamp, ArrayList items, List tags) {
        this.name = name;
        this.timestamp = timestamp;
        // unmodifiableList wraps without copying, so later changes to the caller's list still show
        // through, and a null list throws NullPointerException.
        this.items = Collections.unmodifiableList(items);
        this.tags = Collections.unmodifiableList(tags);
    }
}
