/*
 * Serializes a collection as a JSON array by writing each element through the wrapped element
 * adapter, and reads by delegating to the inherited readElements. The variant number given at
 * construction is stored in a field and switched on in both directions.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

public final class CollectionSerializer extends BaseCollectionSerializer {
    public final int variant;

    public CollectionSerializer(JsonAdapter PreferenceEditor3, int variant) {
        super(PreferenceEditor3);
        this.variant = variant;
    }

    @Override
    public final Object read(JsonSource reader) {
        switch (this.variant) {
            case 0:
                return readElements(reader);
            default:
                return readElements(reader);
        }
    }

    @Override
    public final void write(JsonWriter preferenceKey3, Object obj) {
        int variant = this.variant;
        JsonAdapter PreferenceEditor3 = this.delegate;
        switch (variant) {
            case 0:
                Collection collection = (Collection) obj;
                // Elements are written in iterator order, so an empty collection yields an array
                // with no elements, and a null collection throws NullPointerException at the
                // iterator call. After the loop the array is closed through the JsonSink view of
                // the writer, so the writer must also be a JsonSink or that cast throws
                // ClassCastException.
                preferenceKey3.beginArray();
                Iterator it = collection.iterator();
                while (it.hasNext()) {
                    PreferenceEditor3.write(preferenceKey3, it.next());
                }
                ((JsonSink) preferenceKey3).closeScope(1, 2, ']');
                return;
            default:
                Collection collection2 = (Collection) obj;
                preferenceKey3.beginArray();
                Iterator it2 = collection2.iterator();
                while (it2.hasNext()) {
                    PreferenceEditor3.write(preferenceKey3, it2.next());
                }
                ((JsonSink) preferenceKey3).closeScope(1, 2, ']');
                return;
        }
    }
}
