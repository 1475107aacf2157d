/*
 * Stand-in for the billing library's SkuDetails (outside library): a product's details as the
 * store's JSON.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final String a;
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        a = json;
        b = new JSONObject(json);
    }

    /** The sku. */
    public String a() {
        return b.optString("productId");
    }

    /** The sku type ("inapp", "subs"). */
    public String b() {
        return b.optString("type");
    }

    /** The package name of the sku. */
    public String c() {
        return b.optString("packageName");
    }
}
