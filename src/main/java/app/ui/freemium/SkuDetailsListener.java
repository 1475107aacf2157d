package app.ui.freemium;

import b.a.a.a.e;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.mivivik.hearmaxlite.FreemiumActivity;

import java.util.List;

/**
 * Keeps the details the store returns for each sku, so that the next upgrade tap can launch the
 * purchase of the full version.
 */
public class SkuDetailsListener implements SkuDetailsResponseListener {
    private final FreemiumActivity activity;

    public SkuDetailsListener(FreemiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(e result, List<SkuDetails> skuDetails) {
        // On any other value of a, or a null list, the map and purchaseRequested keep their old
        // values.
        if (result.a == 0 && skuDetails != null) {
            for (SkuDetails details : skuDetails) {
                activity.skuDetailsMap.put(details.a(), details);
            }
            // Becomes true only once details for productId have arrived. Entries from earlier
            // responses stay in the map, keyed by a().
            activity.purchaseRequested = activity.skuDetailsMap.containsKey(activity.productId);
        }
    }
}
