/*
 * Captures microphone audio with AudioRecord and plays it back live through a streaming
 * AudioTrack. The track shares the recorder's session, so noise suppression, gain control, echo
 * cancellation, an equalizer, a loudness enhancer and a visualizer all act on that path.
 * setupAudio builds this pipeline from the activity's fields. startListening and stopListening
 * start and join a worker thread that copies buffers while the volatile listening flag is true.
 * The screen also records to mp3 files in a recordings directory, where it lists, plays, renames,
 * shares and deletes them. It saves and restores named control settings in an SQLite settings
 * table. AsyncTask loaders fill the lists in the background and bind their adapters on the UI
 * thread, and the helper listeners receive this activity and work on its public fields.
 */
package com.mivivik.hearmaxlite;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.NoiseSuppressor;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import app.support.helpers.BandChangeListener;
import app.support.helpers.BottomNavListener;
import app.support.helpers.CancelDeleteListener;
import app.support.helpers.DatabaseHelper;
import app.support.helpers.DeleteRecordingListener;
import app.support.helpers.DeleteRecordingsClickListener;
import app.support.helpers.EqualizerSwitchListener;
import app.support.helpers.MicrophoneSelectedListener;
import app.support.helpers.MicrophoneSpinnerAdapter;
import app.support.helpers.PresetSelectedListener;
import app.support.helpers.PresetSpinnerAdapter;
import app.support.helpers.PreloadThread;
import app.support.helpers.RecordingClickListener;
import app.support.helpers.RecordingScanner;
import app.support.helpers.RecordingThread;
import app.support.helpers.RecordingTimer;
import app.support.helpers.RecordingsAdapter;
import app.support.helpers.SavedSettings;
import app.support.helpers.SettingsAdapter;
import app.support.helpers.SettingsClickListener;
import app.support.helpers.VisualizerCaptureListener;
import app.support.helpers.VolumeChangeListener;
import app.support.helpers.BoostChangeListener;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.oboe.samples.jalraRo.VerticalSeekBar;
import com.skyfishjy.library.RippleBackground;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds all audio and UI state in public fields, which the helper listeners and threads created in
 * onCreate and setupAudio receive through this activity.
 */
public class PremiumActivity extends AppCompatActivity {

    /**
     * onRecordClick treats a non-null recorder as a recording in progress, then stops it, releases
     * it and sets it back to null.
     */
    public MediaRecorder mediaRecorder;
    /**
     * Player for saved recordings. playRecording releases and replaces it on each call, and
     * progressUpdater stops re-posting itself once this is null.
     */
    public MediaPlayer mediaPlayer;
    public Visualizer visualizer;
    public VisualizerView visualizerView;
    public AcousticEchoCanceler echoCanceler;
    public NoiseSuppressor noiseSuppressor;
    public AutomaticGainControl gainControl;
    /**
     * Started in onRecordClick together with a RecordingThread. It is cancelled when the recording
     * stops or the activity is destroyed.
     */
    public CountDownTimer recordTimer;
    /**
     * Created on the track's session in setupAudio. Its band count decides how many band seek bars
     * exist, each using its band index as view id.
     */
    public Equalizer equalizer;
    /**
     * Created only on KitKat and later, so applyBoostLevel ignores calls while it is null.
     */
    public LoudnessEnhancer loudnessEnhancer;
    public AudioManager audioManager;
    public AudioRecord audioRecord;
    public AudioTrack audioTrack;
    /**
     * Replaced by each RecordingsLoader run. The delete, rename and save paths edit it directly
     * and then start another reload.
     */
    public ArrayAdapter<String> recordingsAdapter;
    public PowerManager.WakeLock wakeLock;
    public ImageButton listenButton;

    /**
     * Elapsed recording time parts. onRecordClick resets all three to zero when a recording stops.
     */
    public int seconds = 0;
    public int minutes = 0;
    public int hours = 0;
    /**
     * onCreate overwrites this with the device output rate before setupAudio uses it for both the
     * recorder and the track.
     */
    public int sampleRate = 44100;
    /**
     * Index into the microphone spinner: 0 is the built-in mic, 1 a wired headset and 2 Bluetooth
     * SCO. setupAudio and stopBluetoothSco read it, and onSaveSettings stores it.
     */
    public int microphonePosition = 0;
    /**
     * Index into the preset spinner. onSaveSettings stores it and applySettings restores it
     * through that spinner.
     */
    public int presetPosition = 0;
    /**
     * Starts at 9, the same value the boost seek bar starts with. applyBoostLevel treats any level
     * below 10 as boost off.
     */
    public int boostLevel = 9;

    public final static int defaultValue = 0;
    /**
     * The playback loop reuses this buffer for every read and write. Each read asks for at most
     * 1024 samples, which matches its length.
     */
    public final short[] audioBuffer = new short[1024];
    /**
     * Replaced as a whole by each RecordingsLoader scan. Context menu positions are used as
     * indexes into it.
     */
    public List<String> recordingNames;
    public volatile boolean listening = false;
    /**
     * setupAudio applies this mode to the AudioManager each time it builds the pipeline.
     */
    public int audioMode = AudioManager.MODE_NORMAL;
    /**
     * Input source that setupAudio passes to each new AudioRecord. It starts as the camcorder
     * source.
     */
    public int audioSource = MediaRecorder.AudioSource.CAMCORDER;

    /**
     * Output stream for each AudioTrack built by setupAudio.
     */
    public int streamType = AudioManager.STREAM_MUSIC;
    public List<SavedSettings> settingsList;
    /**
     * Set by startListening, then joined and cleared by stopListening.
     */
    public Thread playbackThread = null;
    /**
     * Created anew by each playRecording call to drive progressUpdater. onDestroy removes the
     * updater's callbacks from it.
     */
    public Handler handler = null;
    /**
     * Every 500 ms this copies the player position in milliseconds to the time label and to the
     * progress bar, whose max playRecording sets to the duration. It then posts itself again. For
     * example, at 65000 ms the label reads 01:05.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                long currentDuration = mediaPlayer.getCurrentPosition();
                ((TextView) findViewById(R.id.currentDurationView)).setText(formatDuration(currentDuration));
                ((SeekBar) findViewById(R.id.seekbarProgress)).setProgress((int) currentDuration);
                handler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Sets up the window, toolbar, tabs, fonts and controls, then builds the audio pipeline and
     * starts the background list loads. setupAudio depends on audioManager and sampleRate, which
     * are set earlier in this method.
     */
    @SuppressLint({"SetTextI18n", "WrongConstant"})
    @Override
    public void onCreate(Bundle bundle)  {

        // Window features must be requested before any content view is set, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.deepAshColor));
        }

        super.onCreate(bundle);

        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        this.setContentView(R.layout.activity_premium);

