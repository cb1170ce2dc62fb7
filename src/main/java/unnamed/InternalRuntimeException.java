/*
 * Unchecked exception that carries only a message and has a fixed serialization id.
 */
package unnamed;

public final class InternalRuntimeException extends RuntimeException {

  private static final long serialVersionUID = 8517344746016032542L;

  public InternalRuntimeException(String message) {
    super(message);
  }
}
