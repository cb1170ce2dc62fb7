/*
 * Callbacks for a data transfer's progress, end and errors; the error callback returns the
 * RetryAction to take.
 */
package unnamed;

import java.io.IOException;

public interface TransferEventListener {
    RetryAction onTransferError(DataSource source, long elapsedMs, long durationMs, IOException error, int errorCount);

    void onTransferEnd(DataSource source, long elapsedMs, long durationMs, boolean released);

    void onTransferProgress(DataSource source, long elapsedMs, long durationMs);
}
