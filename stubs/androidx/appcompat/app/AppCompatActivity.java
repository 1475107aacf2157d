/*
 * Stand-in for androidx.appcompat's AppCompatActivity (outside library): a framework Activity with the
 * support action bar calls this project makes.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    private final AppCompatDelegate delegate = new AppCompatDelegate(this);

    /** The window's action bar, or null when the window has none (no-title windows). */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }

    public AppCompatDelegate getDelegate() {
        return delegate;
    }
}
