/*
 * First-in, first-out pool of values in which `available` counts how many more releases it will
 * accept. `release` queues a value and lowers the count, and `pollItem` takes the oldest value.
 * The constructor sets `fixed` to false, so `release` takes the lenient branch: at zero the value
 * is not queued and an error is logged.
 */
package unnamed;

import java.util.LinkedList;
import java.util.Locale;

public class ValueBucket {
    public int available;
    public final boolean fixed;
    public final LinkedList items;
    public final int maxSize;
    public final int minSize;
    
    /**
     * `maxSize` must be at least 1, and `minSize` and `available` at least 0. Each rule is checked
     * with `Preconditions.checkArgument`.
     */
    public ValueBucket(final int maxSize, final int minSize, final int available) {
        Preconditions.checkArgument(maxSize > 0);
        Preconditions.checkArgument(minSize >= 0);
        Preconditions.checkArgument(available >= 0);
        this.maxSize = maxSize;
        this.minSize = minSize;
        this.items = new LinkedList();
        this.available = available;
        this.fixed = false;
    }
    
    public void addItem(final Object o) {
        this.items.add(o);
    }
    
    public Object pollItem() {
        return this.items.poll();
    }
    
    public final void release(final Object o) {
        // A null value throws `NullPointerException` here, before the count changes.
        o.getClass();
        Object[] args;
        String tag;
        if (this.fixed) {
            boolean b = false;
            if (this.available > 0) {
                b = true;
            }
            // In fixed mode a release at zero fails this check before the decrement, so the count
            // never goes below zero.
            Preconditions.checkArgument(b);
            --this.available;
            this.addItem(o);
        }
        else {
            final int available = this.available;
            // Example: with `available` 1, the count becomes 0 and the value is queued. A second
            // release then finds 0, so that value is only logged and not kept.
            if (available > 0) {
                this.available = available - 1;
                this.addItem(o);
                return;
            }
            args = new Object[1];
            args[0] = o;
            tag = "BUCKET";
            if (LogSettings.instance.isLoggable(6)) {
                // A null `Locale` makes `String.format` use no localisation.
                BillingState.log(6, tag, String.format((Locale)null, "Tried to release value %s from an empty bucket!", args));
            }
        }
    }
}
