/*
 * Opens the settings database and creates its single table on first use. Each saved settings row
 * holds a name, the chosen microphone and preset, volume and boost levels, five equalizer band
 * progress values and the equalizer state.
 */
package app.support.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved settings: one row a name in the table "settings".
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        // Version 1 and the default cursor factory; SQLiteOpenHelper calls onCreate only when the
        // file does not yet exist.
        super(context, "settings.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Column order after _id matches the SavedSettings constructor's parameter order.
        database.execSQL("CREATE TABLE settings (_id INTEGER PRIMARY KEY AUTOINCREMENT, setting_name TEXT,"
                + " microphone_position INTEGER, volume_level INTEGER, boost_level INTEGER, preset_position INTEGER,"
                + " first_equalizer_band_progress INTEGER, second_equalizer_band_progress INTEGER,"
                + " third_equalizer_band_progress INTEGER, fourth_equalizer_band_progress INTEGER,"
                + " fifth_equalizer_band_progress INTEGER, equalizer_state INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // There is only the first version.
    }
}
