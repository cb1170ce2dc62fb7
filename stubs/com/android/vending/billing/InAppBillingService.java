/*
 * Stand-in for Google Play's in-app billing service (the Play Store app is not here; the billing
 * client library, com.android.billingclient, is served and talks to this binder as it would to
 * the store's). A plain stand-in: it lists any product asked for at one fixed price, and it takes
 * no payment: a purchase is answered BILLING_UNAVAILABLE. It owns nothing unless a test calls
 * setPurchase. Billing API levels up to 23 are reported as supported, and no in-app message is
 * ever pending.
 * Register it as the binder bound for the intent action
 * "com.android.vending.billing.InAppBillingService.BIND" of package com.android.vending.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService extends Binder {
    public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    public static final long PRICE_MICROS = 9_990_000L;

    private static final List<JSONObject> owned = new CopyOnWriteArrayList<>();

    /** Only a test calls this: the store then reports productId as bought (not yet acknowledged). */
    public static void setPurchase(String productId, String type, String orderId, String purchaseToken) {
        try {
            owned.add(new JSONObject().put("orderId", orderId).put("packageName", "")
                    .put("productId", productId).put("type", type).put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0).put("purchaseToken", purchaseToken).put("quantity", 1)
                    .put("acknowledged", false));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void clearPurchases() {
        owned.clear();
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        try {
            switch (code) {
                case 1: // isBillingSupported(apiVersion, packageName, type)
                case 10: // isBillingSupportedExtraParams(apiVersion, packageName, type, extras)
                    reply.writeInt(0);
                    return true;
                case 901: { // getProductDetails(apiVersion, packageName, type, items, extras)
                    data.readInt();
                    data.readString();
                    String type = data.readString();
                    Bundle items = readBundle(data);
                    ArrayList<String> details = new ArrayList<>();
                    for (String id : items.getStringArrayList("ITEM_ID_LIST")) details.add(product(id, type).toString());
                    Bundle out = response(0);
                    out.putStringArrayList("DETAILS_LIST", details);
                    writeBundle(reply, out);
                    return true;
                }
                case 3: // getBuyIntent
                case 8: // getBuyIntentExtraParams
                    writeBundle(reply, response(3));
                    return true;
                case 4: // getPurchases(apiVersion, packageName, type, continuationToken)
                case 11: // getPurchasesExtraParams(..., extras)
                case 9: { // getPurchaseHistory(apiVersion, packageName, type, continuationToken, extras)
                    data.readInt();
                    data.readString();
                    String type = data.readString();
                    Bundle out = response(0);
                    ArrayList<String> ids = new ArrayList<>();
                    ArrayList<String> purchases = new ArrayList<>();
                    ArrayList<String> signatures = new ArrayList<>();
                    for (JSONObject p : owned) {
                        if (!p.optString("type").equals(type)) continue;
                        ids.add(p.optString("productId"));
                        purchases.add(p.toString());
                        signatures.add("");
                    }
                    out.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ids);
                    out.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
                    out.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                    writeBundle(reply, out);
                    return true;
                }
                case 902: // acknowledgePurchase(apiVersion, packageName, purchaseToken, extras)
                case 12: // consumePurchaseExtraParams(apiVersion, packageName, purchaseToken, extras)
                case 5: { // consumePurchase(apiVersion, packageName, purchaseToken)
                    data.readInt();
                    data.readString();
                    String token = data.readString();
                    int result = 8; // ITEM_NOT_OWNED
                    for (JSONObject p : owned) {
                        if (!p.optString("purchaseToken").equals(token)) continue;
                        result = 0;
                        if (code == 902) p.put("acknowledged", true); else owned.remove(p);
                    }
                    if (code == 5) reply.writeInt(result); else writeBundle(reply, response(result));
                    return true;
                }
                case 1201: { // showInAppMessages(apiVersion, packageName, params, callback): none pending
                    data.readInt();
                    data.readString();
                    readBundle(data);
                    android.os.IBinder callback = data.readStrongBinder();
                    Parcel message = Parcel.obtain();
                    Parcel answer = Parcel.obtain();
                    try {
                        message.writeInterfaceToken("com.android.vending.billing.IInAppBillingServiceCallback");
                        Bundle out = response(0);
                        out.putInt("IN_APP_MESSAGE_RESPONSE_CODE", 0);
                        writeBundle(message, out);
                        callback.transact(1, message, answer, 0);
                    } catch (android.os.RemoteException e) {
                        throw new IllegalStateException(e);
                    } finally {
                        message.recycle();
                        answer.recycle();
                    }
                    return true;
                }
                default:
                    if (code < 1000) writeBundle(reply, response(3));
                    return true;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject product(String id, String type) throws JSONException {
        JSONObject price = new JSONObject().put("priceAmountMicros", PRICE_MICROS).put("priceCurrencyCode", "USD")
                .put("formattedPrice", "$9.99");
        JSONObject product = new JSONObject().put("productId", id).put("type", type).put("title", id).put("name", id)
                .put("description", "").put("skuDetailsToken", "token-" + id);
        if (!"subs".equals(type)) return product.put("oneTimePurchaseOfferDetails", price);
        JSONObject phase = price.put("billingPeriod", "P1M").put("recurrenceMode", 1).put("billingCycleCount", 0);
        JSONObject offer = new JSONObject().put("basePlanId", "monthly").put("offerIdToken", "offer-" + id)
                .put("offerTags", new JSONArray()).put("pricingPhases", new JSONArray().put(phase));
        return product.put("subscriptionOfferDetails", new JSONArray().put(offer));
    }

    private static Bundle response(int code) {
        Bundle out = new Bundle();
        out.putInt("RESPONSE_CODE", code);
        out.putString("DEBUG_MESSAGE", code == 0 ? "" : "Stand-in store: no payment can be made here");
        return out;
    }

    private static Bundle readBundle(Parcel data) {
        return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
    }

    private static void writeBundle(Parcel reply, Bundle bundle) {
        reply.writeInt(1);
        bundle.writeToParcel(reply, 0);
    }
}
