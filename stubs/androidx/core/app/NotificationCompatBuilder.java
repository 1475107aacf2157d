/*
 * Stand-in for androidx.core's NotificationCompatBuilder helpers (outside library):
 * the people of a notification as uris.
 */
package androidx.core.app;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class NotificationCompatBuilder {
    /** Both lists of person uris, each uri once. */
    public static List<String> combineLists(List<String> first, List<String> second) {
        if (first == null || second == null) {
            return first == null ? second : first;
        }
        // This keeps insertion order, unlike AndroidX's merge through a hash-ordered ArraySet.
        LinkedHashSet<String> merged = new LinkedHashSet<>(first);
        merged.addAll(second);
        return new ArrayList<>(merged);
    }

    /** Each person's uri ("name:" and the name when it has no uri). */
    public static List<String> getPeople(List<Person> people) {
        if (people == null) {
            return null;
        }
        List<String> uris = new ArrayList<>();
        for (Person person : people) {
            uris.add(person.uri != null ? person.uri : person.name != null ? "name:" + person.name : "");
        }
        return uris;
    }
}
