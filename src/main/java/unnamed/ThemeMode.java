package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Three theme modes, each carrying a lowercase string type that matches its name: none, system,
 * imitation.
 */
public enum ThemeMode {
    None("none"),
    System("system"),
    Imitation("imitation");

    /**
     * Built once from values(), so getEntries lists None, System, Imitation in that order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static final ThemeModeCompanion Companion = new ThemeModeCompanion();
    @NotNull
    private final java.lang.String type;

    ThemeMode(java.lang.String type) {
        this.type = type;
    }

    @NotNull
    public static EnumEntries<ThemeMode> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final java.lang.String getType() {
        return type;
    }
}
