/*
 * Runs the main screen of the audio effect app. It sets up the window, fonts and three seek bars,
 * asks for permissions and for exemption from battery optimization, and turns the listening effect
 * on and off. startListening and stopListening send start and stop actions to OboeService and
 * drive the equalizer animation. refreshAudioDevices picks the recording microphone and passes it
 * to JalraRoEngine only while effectOn is set. The battery request and each real stop both end in
 * controller.proceed().
 */
package com.google.oboe.samples.jalraRo;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.appcompat.CompatActivity;
import app.appcompat.ContextAvailableListener;
import app.appcompat.StateProvider;
import app.common.BackCallback;
import app.core.ActivityHelper;
import app.core.Controller;
import app.core.StateRegistry;
import app.jalraro.listeners.AudioDeviceWatcher;
import app.jalraro.listeners.GainUpdateTimer;
import app.jalraro.listeners.SeekBarListener;
import app.jalraro.listeners.ToggleClickListener;
import app.jalraro.util.BatteryHelper;
import app.jalraro.util.InsetsListener;
import app.view.ViewSupport;

import eu.gsottbauer.equalizerview.EqualizerView;

public class HomeActivity extends CompatActivity {
    /**
     * A new intent is built on every start and stop, each carrying the action the service switches
     * on.
     */
    public Intent serviceIntent;
    public VerticalSeekBar leftSeekBar, rightSeekBar;
    public ImageButton toggleButton;
    public SeekBar volumeSeekBar;
    /**
     * Starting values are unity gain on both sides and no noise reduction.
     */
    public float leftGain = 1, rightGain = 1, noiseReductionStrength = 0;
    /**
     * Set only by startListening and cleared only by stopListening. refreshAudioDevices forwards
     * the device to the engine only while it is true.
     */
    public boolean effectOn = false;
    /**
     * Stays 0 until refreshAudioDevices finds an input, and stays 0 if neither a headset nor a
     * built-in microphone is listed.
     */
    public int deviceId = 0;
    public int percentValue;
    public Controller controller;
    public EqualizerView equalizerView;
    public BatteryHelper batteryHelper;
    public AudioManager audioManager;
    public AudioDeviceWatcher audioDeviceWatcher;
    /**
     * Registers the saved-state provider under the key androidx:appcompat, and a context listener,
     * at construction, so both are in place before onCreate runs.
     */
    public HomeActivity() {
        ((StateRegistry) this.stateController.registry).registerProvider("androidx:appcompat", new StateProvider(this));
        addContextListener(new ContextAvailableListener(this));
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this call and the flag
        // changes come first. FLAG_KEEP_SCREEN_ON keeps the display awake while this screen is
        // shown. The cleared translucent flags and the bar-background flag let both bars take the
        // bar_background color.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setNavigationBarColor(getColor(R.color.bar_background));
        getWindow().setStatusBarColor(getColor(R.color.bar_background));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        super.onCreate(savedInstanceState);
        // The hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_home);

        View mainContent = findViewById(R.id.home);
        InsetsListener insetsListener = new InsetsListener(14);
        ViewSupport.setInsetsListener(mainContent, insetsListener);
        // Back presses are routed to a BackCallback bound to this activity.
        getBackDispatcher().addCallback(this, new BackCallback(this));

        // Both toolbar titles share one typeface from the assets folder, and the two labels and
        // the toggle text share a second one. createFromAsset throws if a font file is missing.
        Typeface tf = Typeface.createFromAsset(getAssets(),"barlow_semibold.ttf");
        TextView title = findViewById(R.id.toolbar_title_left);
        title.setTypeface(tf);
        TextView title2 = findViewById(R.id.toolbar_title_right);
        title2.setTypeface(tf);

        Typeface tf2 = Typeface.createFromAsset(getAssets(),"lab_grotesque_medium.ttf");
        TextView title3 = findViewById(R.id.text_label_left);
        title3.setTypeface(tf2);
        TextView title4 = findViewById(R.id.text_label_right);
        title4.setTypeface(tf2);
        TextView toggleButtonText = findViewById(R.id.toggle_button_text);
        toggleButtonText.setTypeface(tf2);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);

