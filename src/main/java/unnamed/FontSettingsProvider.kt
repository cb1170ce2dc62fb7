package unnamed

/**
 * A change to the script's look that the camera's script panel applies: a font modification, a
 * background colour or opacity, or whole font settings.
 */
interface FontSettingsProvider
