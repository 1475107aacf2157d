/*
 * Stand-in for the billing library's purchases-updated broadcast manager (outside library).
 */
package b.a.a.a;

import android.content.Context;

public class q {
    public final Context a;
    public final p b;

    public q(Context context, h listener) {
        a = context;
        b = new p(this, listener);
    }
}
