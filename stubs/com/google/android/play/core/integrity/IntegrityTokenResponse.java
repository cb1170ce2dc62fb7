/* Stand-in for Google Play's integrity client (see IntegrityManagerFactory): the token answered. */
package com.google.android.play.core.integrity;

public class IntegrityTokenResponse {
    private final String token;

    IntegrityTokenResponse(String token) {
        this.token = token;
    }

    public String token() {
        return token;
    }
}
