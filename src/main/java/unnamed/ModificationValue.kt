package unnamed

/** What a FontSizeModification changes: the font size, the text colour or the scrolling mode. */
interface ModificationValue
