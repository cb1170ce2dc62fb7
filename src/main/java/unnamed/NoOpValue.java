/*
 * Shared singleton that accepts no constraints and throws IllegalStateException whenever its value
 * is requested.
 */
package unnamed;

import androidx.compose.ui.unit.Constraints;

public final class NoOpValue extends ValueBase {

    public static final NoOpValue INSTANCE = new NoOpValue();

    @Override
    public final boolean accepts(Constraints constraints) {
        return false;
    }

    @Override
    public final Object getValue(Environment environment) {
        throw new IllegalStateException("".toString());
    }
}
