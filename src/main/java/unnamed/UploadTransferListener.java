/*
 * Turns S3 TransferUtility callbacks for one upload into DownloadEvent values sent on a coroutine
 * channel. Progress callbacks offer UploadProgress and keep the channel open. Terminal states and
 * onError offer one TaskSuccess or TaskFailure tagged with the observer's id, then close the
 * channel. Before closing, they delete the transfer record through the shared
 * AwsTransferManager.transferUtility when it is set. Each send is an offer guarded by
 * isClosedForSend, so events arriving after the channel closes are not sent.
 */
package unnamed;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;

import java.io.IOException;
import kotlinx.coroutines.channels.SendChannel;

public final class UploadTransferListener implements TransferListener {
    public final TransferObserver observer;
    public final SendChannel<DownloadEvent> callback;

    public UploadTransferListener(TransferObserver transferObserver, SendChannel<DownloadEvent> callback) {
        this.observer = transferObserver;
        this.callback = callback;
    }

    @Override
    public final void onStateChanged(int id, TransferState state) {
        Logger.log(AwsTransferManager.LOG_TAG, "onStateChanged " + state);
        DownloadEvent event;
        // A null state and any other state emit nothing.
        switch (state == null ? TransferState.IN_PROGRESS : state) {
            // Events carry the observer's id, not the id argument of the callback. Success carries
            // an empty string alongside it.
            case COMPLETED -> event = new TaskSuccess("", this.observer.getId());
            case CANCELED -> event = new TaskFailure(new UserCancelled(), this.observer.getId());
            case FAILED -> event = new TaskFailure(new UnknownError(0, "TransferState failed"), this.observer.getId());
            case UNKNOWN -> event = new TaskFailure(new UnknownError(0, "TransferState Unknown Error"), this.observer.getId());
            // Both network waits are reported as a failure.
            case WAITING_FOR_NETWORK, PENDING_NETWORK_DISCONNECT -> event = new TaskFailure(new NetworkWaitError(new IOException("waiting for the network to become available")), this.observer.getId());
            default -> event = null;
        }
        // Only a terminal event deletes the transfer record and closes the channel.
        if (event != null) {
            // The utility is a shared static that may not be set yet; when it is null, the record
            // deletion is skipped and the event is still sent.
            TransferUtility transferUtility = AwsTransferManager.transferUtility;
            if (transferUtility != null) {
                transferUtility.deleteTransferRecord(this.observer.getId());
            }

            if (!this.callback.isClosedForSend()) this.callback.offer(event);
            // Closing without a cause ends the stream normally for the receiver. It runs even if
            // the channel was already closed for send.
            this.callback.close(null);
        }
    }

    @Override
    public final void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        // Integer percent computed in long arithmetic before the cast: 512 of 2048 bytes gives
        // 51200 / 2048 = 25. A total of 0 reports 0 instead of dividing by zero.
        int progressInPercent = bytesTotal == 0L ? 0 : (int) (100 * bytesCurrent / bytesTotal);
        Logger.log(AwsTransferManager.LOG_TAG, "Upload onProgress changed: " + progressInPercent);
        UploadProgress event = new UploadProgress(progressInPercent);
        if (!this.callback.isClosedForSend()) this.callback.offer(event);
    }

    @Override
    public final void onError(int id, Exception ex) {
        Logger.log(AwsTransferManager.LOG_TAG, "Upload error " + ex);
        // A null exception still yields a failure, with the callback's id as its message text.
        TaskFailure event = ex != null ? new TaskFailure(new UnknownError(ex), this.observer.getId()) : new TaskFailure(new UnknownError(0, String.valueOf(id)), this.observer.getId());

        TransferUtility transferUtility = AwsTransferManager.transferUtility;
        if (transferUtility != null) {
            transferUtility.deleteTransferRecord(this.observer.getId());
        }
        if (!this.callback.isClosedForSend()) this.callback.offer(event);
        this.callback.close(null);
    }

}
