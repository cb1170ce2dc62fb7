package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Authorization states, each carrying a fixed int code. The codes skip 1, so getValue matches the
 * ordinal only for NotDetermined: Denied is ordinal 1 but value 2, and Limited is ordinal 3 but
 * value 4.
 */
public enum PhotoAuthorizationStatus {
    NotDetermined(0),
    Denied(2),
    Authorized(3),
    Limited(4);

    /**
     * Built once from values(), so getEntries lists the states in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    PhotoAuthorizationStatus(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<PhotoAuthorizationStatus> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return value;
    }
}
