/*
 * Wraps a ModeChange so it can be delivered as a TeleprompterEvent.
 */
package unnamed

data class TeleprompterModified(val event: ModeChange) : TeleprompterEvent
