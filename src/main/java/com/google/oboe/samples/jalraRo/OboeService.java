/*
 * Runs as a foreground service with an ongoing notification and turns the native effect on and off
 * in answer to the start and stop actions sent by HomeActivity. onCreate creates the notification
 * channel and enters the foreground. On a start action, onStartCommand configures JalraRoEngine
 * with the device's output sample rate and burst size, selects the built-in microphone and enables
 * the effect. On a stop action it disables the effect and stops the service. The effectOn field
 * keeps setEffectOn from being called twice in a row with the same value.
 */
package com.google.oboe.samples.jalraRo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;

import app.core.AudioAttributesHelper;
import app.core.NotificationBuilder;
import app.widget.ForegroundHelper;

public class OboeService extends Service {

    /**
     * Tracks whether this service last turned the effect on. It is separate from HomeActivity's
     * field of the same name.
     */
    public boolean effectOn = false;
    /**
     * Keeps its value across start requests. If no built-in mic is found, the previous id, or 0
     * the first time, is sent to the engine.
     */
    public int recordingDeviceId = 0;
    public AudioManager audioManager = null;
    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }
    @Override
    public final void onCreate() {
        super.onCreate();

        // Tapping the notification opens HomeActivity. FLAG_IMMUTABLE stops the receiving side
        // from altering the pending intent.
        PendingIntent contentIntent =

                PendingIntent.getActivity(this, 1, new Intent(this.getApplicationContext(), HomeActivity.class), PendingIntent.FLAG_IMMUTABLE);

        NotificationBuilder builder = new NotificationBuilder(this, this.getPackageName());
        builder.notification.icon = R.drawable.ic_notification;
        builder.title = NotificationBuilder.limitLength(getString(R.string.notification_title));
        builder.text = NotificationBuilder.limitLength(getString(R.string.notification_text));
        builder.contentIntent = contentIntent;
        // The ongoing flag and the cleared auto-cancel flag keep the notification from being
        // dismissed by a tap. No sound is set, and the attributes mark it as a sonification
        // notification.
        builder.priority = Notification.PRIORITY_HIGH;
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
        builder.notification.sound = null;
        builder.notification.audioStreamType = Notification.STREAM_DEFAULT;
        builder.notification.audioAttributes = AudioAttributesHelper.build(AudioAttributesHelper.setUsage(AudioAttributesHelper.setContentType(AudioAttributesHelper.newBuilder(), AudioAttributes.CONTENT_TYPE_SONIFICATION), AudioAttributes.USAGE_NOTIFICATION));
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // The channel id is the package name, the same id given to the builder, so the
        // notification lands in this channel. Creating a channel that already exists does not add
        // a second one.
        NotificationChannel notificationChannel = new NotificationChannel(this.getPackageName(), getString(R.string.channel_name), NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription(getString(R.string.notification_text));
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(notificationChannel);
        // From Android 11 on, ForegroundHelper enters the foreground. Earlier releases call
        // startForeground with notification id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ForegroundHelper.startForeground(this, notification);
        } else {
            startForeground(1, notification);
        }
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A system restart under START_STICKY can deliver a null intent, and such an intent is
        // ignored here.
        if (intent == null || intent.getAction() == null) {
            return START_STICKY; // Restart if the service is killed by the system
        }

        switch (intent.getAction()) {
            case "ACTION_START_LISTENING":
                audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_NORMAL);

                // Both properties arrive as strings and are parsed here, then passed to the engine
                // before create() is called.
                String sampleRateStr = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
                int defaultSampleRate = Integer.parseInt(sampleRateStr);
                String framesPerBurstStr = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
                int defaultFramesPerBurst = Integer.parseInt(framesPerBurstStr);

                // Set the default stream values
                JalraRoEngine.native_setDefaultStreamValues(defaultSampleRate, defaultFramesPerBurst);

                // create() and setAPI run on every start request, even when the effect is already
                // on, and their boolean results are not read.
                JalraRoEngine.create();

                JalraRoEngine.setAPI(0);

                AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
                // Takes the first built-in microphone that is a source and stops looking.
                for (AudioDeviceInfo device : devices) {
                    if (device.isSource() && device.getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC) {
                        recordingDeviceId = device.getId();
                        break;
                    }
                }

                // HomeActivity may later replace this with a headset mic through
                // refreshAudioDevices while its own effect flag is set.
                JalraRoEngine.setRecordingDeviceId(recordingDeviceId);
                if (!effectOn) {
                    JalraRoEngine.setEffectOn(true);
                    effectOn = true;
                }
                break;
            case "ACTION_STOP_LISTENING":
                if(effectOn) {
                    JalraRoEngine.setEffectOn(false);
                    effectOn = false;
                }
                // stopForeground(true) removes the notification and stopSelf ends the service. A
                // later start action creates the service anew and runs onCreate again.
                stopForeground(true);
                stopSelf();
                break;
        }

        return START_STICKY; // Restart if the service is killed by the system
    }
}
