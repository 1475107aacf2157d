/*
 * A view model holding a SparseStore, with one shared ModelFactory kept in STATE_POOL. b() resets
 * an empty store's size to zero, and throws ClassCastException as soon as the store holds any
 * entry.
 */
package app.viewmodel;

import androidx.lifecycle.M_2;

import app.collection.SparseStore;
import app.common.ModelFactory;

public class StateViewModel extends M_2 {

    public static final ModelFactory STATE_POOL = new ModelFactory(1);

    public final SparseStore store = new SparseStore();

    @Override
    public final void b() {
        SparseStore store = this.store;
        int count = store.size;
        if (count > 0) {
            // Any stored entry fails the cast to the expected element type
            store.values[0].getClass();
            throw new ClassCastException();
        }
        Object[] keys = store.values;
        for (int i = 0; i < count; i++) {
            keys[i] = null;
        }
        store.size = 0;
    }
}
