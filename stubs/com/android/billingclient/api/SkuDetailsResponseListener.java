/*
 * Stand-in for the billing library's sku-details response listener (outside library).
 */
package com.android.billingclient.api;

import java.util.List;

import b.a.a.a.e;

public interface SkuDetailsResponseListener {
    void a(e result, List<SkuDetails> skuDetails);
}
