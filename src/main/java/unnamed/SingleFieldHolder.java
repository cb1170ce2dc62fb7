/*
 * Wraps a single StateSnapshot reference that cannot be reassigned.
 */
package unnamed;

public final class SingleFieldHolder {

    public final StateSnapshot state;

    public SingleFieldHolder(StateSnapshot state) {
        this.state = state;
    }

}
