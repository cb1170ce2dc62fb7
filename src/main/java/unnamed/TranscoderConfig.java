/*
 * DEFAULT is built once, when the interface initializes. Its fields are assigned directly, so any
 * change to DEFAULT is seen by every user.
 */
package unnamed;

public interface TranscoderConfig {
    LimitSettings DEFAULT = createDefault();

    static LimitSettings createDefault() {
        LimitSettings config = new LimitSettings();
        config.lowerLimit = 250_000;
        config.upperLimit = 750_000;
        config.lowerCount = 4;
        config.stepSize = 250_000;
        config.maxTotal = 50_000_000;
        config.minCount = 2;
        config.maxCount = 4;
        return config;
    }
}
