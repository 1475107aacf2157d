/*
 * Stand-in for the billing library's sku details query call; with no store service it reports the service disconnected (outside library).
 */
package b.a.a.a;

import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;
import java.util.concurrent.Callable;

public class t implements Callable<Object> {
    private final b_2 client;
    private final SkuDetailsResponseListener listener;

    public t(b_2 client, String skuType, List<o> skus, SkuDetailsResponseListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Object call() {
        client.c.post(() -> listener.a(n.j, null));
        return null;
    }
}
