/*
 * Lists the kinds of automatic edit that can be applied or undone, exposing them through a Kotlin
 * EnumEntries view built once from values().
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AutoEditAction {
   AutoHighlight,
   UndoAutoHighlight,
   AutoTrim,
   AutoTrimSilenceOnly,
   UndoAutoTrim,
   AiTitleAdded,
   AiTitleRemoved,
   AiZoomAdded,
   AiZoomRemoved;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AutoEditAction> getEntries() {
        return $ENTRIES;
    }

}
