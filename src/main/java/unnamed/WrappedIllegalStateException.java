/*
 * IllegalStateException that carries only a cause, so its message is the cause's toString, or null
 * when the cause is null.
 */
package unnamed;

public final class WrappedIllegalStateException extends IllegalStateException {

	private static final long serialVersionUID = 1644750035281290266L;

	public WrappedIllegalStateException(Throwable cause) {
		super(cause);
	}
}
