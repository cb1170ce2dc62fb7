/*
 * Wraps a platform KeyEvent so that equality, hashing and text output all come from the wrapped
 * event.
 */
package unnamed

import android.view.KeyEvent

class KeyEventWrapper(
    val event: KeyEvent,
) {
    override fun equals(other: Any?): Boolean = other is KeyEventWrapper && event == other.event

    override fun hashCode(): Int = event.hashCode()

    override fun toString(): String = "KeyEvent(nativeKeyEvent=$event)"
}
