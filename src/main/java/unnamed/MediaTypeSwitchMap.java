/*
 * Maps MediaType ordinals to switch case numbers: sticker 1, text 2, video 3. Every other media
 * type stays 0, which falls to the default case.
 */
package unnamed;

import com.giphy.sdk.core.models.enums.MediaType;

public abstract class MediaTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[MediaType.values().length];
        mapping[MediaType.sticker.ordinal()] = 1;
        mapping[MediaType.text.ordinal()] = 2;
        mapping[MediaType.video.ordinal()] = 3;
        $EnumSwitchMapping$0 = mapping;
    }
}
