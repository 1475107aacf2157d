/*
 * Launches a request for one registered key. It looks up the key's request code in the registry,
 * marks the key as launched, and hands the request code, contract and input to the registry.
 */
package app.activityresult;

import android.os.Parcelable;

import app.activity.ResultRegistry;
import app.callbacks.BaseCallback;
import app.common.ResultContract;

import java.util.HashMap;

public final class RegistryLauncher extends BaseCallback {
    public final ResultContract contract;
    public final String key;
    public final ResultRegistry registry;

    public RegistryLauncher(ResultRegistry registry, String key, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    public final void launch(Object input) {
        ResultRegistry registry = this.registry;
        HashMap codes = registry.requestCodes;
        String key = this.key;
        Integer requestCode = (Integer) codes.get(key);
        ResultContract contract = this.contract;
        // An unregistered key has no request code, so the launch fails here before any registry
        // state changes.
        if (requestCode == null) {
            throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + contract + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
        }
        // The key is marked before the launch and unmarked if the launch throws, so a failed
        // launch leaves no stale mark. This includes a ClassCastException from input that is not
        // Parcelable.
        registry.launchedKeys.add(key);
        try {
            registry.onLaunch(requestCode, contract, (Parcelable) input);
        } catch (Exception e) {
            registry.launchedKeys.remove(key);
            throw e;
        }
    }
}
