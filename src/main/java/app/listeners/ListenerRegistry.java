/*
 * Holds a copy-on-write set of listeners, which can be iterated while it changes, plus one
 * volatile listener.
 */
package app.listeners;

import app.activity.ContextOwner;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerRegistry {
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet<>();
    public volatile ContextOwner listener;
}
