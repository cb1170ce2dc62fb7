/*
 * Forwards object and map writes unchanged to the SinkTarget that the subclass returns from
 * target(), which is called again on every write.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;

public abstract class DelegatingSink extends AbstractSink {

  public abstract SinkTarget target();

  @Override
  public final void writeObject(Serializable value) {
    target().writeObject(value);
  }

  @Override
  public final void writeMap(String key, HashMap value) {
    target().writeMap(key, value);
  }
}