        ((TextView) findViewById(R.id.textview_app_name)).setTypeface(Typeface.createFromAsset(getAssets(), "Gordita Medium.otf"));

        // The toolbar replaces the action bar only when the theme supplied one. The title and up
        // arrow are then hidden.
        if (getSupportActionBar() != null) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            getDelegate().setSupportActionBar(toolbar);
            ActionBar supportActionBar = getSupportActionBar();
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.deepAshColor));
        }

        ((TabLayout) findViewById(R.id.tabLayout)).setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows the source layout, tab 1 the sound layout, and any other position
                // the noise layout. In each case exactly one of the three is visible.
                int position = tab.getPosition();
                if (position == 0) {
                    findViewById(R.id.layout_source).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_sound).setVisibility(View.GONE);
                    findViewById(R.id.layout_noise).setVisibility(View.GONE);
                } else if (position == 1) {
                    findViewById(R.id.layout_source).setVisibility(View.GONE);
                    findViewById(R.id.layout_noise).setVisibility(View.GONE);
                    findViewById(R.id.layout_sound).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.layout_source).setVisibility(View.GONE);
                    findViewById(R.id.layout_sound).setVisibility(View.GONE);
                    findViewById(R.id.layout_noise).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The tab strip is the TabLayout's first child. The loop walks each tab's children and
        // sets the font on every TextView it finds.
        ViewGroup tabStrip = (ViewGroup) ((TabLayout) findViewById(R.id.tabLayout)).getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); ++i)
        {
            ViewGroup tabView = (ViewGroup) tabStrip.getChildAt(i);
            for (int j = 0; j < tabView.getChildCount(); ++j)
            {
                View view = tabView.getChildAt(j);
                if (view instanceof TextView)
                {
                    ((TextView) view).setTypeface(Typeface.createFromAsset(this.getApplicationContext().getAssets(), "bahnschrift_semibold.ttf"));
                }
            }
        }

        this.audioManager = ((AudioManager) this.getSystemService(AUDIO_SERVICE));

        this.audioManager.setMode(AudioManager.MODE_NORMAL);
        // Starts at 44100 Hz and is replaced by the reported output rate where that property
        // exists. For example, a reported "48000" makes both recorder and track run at 48000 Hz.
        int outputSampleRate = 44100;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            String property = this.audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            if (property != null) {
                outputSampleRate = Integer.parseInt(property);
            }
        }
        this.sampleRate = outputSampleRate;

        ((ListView) findViewById(R.id.list_recordings)).setEmptyView(findViewById(R.id.empty_view_recordings));
        ((ListView) findViewById(R.id.list_settings)).setEmptyView(findViewById(R.id.empty_view_settings));

        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "bahnschrift_semibold.ttf");

        ((TextView) findViewById(R.id.textview_volume)).setTypeface(typeface);
        ((TextView) findViewById(R.id.textview_volume_boost)).setTypeface(typeface);
        ((TextView) findViewById(R.id.text_microphone)).setTypeface(typeface);

        typeface = Typeface.createFromAsset(this.getAssets(), "bitsumishi.ttf");

        ((TextView) findViewById(R.id.settingsHeader)).setTypeface(typeface);

        findViewById(R.id.button_delete_recordings).setOnClickListener(new DeleteRecordingsClickListener(this));

        VerticalSeekBar volControlSeekBar = findViewById(R.id.seekbar_volume_control);

        volControlSeekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.ronasoft_progress));

        volControlSeekBar.setThumb(ContextCompat.getDrawable(this, R.drawable.thumb_vertical));

        // Volume runs from 0 to the music stream's maximum index. The progress is set after the
        // listener is attached, so the listener sees the starting value.
        volControlSeekBar.setMax(this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

        volControlSeekBar.setOnSeekBarChangeListener(new VolumeChangeListener(this));

        volControlSeekBar.setProgress(this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

        VerticalSeekBar volBoostSeekBar = findViewById(R.id.seekbar_volume_boost);

        volBoostSeekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.ronasoft_progress));

        volBoostSeekBar.setThumb(ContextCompat.getDrawable(this, R.drawable.thumb_vertical));

        // The boost bar runs from 0 to 5500 and starts at 9. That is also the value boostLevel
        // starts with and the value setupAudio puts back when it tears down a listening pipeline.
        volBoostSeekBar.setMax(5500);

        volBoostSeekBar.setOnSeekBarChangeListener(new BoostChangeListener(this));

        volBoostSeekBar.setProgress(9);

        // The order of these names fixes indexes 0, 1 and 2, which microphonePosition holds.
        ArrayList<String> microphoneNames = new ArrayList<>();

        microphoneNames.add("Device mic");
        microphoneNames.add("Wired headset mic");
        microphoneNames.add("Bluetooth headset mic");

        ArrayAdapter<String> microphoneAdapter = new MicrophoneSpinnerAdapter(this, this, android.R.layout.simple_spinner_item, microphoneNames);

        microphoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner microphoneSpinner = findViewById(R.id.spinner_microphone);

        microphoneSpinner.setAdapter(microphoneAdapter);

        microphoneSpinner.setOnItemSelectedListener(new MicrophoneSelectedListener(this));

        ((BottomNavigationView) findViewById(R.id.navBar)).setOnNavigationItemSelectedListener(new BottomNavListener(this));

        // A long press on a recording opens menu_recordings, whose items onContextItemSelected
        // handles.
        registerForContextMenu(findViewById(R.id.list_recordings));

        // The pipeline is built before the listen button is wired, so audioRecord and audioTrack
        // exist by the first startListening.
        this.setupAudio();

        new PreloadThread(this).start();

        // Both loaders scan off the UI thread and bind their list adapters when they finish.
        new RecordingsLoader().execute();

        new SettingsLoader().execute();

        this.listenButton = findViewById(R.id.button_listen);

        // Chooses startListening or stopListening by the listening flag, as onListen does.
        this.listenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                if (listening) {
                    stopListening();
                }
                else {
                    startListening();
                }
            }
        });

        // Stores 1 under the pro_key preference each time the activity is created.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(getString(R.string.pro_key), 1).apply();
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        // The menu is inflated for any view registered in onCreate, which here is only the
        // recordings list.
        getMenuInflater().inflate(R.menu.menu_recordings, contextMenu);
    }

    @SuppressLint({"SetTextI18n", "InflateParams"})
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        super.onContextItemSelected(menuItem);
        // The position is the long-pressed row, and every case below uses it as an index into
        // recordingNames.
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        AlertDialog.Builder alertDialogBuilder;
        String dialogMessage;

        switch (menuItem.getItemId()) {
            // Runs only when the adapter has entries. The file is the recordings directory plus
            // name.mp3, and the adapter entry is removed only after the file delete succeeds,
            // followed by a full reload.
            case R.id.delete:
                if (!recordingsAdapter.isEmpty()) {
                    alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                    dialogMessage = getString(R.string.delete_recording_message);
                    alertDialogBuilder.setMessage(dialogMessage);
                    alertDialogBuilder.setPositiveButton(getString(R.string.ok_label), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (new File(getRecordingsDirectory().getAbsolutePath() + "/" + recordingNames.get(adapterContextMenuInfo.position) + ".mp3").exists()) {
                                if (new File(getRecordingsDirectory().getAbsolutePath() + "/" + recordingNames.get(adapterContextMenuInfo.position) + ".mp3").delete()) {
                                    recordingsAdapter.remove(recordingNames.get(adapterContextMenuInfo.position));
                                    recordingsAdapter.notifyDataSetChanged();
                                    new RecordingsLoader().execute();
                                    Toast.makeText(getApplicationContext(), getString(R.string.recording_deleted_successfully_message), Toast.LENGTH_LONG).show();
                                    dialogInterface.dismiss();
                                }
                            }
                        }
                    });
                    alertDialogBuilder.setNegativeButton(getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    alertDialogBuilder.show();
                }
                break;

            // Delegates to the same confirm-and-delete-all flow that deleteAllRecordings offers
            // elsewhere.
            case R.id.delete_all:
                this.deleteAllRecordings();
                break;

            case R.id.play:
                // Plays the long-pressed recording through the inline player, passing only the
                // file name with .mp3 appended.
                this.playRecording(((String) recordingNames.get(adapterContextMenuInfo.position)) + ".mp3");
                break;

            // Shows an input dialog for the new title. The new file name is the entered text with
            // .mp3, .wav and 3gp removed and .mp3 appended, so entering talk.mp3 renames the file
            // to talk.mp3.
            case R.id.rename: {
                @SuppressLint("InflateParams") View renInputView = getLayoutInflater().inflate(R.layout.item_rename, null, false);
                AlertDialog.Builder renameDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                renameDialogBuilder.setView(renInputView);
                ((EditText) renInputView.findViewById(R.id.titleInput)).setTypeface(Typeface.createFromAsset(this.getAssets(), "inter_semibold.ttf"));
                renameDialogBuilder.setPositiveButton(getString(R.string.rename_label), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (((EditText) renInputView.findViewById(R.id.titleInput)).getText().toString().isEmpty()) {
                            Toast.makeText(getApplicationContext(), "Enter New Audio Title!", Toast.LENGTH_LONG).show();
                            renInputView.findViewById(R.id.titleInput).requestFocus();
                            // Shows a fresh dialog built from the same builder when the title is
                            // empty, once its view is detached from the dismissed dialog.
                            ((ViewGroup) renInputView.getParent()).removeView(renInputView);
                            renameDialogBuilder.show();
                        }
                        else {
                            // renameTo returns false on failure, and then the adapter and list
                            // stay as they were and no toast shows.
                            if (new File(getRecordingsDirectory(), new StringBuilder("/").append(recordingNames.get(adapterContextMenuInfo.position)).append(".mp3").toString()).renameTo(new File(getRecordingsDirectory(), new StringBuilder("/").append(((EditText) renInputView.findViewById(R.id.titleInput)).getText().toString().replace(".mp3", "").replace(".wav", "").replace("3gp", "")).append(".mp3").toString()))) {
                                recordingsAdapter.remove(recordingNames.get(adapterContextMenuInfo.position));
                                recordingsAdapter.add(((EditText) renInputView.findViewById(R.id.titleInput)).getText().toString().replace(".mp3", ""));
                                recordingsAdapter.notifyDataSetChanged();
                                new RecordingsLoader().execute();
                                Toast.makeText(getApplicationContext(), "Renamed successfully.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
                renameDialogBuilder.setNegativeButton(getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                renameDialogBuilder.show();
                break;
            }

            case R.id.share:
                String fileNameWithPath = getRecordingsDirectory().getAbsolutePath() + "/" + recordingNames.get(adapterContextMenuInfo.position) + ".mp3";
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("audio/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(fileNameWithPath));
                startActivity(Intent.createChooser(intent, "Share Audio File"));
                break;
        }
        return super.onContextItemSelected(menuItem);
    }

    /**
     * doInBackground fills recordingNames on a worker thread. onPostExecute then builds a new
     * adapter over that list and binds it, with the item click listener, on the UI thread.
     */
    public class RecordingsLoader extends AsyncTask<Void, Void, Object> {

        @Override
        public Object doInBackground(Void[] params) {
            ArrayList<String> arrayList = new ArrayList<>();
            // The scanner fills arrayList before the list is assigned.
            new RecordingScanner(PremiumActivity.this, getRecordingsDirectory(), arrayList).run();
            recordingNames = arrayList;
            return recordingNames;
        }

        @Override
        public void onPostExecute(Object obj) {
            // The adapter wraps the scanned list, so later edits through the adapter and reads
            // from recordingNames refer to the same entries.
            recordingsAdapter = new RecordingsAdapter(this, PremiumActivity.this.getApplicationContext(), 0, (List) obj);
            ((ListView) findViewById(R.id.list_recordings)).setAdapter(recordingsAdapter);
            ((ListView) findViewById(R.id.list_recordings)).setOnItemClickListener(new RecordingClickListener(this));
        }

        @Override
        public void onPreExecute() {
            // Starts a PreloadThread on the UI thread before each scan.
            new PreloadThread(PremiumActivity.this).start();
        }
    }

    /**
     * doInBackground loads the settings rows into settingsList off the UI thread. onPostExecute
     * queries the table again and binds a new adapter built from that second result.
     */
    public class SettingsLoader extends AsyncTask<Void, Void, Object> {

        @Override
        public Object doInBackground(Void[] params) {
            settingsList = loadSettings();
            return recordingNames;
        }

        @Override
        public void onPostExecute(Object obj) {
            ((ListView) findViewById(R.id.list_settings)).setAdapter(new SettingsAdapter(getApplicationContext(), loadSettings()));
            ((ListView) findViewById(R.id.list_settings)).setOnItemClickListener(new SettingsClickListener(this));
        }

        @Override
        public void onPreExecute() {
            new PreloadThread(PremiumActivity.this).start();
        }
    }

    /**
     * Acts as a toggle. A non-null mediaRecorder is stopped and offered for saving, and otherwise
     * a new recording starts.
     */
    public void onRecordClick(View view) {
        final View dialogInputView;
        AlertDialog.Builder alertDialogBuilder;
        if (this.mediaRecorder != null) {
            // The recorder is stopped and the timer cancelled before the clock fields and label go
            // back to zero.
            this.mediaRecorder.stop();
            this.recordTimer.cancel();
            this.seconds = 0;
            this.minutes = 0;
            this.hours = 0;
            ((TextView) findViewById(R.id.text_time)).setText("00:00:00");
            ((ImageButton) findViewById(R.id.recorder_button_record)).setImageResource(R.mipmap.ic_record);
            ((ImageButton) findViewById(R.id.button_record_while_listening)).setImageResource(R.mipmap.ic_phone_mic);
            // The save dialog renames the recorded audio.mp3 in the recordings directory to
            // title.mp3. Because it is not cancelable, only SAVE or cancel closes it.
            dialogInputView = LayoutInflater.from(this).inflate(R.layout.item_save, null, false);
            ((EditText) dialogInputView.findViewById(R.id.edit_title)).setTypeface(Typeface.createFromAsset(this.getAssets(), "inter_semibold.ttf"));
            ((EditText) dialogInputView.findViewById(R.id.edit_title)).setHint("Enter Audio Title...");
            alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            alertDialogBuilder.setView(dialogInputView);
            alertDialogBuilder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (TextUtils.isEmpty(((EditText) dialogInputView.findViewById(R.id.edit_title)).getText().toString())) {
                        Toast.makeText(getApplicationContext(), "Save recording as", Toast.LENGTH_LONG).show();
                        dialogInputView.findViewById(R.id.edit_title).requestFocus();
                    } else {
                        // Entering memo renames audio.mp3 to memo.mp3 and adds memo to the
                        // adapter. The list is reloaded whether or not the rename worked.
                        if (new File(getRecordingsDirectory(), "/audio.mp3").renameTo(new File(getRecordingsDirectory(), new StringBuilder("/").append(((EditText) dialogInputView.findViewById(R.id.edit_title)).getText().toString()).append(".mp3").toString()))) {
                            recordingsAdapter.add(((EditText) dialogInputView.findViewById(R.id.edit_title)).getText().toString());
                            Toast.makeText(getApplicationContext(), "Recording saved successfully.", Toast.LENGTH_LONG).show();
                        }
                        new RecordingsLoader().execute();
                        dialogInterface.dismiss();
                    }
                }
            });
            alertDialogBuilder.setNegativeButton(getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
            // show returns without waiting for the user, so the recorder is released and both
            // fields are cleared while the dialog is still open. The SAVE handler then touches
            // only files and lists.
            this.mediaRecorder.release();
            this.mediaRecorder = null;
            this.recordTimer = null;
        }
        else {
            // Starts the recording thread and the timer. A recording that is playing is stopped
            // rather than paused, and both record buttons switch to the stop icon.
            new RecordingThread(this).start();
            PremiumActivity.this.recordTimer = new RecordingTimer(this, 1000000000L, 1100L).start();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            ((ImageButton) findViewById(R.id.recorder_button_record)).setImageResource(R.mipmap.ic_stop);
            ((ImageButton) findViewById(R.id.button_record_while_listening)).setImageResource(R.mipmap.ic_stop);
            Toast.makeText(getApplicationContext(), "Recording audio...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Saves the current controls as one row in the settings table, under the name entered in the
     * dialog.
     */
    public void onSaveSettings(View v) {
        final View view = LayoutInflater.from(PremiumActivity.this).inflate(R.layout.item_save, null, false);

        ((EditText) view.findViewById(R.id.edit_title)).setTypeface(Typeface.createFromAsset(PremiumActivity.this.getAssets(), "inter_semibold.ttf"));

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);

        alertDialogBuilder.setView(view);

        alertDialogBuilder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                if (TextUtils.isEmpty(((EditText) view.findViewById(R.id.edit_title)).getText().toString())) {
                    view.findViewById(R.id.edit_title).requestFocus();
                } else {
                    // The title is trimmed only after the empty check.
                    String settingTitle = ((EditText) view.findViewById(R.id.edit_title)).getText().toString().trim();
                    SQLiteDatabase database = null;
                    try {
                        database = new DatabaseHelper(PremiumActivity.this).getWritableDatabase();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("setting_name", settingTitle);
                        // The microphone and preset come from fields. Volume, boost and the band
                        // values come from the seek bars' progress rather than from the audio
                        // objects.
                        contentValues.put("microphone_position", Integer.valueOf(microphonePosition));
                        contentValues.put("volume_level", Integer.valueOf(((SeekBar) PremiumActivity.this.findViewById(R.id.seekbar_volume_control)).getProgress()));
                        contentValues.put("boost_level", Integer.valueOf(((SeekBar)findViewById(R.id.seekbar_volume_boost)).getProgress()));
                        contentValues.put("preset_position", Integer.valueOf(presetPosition));
                        // Equalizer band seek bars use their band index as view id
                        contentValues.put("first_equalizer_band_progress", Integer.valueOf(((SeekBar) findViewById(0)).getProgress()));
                        contentValues.put("second_equalizer_band_progress", Integer.valueOf(((SeekBar) findViewById(1)).getProgress()));
                        contentValues.put("third_equalizer_band_progress", Integer.valueOf(((SeekBar) findViewById(2)).getProgress()));
                        contentValues.put("fourth_equalizer_band_progress", Integer.valueOf(((SeekBar) findViewById(3)).getProgress()));
                        contentValues.put("fifth_equalizer_band_progress", Integer.valueOf(((SeekBar) findViewById(4)).getProgress()));
                        // The switch is stored as 1 or 0, and applySettings turns it back on only
                        // for 1.
                        contentValues.put("equalizer_state", Integer.valueOf((((SwitchCompat) findViewById(R.id.switch_equalizer)).isChecked()) ? 1 : 0));
                        // insertOrThrow throws on failure, which skips the reload, and the catch
                        // returns before the toast while finally still closes the database.
                        database.insertOrThrow("settings", null, contentValues);
                        new PremiumActivity.SettingsLoader().execute();
                    } catch (Exception exception) {
                        return;
                    } finally {
                        if (database != null) {
                            database.close();
                        }
                    }
                    // The success toast and a second reload run only when the insert succeeded.
                    Toast.makeText(PremiumActivity.this.getApplicationContext(), "Settings saved successfully.", Toast.LENGTH_LONG).show();
                    new PremiumActivity.SettingsLoader().execute();
                    dialogInterface.dismiss();
                }
            }
        });
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }

    /**
     * Restores a saved row into the controls: spinner selections, the equalizer switch, the volume
     * and boost bars, and each equalizer band bar.
     */
    public void applySettings(SavedSettings savedSettings) {
        ((Spinner) findViewById(R.id.spinner_microphone)).setSelection(savedSettings.microphonePosition, true);
        ((Spinner) findViewById(R.id.spinner_preset)).setSelection(savedSettings.presetPosition, true);
        ((SwitchCompat) findViewById(R.id.switch_equalizer)).setChecked((savedSettings.equalizerState == 1));
        ((SeekBar) findViewById(R.id.seekbar_volume_control)).setProgress(savedSettings.volumeLevel);
        // Each value is set at once and again in a runnable posted to the view's queue, which runs
        // after pending work on that view. Both calls set the same value.
        findViewById(R.id.seekbar_volume_control).post(new Runnable() {
            @Override
            public void run() {
                ((SeekBar) findViewById(R.id.seekbar_volume_control)).setProgress(savedSettings.volumeLevel);
                findViewById(R.id.seekbar_volume_control).refreshDrawableState();
            }
        });
        ((SeekBar) findViewById(R.id.seekbar_volume_boost)).setProgress(savedSettings.boostLevel);
        findViewById(R.id.seekbar_volume_boost).post(new Runnable() {
            @Override
            public void run() {
                ((SeekBar) findViewById(R.id.seekbar_volume_boost)).setProgress(savedSettings.boostLevel);
                findViewById(R.id.seekbar_volume_boost).refreshDrawableState();
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).selectTab(((TabLayout) findViewById(R.id.tabLayout)).getTabAt(2), true);
        // The third tab, index 2, was just selected, and the tab listener shows the noise layout
        // for that position.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread, so its errors reach the catch below. Only the five saved
                    // band values exist, so every band from index 4 upward gets fifthBandProgress.
                    for (short band = 0; band < equalizer.getNumberOfBands(); ++band) {
                        // Bars are found by their band index as view id, the id setupAudio gives
                        // each bar.
                        if (band == 0) {
                            ((SeekBar) findViewById(band)).setProgress(savedSettings.firstBandProgress);
                        }
                        else if (band == 1) {
                            ((SeekBar) findViewById(band)).setProgress(savedSettings.secondBandProgress);
                        }
                        else if (band == 2) {
                            ((SeekBar) findViewById(band)).setProgress(savedSettings.thirdBandProgress);
                        }
                        else if (band == 3) {
                            ((SeekBar) findViewById(band)).setProgress(savedSettings.fourthBandProgress);
                        }
                        else {
                            ((SeekBar) findViewById(band)).setProgress(savedSettings.fifthBandProgress);
                        }

                        // Refreshes the bar's drawable state after the immediate setProgress.
                        findViewById(band).refreshDrawableState();
                        // The loop variable keeps changing, so each posted runnable needs its own
                        // final copy of the band index.
                        final short capturedBand = band;
                        findViewById(band).post(new Runnable() {
                            @Override
                            public void run() {
                                if (capturedBand == 0) {
                                    ((SeekBar) findViewById(capturedBand)).setProgress(savedSettings.firstBandProgress);
                                }
                                else if (capturedBand == 1) {
                                    ((SeekBar) findViewById(capturedBand)).setProgress(savedSettings.secondBandProgress);
                                }
                                else if (capturedBand == 2) {
                                    ((SeekBar) findViewById(capturedBand)).setProgress(savedSettings.thirdBandProgress);
                                }
                                else if (capturedBand == 3) {
                                    ((SeekBar) findViewById(capturedBand)).setProgress(savedSettings.fourthBandProgress);
                                }
                                else {
                                    ((SeekBar) findViewById(capturedBand)).setProgress(savedSettings.fifthBandProgress);
                                }

                                findViewById(capturedBand).refreshDrawableState();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Deletes every row whose setting_name equals the given name and then closes the database. The
     * settings list on screen is not reloaded here.
     */
    public void deleteSettings(SavedSettings setting) {
        try {
            SQLiteDatabase database = new DatabaseHelper(this).getWritableDatabase();
            database.delete("settings", "setting_name=?", new String[]{setting.name});
            database.close();
        } catch (Exception e) {

        }
    }

    /**
     * After a confirm dialog, deletes every listed recording file and empties the adapter. The
     * dialog appears only when the adapter has entries.
     */
    public final void deleteAllRecordings() {
        AlertDialog.Builder alertDialogBuilder;
        String dialogMessage;
        if (!this.recordingsAdapter.isEmpty()) {
            alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            dialogMessage = this.getString(R.string.delete_all_recordings_message);
            alertDialogBuilder.setMessage(dialogMessage);
            alertDialogBuilder.setPositiveButton(this.getString(R.string.ok_label), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // A recording that is playing is stopped and released before any file is
                    // deleted.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    // Deletes the adapter's first entry's file and removes the entry; an entry whose
                    // file is already gone is removed too. A failed delete ends the loop.
                    while (!recordingsAdapter.isEmpty()) {
                        try {
                            if (new File(getRecordingsDirectory().getAbsolutePath() + "/" + recordingsAdapter.getItem(0) + ".mp3").exists()) {
                                if (new File(getRecordingsDirectory().getAbsolutePath() + "/" + recordingsAdapter.getItem(0) + ".mp3").delete()) {
                                    recordingsAdapter.remove(recordingsAdapter.getItem(0));
                                } else {
                                    break;
                                }
                            } else {
                                recordingsAdapter.remove(recordingsAdapter.getItem(0));
                            }
                        } catch (Exception e) {
                            break;
                        }
                    }
                    // The toast shows after the loop even if it ended early, and the reload then
                    // rebuilds the list from the files that remain.
                    Toast.makeText(getApplicationContext(), getString(R.string.recordings_deleted_message), Toast.LENGTH_LONG).show();
                    new RecordingsLoader().execute();
                }
            });
            alertDialogBuilder.setNegativeButton(this.getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });
            alertDialogBuilder.show();
        }
    }

    /**
     * Builds a new recorder, track and effect chain from audioSource, sampleRate, audioMode,
     * streamType and microphonePosition. When called while listening, it first stops the old
     * pipeline; the old pipeline is released. Changing any of these fields needs a fresh call here.
     */
    public final void setupAudio() {
        // This teardown runs only for a pipeline that is live. Stopping the recorder and clearing
        // listening let the copy loop end, so the join can return.
        if (this.listening) {
            try {
                if (visualizer != null) {
                    visualizer.setEnabled(false);
                }
                if (audioTrack != null) {
                    audioTrack.stop();
                }
                if (audioRecord != null) {
                    audioRecord.stop();
                }
                listening = false;
                // Waits for the copy loop to exit before the track and recorder are released
                // further down.
                playbackThread.join();
                if (loudnessEnhancer != null) {
                    ((SeekBar) findViewById(R.id.seekbar_volume_boost)).setProgress(9);
                    loudnessEnhancer.release();
                }
                if (echoCanceler != null) {
                    echoCanceler.setEnabled(false);
                }
                if (gainControl != null) {
                    gainControl.setEnabled(false);
                }
                if (noiseSuppressor != null) {
                    noiseSuppressor.setEnabled(false);
                }
            } catch (IllegalStateException | NullPointerException | InterruptedException ignored) {

            }

            ((ImageButton)findViewById(R.id.button_listen)).setImageResource(R.mipmap.ic_play);
            ((RippleBackground)findViewById(R.id.content)).stopRippleAnimation();
        }

        // The previous pipeline is released before the new one replaces it.
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
        if (echoCanceler != null) {
            echoCanceler.release();
            echoCanceler = null;
        }
        if (gainControl != null) {
            gainControl.release();
            gainControl = null;
        }
        if (noiseSuppressor != null) {
            noiseSuppressor.release();
            noiseSuppressor = null;
        }

        // The mode is applied before the new recorder is created.
        this.audioManager.setMode(this.audioMode);
        // Mono 16-bit PCM: changing audioBuffer from short[] would break the 16-bit reads in the
        // playback loop.
        this.audioRecord = new AudioRecord(this.audioSource, this.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, AudioRecord.getMinBufferSize(this.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));

        // Each effect is created on the recorder's session only if the device reports it
        // available, and is enabled at once. An exception skips the remaining effects in this
        // block and leaves them null.
        try {
            if (NoiseSuppressor.isAvailable()) {
                noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
                noiseSuppressor.setEnabled(true);
            }

            if (AutomaticGainControl.isAvailable()) {
                gainControl = AutomaticGainControl.create(audioRecord.getAudioSessionId());
                gainControl.setEnabled(true);
            }

            if (AcousticEchoCanceler.isAvailable()) {
                echoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
                echoCanceler.setEnabled(true);
            }
        }
        catch (IllegalStateException | NullPointerException ignored) {
        }

        // setPreferredDevice exists only from Android M, so on older versions the system chooses
        // the input.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (AudioDeviceInfo audioDeviceInfo : this.audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)) {
                // Position 0 maps to the built-in mic, 1 to a wired headset, and 2 to Bluetooth
                // SCO, following the spinner order built in onCreate. The first matching device
                // wins. When nothing matches, no preferred device is set and the system picks the
                // input.
                if (this.microphonePosition == 0 && audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC || this.microphonePosition == 1 && audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET || this.microphonePosition == 2 && audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    this.audioRecord.setPreferredDevice(audioDeviceInfo);
                    break;
                }
            }
        }

        // Mono 16-bit PCM, streamed. The track shares the recorder's session id, so the visualizer,
        // equalizer and loudness enhancer below all attach to the same session.
        this.audioTrack = new AudioTrack(this.streamType, this.sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, AudioTrack.getMinBufferSize(this.sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), AudioTrack.MODE_STREAM, this.audioRecord.getAudioSessionId());
        // Sets the playback rate to the same rate the track was created with, so playback runs at
        // the capture rate.
        this.audioTrack.setPlaybackRate(this.sampleRate);
        // The capture listener given to the visualizer below gets this activity, whose
        // visualizerView is set here first.
        this.visualizerView = findViewById(R.id.visualizerView);

        try {
            visualizer = new Visualizer(audioTrack.getAudioSessionId());
            // Uses the largest capture size and the highest capture rate, with waveform data
            // delivered and FFT data not. If creating it fails, the field keeps the null value set
            // during release.
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            visualizer.setDataCaptureListener(new VisualizerCaptureListener(this), Visualizer.getMaxCaptureRate(), true, false);
            visualizer.setEnabled(true);
        } catch (Exception e) {

        }

        // Created with priority 0 on the track's session and enabled at once, whatever the switch
        // shows. The switch's listener is attached next.
        this.equalizer = new Equalizer(0, this.audioTrack.getAudioSessionId());
        this.equalizer.setEnabled(true);
        ((SwitchCompat) findViewById(R.id.switch_equalizer)).setOnCheckedChangeListener(new EqualizerSwitchListener(this));
        ArrayList<String> list = new ArrayList<>();

        // Preset names fill the spinner in equalizer order, so a spinner index is also a preset
        // index.
        for (short s = 0; s < equalizer.getNumberOfPresets(); ++s) {
            list.add(equalizer.getPresetName(s));
        }

        ArrayAdapter<String> spinnerAdapter = new PresetSpinnerAdapter(this, this, android.R.layout.simple_spinner_item, list);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = findViewById(R.id.spinner_preset);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new PresetSelectedListener(this));
        LinearLayout linearLayout = findViewById(R.id.layout_equalizer);
        // Old band views are removed first, because each call adds a new set of bars that reuse
        // the ids 0 and up.
        linearLayout.removeAllViews();
        // Band levels are in millibels. Each bar runs from 0 to max minus min, and its progress is
        // level minus min: a range of -1500 to 1500 gives a max of 3000, and a level of 0 shows as
        // 1500.
        short minEqualizer = this.equalizer.getBandLevelRange()[0];
        short maxEqualizer = this.equalizer.getBandLevelRange()[1];

        for (short band = 0; band < this.equalizer.getNumberOfBands(); ++band) {
            final LinearLayout linearLayout2 = new LinearLayout(this);
            // Each band column has weight 1, so the bands share the row width equally.
            linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            linearLayout2.setOrientation(LinearLayout.VERTICAL);
            linearLayout2.setWeightSum(10.0f);
            VerticalSeekBar verticalSeekBar = new VerticalSeekBar(this);
            // The id equals the band index, and onSaveSettings and applySettings look the bars up
            // by ids 0 to 4.
            verticalSeekBar.setId(band);
            verticalSeekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.ronasoft_progress));
            verticalSeekBar.setThumb(ContextCompat.getDrawable(this, R.drawable.thumb_vertical));
            verticalSeekBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10, 10.0f));
            verticalSeekBar.setMax(maxEqualizer - minEqualizer);
            verticalSeekBar.setProgress(equalizer.getBandLevel(band) - minEqualizer);
            verticalSeekBar.setOnSeekBarChangeListener(new BandChangeListener(this, band));
            TextView textView = new TextView(this);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 110));
            textView.setPadding(0, 0, 0, 5);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            // Converts the center frequency from milliHertz to Hz. Values of 1000 or more keep
            // only their first two digits: 3600 Hz shows as "3.6k". From 10000 Hz on, the next check
            // shows whole kilohertz, so 14000 Hz shows as "14k".
            int centerFrequency = equalizer.getCenterFreq(band) / 1000;
            // Values under 1000 Hz keep the plain number, so a 60 Hz band shows as 60.
            String string = "" + centerFrequency;

            if (centerFrequency >= 1000) {
                string = String.valueOf(centerFrequency).charAt(0) + "." + String.valueOf(centerFrequency).charAt(1) + "k";
            }
            if (centerFrequency >= 10000) {
                string = centerFrequency / 1000 + "k";
            }

            textView.setText(string);
            textView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            textView.setTextColor(this.getResources().getColor(android.R.color.white));
            textView.setTypeface(Typeface.createFromAsset(this.getAssets(), "euclid_circular.ttf"));
            textView.setAllCaps(false);
            textView.setTextSize(22.0f);
            linearLayout2.addView(verticalSeekBar);
            linearLayout2.addView(textView);
            linearLayout.addView(linearLayout2);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The enhancer starts at zero gain and disabled. applyBoostLevel then reapplies the
            // stored boostLevel, so a boost set before a rebuild carries over.
            this.loudnessEnhancer = new LoudnessEnhancer(audioTrack.getAudioSessionId());
            this.loudnessEnhancer.setTargetGain(0);
            this.loudnessEnhancer.setEnabled(false);
            this.applyBoostLevel(this.boostLevel);
        }
    }

    /**
     * Plays the named file from the recordings directory in the inline player, and rewires the
     * share, delete and play buttons to that file.
     */
    @SuppressLint("SetTextI18n")
    public final void playRecording(final String path) {
        ((TextView) findViewById(R.id.recordingTitleView)).setText(path);
        // The full path is dir/name, with the .mp3 already included in path by the callers.
        String fullPath = getRecordingsDirectory().getAbsolutePath() + "/" + path;

        ((ImageButton) findViewById(R.id.shareImageButton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String fileNameWithPath = getRecordingsDirectory().getAbsolutePath() + "/" + path;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("audio/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(fileNameWithPath));
                startActivity(Intent.createChooser(intent, "Share Audio File"));
            }
        });

        ((ImageButton) findViewById(R.id.deleteImageButton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The delete confirmation hands the full path to DeleteRecordingListener and the
                // cancel button to CancelDeleteListener.
                if (!recordingsAdapter.isEmpty()) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PremiumActivity.this, R.style.AlertDialogTheme);
                    String dialogMessage = PremiumActivity.this.getString(R.string.delete_recording_message);
                    alertDialogBuilder.setMessage(dialogMessage);
                    alertDialogBuilder.setPositiveButton(PremiumActivity.this.getString(R.string.ok_label),
                            new DeleteRecordingListener(PremiumActivity.this, fullPath));

                    alertDialogBuilder.setNegativeButton(PremiumActivity.this.getString(R.string.cancel_label),
                            new CancelDeleteListener(PremiumActivity.this));
                    alertDialogBuilder.show();
                }
            }
        });

        // The previous player is stopped if it is playing and then released before a new one takes
        // its place.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }

        // prepare runs synchronously, so the getDuration calls below read the length of the
        // prepared file.
        try {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setDataSource(fullPath);
            this.mediaPlayer.prepare();
        } catch (IOException e) {
            Toast.makeText(this.getApplicationContext(), "File couldn't be played. Please try again!", Toast.LENGTH_LONG).show();
        }

        ((SeekBar) findViewById(R.id.seekbarProgress)).setProgress(0);
        ((SeekBar) findViewById(R.id.seekbarProgress)).setMax(mediaPlayer.getDuration());
        ((SeekBar) findViewById(R.id.seekbarProgress)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seeks only when the user moves the bar, not on progressUpdater's updates.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ((TextView) findViewById(R.id.currentDurationView)).setText("00:00");
        ((TextView) findViewById(R.id.totalDurationView)).setText(formatDuration(mediaPlayer.getDuration()));

        // When playback ends, the play icon returns and the player panel is hidden.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                ((ImageButton) findViewById(R.id.playImageButton)).setImageResource(R.mipmap.ic_play);
                findViewById(R.id.layout_player).setVisibility(View.GONE);
            }
        });
        ((ImageButton) findViewById(R.id.playImageButton)).setImageResource(R.mipmap.ic_pause);
        // A new Handler on the UI thread drives progressUpdater for this player. Its first run is
        // 500 ms after the start.
        handler = new Handler();
        findViewById(R.id.layout_player).setVisibility(View.VISIBLE);

        try {
            mediaPlayer.start();
            ((SeekBar) findViewById(R.id.seekbarProgress)).setProgress(0);
            ((SeekBar) findViewById(R.id.seekbarProgress)).setMax(mediaPlayer.getDuration());
            // Queues the first progress update only after start succeeds, and the max is set again
            // from the started player.
            handler.postDelayed(progressUpdater, 500);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        ((ImageButton) findViewById(R.id.playImageButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses or resumes the current player and swaps the icon to match. It does
                // nothing when no player exists.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        ((ImageButton) findViewById(R.id.playImageButton)).setImageResource(R.mipmap.ic_play);
                    }
                    else {
                        mediaPlayer.start();
                        ((ImageButton) findViewById(R.id.playImageButton)).setImageResource(R.mipmap.ic_pause);
                    }
                }
            }
        });
    }

    /**
     * For any level of 10 or more, the level is the target gain in millibels: 1500 gives 1500 mB,
     * which is 15 dB. Nothing changes before KitKat or while the enhancer is null.
     */
    public void applyBoostLevel(int level) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && this.loudnessEnhancer != null) {
            // The gain is decided by the level passed in, which is then stored as boostLevel.
            if (level < 10) {
                this.loudnessEnhancer.setTargetGain(0);
                this.loudnessEnhancer.setEnabled(false);
            }
            else {
                this.loudnessEnhancer.setTargetGain(level);
                this.loudnessEnhancer.setEnabled(true);
            }
            // The level is stored only when the enhancer exists, so setupAudio reapplies the last
            // level that was actually used.
            this.boostLevel = level;
        }
    }

    /**
     * The folder name is the app name with its spaces removed, so My App gives MyApp. On KitKat
     * and later it is that subfolder of the app's external files directory, and earlier it is a
     * folder at the root of external storage.
     */
    public final File getRecordingsDirectory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return new File(String.valueOf(this.getExternalFilesDir(this.getString(R.string.app_name).replace(" ", ""))));
        }
        else {
            return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + this.getString(R.string.app_name).replace(" ", ""));
        }
    }
    /**
     * Reads every settings row in cursor order into SavedSettings objects, reading band values and
     * switch state as shorts. It stores the list in settingsList, and after an exception it stores
     * and returns the rows read so far.
     */
    public final ArrayList<SavedSettings> loadSettings() {
        Cursor cursor = null;
        SQLiteDatabase database = null;
        ArrayList<SavedSettings> arrayList = new ArrayList<>();
        try {
            database = new DatabaseHelper(this.getApplicationContext()).getReadableDatabase();
            String[] columns = {"_id", "setting_name", "microphone_position", "volume_level", "boost_level", "preset_position", "first_equalizer_band_progress", "second_equalizer_band_progress", "third_equalizer_band_progress", "fourth_equalizer_band_progress", "fifth_equalizer_band_progress", "equalizer_state"};
            cursor = database.query("settings", columns, null, null, null, null, null);
            // Column indexes are looked up once, by the same names onSaveSettings writes.
            int nameIdx = cursor.getColumnIndex("setting_name"),
                    micPosIdx = cursor.getColumnIndex("microphone_position"),
                    volumeLIdx = cursor.getColumnIndex("volume_level"),
                    boostLIdx = cursor.getColumnIndex("boost_level"),
                    presetPosIdx = cursor.getColumnIndex("preset_position"),
                    firstFreqIdx = cursor.getColumnIndex("first_equalizer_band_progress"),
                    secondFreqIdx = cursor.getColumnIndex("second_equalizer_band_progress"),
                    thirdFreqIdx = cursor.getColumnIndex("third_equalizer_band_progress"),
                    fourthFreqIdx = cursor.getColumnIndex("fourth_equalizer_band_progress"),
                    fifthFreqIdx = cursor.getColumnIndex("fifth_equalizer_band_progress"),
                    eqStateIdx = cursor.getColumnIndex("equalizer_state");
            while (cursor.moveToNext()) {
                arrayList.add(new SavedSettings(cursor.getString(nameIdx), cursor.getInt(micPosIdx), cursor.getInt(volumeLIdx), cursor.getInt(boostLIdx), cursor.getInt(presetPosIdx), cursor.getShort(firstFreqIdx), cursor.getShort(secondFreqIdx), cursor.getShort(thirdFreqIdx), cursor.getShort(fourthFreqIdx), cursor.getShort(fifthFreqIdx), cursor.getShort(eqStateIdx)));
            }
            cursor.close();
        } catch (Exception ex) {
            settingsList = arrayList;
            return arrayList;
        } finally {
            // Closes the cursor and database on every path, including the early return from the
            // catch.
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        settingsList = arrayList;
        return arrayList;
    }
    /**
     * Turns milliseconds into [HH:]MM:SS. For example, 3725000 ms gives 1 hour, 125000 % 3600000 /
     * 60000 = 2 minutes and 5000 / 1000 = 5 seconds, so 01:02:05.
     */
    public String formatDuration(long milliseconds) {
        long hours = milliseconds / 3600000;
        long minutes = (milliseconds % 3600000) / 60000;
        long seconds = (milliseconds % 60000) / 1000;
        String formattedHours = "";
        String separator = "";

        // Hours and their colon appear only when there is at least one hour, so 65000 ms gives
        // 01:05. Minutes and seconds are zero-padded to two digits.
        if (hours > 0) {
            formattedHours = hours < 10 ? "0" + hours : hours + "";
            separator = ":";
        }

        String formattedMinutesSeconds;

        formattedMinutesSeconds = minutes < 10 ? "0" + minutes : minutes + "";

        formattedMinutesSeconds += ":";

        formattedMinutesSeconds += seconds < 10 ? "0" + seconds : seconds + "";

        return formattedHours + separator + formattedMinutesSeconds;

    }
    public final void stopBluetoothSco() {
        // SCO is torn down only when the selected input is not Bluetooth (position 2).
        if (this.microphonePosition < 2 && this.audioManager.isBluetoothScoOn()) {
            this.audioManager.stopBluetoothSco();
            this.audioManager.setBluetoothScoOn(false);
            // Also puts the audio mode back to normal after SCO is stopped.
            this.audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }
    
    /**
     * Assumes setupAudio has already created the track and recorder. The visualizer is null when
     * its create failed.
     */
    public final void stopListening() {
        if (this.visualizer != null) {
            this.visualizer.setEnabled(false);
        }
        this.audioTrack.stop();
        this.audioRecord.stop();
        // Clearing the flag ends the copy loop, and the join below waits for that to happen.
        this.listening = false;
        ((SwitchCompat)findViewById(R.id.switch_equalizer)).setChecked(false);
        ((ImageButton) findViewById(R.id.button_listen)).setImageResource(R.mipmap.baseline_play);
        ((RippleBackground)findViewById(R.id.content)).stopRippleAnimation();
        
        // A NullPointerException here means no thread was started, and playbackThread then stays
        // as it was.
        try {
            this.playbackThread.join();
            this.playbackThread = null;
        }
        catch (NullPointerException | InterruptedException ignored) {
        }
    }
    
    /**
     * Needs setupAudio to have built audioRecord and audioTrack first. Each call starts a new copy
     * thread.
     */
    public final void startListening() {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            ((ImageButton) findViewById(R.id.playImageButton)).setImageResource(R.mipmap.baseline_play);
        }
        
        // A playing recording is paused first, then the visualizer is turned on if it was created.
        if (this.visualizer != null) {
            this.visualizer.setEnabled(true);
        }
        // The recorder starts before the track plays, and listening is set before the thread
        // starts, so the loop runs from its first check.
        this.audioRecord.startRecording();
        this.audioTrack.play();
        this.listening = true;
        
        // Pipes microphone input straight to the output track while listening
        this.playbackThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // listening is volatile, so the UI thread's write is seen here at once.
                    while (PremiumActivity.this.listening) {
                        // read fills up to 1024 samples and returns how many it wrote. That count
                        // is what gets written to the track, so only new samples are played.
                        PremiumActivity.this.audioTrack.write(PremiumActivity.this.audioBuffer, 0, PremiumActivity.this.audioRecord.read(PremiumActivity.this.audioBuffer, 0, 1024));
                    }
                }
            });
        this.playbackThread.start();
        ((ImageButton)findViewById(R.id.button_listen)).setImageResource(R.mipmap.ic_pause);
        ((RippleBackground) findViewById(R.id.content)).startRippleAnimation();
    }
    
    /**
     * Same toggle as the listen button's click listener set in onCreate.
     */
    public void onListen(View view) {
        if (this.listening) {
            this.stopListening();
        }
        else {
            this.startListening();
        }
    }
    
    /**
     * Keeps the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Stops the live loop first, so its thread no longer uses the recorder and track. It then
     * releases the audio objects, the player and any recorder, and removes pending progress
     * updates.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.listening) {
            this.stopListening();
        }
        if (this.audioRecord != null) {
            this.audioRecord.release();
        }
        if (this.audioTrack != null) {
            this.audioTrack.release();
        }
        if (this.visualizer != null) {
            this.visualizer.release();
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        if (this.mediaRecorder != null) {
            this.mediaRecorder.release();
            // The timer of an unfinished recording is cancelled together with its recorder.
            this.recordTimer.cancel();
        }
        if (this.handler != null) {
            this.handler.removeCallbacks(this.progressUpdater);
        }
    }
}