        // The controller keeps this activity as both its context and its activity. The battery
        // check below reads the context back from it.
        Controller controller = new Controller(13);
        controller.data = null;
        controller.context = this;
        controller.activity = this;
        this.controller = controller;

        // Requests all permissions in one call with request code 6. Entries tied to newer releases
        // are replaced by INTERNET on older ones.
        ActivityHelper.requestPermissions(this, new String[] {
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.BROADCAST_STICKY,
                Manifest.permission.BLUETOOTH,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Manifest.permission.BLUETOOTH_CONNECT : Manifest.permission.INTERNET,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.WAKE_LOCK,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Manifest.permission.FOREGROUND_SERVICE : Manifest.permission.INTERNET,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? Manifest.permission.FOREGROUND_SERVICE_MICROPHONE : Manifest.permission.INTERNET,
                Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
        }, 6);

        BatteryHelper helper = new BatteryHelper();
        helper.activity = this;
        batteryHelper = helper;

        Context context = (HomeActivity) controller.context;
        // Asks to be exempt from battery optimization, using request code 2; the controller proceeds
        // when the result arrives. If no settings screen handles the intent, it proceeds at once.
        if (!((PowerManager) context.getSystemService(POWER_SERVICE)).isIgnoringBatteryOptimizations(context.getPackageName())) {
            try {
                Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                ((HomeActivity) controller.activity).startActivityForResult(intent, 2);
            } catch (ActivityNotFoundException e) {
                controller.proceed();
            }
        } else {
            controller.proceed();
        }

        this.equalizerView = findViewById(R.id.equalizerView);
        this.toggleButton = findViewById(R.id.btn_toggle);
        toggleButton.setOnClickListener(new ToggleClickListener(4, this));

        leftSeekBar = findViewById(R.id.seekBar_left);
        rightSeekBar = findViewById(R.id.seekBar_right);
        volumeSeekBar = findViewById(R.id.seekBar_volume);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        // Device changes are watched from here on, and the null handler delivers callbacks on the
        // main looper. onDestroy unregisters the watcher.
        audioDeviceWatcher = new AudioDeviceWatcher(this);
        audioManager.registerAudioDeviceCallback(audioDeviceWatcher, null);

