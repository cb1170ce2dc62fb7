package unnamed

/** Splits the caption at [index] at the character [offset] of its text, unless already [handled]. */
data class SplitAction(val index: Int, val offset: Int, val handled: Boolean) : EditAction
