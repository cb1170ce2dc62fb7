package unnamed;

/**
 * The build's constants: the flavor is the store the app is built for (AppConfig's channel).
 */
public final class BuildConfig {
    public static final String FLAVOR = "googleplay";
}
