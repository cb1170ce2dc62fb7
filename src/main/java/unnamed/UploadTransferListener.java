package unnamed;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;

import java.io.IOException;
import kotlinx.coroutines.flow.Flow;

/**
 * Turns upload transfer callbacks into events on callback. Terminal outcomes send one event and
 * then close the channel, while progress leaves it open.
 */
public final class UploadTransferListener implements TransferListener {
    public final TransferObserver observer;
    public final Flow callback;

    public UploadTransferListener(TransferObserver transferObserver, Flow callback) {
        this.observer = transferObserver;
        this.callback = callback;
    }

    @Override
    public final void a(TransferState state) {
        Logger2.log(AwsTransferManager.LOG_TAG, "onStateChanged " + state);
        DownloadEvent event;
        // A null state maps to -1. It and any unmapped index fall to default and emit nothing.
        switch (state == null ? -1 : TransferStateIndex.$EnumSwitchMapping$0[state.ordinal()]) {
            case 1 -> event = new TaskSuccess("", this.observer.a);
            case 2 -> event = new TaskFailure(new UserCancelled(), this.observer.a);
            case 3 -> event = new TaskFailure(new UnknownError(0, "TransferState failed"), this.observer.a);
            case 4 -> event = new TaskFailure(new UnknownError(0, "TransferState Unknown Error"), this.observer.a);
            // Indices 5 and 6 both report a network wait as a failure.
            case 5, 6 -> event = new TaskFailure(new NetworkWaitError(new IOException("waiting for the network to become available")), this.observer.a);
            default -> event = null;
        }
        // Only a terminal event passes observer.a to transferUtility.c and closes the channel.
        if (event != null) {
            TransferUtility transferUtility = AwsTransferManager.transferUtility;
            if (transferUtility != null) {
                transferUtility.c(this.observer.a);
            }

            // The event is sent before close, so it is the last item before the channel ends.
            Flow callback = this.callback;
            ((ChannelBase) callback).send(event);
            ((ChannelScope) callback).close(null);
        }
    }

    @Override
    public final void b(long bytesCurrent, long bytesTotal) {
        // A zero total yields 0 instead of dividing by zero. Multiplying first keeps precision:
        // 512 of 2048 gives 25.
        int progressInPercent = bytesTotal == 0L ? 0 : (int) (100 * bytesCurrent / bytesTotal);
        Logger2.log(AwsTransferManager.LOG_TAG, "Upload onProgress changed: " + progressInPercent);
        UploadProgress event = new UploadProgress(progressInPercent);
        ((ChannelBase) this.callback).send(event);
    }

    @Override
    public final void c(int id, Exception ex) {
        Logger2.log(AwsTransferManager.LOG_TAG, "Upload error " + ex);
        // A null exception falls back to UnknownError carrying the id as its message.
        TaskFailure event = ex != null ? new TaskFailure(ErrorMapper2.fromException(ex), this.observer.a) : new TaskFailure(new UnknownError(0, String.valueOf(id)), this.observer.a);

        TransferUtility transferUtility = AwsTransferManager.transferUtility;
        if (transferUtility != null) {
            transferUtility.c(this.observer.a);
        }
        Flow callback = this.callback;
        ((ChannelBase) callback).send(event);
        ((ChannelScope) callback).close(null);
    }

}
