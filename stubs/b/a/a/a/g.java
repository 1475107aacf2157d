/*
 * Stand-in for the billing library's acknowledge-purchase listener (outside library).
 */
package b.a.a.a;

public interface g {
}
