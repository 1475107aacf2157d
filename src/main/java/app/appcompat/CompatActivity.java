package app.appcompat;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.common.BackCallback;
import app.core.StateRegistry;

/**
 * The base activity of the home screen: a saved-state registry, listeners that run once the
 * activity has its context (in onCreate), and a dispatcher that hands back presses to callbacks.
 */
public class CompatActivity extends Activity {
    /**
     * Public and final, so providers can reach the registry through this one instance for the
     * activity's whole life.
     */
    public final StateController stateController = new StateController();
    private final List<ContextAvailableListener> contextListeners = new ArrayList<>();
    private final BackDispatcher backDispatcher = new BackDispatcher();

    /**
     * Only listeners added before onCreate runs are called; one added later is kept but never
     * called.
     */
    public final void addContextListener(ContextAvailableListener listener) {
        contextListeners.add(listener);
    }

    public final BackDispatcher getBackDispatcher() {
        return backDispatcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (ContextAvailableListener listener : contextListeners) {
            listener.onContextAvailable(this);
        }
    }

    /** The last callback added handles back; with none, back finishes as usual. */
    @Override
    public void onBackPressed() {
        // Nothing in this class removes a callback, so once one is added, back no longer reaches
        // the default finish.
        if (backDispatcher.callbacks.isEmpty()) {
            super.onBackPressed();
        } else {
            backDispatcher.callbacks.get(backDispatcher.callbacks.size() - 1).handleOnBackPressed();
        }
    }

    /** Holds the registry that saved-state providers register with. */
    public static final class StateController {
        public final Object registry = new StateRegistry();
    }

    public static final class BackDispatcher {
        /**
         * Kept in adding order; onBackPressed calls only the last entry.
         */
        final List<BackCallback> callbacks = new ArrayList<>();

        /** The owner is the activity whose back presses the callback handles. */
        public final void addCallback(Activity owner, BackCallback callback) {
            callbacks.add(callback);
        }
    }
}
