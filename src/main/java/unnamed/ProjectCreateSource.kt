package unnamed

/** How a project was started; [value] is the name the Flutter side and the BI events use. */
enum class ProjectCreateSource(val value: String) {
    Default("default"),
    AIGC("aigc"),
    Custom("custom"),
    WithoutScript("withoutScript"),
    Import("import"),
    ImportTranslateCC("importTranslateCC"),
    ImportTranslateVoice("importTranslateVoice");

    companion object {
        /** Null for a value no source has. */
        @JvmStatic
        fun fromValue(value: String?): ProjectCreateSource? = values().find { it.value == value }
    }
}
