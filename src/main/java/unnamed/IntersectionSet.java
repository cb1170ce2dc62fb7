/*
 * Answers set queries for the elements held by both given sets, recomputing every answer from the
 * two stored sets on each call rather than keeping its own copy of the elements.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/** A view of the intersection of two sets. */
public final class IntersectionSet extends AbstractSet {
    public final Set first;
    public final Set second;

    public IntersectionSet(SetSource first, SetSource second) {
        super();
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean contains(Object object) {
        return first.contains(object) && second.contains(object);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return first.containsAll(collection) && second.containsAll(collection);
    }

    @Override
    public final boolean isEmpty() {
        // True exactly when the sets share no element; e.g. {1,2} and {3} are disjoint, so the
        // view is empty.
        return Collections.disjoint(second, first);
    }

    @Override
    public final Iterator iterator() {
        return new SetIterator(this);
    }

    @Override
    public final int size() {
        // Walks first and does one lookup in second per element; e.g. first {1,2,3} and second
        // {2,3,4} give 2.
        int size = 0;
        for (Object element : first) {
            if (second.contains(element)) {
                size++;
            }
        }
        return size;
    }
}