        leftSeekBar.setProgressDrawable(getDrawable(R.drawable.seekbar_progress));
        leftSeekBar.setThumb(getDrawable(R.drawable.seekbar_thumb));
        // The left and right bars run from 0 to 1000 and start at 100. setProgress comes after the
        // listener is attached, so the listener sees that first value. The index passed to each
        // SeekBarListener, 0, 1 or 2, tells the bars apart.
        leftSeekBar.setMax(1000);
        leftSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this,0));
        leftSeekBar.setProgress(100);

        rightSeekBar.setProgressDrawable(getDrawable(R.drawable.seekbar_progress));
        rightSeekBar.setThumb(getDrawable(R.drawable.seekbar_thumb));
        rightSeekBar.setMax(1000);
        rightSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this,1));
        rightSeekBar.setProgress(100);

        volumeSeekBar.setProgressDrawable(getDrawable(R.drawable.seekbar_progress));
        volumeSeekBar.setThumb(getDrawable(R.drawable.seekbar_thumb));
        // The volume bar runs from 0 to 10 and starts at 0. Progress is already 0, so this call
        // changes nothing and the listener is not notified.
        volumeSeekBar.setMax(10);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this,2));
        volumeSeekBar.setProgress(0);

        // With the split track off, the track is drawn as one piece under the thumb instead of
        // being split around it.
        leftSeekBar.setSplitTrack(false);
        rightSeekBar.setSplitTrack(false);
        volumeSeekBar.setSplitTrack(false);
    }

    /**
     * Chooses the recording input: a wired, USB or Bluetooth headset microphone when one is there,
     * else the built-in one. The engine gets it only while the effect is on.
     */
    public final void refreshAudioDevices() {
        int headset = 0, builtIn = 0;
        // Scans every input device. When several headsets are listed the last one wins, and the
        // same holds for built-in mics. Example: a wired headset with id 7 and a built-in mic with
        // id 3 give deviceId 7; with the headset gone it is 3, and with neither it is 0.
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)) {
            switch (device.getType()) {
                case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                case AudioDeviceInfo.TYPE_USB_HEADSET:
                case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                    headset = device.getId();
                    break;
                case AudioDeviceInfo.TYPE_BUILTIN_MIC:
                    builtIn = device.getId();
            }
        }
        deviceId = headset != 0 ? headset : builtIn;
        if (effectOn) {
            JalraRoEngine.setRecordingDeviceId(deviceId);
        }
    }

    public final void startListening() {
        // The other half of stopListening: the service turns the effect on, the bars move, and the
        // timer hands the gains to the engine once it runs.
        effectOn = true;
        serviceIntent = new Intent(this, OboeService.class);
        serviceIntent.setAction("ACTION_START_LISTENING");
        startService(serviceIntent);
        toggleButton.setColorFilter(getResources().getColor(R.color.toggle_on));
        equalizerView.setVisibility(View.VISIBLE);
        equalizerView.animateBars();
        // A new timer is started on every call.
        new GainUpdateTimer(this).start();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2, the battery-optimization request from onCreate, moves the
        // controller on. All other results are left to the superclass.
        if (requestCode == 2) {
            this.controller.proceed();
        }
    }

    @Override
    public final void onDestroy() {
        // Stopping first sends the stop request and ends the animation while the views still
        // exist. It does nothing if the effect is already off.
        stopListening();
        // Pairs with the registration in onCreate, so no device callbacks reach a destroyed
        // activity.
        audioManager.unregisterAudioDeviceCallback(audioDeviceWatcher);
        super.onDestroy();
    }

    public final void stopListening() {
        // Does nothing unless running. effectOn is cleared first, so repeated calls send only one
        // stop request.
        if(effectOn) {
            effectOn = false;
            // A fresh intent carries the stop action to the same service that the start intent
            // reached.
            serviceIntent = new Intent(this, OboeService.class);
            serviceIntent.setAction("ACTION_STOP_LISTENING");
            startService(serviceIntent);
            toggleButton.setColorFilter(getResources().getColor(R.color.toggle_off));
            equalizerView.animating = false;
            PowerManager pm = (PowerManager) equalizerView.getContext().getSystemService(POWER_SERVICE);
            // Outside power-save mode, a running playing set is paused and the stop set shrinks
            // every bar to 0.1 of its height over 200 ms. In power-save mode no animation runs; a
            // raised pose is ended and the bars are laid down directly.
            if (!pm.isPowerSaveMode()) {
                if (equalizerView.playingSet != null && equalizerView.playingSet.isRunning() && equalizerView.playingSet.isStarted()) {
                    equalizerView.playingSet.pause();
                }
                // The stop set is built once from the bars present at that time and reused
                // afterwards. It is restarted only when it is not already started.
                if (equalizerView.stopSet == null) {
                    equalizerView.animators.clear();
                    for (int i = 0; i < equalizerView.bars.size(); i++)
                        equalizerView.animators.add(ObjectAnimator.ofFloat(equalizerView.bars.get(i), "scaleY", 0.1F));
                    equalizerView.stopSet = new AnimatorSet();
                    equalizerView.stopSet.playTogether(equalizerView.animators);
                    equalizerView.stopSet.setDuration(200L);
                    equalizerView.stopSet.start();
                } else if (!equalizerView.stopSet.isStarted()) {
                    equalizerView.stopSet.start();
                }
            } else if (equalizerView.raised) {
                equalizerView.endRaisedPose();
                equalizerView.layBarsDown();
            }
            // The view is hidden at once, and controller.proceed() follows on every real stop.
            equalizerView.setVisibility(View.GONE);
            controller.proceed();
        }
    }
}
