/*
 * Holds a registry and a key so that unregister() can remove that key's registration.
 */
package app.activityresult;

import app.activity.ResultRegistry;
import app.callbacks.BaseCallback;

public final class RegistryUnregisterLauncher extends BaseCallback {
    public final String key;
    public final ResultRegistry registry;

    public RegistryUnregisterLauncher(ResultRegistry registry, String key, BaseCallback contract) {
        this.registry = registry;
        this.key = key;
    }

    public final void unregister() {
        this.registry.unregister(this.key);
    }
}
