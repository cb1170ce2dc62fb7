package unnamed

/** The camera screen's settings holder; the screen declares one and sets none. */
class SettingsHolder
