/*
 * Stand-in for androidx.core's Person (outside library).
 */
package androidx.core.app;

public class Person {
    public CharSequence name;
    public String uri;
}
