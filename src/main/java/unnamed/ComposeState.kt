package unnamed

/** State of an editor panel that its composables read and change. */
interface ComposeState
