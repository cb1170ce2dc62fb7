/*
 * Base for messages that serialize into an exactly sized byte array: toByteArray sizes the array
 * from getSerializedSize, writes into it and checks that every byte was filled.
 */
package unnamed;

import java.io.IOException;

public abstract class SerializableMessage
    implements MessageContract {

  protected int cachedSize;

  public abstract int computeSerializedSize(SerializationSchema schema);

  public final byte[] toByteArray() {
    try {
      // Lets the IOException below be caught; writeTo declares no checked exceptions.
      if (false) {
        throw (IOException) null;
      }
      // Subclasses must also be MessageImpl, or this cast throws ClassCastException.
      final MessageImpl message = (MessageImpl) this;
      final byte[] result = new byte[message.getSerializedSize()];
      final CodedOutput output = new CodedOutput(result, result.length);
      message.writeTo(output);
      // A writer that stops short, e.g. 8 of 10 bytes, raises IllegalStateException rather than
      // returning trailing zeros.
      if (result.length - output.position != 0) {
        throw new IllegalStateException("Did not write as much data as expected.");
      }
      return result;
    } catch (IOException e) {
      throw new RuntimeException(
          BracketJoiner.join(
              "Serializing ", getClass().getName(), " to a byte array threw an IOException "
                  + "(should never happen)."),
          e);
    }
  }
}
