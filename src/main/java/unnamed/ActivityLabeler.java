/*
 * Abstract error type whose localized text is whatever the subclass's label returns for the given
 * Context.
 */
package unnamed;

import android.content.Context;

public abstract class ActivityLabeler extends LocalizedError {
    public ActivityLabeler() {
        super(0);
    }

    public abstract String label(Context context);

    @Override
    public String localize(Context context) {
        return label(context);
    }
}
