/*
 * Tests PremiumActivity under Robolectric on a 360 by 760 dp screen with DeviceEqualizer. It
 * covers the audio pipeline and controls, the listen loop, and recording, playing and managing
 * files in the app's external "HearingAmplifier" folder. It also covers saved settings kept in the
 * settings table of DatabaseHelper. The screen loads its lists through AsyncTasks, so most steps
 * end with settle(), which waits on the serial executor and then drains the main looper before
 * checking. Dialog buttons and context-menu items are clicked on the latest AlertDialog.
 * Recordings are placed as empty files that ShadowMediaPlayer is told last 5000 ms.
 */
package com.mivivik.hearmaxlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import app.support.helpers.DatabaseHelper;
import app.support.helpers.SavedSettings;

import com.skyfishjy.library.RippleBackground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp", shadows = DeviceEqualizer.class)
public class PremiumActivityTest {
    private ActivityController<PremiumActivity> screen;
    private PremiumActivity a;

    private File dir() {
        // The folder the screen lists recordings from and saves them to.
        return RuntimeEnvironment.getApplication().getExternalFilesDir("HearingAmplifier");
    }

    private File place(String name) throws Exception {
        File file = new File(dir(), name);
        // The file stays empty; the media info registered for its path gives the player a 5000 ms
        // length with no preparation delay.
        file.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        return file;
    }

    private PremiumActivity open() throws Exception {
        screen = Robolectric.buildActivity(PremiumActivity.class).setup();
        a = screen.get();
        settle();
        return a;
    }

