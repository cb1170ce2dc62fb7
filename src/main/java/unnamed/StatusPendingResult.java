/*
 * Pending result whose type decides failure handling: type 0 returns the given Status itself as
 * the failed result, and any other type throws UnsupportedOperationException.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class StatusPendingResult extends BasePendingResult {
    public final int type;

    public StatusPendingResult(ApiClient apiClient, int i) {
        super(apiClient);
        this.type = i;
    }

    @Override
    public final ApiResult createFailedResult(Status status) {
        if (this.type != 0) {
            throw new UnsupportedOperationException("Creating failed results is not supported");
        }
        return status;
    }
}
