/*
 * JSON adapter that, when nullRead or nullWrite is set, skips the incoming value or writes JSON
 * null; otherwise it forwards to a delegate adapter that the mapper supplies for the type token,
 * skipping past the given factory. The delegate is looked up on first use and cached for both
 * directions.
 */
package unnamed;

public final class NullSafeTypeAdapter extends JsonAdapter {
  public final JsonMapper gson;
  public final boolean nullRead;
  public final boolean nullWrite;
  public JsonAdapter delegate;
  public final AdapterFactory factory;
  public final TypeKey typeToken;

  public NullSafeTypeAdapter(AdapterFactory skipPast, boolean nullRead, boolean nullWrite, JsonMapper context, TypeKey type) {
    factory = skipPast;
    this.nullRead = nullRead;
    this.nullWrite = nullWrite;
    gson = context;
    typeToken = type;
  }

  @Override
  public final Object read(JsonTokenReader in) {
    // The value is consumed, not left in the stream, so the reader stays positioned after it and
    // null is returned.
    if (nullRead) {
      in.skipValue();
      return null;
    } else {
      JsonAdapter delegate = this.delegate;
      // First read or write fetches the delegate and stores it; later calls in either direction
      // reuse the same instance.
      if (delegate == null) {
        delegate = gson.getDelegateAdapter(factory, typeToken);
        this.delegate = delegate;
      }
      return delegate.read(in);
    }
  }

  @Override
  public final void write(JsonTokenWriter out, Object value) {
    // Writes null for every value, ignoring what is passed in.
    if (nullWrite) {
      out.nullValue();
    } else {
      JsonAdapter delegate = this.delegate;
      if (delegate == null) {
        delegate = gson.getDelegateAdapter(factory, typeToken);
        this.delegate = delegate;
      }
      delegate.write(out, value);
    }
  }
}
