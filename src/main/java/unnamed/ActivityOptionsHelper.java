package unnamed;

import android.app.ActivityOptions;

public abstract class ActivityOptionsHelper {

    /**
     * Sets whether the caller's identity is shared with the launched activity.
     *
     * @param options The options to update.
     * @param shareIdentity Whether the identity is shared.
     */
    public static void setShareIdentity(ActivityOptions options, boolean shareIdentity) {
        options.setShareIdentityEnabled(shareIdentity);
    }
}
