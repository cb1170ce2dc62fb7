package unnamed

/** A change to one of the script's font settings. */
class FontSizeModification(val modification: ModificationValue) : FontSettingsProvider
