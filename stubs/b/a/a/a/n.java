/*
 * Stand-in for the billing library's result constants (outside library).
 */
package b.a.a.a;

public class n {
    public static final e b = result(3);  // billing unavailable
    public static final e c = result(5);  // developer error: already connecting
    public static final e e = result(5);  // developer error: bad input
    public static final e f = result(-2); // feature not supported: extra params
    public static final e g = result(-2); // feature not supported: offer id tokens
    public static final e h = result(6);  // error
    public static final e i = result(0);  // OK
    public static final e j = result(-1); // service disconnected
    public static final e k = result(-3); // service timeout
    public static final e l = result(-2); // feature not supported: subscriptions
    public static final e m = result(-2); // feature not supported: multi-item purchases

    private static e result(int code) {
        e result = new e();
        result.a = code;
        return result;
    }
}
