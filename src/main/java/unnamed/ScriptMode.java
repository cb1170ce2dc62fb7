/*
 * Teleprompter modes, each carrying drawable and string resource ids for its icon, title and
 * description. getEntries returns a Kotlin EnumEntries list built once from values(), and the
 * getters expose the ids for display.
 */
package unnamed;

import com.rennovel.blink.android.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ScriptMode {
    /**
     * Arguments are in order icon, title, description; swapping them would show the wrong
     * resource.
     */
    RecordTeleprompter(R.drawable.ic_switch_teleprompter_mode, R.string.teleprompter_option_camera_mode, R.string.teleprompter_option_camera_mode_description),
    Teleprompter(R.drawable.ic_accessary_mode, R.string.teleprompter_option_accessory_mode, R.string.teleprompter_option_accessory_mode_description),
    HoverTeleprompter(R.drawable.ic_floating_mode, R.string.general_floating_mode, R.string.teleprompter_option_floating_mode_description),
    HiddenTeleprompter(R.drawable.ic_hide_script, R.string.teleprompter_option_hidden_mode, R.string.teleprompter_option_hidden_mode_description);

    private final int descId;
    private final int iconId;
    private final int titleId;

    @NotNull
    private static final EnumEntries<ScriptMode> entries = EnumEntriesKt.enumEntries(values());

    ScriptMode(int iconId, int titleId, int descId) {
        this.iconId = iconId;
        this.titleId = titleId;
        this.descId = descId;
    }

    @NotNull
    public static EnumEntries<ScriptMode> getEntries() {
        return entries;
    }

    public final int getDescId() {
        return this.descId;
    }

    public final int getIconId() {
        return this.iconId;
    }

    public final int getTitleId() {
        return this.titleId;
    }
}
