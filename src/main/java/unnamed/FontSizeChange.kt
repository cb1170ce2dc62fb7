package unnamed

/** The script's font size, in sp. */
class FontSizeChange(val fontSize: Int) : ModificationValue
