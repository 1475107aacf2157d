/*
 * Stand-in for the billing library's purchases-updated listener (outside library).
 */
package b.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface h {
    void w(e result, List<Purchase> purchases);
}
