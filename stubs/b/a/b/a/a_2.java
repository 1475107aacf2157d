/*
 * Stand-in for the billing library's string helper (outside library).
 */
package b.a.b.a;

public class a_2 {
    public static String f(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
