/*
 * Stand-in for the billing library's acknowledge timeout (outside library).
 */
package b.a.a.a;

public class v implements Runnable {
    public v(g listener, f params) {
    }

    /**
     * This is empty, whereas the library reports the service timeout to the listener.
     */
    @Override
    public void run() {
    }
}
