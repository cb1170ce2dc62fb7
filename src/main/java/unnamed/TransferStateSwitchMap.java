/*
 * Builds a lookup from TransferState ordinal to a case number from 1 to 6 for six states; every
 * other state stays 0. For example, mapping[COMPLETED.ordinal()] is 1.
 */
package unnamed;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

/**
 * Switch mapping over {@link TransferState} ordinals.
 */
public abstract class TransferStateSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[TransferState.values().length];
        // Each entry has its own try, so a constant missing from the runtime enum raises
        // NoSuchFieldError for that entry only and the remaining entries are still filled in.
        try {
            mapping[TransferState.COMPLETED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TransferState.CANCELED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TransferState.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TransferState.UNKNOWN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TransferState.PENDING_NETWORK_DISCONNECT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TransferState.WAITING_FOR_NETWORK.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
