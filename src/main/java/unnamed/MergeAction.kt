package unnamed

/** Merges the caption at [secondIndex] into the one at [firstIndex], unless already [handled]. */
data class MergeAction(val firstIndex: Int, val secondIndex: Int, val handled: Boolean) : EditAction
