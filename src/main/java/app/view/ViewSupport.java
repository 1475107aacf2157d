/*
 * Sets a window-insets listener on a view.
 */
package app.view;

import android.view.View;

public final class ViewSupport {
    public static void setInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
