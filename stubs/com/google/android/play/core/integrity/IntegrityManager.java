/*
 * Stand-in for Google Play's integrity client (see IntegrityManagerFactory): the token is the
 * request in plain form, base64url JSON {"nonce","packageName","timestampMillis"}, unsigned.
 */
package com.google.android.play.core.integrity;

import android.content.Context;
import android.util.Base64;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegrityManager {
    private final Context context;

    IntegrityManager(Context context) {
        this.context = context;
    }

    /**
     * Completes the Task at once and never checks the nonce; Play's service answers asynchronously
     * and rejects malformed nonces.
     */
    public Task<IntegrityTokenResponse> requestIntegrityToken(IntegrityTokenRequest request) {
        try {
            JSONObject claims = new JSONObject()
                    .put("nonce", request.nonce())
                    .put("packageName", context.getPackageName())
                    .put("timestampMillis", System.currentTimeMillis());
            byte[] bytes = claims.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            return Tasks.forResult(new IntegrityTokenResponse(
                    Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }
}
