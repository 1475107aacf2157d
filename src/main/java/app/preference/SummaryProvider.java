/*
 * Returns the summary text for the given Preference.
 */
package app.preference;

import androidx.preference.Preference;

public interface SummaryProvider {
    CharSequence provideSummary(Preference preference);
}
