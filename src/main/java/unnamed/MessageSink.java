/*
 * Receives an operation result together with text to log.
 */
package unnamed;

public interface MessageSink {
    void report(OperationResult result, String logText);
}
