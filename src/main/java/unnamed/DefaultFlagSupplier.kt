package unnamed

/** Switches the caption editor reads lazily; nothing in the app turns them on. */
object DefaultFlagSupplier {
    /** Whether an edit whose aligned phrases fall outside the caption's time is dropped rather than kept. */
    val invalidTimestampFlag: () -> Boolean = { false }
}
