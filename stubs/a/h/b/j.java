/*
 * Stand-in for the support library's notification-compat builder helpers (outside library):
 * the people of a notification as uris.
 */
package a.h.b;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class j {
    /** Both lists of person uris, each uri once. */
    public static List<String> a(List<String> first, List<String> second) {
        if (first == null || second == null) {
            return first == null ? second : first;
        }
        LinkedHashSet<String> merged = new LinkedHashSet<>(first);
        merged.addAll(second);
        return new ArrayList<>(merged);
    }

    /** Each person's uri ("name:" and the name when it has no uri). */
    public static List<String> b(List<l> people) {
        if (people == null) {
            return null;
        }
        List<String> uris = new ArrayList<>();
        for (l person : people) {
            uris.add(person.b != null ? person.b : person.a != null ? "name:" + person.a : "");
        }
        return uris;
    }
}
