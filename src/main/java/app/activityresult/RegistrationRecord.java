/*
 * Pairs a result callback with its contract. The lifecycle observer stores one per key on
 * ON_START.
 */
package app.activityresult;

import app.callbacks.BaseCallback;

public final class RegistrationRecord {
    public final ResultCallback callback;
    public final BaseCallback contract;
    public RegistrationRecord(ResultCallback callback, BaseCallback contract) {
        this.callback = callback;
        this.contract = contract;
    }
}
