/*
 * Stand-in for the billing library's legacy buy intent call; with no store service the answer is the service disconnected (outside library).
 */
package b.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class s implements Callable<Bundle> {
    public s(b_2 client, SkuDetails sku, String skuType) {
    }

    @Override
    public Bundle call() {
        return disconnected();
    }

    static Bundle disconnected() {
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", n.j.a);
        response.putString("DEBUG_MESSAGE", "No store service.");
        return response;
    }
}
