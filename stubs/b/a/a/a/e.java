/*
 * Stand-in for the billing library's billing result (outside library).
 */
package b.a.a.a;

public class e {
    /** The response code: 0 is OK. */
    public int a;
}
