/*
 * Stand-in for the billing library's purchases query call; with no store service it finds none (outside library).
 */
package b.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.concurrent.Callable;

public class z implements Callable<Purchase.a_2> {
    public z(b_2 client, String skuType) {
    }

    @Override
    public Purchase.a_2 call() {
        return new Purchase.a_2(n.j, null);
    }
}
