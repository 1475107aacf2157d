/*
 * Passes Android audio device hot-plug callbacks on to the home activity. Whenever devices are
 * added or removed, the base callback runs first and then the activity rebuilds its device list
 * through refreshAudioDevices.
 */
package app.jalraro.listeners;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import com.google.oboe.samples.jalraRo.HomeActivity;

public final class AudioDeviceWatcher extends AudioDeviceCallback {
    /**
     * The activity is fixed at construction.
     */
    public final HomeActivity activity;

    public AudioDeviceWatcher(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onAudioDevicesAdded(AudioDeviceInfo[] audioDeviceInfos) {
        super.onAudioDevicesAdded(audioDeviceInfos);
        this.activity.refreshAudioDevices();
    }

    @Override
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] audioDeviceInfos) {
        super.onAudioDevicesRemoved(audioDeviceInfos);
        this.activity.refreshAudioDevices();
    }
}
