/*
 * Stand-in for Google Play's integrity client (com.google.android.play:integrity, not served here):
 * the Play Integrity service is not rebuilt. The manager it creates answers a token that plainly
 * carries what was asked (IntegrityManager); no verdict of Google's is in it.
 */
package com.google.android.play.core.integrity;

import android.content.Context;

public final class IntegrityManagerFactory {
    private IntegrityManagerFactory() {
    }

    public static IntegrityManager create(Context context) {
        return new IntegrityManager(context.getApplicationContext());
    }
}
