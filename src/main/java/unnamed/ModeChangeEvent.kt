/*
 * A value object carrying a teleprompter mode; equality and hash depend only on the mode, and
 * toString labels it ModeModified.
 */
package unnamed

import com.rennovel.teleprompter.model.TeleprompterMode

class ModeChangeEvent(val mode: TeleprompterMode) : ModificationValue {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModeChangeEvent) return false
        return mode == other.mode
    }

    override fun hashCode(): Int {
        return mode.hashCode()
    }

    override fun toString(): String {
        return "ModeModified(mode=$mode)"
    }
}
