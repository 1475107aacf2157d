/*
 * Stand-in for the support library's notification-compat person (outside library).
 */
package a.h.b;

public class l {
    public CharSequence a;
    public String b;
}