    /** Lets the screen's AsyncTasks finish and their results reach the main thread. */
    private void settle() throws Exception {
        // Three rounds, so a result that queues another task, such as a reload after a save, also
        // lands.
        for (int i = 0; i < 3; i++) {
            // The marker runs only after every task queued before it on the serial executor, and
            // get waits at most 10 s for it.
            FutureTask<Void> marker = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(marker);
            marker.get(10, TimeUnit.SECONDS);
            // Idling then delivers the finished tasks' results on the main thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    private int icon(int id) {
        return shadowOf(((ImageButton) v(id)).getDrawable()).getCreatedFromResId();
    }

    private AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(int button) throws Exception {
        // Clicks a button of the latest dialog and lets the work it starts finish.
        dialog().getButton(button).performClick();
        settle();
    }

    private List<String> names(int listId) {
        ListView list = v(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The recordings list holds names as strings, and the settings list holds
            // SavedSettings, read by name.
            names.add(item instanceof SavedSettings ? ((SavedSettings) item).name : (String) item);
        }
        return names;
    }

    private void contextMenu(int position, String item) throws Exception {
        ListView list = v(R.id.list_recordings);
        // The context menu appears as an AlertDialog. The item whose text matches is clicked; if
        // none matches, nothing is clicked.
        list.showContextMenuForChild(list.getChildAt(position));
        ShadowAlertDialog menu = shadowOf(dialog());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItem(i).toString().equals(item)) menu.clickOnItem(i);
        }
        settle();
    }

    @Test
    public void opensWithPipelineBandsRecordingsAndSettings() throws Exception {
        place("walk.mp3");
        // The list leaves out the non-mp3 file and drops the extension, so it shows just "walk".
        new File(dir(), "notes.txt").createNewFile();
        ContentValues row = new ContentValues();
        row.put("setting_name", "street");
        // A row written straight into the settings table before opening shows up in the settings
        // list.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("settings", null, row);
        open();
        // Opening this screen stores 1 under the pro key.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(a).getInt(a.getString(R.string.pro_key), 0));
        assertNotNull(a.audioRecord);
        assertNotNull(a.audioTrack);
        assertTrue(a.equalizer.getEnabled());
        ViewGroup bands = v(R.id.layout_equalizer);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < bands.getChildCount(); i++) {
            labels.add(((TextView) ((ViewGroup) bands.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        assertEquals(List.of("60", "230", "910", "3.6k", "14k"), labels);
        assertEquals(3000, ((SeekBar) a.findViewById(4)).getMax());
        // Band 4 holds preset 0's level 300, stored on the bar as 300 + 1500 = 1800.
        assertEquals(1800, ((SeekBar) a.findViewById(4)).getProgress());
        assertEquals(List.of("walk"), names(R.id.list_recordings));
        assertEquals(List.of("street"), names(R.id.list_settings));
    }

    @Test
    public void listenStartsAndStopsTheLoopPausingPlayback() throws Exception {
        place("walk.mp3");
        open();
        ((ListView) v(R.id.list_recordings)).performItemClick(null, 0, 0);
        assertTrue(a.mediaPlayer.isPlaying());
        v(R.id.button_listen).performClick();
        assertTrue(a.listening);
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.ic_pause, icon(R.id.button_listen));
        assertTrue(((RippleBackground) v(R.id.content)).isRippleAnimationRunning());
        Thread loop = a.playbackThread;
        v(R.id.button_listen).performClick();
        // The loop has ended by the time the click returns.
        assertFalse(loop.isAlive());
        assertFalse(a.listening);
        assertEquals(R.mipmap.baseline_play, icon(R.id.button_listen));
        assertFalse(((RippleBackground) v(R.id.content)).isRippleAnimationRunning());

        // Closing the screen while listening ends the loop and frees the audio and the player.
        v(R.id.button_listen).performClick();
        loop = a.playbackThread;
        AudioRecord record = a.audioRecord;
        AudioTrack track = a.audioTrack;
        MediaPlayer player = a.mediaPlayer;
        // Destroying while listening must release the recorder, the track and the player, and drop
        // the pending progress updates from the handler.
        screen.pause().stop().destroy();
        assertFalse(loop.isAlive());
        assertEquals(AudioRecord.STATE_UNINITIALIZED, record.getState());
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(a.handler.hasCallbacks(a.progressUpdater));
    }

    @Test
    @Config(shadows = {DeviceEqualizer.class, NoVisualizer.class})
    public void listenWorksWithoutAVisualizer() throws Exception {
        open();
        // NoVisualizer makes the visualizer constructor throw; listening still works with the
        // field left null.
        assertNull(a.visualizer);
        v(R.id.button_listen).performClick();
        assertTrue(a.listening);
        v(R.id.button_listen).performClick();
        assertFalse(a.listening);
    }

    private void record(String title) throws Exception {
        v(R.id.recorder_button_record).performClick();
        // The recorder appears off the main thread, so this waits up to 500 × 10 ms = 5 s for it.
        for (int i = 0; i < 500 && a.mediaRecorder == null; i++) Thread.sleep(10);
        assertNotNull(a.mediaRecorder);
        // After 1100 ms on the main looper the timer reads two seconds.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("00:00:02", ((TextView) v(R.id.text_time)).getText().toString());
        // The recorder writes no file here, so the test makes the audio.mp3 that saving renames to
        // the title.
        new File(dir(), "audio.mp3").createNewFile();
        v(R.id.recorder_button_record).performClick();
        // Stopping clears the recorder, resets the timer and opens the title dialog.
        assertNull(a.mediaRecorder);
        assertEquals("00:00:00", ((TextView) v(R.id.text_time)).getText().toString());
        ((EditText) shadowOf(dialog()).getView().findViewById(R.id.edit_title)).setText(title);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void recordTimesAndSavesUnderTheTitle() throws Exception {
        open();
        record("");
        // An empty title is refused with a toast asking for one.
        assertEquals("Save recording as", ShadowToast.getTextOfLatestToast());
        record("talk");
        // The temporary audio.mp3 is renamed to the title, so only talk.mp3 remains.
        assertTrue(new File(dir(), "talk.mp3").exists());
        assertFalse(new File(dir(), "audio.mp3").exists());
        assertEquals(List.of("talk"), names(R.id.list_recordings));
    }

    @Test
    public void tapPlaysARecordingInThePlayer() throws Exception {
        place("walk.mp3");
        open();
        ((ListView) v(R.id.list_recordings)).performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, v(R.id.layout_player).getVisibility());
        assertEquals("walk.mp3", ((TextView) v(R.id.recordingTitleView)).getText().toString());
        // The 5000 ms from place() shows as "00:05" and becomes the bar's max.
        assertEquals("00:05", ((TextView) v(R.id.totalDurationView)).getText().toString());
        assertEquals(5000, ((SeekBar) v(R.id.seekbarProgress)).getMax());
        int[] seeks = {0};
        a.mediaPlayer.setOnSeekCompleteListener(player -> seeks[0]++);
        // Four 500 ms steps move playback 2 s, shown as "00:02".
        for (int i = 0; i < 4; i++) ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("00:02", ((TextView) v(R.id.currentDurationView)).getText().toString());
        // The position updates don't seek; the user moving the bar does.
        assertEquals(0, seeks[0]);
        // A key press moves the bar as a user would, and that is the one seek counted.
        v(R.id.seekbarProgress).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        ShadowLooper.idleMainLooper();
        assertEquals(1, seeks[0]);
        v(R.id.playImageButton).performClick();
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.ic_play, icon(R.id.playImageButton));
        v(R.id.playImageButton).performClick();
        assertTrue(a.mediaPlayer.isPlaying());
        // Another 3.5 s takes playback past the 5 s end, and completion hides the player.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, v(R.id.layout_player).getVisibility());
    }

    @Test
    public void contextMenuPlaysRenamesDeletesAndShares() throws Exception {
        place("walk.mp3");
        open();
        contextMenu(0, "Play");
        assertEquals("walk.mp3", ((TextView) v(R.id.recordingTitleView)).getText().toString());
        contextMenu(0, "Share");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Share starts a chooser whose wrapped intent carries the file's uri as its stream.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/walk.mp3"));
        contextMenu(0, "Rename");
        // Confirming with an empty title only shows a toast; the new name is then typed into
        // titleInput.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Enter New Audio Title!", ShadowToast.getTextOfLatestToast());
        ((EditText) shadowOf(dialog()).getView().findViewById(R.id.titleInput)).setText("park");
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(dir(), "park.mp3").exists());
        assertEquals(List.of("park"), names(R.id.list_recordings));
        contextMenu(0, "Delete");
        // Delete asks for confirmation with the delete message first.
        assertEquals(a.getString(R.string.delete_recording_message), shadowOf(dialog()).getMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(dir(), "park.mp3").exists());
        assertEquals(List.of(), names(R.id.list_recordings));
        place("a.mp3");
        place("b.mp3");
        // Reloads the list so both new files show up.
        a.new RecordingsLoader().execute();
        settle();
        // A listed recording whose file is already gone doesn't stop delete all.
        new File(dir(), names(R.id.list_recordings).get(0) + ".mp3").delete();
        contextMenu(1, "Delete all");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, dir().list().length);
        assertEquals(a.getString(R.string.recordings_deleted_message), ShadowToast.getTextOfLatestToast());
    }

    private void save(String name) throws Exception {
        // Opens the save dialog, types the name into edit_title and confirms.
        v(R.id.button_save_settings).performClick();
        ((EditText) shadowOf(dialog()).getView().findViewById(R.id.edit_title)).setText(name);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void settingsAreSavedListedAppliedAndDeleted() throws Exception {
        open();
        ((SeekBar) v(R.id.seekbar_volume_control)).setProgress(5);
        ((SeekBar) v(R.id.seekbar_volume_boost)).setProgress(1200);
        ((Spinner) v(R.id.spinner_preset)).setSelection(1);
        settle();
        ((SeekBar) a.findViewById(0)).setProgress(2100);
        save("");
        // An empty name saves nothing.
        assertTrue(a.loadSettings().isEmpty());
        save("quiet");
        assertEquals(List.of("quiet"), names(R.id.list_settings));
        ((SeekBar) v(R.id.seekbar_volume_control)).setProgress(2);
        ((SeekBar) v(R.id.seekbar_volume_boost)).setProgress(9);
        ((Switch) v(R.id.switch_equalizer)).setChecked(false);
        ((Spinner) v(R.id.spinner_preset)).setSelection(0);
        // Every control now differs from what was saved; preset 0 moved band 0 back to 1800.
        settle();
        ((ListView) v(R.id.list_settings)).performItemClick(null, 0, 0);
        // Applying settings finishes in the background, so this polls up to 500 times until band 0
        // is back at 2100.
        for (int i = 0; i < 500 && ((SeekBar) a.findViewById(0)).getProgress() != 2100; i++) {
            Thread.sleep(10);
            settle();
        }
        assertEquals(5, ((SeekBar) v(R.id.seekbar_volume_control)).getProgress());
        assertEquals(1200, ((SeekBar) v(R.id.seekbar_volume_boost)).getProgress());
        assertEquals(1, ((Spinner) v(R.id.spinner_preset)).getSelectedItemPosition());
        assertTrue(((Switch) v(R.id.switch_equalizer)).isChecked());
        assertEquals(2100, ((SeekBar) a.findViewById(0)).getProgress());
        // Applying saved settings also shows the noise panel.
        assertEquals(View.VISIBLE, v(R.id.layout_noise).getVisibility());
        // Removing the one row leaves loadSettings empty.
        a.deleteSettings(a.loadSettings().get(0));
        assertTrue(a.loadSettings().isEmpty());
    }

    @Test
    public void choosingAMicrophoneRebuildsThePipelineForIt() throws Exception {
        // A Bluetooth SCO input is listed so the third microphone entry has a device to use.
        AudioDeviceInfo headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_SCO).build();
        AudioManager audioManager = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        shadowOf(audioManager).setInputDevices(List.of(headset));
        open();
        AudioRecord record = a.audioRecord;
        ((Spinner) v(R.id.spinner_microphone)).setSelection(2);
        settle();
        // Position 2 turns Bluetooth SCO on and replaces the AudioRecord, releasing the old one.
        assertEquals(2, a.microphonePosition);
        assertTrue(audioManager.isBluetoothScoOn());
        assertNotSame(record, a.audioRecord);
        assertEquals(AudioRecord.STATE_UNINITIALIZED, record.getState());
        ((Spinner) v(R.id.spinner_microphone)).setSelection(0);
        settle();
        // Going back to position 0 turns SCO off again.
        assertFalse(audioManager.isBluetoothScoOn());
    }

    @Test
    public void controlsDriveVolumeBoostEqualizerAndNav() throws Exception {
        open();
        AudioManager audioManager = a.audioManager;
        ((SeekBar) v(R.id.seekbar_volume_control)).setProgress(3);
        // The bar's progress becomes the music stream volume as is.
        assertEquals(3, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        ((SeekBar) v(R.id.seekbar_volume_boost)).setProgress(800);
        // Boost progress becomes the target gain as is and enables the enhancer.
        assertEquals(800, (int) a.loudnessEnhancer.getTargetGain());
        assertTrue(a.loudnessEnhancer.getEnabled());
        ((Switch) v(R.id.switch_equalizer)).setChecked(false);
        assertFalse(a.equalizer.getEnabled());
        assertEquals(View.GONE, v(R.id.layout_equalizer).getVisibility());
        ((Switch) v(R.id.switch_equalizer)).setChecked(true);
        assertTrue(a.equalizer.getEnabled());
        ((Spinner) v(R.id.spinner_preset)).setSelection(1);
        settle();
        assertEquals(1, a.presetPosition);
        assertEquals(1, a.equalizer.getCurrentPreset());
        // Preset 1 puts band 0 at level 600, shown as 2100 on the bar.
        assertEquals(2100, ((SeekBar) a.findViewById(0)).getProgress());
        ((SeekBar) a.findViewById(3)).setProgress(1000);
        // Progress 1000 minus the 1500 offset sets band 3 to -500.
        assertEquals(-500, a.equalizer.getBandLevel((short) 3));
        ViewGroup nav = v(R.id.navBar);
        nav.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, v(R.id.settingsContainer).getVisibility());
        nav.getChildAt(0).performClick();
        assertEquals(View.GONE, v(R.id.settingsContainer).getVisibility());
    }

    @Test
    public void durationBoostThresholdsAndEmptySettings() throws Exception {
        open();
        // Durations are cut to whole seconds, so 999 ms shows "00:00". Hours appear only from one
        // hour on: 3725000 ms is 1 h 2 min 5 s.
        assertEquals("00:00", a.formatDuration(999));
        assertEquals("01:05", a.formatDuration(65000));
        assertEquals("01:02:05", a.formatDuration(3725000));
        // Same threshold as the boost bar: 9 turns the enhancer off at gain 0, and 10 turns it on
        // at gain 10.
        a.applyBoostLevel(9);
        assertFalse(a.loudnessEnhancer.getEnabled());
        assertEquals(0, (int) a.loudnessEnhancer.getTargetGain());
        a.applyBoostLevel(10);
        assertTrue(a.loudnessEnhancer.getEnabled());
        assertEquals(10, (int) a.loudnessEnhancer.getTargetGain());
        // A fresh database holds no settings, and the list the screen keeps is empty too.
        assertTrue(a.loadSettings().isEmpty());
        assertTrue(a.settingsList.isEmpty());
    }
}
