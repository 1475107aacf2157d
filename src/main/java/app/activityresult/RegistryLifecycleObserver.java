/*
 * Ties a result key's callback to a lifecycle. On ON_START it registers the callback with the
 * registry and delivers any result held for the key. On ON_STOP it withdraws the callback, and on
 * ON_DESTROY it unregisters the key. Every other event is ignored.
 */
package app.activityresult;

import android.os.Bundle;

import androidx.lifecycle.m_2;
import androidx.lifecycle.q_2;
import androidx.lifecycle.s_2;

import app.activity.ResultRegistry;
import app.common.ResultContract;

import java.util.HashMap;

public final class RegistryLifecycleObserver implements q_2 {
    public final ResultCallback callback;
    public final ResultContract contract;
    public final ResultRegistry registry;
    public final String key;

    public RegistryLifecycleObserver(ResultRegistry registry, String key, ResultCallback callback, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public final void a(s_2 lifecycleOwner, m_2 event) {
        boolean isStart = m_2.ON_START.equals(event);
        ResultRegistry registry = this.registry;
        String key = this.key;
        if (isStart) {
            ResultCallback callback = this.callback;
            ResultContract contract = this.contract;
            registry.activeCallbacks.put(key, new RegistrationRecord(callback, contract));
            HashMap pendingResults = registry.parsedPendingResults;
            // Each held result is removed before the callback runs, so it is delivered once. A
            // parsed result is delivered before a raw ActivityResult taken from the bundle.
            if (pendingResults.containsKey(key)) {
                Object result = pendingResults.get(key);
                pendingResults.remove(key);
                callback.onResult(result);
            }
            Bundle bundle = registry.pendingResults;
            ActivityResult pendingResult = (ActivityResult) bundle.getParcelable(key);
            if (pendingResult != null) {
                bundle.remove(key);
                // The raw result is passed on as a new ActivityResult with the same code and data.
                callback.onResult(new ActivityResult(pendingResult.resultCode, pendingResult.data));
            }
        } else if (m_2.ON_STOP.equals(event)) {
            registry.activeCallbacks.remove(key);
        } else if (m_2.ON_DESTROY.equals(event)) {
            registry.unregister(key);
        }
    }
}
