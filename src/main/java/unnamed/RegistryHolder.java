/*
 * Keeps the three maps given to the constructor as public final fields, alongside a static
 * instance slot and a shared LoggerHelper constant.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class RegistryHolder {
    public static RegistryHolder instance;
    public static final LoggerHelper SCHEMA_VERSION = new LoggerHelper(17, 0);
    public final Map stringMap;
    public final Map intMap;
    public final Map extraMap;

    public RegistryHolder(HashMap stringMap, HashMap intMap, HashMap extraMap, String firstLabel, String secondLabel, String thirdLabel) {
        this.stringMap = stringMap;
        this.intMap = intMap;
        this.extraMap = extraMap;
    }
}
