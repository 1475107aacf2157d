/*
 * Stand-in for the billing library's acknowledge call; with no store service nothing is acknowledged (outside library).
 */
package b.a.a.a;

import java.util.concurrent.Callable;

public class r implements Callable<Object> {
    public r(b_2 client, f params, g listener) {
    }

    @Override
    public Object call() {
        return null;
    }
}
