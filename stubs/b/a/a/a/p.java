/*
 * Stand-in for the billing library's purchases-updated receiver (outside library).
 */
package b.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class p extends BroadcastReceiver {
    public final h a;
    public boolean b_4;
    public final q c;

    p(q manager, h listener) {
        c = manager;
        a = listener;
    }

    /** Hands the broadcast's result to the listener; purchases come only from the store. */
    @Override
    public void onReceive(Context context, Intent intent) {
        e result = new e();
        result.a = b.b.a.a.a.a.a_2.a(intent.getExtras(), "BillingClient");
        // Purchases are always null here, whereas the library parses them from the extras.
        a.w(result, null);
    }
}
