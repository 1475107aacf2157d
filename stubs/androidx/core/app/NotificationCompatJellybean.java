/*
 * Stand-in for androidx.core's NotificationCompatJellybean helpers (outside library).
 */
package androidx.core.app;

import android.app.RemoteInput;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.List;

public class NotificationCompatJellybean {
    public static final Object sExtrasLock = new Object();

    /** The actions' extras by action index, or null when none has any. */
    public static SparseArray<Bundle> buildActionExtrasMap(List<Bundle> actionExtras) {
        SparseArray<Bundle> array = null;
        for (int index = 0; index < actionExtras.size(); index++) {
            Bundle extras = actionExtras.get(index);
            if (extras != null) {
                if (array == null) {
                    array = new SparseArray<>();
                }
                array.put(index, extras);
            }
        }
        return array;
    }

    /** The remote inputs as bundles. */
    public static Bundle[] toBundleArray(RemoteInput[] inputs) {
        if (inputs == null) {
            return null;
        }
        Bundle[] bundles = new Bundle[inputs.length];
        // Unlike androidx, this stub stores no allowed data types, so a data-only input's types do
        // not reach its bundle.
        for (int index = 0; index < inputs.length; index++) {
            bundles[index] = new Bundle();
            bundles[index].putString("resultKey", inputs[index].getResultKey());
            bundles[index].putCharSequence("label", inputs[index].getLabel());
            bundles[index].putCharSequenceArray("choices", inputs[index].getChoices());
            bundles[index].putBoolean("allowFreeFormInput", inputs[index].getAllowFreeFormInput());
            bundles[index].putBundle("extras", inputs[index].getExtras());
        }
        return bundles;
    }
}
