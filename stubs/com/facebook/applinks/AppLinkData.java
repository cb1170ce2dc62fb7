/*
 * Stand-in for the Facebook SDK's deferred app link (see com.facebook.FacebookSdk). The SDK asks
 * Facebook's server for the link that an ad install carried; that server is not here, so the
 * lookup finds none: the handler is called with null, on the SDK's executor.
 */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import com.facebook.FacebookSdk;

public class AppLinkData {
    private Uri targetUri;

    private AppLinkData() {
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, String applicationId, CompletionHandler completionHandler) {
        FacebookSdk.getExecutor().execute(() -> completionHandler.onDeferredAppLinkDataFetched(null));
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
