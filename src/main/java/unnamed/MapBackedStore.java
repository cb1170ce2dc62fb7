/*
 * Holds entries in a LinkedHashMap, which keeps insertion order.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class MapBackedStore extends BaseModel {
    public final LinkedHashMap entries = new LinkedHashMap();
}
