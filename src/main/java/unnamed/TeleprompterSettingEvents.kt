package unnamed

// Other names under which the settings panels report their changes.
typealias TeleprompterEvent = FontSettingsProvider
typealias ModificationEvent = FontSettingsProvider
typealias TeleprompterSettingChanged = FontSizeModification
typealias SettingModified = FontSizeModification
typealias SpeedModification = SpeedChange
typealias AlphaModificationEvent = BackgroundAlphaChange

/** The standalone teleprompter's mirror setting. */
class ToggleEvent(val enabled: Boolean) : FontSettingsProvider
