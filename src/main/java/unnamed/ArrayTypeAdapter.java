/*
 * Converts between a JSON array and a Java array whose component type is elementType, handing each
 * element to elementAdapter in both directions. Reading first collects the elements in a list,
 * because the length is not known until the closing bracket.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayList;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

/** Adapt an array of objects or primitives. */
public final class ArrayTypeAdapter extends JsonAdapter {
  public static final ArrayAdapterFactory FACTORY = new ArrayAdapterFactory(0);

  public final Class elementType;
  public final JsonAdapter elementAdapter;

  public ArrayTypeAdapter(Class elementType, JsonAdapter elementAdapter) {
    this.elementType = elementType;
    this.elementAdapter = elementAdapter;
  }

  @Override public final Object fromJson(JsonInputReader reader) {
    ArrayList list = new ArrayList();
    reader.beginArray();
    while (reader.hasNext()) {
      list.add(elementAdapter.fromJson(reader));
    }
    reader.endArray();
    // With a primitive component such as int.class this creates an int[], and Array.set unboxes
    // each element, so a null element then throws IllegalArgumentException.
    Object array = Array.newInstance(elementType, list.size());
    for (int i = 0; i < list.size(); i++) {
      Array.set(array, i, list.get(i));
    }
    return array;
  }

  @Override public final void toJson(JsonWriter writer, Object value) {
    writer.beginArray();
    int length = Array.getLength(value);
    for (int i = 0; i < length; i++) {
      elementAdapter.toJson(writer, Array.get(value, i));
    }
    ((JsonOutputWriter) writer).closeScope(1, 2, ']');
  }

  @Override public final String toString() {
    return elementAdapter + ".array()";
  }
}
