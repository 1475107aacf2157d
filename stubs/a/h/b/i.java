/*
 * Stand-in for the support library's notification-compat action (outside library).
 */
package a.h.b;

public class i {
}
