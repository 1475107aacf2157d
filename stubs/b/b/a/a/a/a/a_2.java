/*
 * Stand-in for the billing library's log helper (outside library): reads the store's response
 * bundles and logs.
 */
package b.b.a.a.a.a;

import android.os.Bundle;
import android.util.Log;

public class a_2 {
    /** The response code in a store bundle (6, error, when there is no bundle). */
    public static int a(Bundle bundle, String tag) {
        if (bundle == null) {
            f(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        return code instanceof Integer ? (Integer) code : code == null ? 0 : 6;
    }

    /** The debug message in a store bundle. */
    public static String d(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }

    public static void e(String tag, String message) {
        Log.v(tag, message);
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }
}
