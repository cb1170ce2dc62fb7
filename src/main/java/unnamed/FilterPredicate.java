/*
 * One predicate class whose test is chosen by an integer variant given at construction, covering
 * map entries with a non-null key, non-null strings, absolute or relative size spans, and anything
 * that is not an IgnoredItem.
 */
package unnamed;

import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;

import java.util.Map;

public final class FilterPredicate implements ItemFilter<Object> {
    public final int variant;

    public FilterPredicate(int i) {
        this.variant = i;
    }

    // Each variant selects a different predicate
    @Override
    public final boolean apply(Object obj) {
        // Variants 1 and 4 share a test and unknown values behave like 0; the casts throw
        // ClassCastException when the object has another type.
        switch (this.variant) {
            case 0:
                return ((Map.Entry) obj).getKey() != null;
            case 1:
                return (String) obj != null;
            case 2:
                return obj instanceof AbsoluteSizeSpan || obj instanceof RelativeSizeSpan;
            case 3:
                return !(obj instanceof IgnoredItem);
            case 4:
                return (String) obj != null;
            default:
                return ((Map.Entry) obj).getKey() != null;
        }
    }
}
