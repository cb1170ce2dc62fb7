/*
 * Stand-in for the Facebook SDK's app-event logger (see com.facebook.FacebookSdk): it sends
 * nothing; each event is written to the log (tag AppEventsLogger) as its name, the value to sum
 * when there is one, and its parameters in key order.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import com.facebook.FacebookSdk;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;
import java.util.TreeMap;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static void activateApp(Application application, String applicationId) {
        log("fb_mobile_activate_app", null, null);
    }

    public static AppEventsLogger newLogger(Context context) {
        FacebookSdk.getApplicationContext();
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        log(eventName, null, parameters);
    }

    /** Logs fb_mobile_purchase; the purchase's currency goes into the given parameters. */
    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        parameters.putString("fb_currency", currency.getCurrencyCode());
        log("fb_mobile_purchase", purchaseAmount.doubleValue(), parameters);
    }

    private static void log(String eventName, Double valueToSum, Bundle parameters) {
        Map<String, Object> sorted = new TreeMap<>();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                sorted.put(key, parameters.get(key));
            }
        }
        Log.i(TAG, eventName + (valueToSum == null ? "" : " valueToSum=" + valueToSum) + " " + sorted);
    }
}
