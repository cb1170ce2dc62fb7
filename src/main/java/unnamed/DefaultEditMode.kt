package unnamed

/** The caption editor's mode when nothing in particular is being edited. */
object DefaultEditMode : EditMode
