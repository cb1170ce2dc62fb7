/*
 * Holds either a configuration value or an error status, with the other field left null by
 * whichever constructor is used. Equality and hashing cover both fields. toString prints the
 * config when one is present and otherwise prints the error status.
 */
package unnamed;

import java.util.Arrays;

public final class ConfigOrError {
    public final Object value;
    public final CallStatus status;

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) return false;
        Class clazz = object.getClass();
        Class<ConfigOrError> clazz2 = ConfigOrError.class;
        // Compares exact classes rather than using instanceof; because the class is final, the
        // result is the same.
        if (clazz2 != clazz) return false;
        ConfigOrError configOrError = (ConfigOrError) object;
        return Objects2.equal(this.status, configOrError.status) && Objects2.equal(this.value, configOrError.value);
    }

    @Override
    public final int hashCode() {
        Object[] objectArray = new Object[]{this.status, this.value};
        return Arrays.hashCode(objectArray);
    }

    @Override
    public final String toString() {
        // With no value, toString falls through to printing the status under the label error.
        if (this.value != null) {
            ToStringHelper toStringHelper = ToStringHelpers.toStringHelper(this);
            toStringHelper.add(this.value, "config");
            return toStringHelper.toString();
        }
        ToStringHelper toStringHelper = ToStringHelpers.toStringHelper(this);
        toStringHelper.add(this.status, "error");
        return toStringHelper.toString();
    }

    public ConfigOrError(CallStatus status) {
        this.value = null;
        ListUtils2.checkNotNull(status, "status");
        this.status = status;
        // Passes the negated isOk result, so the check accepts only a status that is not OK.
        boolean bl = !status.isOk();
        ListUtils2.checkArgument(status, "cannot use OK status: %s", bl);
    }

    public ConfigOrError(Object object) {
        this.value = object;
        this.status = null;
    }
}
