/*
 * Stand-in for the billing library's buy intent call; with no store service the answer is the service disconnected (outside library).
 */
package b.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class y implements Callable<Bundle> {
    public y(b_2 client, int apiVersion, SkuDetails sku, String skuType, d params, Bundle extraParams) {
    }

    @Override
    public Bundle call() {
        return s.disconnected();
    }
}
