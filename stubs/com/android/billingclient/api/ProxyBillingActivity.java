/*
 * Stand-in for the billing library's ProxyBillingActivity (outside library): opens the store's
 * buy screen handed to it as BUY_INTENT.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.Bundle;

/**
 * Unlike the library's activity, this one drops the buy result.
 */
public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        try {
            startIntentSenderForResult(buyIntent.getIntentSender(), 100, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException | NullPointerException ex) {
            finish();
        }
    }
}
