package unnamed;

/**
 * ThemeMode's companion object, as Kotlin would name it.
 */
public final class ThemeModeCompanion {
}
