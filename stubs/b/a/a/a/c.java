/*
 * Stand-in for the billing library's billing client state listener (outside library).
 */
package b.a.a.a;

public interface c {
    /** The setup finished with this result. */
    void a(e result);
}
