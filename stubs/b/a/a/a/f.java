/*
 * Stand-in for the billing library's acknowledge-purchase params (outside library).
 */
package b.a.a.a;

public class f {
    /** The purchase token. */
    public String a;
}
