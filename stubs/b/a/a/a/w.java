/*
 * Stand-in for the billing library's sku details query timeout (outside library).
 */
package b.a.a.a;

import com.android.billingclient.api.SkuDetailsResponseListener;

public class w implements Runnable {
    private final SkuDetailsResponseListener listener;

    public w(SkuDetailsResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(n.k, null);
    }
}
