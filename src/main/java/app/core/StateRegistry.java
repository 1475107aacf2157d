/*
 * Keeps one provider per key in a HashMap, so registering a second provider under an existing key
 * replaces the first.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

import app.appcompat.StateProvider;

/**
 * Keeps saved-state providers by key.
 */
public final class StateRegistry {
    /**
     * Not synchronized; registrations are expected from one thread.
     */
    public final Map<String, StateProvider> providers = new HashMap<>();

    public final void registerProvider(String key, StateProvider provider) {
        providers.put(key, provider);
    }
}
