package app.jalraro.util;

import android.view.View;
import android.view.WindowInsets;

/**
 * Applies window insets to a view; kind 14 pads the view by the system bars' insets.
 */
public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final int kind;

    public InsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // Any other kind passes the insets through and leaves the padding as it is.
        if (kind == 14) {
            // Replaces any padding from the layout with the system bars' insets.
            view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
        // Returned unconsumed, so child views still receive the same insets.
        return insets;
    }
}
