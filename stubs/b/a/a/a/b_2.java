/*
 * Stand-in for the billing library's client implementation (outside library). It talks to no
 * store: it is ready only once a store service is bound, and none is installed here, so
 * connecting reports billing unavailable and it answers unpaid.
 */
package b.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class b_2 extends a_2 {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    public final String b_4;
    public final Handler c = new Handler(Looper.getMainLooper());
    public final q d;
    public final Context e;
    public m g;
    /** What the store supports (subscriptions, extra buy params, pending purchases, offer tokens,
     *  sku package names, several items), learned from a connected store: none here. */
    public boolean h, j, k, m, n_2, o;
    /** Pending purchases enabled. */
    public final boolean p;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public b_2(String version, boolean enablePendingPurchases, Context context, h listener) {
        b_4 = version == null ? "3.0.0" : version;
        p = enablePendingPurchases;
        e = context.getApplicationContext();
        d = new q(e, listener);
    }

    /** Ready: connected to the store service. */
    public boolean a() {
        return a == 2;
    }

    public Handler b() {
        return c;
    }

    /** Reports a result to the purchases listener. */
    public void c(e result) {
        c.post(() -> d.b.a.w(result, null));
    }

    /** The result when a call could not start. */
    public e d() {
        return a == 0 || a == 3 ? n.j : n.h;
    }

    /** Runs the call in the background; after the timeout it is cancelled and onTimeout runs. */
    public Future e(Callable callable, long timeout, Runnable onTimeout, Handler handler) {
        try {
            Future future = executor.submit(callable);
            handler.postDelayed(() -> {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, (long) (timeout * 0.95));
            return future;
        } catch (Exception ex) {
            return null;
        }
    }
}
