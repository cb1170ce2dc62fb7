package unnamed

/** The exposure control's listener: the camera fragment's panel handler (TeleprompterSettingsHandler). */
interface ExposureListener
