/*
 * Stand-in for the billing library's client (BillingClient) (outside library).
 */
package b.a.a.a;

public abstract class a_2 {
}
