/*
 * Abstract unchecked exception base that passes its message straight to RuntimeException.
 */
package unnamed;

public abstract class CustomRuntimeException extends RuntimeException {
    public CustomRuntimeException(String message) {
        super(message);
    }
}
