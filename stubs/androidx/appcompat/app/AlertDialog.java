/*
 * Stand-in for androidx.appcompat's AlertDialog (outside library): its Builder is the framework's
 * builder with a theme.
 */
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog {
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }
    }
}
