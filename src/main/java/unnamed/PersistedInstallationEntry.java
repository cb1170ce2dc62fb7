/*
 * Immutable record of an installation's id, registration status, auth and refresh tokens, expiry
 * and creation times, and an error string. Changes go through toBuilder, which copies every field
 * into a fresh builder so a modified entry can be built without touching this one. Equality and
 * hashing cover all seven fields and treat the four strings as nullable.
 */
package unnamed;

public final class PersistedInstallationEntry {

    public static final int ZERO;
    public final String firebaseInstallationId;
    public final RegistrationStatus registrationStatus;
    public final String authToken;
    public final String refreshToken;
    public final long expiresInSecs;
    public final long tokenCreationEpochInSecs;
    public final String fisError;

    static {
        // ZERO is the constant 0. The rest of this block runs once, when the class is first
        // initialised.
        ZERO = 0;
        // Builds the empty entry awaiting migration; the result is not kept.
        EntryBuilder emptyBuilder = new EntryBuilder(14);
        emptyBuilder.tokenCreationEpochInSecs = 0L;
        emptyBuilder.setRegistrationStatus(RegistrationStatus.ATTEMPT_MIGRATION);
        emptyBuilder.expiresInSecs = 0L;
        emptyBuilder.build();
    }

    public PersistedInstallationEntry(String firebaseInstallationId, RegistrationStatus registrationStatus, String authToken,
            String refreshToken, long expiresInSecs, long tokenCreationEpochInSecs, String fisError) {
        this.firebaseInstallationId = firebaseInstallationId;
        this.registrationStatus = registrationStatus;
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.expiresInSecs = expiresInSecs;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.fisError = fisError;
    }

    public final EntryBuilder toBuilder() {
        EntryBuilder builder = new EntryBuilder();
        builder.firebaseInstallationId = firebaseInstallationId;
        builder.registrationStatus = registrationStatus;
        builder.authToken = authToken;
        builder.refreshToken = refreshToken;
        builder.expiresInSecs = expiresInSecs;
        builder.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        builder.fisError = fisError;
        return builder;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Only another PersistedInstallationEntry can be equal, and since the class is final, no
        // subclass instance can reach this branch.
        if (o instanceof PersistedInstallationEntry) {
            PersistedInstallationEntry that = (PersistedInstallationEntry) o;
            // Strings are compared null-safely and the two longs by value. registrationStatus is
            // dereferenced directly, though, so both equals and hashCode require it to be
            // non-null.
            return (firebaseInstallationId == null ? that.firebaseInstallationId == null : firebaseInstallationId.equals(that.firebaseInstallationId))
                    && registrationStatus.equals(that.registrationStatus)
                    && (authToken == null ? that.authToken == null : authToken.equals(that.authToken))
                    && (refreshToken == null ? that.refreshToken == null : refreshToken.equals(that.refreshToken))
                    && expiresInSecs == that.expiresInSecs
                    && tokenCreationEpochInSecs == that.tokenCreationEpochInSecs
                    && (fisError == null ? that.fisError == null : fisError.equals(that.fisError));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each step XORs in one field's hash and multiplies by 1000003, so field order matters. A
        // null string contributes 0.
        int h = 1000003;
        h ^= firebaseInstallationId == null ? 0 : firebaseInstallationId.hashCode();
        h *= 1000003;
        h ^= registrationStatus.hashCode();
        h *= 1000003;
        h ^= authToken == null ? 0 : authToken.hashCode();
        h *= 1000003;
        h ^= refreshToken == null ? 0 : refreshToken.hashCode();
        h *= 1000003;
        // A long is folded into an int by XORing its upper 32 bits into its lower ones. For
        // example, 1L<<32 folds to 1.
        h ^= (int) (expiresInSecs ^ (expiresInSecs >>> 32));
        h *= 1000003;
        h ^= (int) (tokenCreationEpochInSecs ^ (tokenCreationEpochInSecs >>> 32));
        h *= 1000003;
        h ^= fisError == null ? 0 : fisError.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        // Lists the fields in declaration order. fisError and the closing brace are handed to
        // StringUtil.finish rather than appended here.
        return StringUtil.finish(new StringBuilder("PersistedInstallationEntry{firebaseInstallationId=").append(firebaseInstallationId)
                .append(", registrationStatus=").append(registrationStatus).append(", authToken=").append(authToken)
                .append(", refreshToken=").append(refreshToken).append(", expiresInSecs=").append(expiresInSecs)
                .append(", tokenCreationEpochInSecs=").append(tokenCreationEpochInSecs)
                .append(", fisError="), fisError, "}");
    }
}
