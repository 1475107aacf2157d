package app.view;

import java.util.WeakHashMap;

/**
 * Each view's insets listener, held no longer than the view.
 */
public final class ViewRegistry {
    public static final WeakHashMap<Object, Object> views = new WeakHashMap<>();
}
