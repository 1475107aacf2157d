/*
 * Stand-in for the billing library's Purchase (outside library): a purchase as the store's JSON.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import b.a.a.a.e;

public class Purchase {
    public final JSONObject c;

    public Purchase(String json) throws JSONException {
        c = new JSONObject(json);
    }

    /** The result of a purchases query: its result and the purchases found. */
    public static class a_2 {
        public final List<Purchase> a;
        public final e b;

        public a_2(e result, List<Purchase> purchases) {
            b = result;
            a = purchases;
        }
    }
}
