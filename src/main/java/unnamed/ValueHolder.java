/*
 * Value wrapper whose equality and hash code depend only on its single BillingState field.
 */
package unnamed;

public final class ValueHolder implements Cloneable {
    public BillingState unknownFieldSet;

    @Override
    public final ValueHolder clone() {
        try {
            return (ValueHolder) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final boolean equals(Object object) {
        return (object instanceof ValueHolder) && isEqualTo(object);
    }

    @Override
    public final int hashCode() {
        return computeHashCode();
    }

    /**
     * A null state hashes to 0, which keeps this consistent with equals for holders with no state.
     */
    public final int computeHashCode() {
        BillingState unknownFieldSet = this.unknownFieldSet;
        return unknownFieldSet != null ? unknownFieldSet.hashCode() : 0;
    }

    /**
     * Repeats the type check so it is also correct when called directly, then delegates the field
     * comparison to Equality.equal.
     */
    public final boolean isEqualTo(Object object) {
        if (!(object instanceof ValueHolder)) {
            return false;
        }
        BillingState unknownFieldSet = this.unknownFieldSet;
        BillingState unknownFieldSet2 = ((ValueHolder) object).unknownFieldSet;
        return Equality.equal(unknownFieldSet, unknownFieldSet2);
    }
}
