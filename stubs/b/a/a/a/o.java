/*
 * Stand-in for the billing library's sku parameter of a details query (outside library).
 */
package b.a.a.a;

public class o {
    public final String a;

    public o(String sku) {
        a = sku;
    }
}
