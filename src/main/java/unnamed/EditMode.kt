package unnamed

/** What the caption editor is editing at the moment. */
interface EditMode
