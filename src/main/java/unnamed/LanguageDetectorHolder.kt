package unnamed

/** The registered language detector on the Dart side, if any. */
object LanguageDetectorHolder {
    @JvmStatic
    var instance: LanguageDetectorFlutter? = null
}
